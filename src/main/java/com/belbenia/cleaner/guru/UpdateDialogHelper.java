/*
 * Shows upgrade prompts in two forms. One is a notification built by the library from its current
 * result. The other is a custom UpdateDialog filled with the result's title, message and optional
 * background image. At most one dialog is tracked in currentDialog: a new dialog dismisses the
 * previous one, and GuruEventListener clears the field on close. Each kind of prompt stores its
 * show time in preferences under its own key.
 */
package com.belbenia.cleaner.guru;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.guru.update.UpdateDialog;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;

import java.io.File;

import org.guru.Guru;
import org.guru.core.UpgradeManager;
import org.guru.upgrade.core.model.UpgradeInfo;
import org.guru.util.UpgradeUtils;

public final class UpdateDialogHelper {

    /**
     * Shared with GuruEventListener, which dismisses and clears it when an update is closed.
     */
    static UpdateDialog currentDialog;

    public static void showUpdateNotification(Context context, boolean isSilentDownload) {
        UpgradeManager guru = Guru.getInstance().engine.upgradeManager;
        // Reads whatever upgrade info the engine holds at the moment of the call.
        UpgradeInfo result = guru.upgradeInfo;

        UpgradeUtils.showUpgradeNotification(context.getApplicationContext(), result, -1L, isSilentDownload);
        // The time is stored after showing, under a key separate from the dialog's.
        PrefUtils.putLong(context, "sp_key_last_show_u_n_tmps", System.currentTimeMillis());
    }

    public static UpdateDialog showUpdateDialog(final Context context, final UpgradeInfo result) {
        final UpdateDialog update = new UpdateDialog(context);
        // Reported each time a dialog is built, while 10038 is reported on a download click.
        StatReporter.report(10037);

        String msg = result.message;
        // The message is set as given. Unlike the title, it has no fallback when empty.
        update.messageView.setText(msg);

        String title = result.title;
        // A null or empty title falls back to the resource title.
        if (!TextUtils.isEmpty(title)) {
            update.setTitle(title);
        } else {
            update.setTitle(context.getResources().getString(R.string.update_dialog_title));
        }

        // 读取dialog背景图
        if (!TextUtils.isEmpty(result.imagePath)) {
            File bgFile = new File(result.imagePath);
            // The image is decoded only when the path names an existing regular file. If
            // decodeFile cannot decode it, it returns null and the image view is shown empty.
            if (bgFile.isFile() && bgFile.exists()) {
                update.bitmap = BitmapFactory.decodeFile(result.imagePath);
                update.findViewById(R.id.update_dialog_imageview_pare).setVisibility(View.VISIBLE);
                update.dialogImage.setImageBitmap(update.bitmap);
                int padding = update.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.dialog_close_btn_padding);
                // The close button gets top and right padding only when the image is shown.
                update.closeViewButton.setPadding(0, padding, padding, 0);
            }
        }

        View.OnClickListener download = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatReporter.report(10038);
                DialogUtils.dismiss(update);
                // The dialog is dismissed first, so it closes either way. The upgrade starts only
                // while external storage is mounted.
                if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
                    UpgradeUtils.startUpgrade(context, result);
                }
            }
        };
        update.rightButton.setText(R.string.update_dialog_download);
        update.rightButton.setOnClickListener(download);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel also dismisses the dialog, which fires the dismiss listener below and
                // recycles the bitmap.
                update.cancel();
            }
        };
        update.closeButton.setOnClickListener(close);

        update.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back-key event cancels, not auto-repeats. Returning false leaves
                // the dialog's default key handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.cancel();
                }
                return false;
            }
        });
        // 销毁背景图
        update.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal (download, close button, back key or replacement), so
                // the decoded image is always freed once the dialog is gone.
                if (update.bitmap != null && !update.bitmap.isRecycled()) {
                    update.bitmap.recycle();
                }
            }
        });
        // A system-alert window type lets the dialog be shown from a non-Activity context, which
        // requires the system alert window permission.
        update.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        // Only one dialog is kept on screen, so the previous one is dismissed before this one is
        // recorded.
        if (currentDialog != null) {
            DialogUtils.dismiss(currentDialog);
        }
        currentDialog = update;

        update.show();

        // The timestamp is written only after show has been called.
        PrefUtils.putLong(context, "sp_key_last_show_u_d_tmps", System.currentTimeMillis());

        return update;
    }

}
