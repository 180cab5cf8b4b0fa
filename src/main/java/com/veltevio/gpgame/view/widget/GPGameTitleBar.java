/*
 * Inflates the title bar layout into itself and keeps its six child views, which the setters
 * change directly. setLeftImage shows the left image and gives the same listener to both the left
 * image and the first right image. So once showRightImage makes the right image visible, tapping
 * it runs the left image's listener. The second right image gets its own listener from
 * setRightImage2.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;

/**
 * Title bar of the inner screens: a left image (back), a title, a right image (R.id.right_img, hidden
 * until showRightImage) and a second right image (R.id.right_img2, shown by setRightImage2), plus a
 * left and a right text. The listener given with the left image also serves the right image.
 */
public class GPGameTitleBar extends RelativeLayout
{
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView rightImage2;
    private TextView leftText;
    private TextView rightText;
    private TextView title;

    public GPGameTitleBar(Context context)
    {
        this(context, null);
    }

    public GPGameTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A background set in XML takes the place of the default title bar color.
        if (getBackground() == null)
        {
            setBackgroundResource(R.color.gp_game_v200_standard_color_title_bar_bg);
        }
        // The layout is inflated into this view, so the child views can be found with this view's
        // findViewById right after.
        LayoutInflater.from(context).inflate(R.layout.gp_game_widget_title_bar, this);
        leftImage = (ImageView) findViewById(R.id.left_img);
        rightImage = (ImageView) findViewById(R.id.right_img);
        rightImage2 = (ImageView) findViewById(R.id.right_img2);
        leftText = (TextView) findViewById(R.id.gp_game_widget_title_bar_left_text);
        rightText = (TextView) findViewById(R.id.gp_game_widget_title_bar_right_text);
        title = (TextView) findViewById(R.id.gp_game_widget_title_bar_title);
    }

    public void setTitle(int resId)
    {
        title.setText(resId);
    }

    public void setTitle(String text)
    {
        title.setText(text);
    }

    public void setLeftImage(int drawableRes, OnClickListener listener)
    {
        leftImage.setImageResource(drawableRes);
        leftImage.setVisibility(VISIBLE);
        leftImage.setOnClickListener(listener);
        rightImage.setOnClickListener(listener);
    }

    public void setLeftButton(int drawableRes, OnClickListener listener)
    {
        setLeftImage(drawableRes, listener);
    }

    /**
     * Unlike the first right image, this one gets its own listener and is made visible here.
     */
    public void setRightImage2(int drawableRes, OnClickListener listener)
    {
        rightImage2.setImageResource(drawableRes);
        rightImage2.setVisibility(VISIBLE);
        rightImage2.setOnClickListener(listener);
    }

    public void showRightImage()
    {
        rightImage.setVisibility(VISIBLE);
    }

    /**
     * This hides only right_img, the image shown by showRightImage; right_img2 is left as it is.
     */
    public void hideRightImage1()
    {
        rightImage.setVisibility(GONE);
    }

    public void hideRightText()
    {
        rightText.setVisibility(GONE);
    }

    public void hideLeftText()
    {
        leftText.setVisibility(GONE);
    }
}
