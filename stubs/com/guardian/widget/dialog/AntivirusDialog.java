// Stand-in for the antivirus partner's promotion dialog (cross-promotion SDK): a plain dialog with
// a line of text and an "Install" button, actionButton, that the caller wires.
package com.guardian.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AntivirusDialog extends Dialog {
    public View actionButton;

    private AntivirusDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText("Scan your phone for viruses with a free antivirus app.");
        layout.addView(text);
        Button button = new Button(activity);
        button.setText("Install");
        layout.addView(button);
        actionButton = button;
        setContentView(layout);
    }

    public static AntivirusDialog create(Activity activity) {
        return new AntivirusDialog(activity);
    }
}
