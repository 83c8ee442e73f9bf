/*
 * Draws five small copies of a star bitmap near the view's top-right corner, each at its own size
 * and alpha. Four parallel arrays give, per star, the top offset, the distance from the right
 * edge, the alpha and the size in dp, and TOP_OFFSETS sets how many stars there are. The bitmap is
 * decoded lazily in onDraw and recycled on detach, and the next draw after that decodes it again.
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;

public class StarrySkyView extends View {

    private static final int[] TOP_OFFSETS   = {0, 12, 30, 30, 54};
    private static final int[] RIGHT_OFFSETS = {72, 10, 112, 38, 80 };
    private static final float[] ALPHAS = {0.5f, 0.5f, 0.3f, 0.7f, 0.3f };
    private static final int[] SIZES = {8, 8, 6, 10, 6 };
    
    /**
     * Position and size are in pixels after dp conversion; alpha is a fraction from 0 to 1.
     */
    static final class Star {
        int y;
        int x;
        float alpha;
        int size;
    }
    
    /**
     * Null until the first draw and again after each size change.
     */
    private Star[] stars = null;
    private Bitmap starBitmap = null;
    private BitmapDrawable starDrawable = null;
    
    private Paint paint = null;
    private ColorFilter colorFilter = null;

    public StarrySkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public StarrySkyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
            // Only the top padding shifts the stars; x uses the full view width.
            int topOffset = getPaddingTop();
            int width = getWidth();
            
            // Positions are computed from the width at the first draw after each size change. x is
            // measured from the right edge, e.g. width 720px, 72dp at density 2 gives x = 576.
            if(stars == null) {
                final int pairs = TOP_OFFSETS.length;
                final Context context = getContext();
                stars = new Star[pairs];
                for(int i = 0; i < pairs; i++) {
                    int y = TextSpanUtils.dpToPx(context, TOP_OFFSETS[i]);
                    int x = width - TextSpanUtils.dpToPx(context, RIGHT_OFFSETS[i]);
                    Star star = new Star();
                    star.y = y;
                    star.x = x;
                    star.size = TextSpanUtils.dpToPx(context, SIZES[i]);
                    star.alpha = ALPHAS[i];
                    stars[i] = star;
                }
            }
            
            if(starBitmap == null || starBitmap.isRecycled()) {
                starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.boost_img_bling_star);
            }
            if(paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }
            
            for(Star star : stars) {
                int w = starBitmap.getWidth();
                // The scale maps the bitmap's pixel width onto the star's size. For example, a
                // 40px bitmap and a 20px star give 0.5, and the height scales by the same factor.
                float s = star.size / (w + 0.0f);
                
                // A fraction becomes 0 to 255 by truncation; for example, 0.3 gives 76.5, stored
                // as 76.
                paint.setAlpha((int) (255 * star.alpha));
                
                // save and restore keep each star's translate and scale from carrying over to the
                // next star or to later drawing.
                canvas.save();
                canvas.translate(star.x, topOffset + star.y);
                canvas.scale(s, s);
                
                canvas.drawBitmap(starBitmap, 0, 0, paint);
                canvas.restore();
            }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clears the positions so the next onDraw rebuilds them from the new width.
        stars = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling frees the pixels, and the isRecycled check in onDraw decodes a fresh bitmap if
        // the view is drawn again.
        if(starBitmap != null && !starBitmap.isRecycled()) {
            starBitmap.recycle();
        }
    }

}
