/*
 * Draws the view's bitmap drawable with rounded corners and caches the clipped copy until the
 * drawable changes or the view is detached. readAttributes supplies the radius and a corner type
 * from XML. onDraw builds an ARGB_8888 mask at the source bitmap's size and composites the bitmap
 * into it with SRC_IN. The mask is a full rounded rectangle for type 0 or a path for types 1 to 4.
 * The cached result is stretched to the view bounds, and releaseBitmap frees it on detach and
 * before each rebuild.
 */
package com.valtaza.ads.uitls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;

public class RoundRectImageView extends ImageView {
    /**
     * Without attributes the radius and type stay 0, which gives square corners.
     */
    public RoundRectImageView(Context context) {
        super(context);
        initPaint();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
        if (typedArray != null) {
            // Both values default to 0 when the attribute is missing: all corners rounded, with
            // radius 0.
            cornerRadius = typedArray.getDimension(R.styleable.RoundRectImageView_cornerRadius, 0);
            cornerType = typedArray.getInt(R.styleable.RoundRectImageView_cornerType, 0);
            typedArray.recycle();
        }
    }

    public RoundRectImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        readAttributes(context, attrs);
    }

    public RoundRectImageView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        readAttributes(context, attrs);
    }

    /**
     * Every constructor calls this first, so the paint exists before the first draw.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * sourceDrawable records which drawable the cache in roundedBitmap was built from; cornerType
     * 0 rounds all corners, 1 the top pair, 2 the bottom pair, 3 the right pair, 4 the left pair.
     */
    private Paint paint;
    private Drawable sourceDrawable;
    private Bitmap roundedBitmap;
    private float cornerRadius;
    private int cornerType;

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // With no drawable, ImageView's own drawing runs and the cache is left as it is.
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        // Rebuild when no cache exists, or when getDrawable returns a different object than the
        // one the cache came from; the check compares references, so any new instance forces a
        // rebuild.
        if (roundedBitmap == null || (sourceDrawable != null && sourceDrawable != drawable)) {
            sourceDrawable = drawable;
            releaseBitmap();
            // The drawable must be a BitmapDrawable; any other type makes this cast throw
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            Context context = getContext().getApplicationContext();
            if (cornerType == 0) {
                // The radius goes through TextSpanUtils.dpToPx and applies in bitmap pixels, so it
                // scales with the later stretch: 10 px on a 200x100 bitmap shown in a 400x200 view
                // appears as 20 px.
                int cornerR = TextSpanUtils.dpToPx(context, cornerRadius);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(output);
                Paint maskPaint = new Paint();
                maskPaint.setAntiAlias(true);
                maskPaint.setDither(true);
                maskPaint.setColor(Color.parseColor(""));
                // The mask shape goes down first; SRC_IN then keeps bitmap pixels only where the
                // mask has alpha, so the mask's color never shows and the outside stays
                // transparent.
                maskCanvas.drawRoundRect(new RectF(0, 0, w, h), cornerR, cornerR, maskPaint);
                Paint src = new Paint();
                src.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                src.setAntiAlias(true);
                src.setDither(true);
                maskCanvas.drawBitmap(bitmap, 0, 0, src);
                roundedBitmap = output;
            } else {
                int cornerR = TextSpanUtils.dpToPx(context, cornerRadius);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(output);
                Path path = new Path();
                Paint maskPaint = new Paint();
                maskPaint.setAntiAlias(true);
                maskPaint.setDither(true);
                maskPaint.setColor(Color.parseColor(""));
                // Each path starts at (cornerR, 0) and runs clockwise; a quadTo with its control
                // point on the corner curves that corner, a lineTo keeps it square, and filling
                // closes the contour. A type outside 1 to 4 leaves the path empty, so the cached
                // bitmap is fully transparent.
                switch (cornerType) {
                    // Top-left and top-right rounded, bottom edge square.
                    case 1:
                        path.moveTo(cornerR, 0);
                        path.lineTo(w - cornerR, 0);
                        path.quadTo(w, 0, w, cornerR);
                        path.lineTo(w, h);
                        path.lineTo(0, h);
                        path.lineTo(0, cornerR);
                        path.quadTo(0, 0, cornerR, 0);

                        break;
                    // Bottom-right and bottom-left rounded; the implicit close from (0, 0) back to
                    // (cornerR, 0) keeps the top square.
                    case 2:
                        path.moveTo(cornerR, 0);
                        path.lineTo(w, 0);
                        path.lineTo(w, h - cornerR);
                        path.quadTo(w, h, w - cornerR, h);
                        path.lineTo(cornerR, h);
                        path.quadTo(0, h, 0, h - cornerR);
                        path.lineTo(0, 0);

                        break;
                    // Top-right and bottom-right rounded, left side square.
                    case 3:
                        path.moveTo(cornerR, 0);
                        path.lineTo(w - cornerR, 0);
                        path.quadTo(w, 0, w, cornerR);
                        path.lineTo(w, h - cornerR);
                        path.quadTo(w, h, w - cornerR, h);
                        path.lineTo(0, h);
                        path.lineTo(0, 0);

                        break;
                    // Bottom-left and top-left rounded, right side square.
                    case 4:
                        path.moveTo(cornerR, 0);
                        path.lineTo(w, 0);
                        path.lineTo(w, h);
                        path.lineTo(cornerR, h);
                        path.quadTo(0, h, 0, h - cornerR);
                        path.lineTo(0, cornerR);
                        path.quadTo(0, 0, cornerR, 0);

                        break;
                }
                maskCanvas.drawPath(path, maskPaint);
                Paint src = new Paint();
                src.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                src.setAntiAlias(true);
                src.setDither(true);
                maskCanvas.drawBitmap(bitmap, 0, 0, src);
                roundedBitmap = output;
            }
        }

        if (roundedBitmap != null && !roundedBitmap.isRecycled()) {
            Rect src = new Rect(0, 0, roundedBitmap.getWidth(), roundedBitmap.getHeight());
            // The whole cached bitmap is stretched to the view bounds, so ImageView's scale type
            // and padding play no part here.
            Rect dest = new Rect(0, 0, getWidth(), getHeight());
            // Clears any state left on the shared paint before each draw.
            paint.reset();
            canvas.drawBitmap(roundedBitmap, src, dest, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the cache here means the first onDraw after reattaching rebuilds it.
        releaseBitmap();
    }

    /**
     * Recycles only the bitmap this view created, never the drawable's own, and nulls the field so
     * onDraw sees that no cache exists.
     */
    private void releaseBitmap() {
        if (roundedBitmap != null) {
            if (!roundedBitmap.isRecycled()) {
                roundedBitmap.recycle();
            }
            roundedBitmap = null;
        }
    }
}
