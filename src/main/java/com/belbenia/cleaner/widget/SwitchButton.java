/*
 * Draws its own on/off switch instead of the stock button drawable. onMeasure asks for 44 by 26
 * dp, and onDraw paints a fully rounded track and a thumb from the checked and enabled state on
 * every frame.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb: green with the thumb on the right
 * when checked, grey with the thumb on the left when not, faded while disabled.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With both the button drawable and the background cleared, only the custom drawing shows.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize lets an exact or at-most spec from the parent override the 44 by 26 dp
        // default.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        int alpha = isEnabled() ? 255 : 110;
        track.set(0, 0, w, h);
        paint.setColor(isChecked() ? 0xFF2DB84C : 0xFFB0B0B0);
        // Alpha is set after setColor because setColor also replaces the alpha.
        paint.setAlpha(alpha);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(alpha);
        // The radius is 0.4 of the height, leaving a gap of one tenth of the height around the
        // thumb.
        float radius = h / 2 - h / 10;
        // The centre sits h/2 in from the chosen end, so the thumb lines up with the rounded cap.
        canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, radius, paint);
    }
}
