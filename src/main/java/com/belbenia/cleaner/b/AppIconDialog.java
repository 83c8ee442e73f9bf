/*
 * Shows a dialog pinned to the bottom of the screen with the launcher icon, a title, a content
 * text and one button that closes it; everything is set in the constructor, so new text needs a
 * new instance.
 */
package com.belbenia.cleaner.b;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.R;

/**
 * 底部弹出的带应用图标、标题、内容和一个按钮的弹窗，点击按钮关闭
 */
public final class AppIconDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout iconTimerLayout;
    private ImageView iconView;
    private Context context;

    /**
     * 构造方法
     * @param context
     */
    public AppIconDialog(Context context, String title, String content, String btnText) {
        super(context, R.style.dialog);
        this.context = context;
        this.setContentView(R.layout.app_icon_dialog);

        if (this.getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialog_translate_anim); //设置窗口弹出动画
        }
        // Anchors the window to the bottom edge; with the layout call below it spans the full
        // width and is only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView btn = (TextView) this.findViewById(R.id.btn);
        TextView titleView = (TextView) this.findViewById(R.id.title);
        TextView contentView = (TextView) this.findViewById(R.id.content);
        iconTimerLayout = (RelativeLayout) this.findViewById(R.id.iconAndTimerLayout);
        iconView = (ImageView) this.findViewById(R.id.icon);
        // The icon is always the launcher icon, whatever the layout declares.
        iconView.setImageResource(R.drawable.ic_launcher);

        btn.setText(btnText);
        btn.setOnClickListener(this);

        titleView.setText(title);
        contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Only the button is registered with this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.btn:
                DialogUtils.dismiss(this);
                break;
        }
    }
}
