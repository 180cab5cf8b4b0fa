package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.CommentProto;

import java.util.Locale;

/**
 * A game's rating: the score, the number of ratings and one bar per star.
 */
public class CommentScoreLayout extends LinearLayout {
    private final TextView scoreText;
    private final TextView countText;
    private final StarProgressLayout starLayout;

    public CommentScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gp_game_comment_score_layout, this);
        scoreText = (TextView) findViewById(R.id.comment_score_text);
        countText = (TextView) findViewById(R.id.comment_score_count);
        starLayout = (StarProgressLayout) findViewById(R.id.comment_star_layout);
    }

    /** Shows the stats; animate fades the view in. */
    public void setScore(CommentProto.RatingStats stats, boolean animate) {
        scoreText.setText(String.format(Locale.US, "%.1f", stats.getScore()));
        countText.setText(getResources().getString(R.string.detail_comment_count, stats.getTotalCount()));
        starLayout.setProgress(stats);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200);
        }
    }

    /** Rebuilds the star bars and lays the view out again. */
    public void refresh() {
        starLayout.rebuildStars();
        requestLayout();
    }
}
