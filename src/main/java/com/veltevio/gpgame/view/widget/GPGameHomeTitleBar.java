/*
 * Shows the user's avatar, an unread badge, a title and two optional right icons in one bar. The
 * views are inflated and bound in the constructor. While the bar is attached to a window, it
 * listens to AccountManager and EventDispatcher, and it drops both listeners on detach. A login
 * state change updates the avatar and passes the login or logout on to the pay API from
 * GPApiFactory. An unread change drives the badge text, callers set the title and right icons
 * through the setters, and tapping the avatar opens the user page.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.event.EventDispatcher;
import com.veltevio.gpgame.engine.event.EventListener;
import com.veltevio.gpgame.engine.manager.AccountManager;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.engine.manager.UnreadInfo;
import com.veltevio.gpgame.engine.manager.UserSession;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKLoginArgs;

public class GPGameHomeTitleBar extends RelativeLayout implements AccountManager.AccountListener, EventListener
{
    /**
     * The fields stay package-private so the ViewBinder in this package can assign them. They are
     * null until the constructor's bind runs, and they stay null if the constructor got a null
     * context.
     */
    @Bind(R.id.gp_game_widget_home_title_bar_icon_left)
    GPImageView mIconLeft;
    @Bind(R.id.gp_game_widget_home_title_bar_unread_count)
    TextView mUnreadCount;
    @Bind(R.id.gp_game_widget_home_title_bar_icon_right)
    ImageView mIconRight;
    @Bind(R.id.gp_game_widget_home_title_bar_icon_right2)
    ImageView mIconRight2;
    @Bind(R.id.gp_game_widget_home_title_bar_title)
    TextView mTitle;

    public GPGameHomeTitleBar(Context context)
    {
        this(context, null);
    }

    public GPGameHomeTitleBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GPGameHomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registering here, rather than in the constructor, pairs each add with the remove in
        // onDetachedFromWindow, so a detached bar gets no callbacks.
        AccountManager.getInstance().addListener(this);
        EventDispatcher.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        AccountManager.getInstance().removeListener(this);
        EventDispatcher.getInstance().removeListener(this);
    }

    private void initView(Context context)
    {
        if (context != null)
        {
            LayoutInflater.from(context).inflate(R.layout.gp_game_widget_home_titlebar, this);
            ButterKnife.bind(this);
        }
    }

    public void refreshLeftIcon()
    {
        // When logged in, it passes the session's head image URL with the default header drawable;
        // when logged out, it passes an empty URL with the same drawable.
        if (UserSession.getInstance().isLogined())
        {
            mIconLeft.setImage(UserSession.getInstance().getHeadImgUrl(), R.drawable.gp_game_default_person_header);
        }
        else
        {
            mIconLeft.setImage("", R.drawable.gp_game_default_person_header);
        }
    }

    @OnClick(R.id.gp_game_widget_home_title_bar_icon_left)
    public void onClickIconLeft()
    {
        GameNavigator.openUserPage(getContext());
    }

    @Override
    public void onLoginStateChanged(int loginState)
    {
        EventDispatcher.updateHeadIcon(mIconLeft, loginState);
        // State 2 logs the pay API out. States 1 and 3 both log it in with the current session's
        // user name, uin, login key and nickname. Any other state only updates the avatar.
        if (loginState == 2)
        {
            GPApiFactory.createGPApi().logout();
        }
        else if (loginState == 1)
        {
            // The uin goes through Long and then intValue, so only its low 32 bits reach the login
            // arguments.
            GPApiFactory.createGPApi().login(new GPSDKLoginArgs().setUserName(UserSession.getInstance().getUserName())
                    .setLoginUin(Long.valueOf(UserSession.getInstance().getUin()).intValue())
                    .setLoginKey(UserSession.getInstance().getLoginKey()).setNickName(UserSession.getInstance().getNickName()));
        }
        else if (loginState == 3)
        {
            GPApiFactory.createGPApi().login(new GPSDKLoginArgs().setUserName(UserSession.getInstance().getUserName())
                    .setLoginUin(Long.valueOf(UserSession.getInstance().getUin()).intValue())
                    .setLoginKey(UserSession.getInstance().getLoginKey()).setNickName(UserSession.getInstance().getNickName()));
        }
    }

    @Override
    public void onUnreadCountChanged(UnreadInfo unreadInfo)
    {
        int count = unreadInfo.getCount();
        // A count above 99 shows the capped string resource, so 150 shows gp_game_max_count. A
        // count from 1 to 99 shows the number itself, so 7 shows "7". Zero or a negative count
        // hides the badge and clears its text.
        if (count > 99)
        {
            mUnreadCount.setText(R.string.gp_game_max_count);
            mUnreadCount.setVisibility(VISIBLE);
        }
        else if (count <= 0)
        {
            mUnreadCount.setVisibility(GONE);
            mUnreadCount.setText("");
        }
        else
        {
            mUnreadCount.setText(String.valueOf(count));
            mUnreadCount.setVisibility(VISIBLE);
        }
    }

    public void setRightIconVisible(int visibility)
    {
        mIconRight.setVisibility(visibility);
    }

    public void setRightIcon2Visible(int visibility)
    {
        mIconRight2.setVisibility(visibility);
    }


    public void setTitle(int resId)
    {
        mTitle.setText(resId);
    }

    public void setTitle(String title)
    {
        mTitle.setText(title);
    }

    public void setRightIconAction(int resId, OnClickListener listener)
    {
        mIconRight.setImageResource(resId);
        // The icon is forced visible only when it is GONE, so an icon set to INVISIBLE stays
        // invisible. A null listener leaves the existing click listener in place.
        if (mIconRight.getVisibility() == View.GONE)
        {
            mIconRight.setVisibility(View.VISIBLE);
        }
        if (listener != null)
        {
            mIconRight.setOnClickListener(listener);
        }
    }

    public void setRightIcon2Action(int resId, OnClickListener listener)
    {
        mIconRight2.setImageResource(resId);
        if (mIconRight2.getVisibility() == View.GONE)
        {
            mIconRight2.setVisibility(View.VISIBLE);
        }
        if (listener != null)
        {
            mIconRight2.setOnClickListener(listener);
        }
    }


}
