/*
 * Hooks a whitelist screen implements: four fill the header, button, empty-tip and footer text
 * views, one shows the empty icon, and three handle add, close and confirm clicks.
 */
package com.belbenia.cleaner.whitelist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @description 加速白名单的回调接口
 * 
 */

public interface WhiteListCallback {

    public abstract void setHeaderText(TextView headerView);

    public abstract void setButtonText(TextView buttonView);

    public abstract void setEmptyTipText(TextView emptyTipView);

    public abstract void showEmptyIcon(ImageView emptyIconView);

    public abstract void setFooterText(TextView footerView);

    public abstract void onAddClick();

    public abstract void onCloseClick();

    public abstract void onConfirmClick();
}
