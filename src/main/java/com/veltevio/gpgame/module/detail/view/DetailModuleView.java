package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;

import java.util.List;

/**
 * A detail section: a title bar, whose "more" carries the section's style as its tag and is shown when
 * there is a page for it, then one line per entry.
 */
public class DetailModuleView extends LinearLayout {
    public DetailModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    protected void bind(int title, int style, List<String> lines, String moreUrl, View.OnClickListener listener) {
        removeAllViews();
        View bar = LayoutInflater.from(getContext()).inflate(R.layout.gp_game_detail_module_title, this, false);
        ((TextView) bar.findViewById(R.id.detail_common_module_title_bar_title)).setText(title);
        View more = bar.findViewById(R.id.detail_common_module_title_bar_more);
        more.setTag(style);
        more.setOnClickListener(listener);
        more.setVisibility(TextUtils.isEmpty(moreUrl) ? GONE : VISIBLE);
        addView(bar);
        for (String line : lines) {
            TextView text = new TextView(getContext());
            text.setText(line);
            addView(text);
        }
    }
}
