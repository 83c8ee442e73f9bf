/*
 * Builds a title bar that inflates its own layout into itself and, at construction, sets the
 * title, background, back button, right text button and the setting and more icons from XML
 * attributes. The public setters then change those same cached child views, checking for null the
 * child they change, and the background setter colours the inner titlebar layout rather than this
 * view.
 */
package com.belbenia.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;

public class Titlebar extends LinearLayout {
    private TextView titleView;
    private ImageView backIconView;
    private LinearLayout titlebarLayout;
    private TextView rightBtn;
    private LinearLayout settingView;
    private LinearLayout moreView;
    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must stay open until every attribute below has been read; recycle at the
        // end of the constructor releases it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Titlebar, defStyleAttr, 0);
        // Inflating with this view as root is what lets the findViewById calls below find the
        // children.
        inflate(getContext(), -1369373507, this);
        titleView = (TextView) findViewById(R.id.title);
        backIconView = (ImageView) findViewById(R.id.back_icon);
        titlebarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        settingView = (LinearLayout) findViewById(R.id.setting);
        moreView = (LinearLayout) findViewById(R.id.more);
        String titleTxt = array.getString(R.styleable.Titlebar_titlebar_title);

        // An empty or missing title uses INVISIBLE, not GONE, so the title still takes its space;
        // setTitle makes it visible again.
        if (!TextUtils.isEmpty(titleTxt)) {
            titleView.setText(titleTxt);
        } else {
            titleView.setVisibility(INVISIBLE);
        }

        int backGroundColor = array.getColor(R.styleable.Titlebar_titlebar_background, 0);
        // Zero is also the default, so a colour of 0 given in XML counts as unset and the layout
        // keeps its own background.
        if (backGroundColor != 0) {
            titlebarLayout.setBackgroundColor(backGroundColor);
        }

        boolean isShowBackIcon = array.getBoolean(R.styleable.Titlebar_titlebar_show_back, false);
        // This toggles the back container, while setBackIconVisible later toggles only the
        // back_icon image; both set the title's left padding to 16dp with the back button and 5dp
        // without.
        findViewById(R.id.back).setVisibility(isShowBackIcon ? VISIBLE : GONE);
        titleView.setPadding(TextSpanUtils.dpToPx(context, isShowBackIcon ? 16.0F : 5.0F), 0, 0, 0);

        String rightBtnText = array.getString(R.styleable.Titlebar_titlebar_right_text);
        if (!TextUtils.isEmpty(rightBtnText)) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightBtnText);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        int settingResId = array.getResourceId(R.styleable.Titlebar_titlebar_setting_icon,0);
        // The default 0 means no icon was given; the setting view then keeps the visibility from
        // the layout.
        if(settingResId>0){
            settingView.setVisibility(View.VISIBLE);
            ImageView img = (ImageView) findViewById(R.id.setting_img);
            img.setImageResource(settingResId);
        }
        int moreResId = array.getResourceId(R.styleable.Titlebar_titlebar_more_icon,0);
        if(moreResId>0){
            moreView.setVisibility(View.VISIBLE);
            ImageView img = (ImageView) findViewById(R.id.more_img);
            img.setImageResource(moreResId);
        }
        array.recycle();
    }

    public void setSettingEnable(boolean enable) {
        if (settingView != null) {
            settingView.setEnabled(enable);
        }
    }

    public void setMoreEnable(boolean enable) {
        if (moreView != null) {
            moreView.setEnabled(enable);
        }
    }

    /**
     * Only turns single-line ellipsized mode on; passing false leaves the current line settings as
     * they are.
     */
    public void setSingleLineFlag(boolean singleLine) {
        try {
            if (singleLine && titleView != null) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } catch (Exception e) {

        }
    }

    public void setTitleGravity(int gravity) {
        try {
            if (titleView != null) {
                titleView.setGravity(gravity);
            }
        } catch (Exception e) {

        }
    }

    public void setBackIconVisible(boolean visible) {
        if (backIconView != null) {
            backIconView.setVisibility(visible ? VISIBLE : GONE);
            // Uses the same 16dp and 5dp values as the constructor, so the title stays aligned
            // with the icon.
            titleView.setPadding(TextSpanUtils.dpToPx(getContext(), visible ? 16.0F : 5.0F), 0, 0, 0);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleVisible(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void setBackIcon(int resId) {
        if (backIconView != null) {
            backIconView.setImageResource(resId);
        }
    }

    public void setBackIconColorFilter(int color) {
        if (backIconView != null) {
            backIconView.setColorFilter(color);
        }
    }

    /**
     * Colours the inner titlebar layout, not this outer view; a call made before the constructor
     * has looked that layout up does nothing.
     */
    @Override
    public void setBackgroundColor(int backGroundColor) {
        if (titlebarLayout != null) {
            titlebarLayout.setBackgroundColor(backGroundColor);
        }
    }

    /**
     * Controls the whole setting container, which the constructor shows only when a setting icon
     * attribute is given.
     */
    public void setRightSettingBtnVisible(boolean visible) {
        if (settingView != null) {
            settingView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
