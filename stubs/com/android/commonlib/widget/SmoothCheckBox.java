// Stand-in for the common library's round check box (small working replacement): a circle that
// is filled with a tick when checked, or with a bar for a partly checked group.
package com.android.commonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmoothCheckBox extends View {

    public enum CheckType {
        CHECK, CHECK_NOT_FOOL
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private CheckType type = CheckType.CHECK;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    public void setType(CheckType type) {
        this.type = type;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2 - 2;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(checked ? Color.rgb(0x1a, 0x99, 0xff) : Color.GRAY);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        if (checked) {
            paint.setColor(Color.WHITE);
            if (type == CheckType.CHECK) {
                canvas.drawLine(w * 0.3f, h * 0.5f, w * 0.45f, h * 0.65f, paint);
                canvas.drawLine(w * 0.45f, h * 0.65f, w * 0.72f, h * 0.35f, paint);
            } else {
                canvas.drawLine(w * 0.3f, h / 2, w * 0.7f, h / 2, paint);
            }
        }
    }
}
