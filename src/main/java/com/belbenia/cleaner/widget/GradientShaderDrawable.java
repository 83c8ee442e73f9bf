/*
 * Fills its bounds with a resource bitmap drawn through a clamped BitmapShader. The bitmap is
 * stretched to the bounds' width and to sixteen times their height, then shifted up by offset
 * times fifteen heights. Setting offset between 0 and 1 and redrawing scrolls the visible band
 * from the top of the stretched bitmap to its bottom.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.belbenia.cleaner.R;

public final class GradientShaderDrawable extends Drawable
{
	
	// ===========================================================
	// Fields
	// ===========================================================

	Bitmap bitmap = null;
	
	private Context context = null;
	
	/**
	 * Read on each draw. Changing it does not invalidate the drawable, so the caller must trigger
	 * a redraw.
	 */
	public float offset = 0;

	private Matrix matrix = null;

	private Paint paint = null;

	private BitmapShader shader = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	public GradientShaderDrawable(Context c) 
	{
		this.context = c;
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gradient_bg);
		paint = new Paint();
		matrix = new Matrix();
	}

	@Override
	public void draw(Canvas canvas) 
	{
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		// The shader is created once and reused; only its local matrix changes per draw.
		if (shader == null) {
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
		}

		Rect bounds = getBounds();

		int h = bounds.bottom - bounds.top;
		float scaleX = (0f + (bounds.right - bounds.left)) / (0f + width);

		matrix.reset();
		// For example, bounds 300 high and a 100-pixel-high bitmap give scaleY 48, and an offset
		// of 0.5 translates by -2250.
		float scaleY = (0f + h * 16) / (0f + height);
		matrix.preScale(scaleX, scaleY);
		matrix.postTranslate(0, (0f + -h * 15) * offset);
		shader.setLocalMatrix(matrix);

		paint.setShader(shader);

		canvas.drawRect(bounds, paint);
	}

	public void setAlpha(int alpha) 
	{
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	public void setColorFilter(ColorFilter cf) 
	{
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	public int getOpacity() 
	{
		// Reported as opaque, while setAlpha still passes alpha to the paint.
		return PixelFormat.OPAQUE;
	}

}
