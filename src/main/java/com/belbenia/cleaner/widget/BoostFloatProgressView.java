/*
 * Horizontal progress widget that slides a bird image along a track: setProgressPercent moves the
 * right edge of the progress layout and setBirdPercent the bird's left margin, both as fractions
 * of a track width equal to the screen width minus a 60 dp margin. The last bird, progress and
 * curve values are stored so that onConfigurationChanged can recompute the width and apply them
 * again. Colours set here go to both the colour strip and the CurveView, and CurveColorEvaluator
 * writes animated colours into curveView. The rate text can be swapped at once or with a
 * shrink-and-grow animation.
 */
package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;

public class BoostFloatProgressView extends LinearLayout {

	CurveView curveView; // 曲线

	/**
	 * Built with this view so that a colour animation using it recolours curveView on every frame.
	 */
	public final CurveColorEvaluator colorEvaluator = new CurveColorEvaluator(this);

	public final int highUsageColor = 0xFFFF7043; // usage above the saved threshold
	public final int normalColor = 0xFF43A047; // normal usage

	/**
	 * color starts as highUsageColor and afterwards holds the last colour passed to
	 * setProgressColor; targetColor starts as normalColor.
	 */
	public int color, targetColor;

	private View progressLayout; // 用于移动的Bird进度条
	private View birdLayout; // 进度条中移动的Bird

	public View colorView; // 进度条颜色背景

	private RelativeLayout.LayoutParams progressParams; // progressLayout的LayoutParams
	private RelativeLayout.LayoutParams birdParams; // birdLayout的LayoutParams

	private ImageView birdImage; // 移动的Bird
	private TextView rateText; // 比率文字

	private ObjectAnimator birdAnimator; // Bird飞翔的动画
	
	private int screenWidth; // 屏幕宽度
	private int sideMargin; // 进度条留白边距
	private int trackWidth; // 进度条宽度（可动部分宽度）
	/**
	 * These record the last values passed to the setters, so that onConfigurationChanged can apply
	 * them again against the new track width.
	 */
	private float progressPercent; // 记录进度值
	private float birdPercent; // 记录Bird的位移值
	private float curveProgress;

	public BoostFloatProgressView(Context context) {
		this(context, null);
	}

	public BoostFloatProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BoostFloatProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, R.layout.layout_boost_float_progress, this);

		progressLayout = findViewById(R.id.float_progress_progress_layout);
		birdLayout = findViewById(R.id.float_progress_img_layout);
		colorView = findViewById(R.id.float_progress_color);
		curveView = (CurveView) findViewById(R.id.float_progress_curveview);
		birdImage = (ImageView) findViewById(R.id.float_progress_img);
		rateText = (TextView) findViewById(R.id.float_progress_rate_text);

		updateWidth(context);
		progressParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
		birdParams = (RelativeLayout.LayoutParams) birdLayout.getLayoutParams();

		if (birdImage != null) {
			Drawable drawable = birdImage.getBackground();
			// The bird's frame-by-frame background is started once here, so it runs from
			// construction, separate from the sideways motion of startBirdAnimation.
			if (drawable != null && drawable instanceof AnimationDrawable) {
				AnimationDrawable animDrawable = (AnimationDrawable) drawable;
				animDrawable.start();
			}
		}

		color = highUsageColor;
		targetColor = normalColor;
	}

	private void updateWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		sideMargin = TextSpanUtils.dpToPx(getContext(), 60.0F);
		// With a 1080 px screen and a 180 px margin, trackWidth is 900.
		trackWidth = screenWidth - sideMargin;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateWidth(getContext());
		// The width is updated first so that the setters below use the new trackWidth.
		setBirdPercent(birdPercent);
		setProgressPercent(progressPercent);
		setCurveViewProgress(curveProgress);
	}

	public void setProgressColor(int color) {
		colorView.setBackgroundColor(color);
		curveView.setColor(color);
		this.color = color;
	}

	public void setBirdPercent(float percent) {
		birdPercent = percent;
		// With percent 0.5 and trackWidth 900, leftMargin is 450; percent is not clamped, so
		// values outside 0..1 place the bird off the track.
		birdParams.leftMargin = (int) (percent * trackWidth);
		birdLayout.setLayoutParams(birdParams);
	}

	public final void startBirdAnimation() {
		if (birdAnimator == null) {
			// The animator is built once and reused: with a single value it moves translationX
			// from its current value to 20 px and back, every 300 ms, until it is stopped.
			birdAnimator = ObjectAnimator.ofFloat(birdLayout, "translationX", 20).setDuration(300);
			birdAnimator.setRepeatCount(ValueAnimator.INFINITE);
			birdAnimator.setRepeatMode(ValueAnimator.REVERSE);
		}
		birdAnimator.start();
	}

	public final void stopBirdAnimation() {
		if (birdAnimator != null) {
			// The animator is dropped and the translation reset to 0, so the layout margin alone
			// positions the bird and the next start builds a fresh animator from the rest
			// position.
			birdAnimator.cancel();
			birdAnimator = null;
			ViewCompat.setTranslationX(birdLayout, 0f);
		}
	}

	public void setProgressPercent(float percent) {
		progressPercent = percent;
		// With percent 0.25, trackWidth 900 and sideMargin 180, rightMargin is 675 + 180 = 855;
		// percent 1 leaves only sideMargin, and percent 0 gives trackWidth + sideMargin, the whole
		// screen width.
		progressParams.rightMargin = (int) ((1 - percent) * trackWidth) + sideMargin;
		progressLayout.setLayoutParams(progressParams);
	}

	public void setProgressRateText(String text) {
		setRateTextAnimated(text, false);
	}

	public final void setRateTextAnimated(final String text, boolean animated) {
		if (rateText != null) {
			// The animated path shrinks the text to zero over 200 ms, sets the new text in
			// onAnimationEnd and then grows it back over another 200 ms; calls that overlap each
			// run their own animators.
			if (animated) {
				ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(rateText, "scaleX", 1f, 0f);
				ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(rateText, "scaleY", 1f, 0f);
				AnimatorSet animSetOut = new AnimatorSet();
				animSetOut.setDuration(200);
				animSetOut.playTogether(scaleXOut, scaleYOut);
				animSetOut.addListener(new AnimatorListenerAdapter() {

					@Override
					public final void onAnimationEnd(Animator animation) {
						rateText.setText(text);
						ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(rateText, "scaleX", 0f, 1f);
						ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(rateText, "scaleY", 0f, 1f);
						AnimatorSet animSetIn = new AnimatorSet();
						animSetIn.setDuration(200);
						animSetIn.playTogether(scaleXIn, scaleYIn);
						animSetIn.start();
					}
				});
				animSetOut.start();
			} else {
				rateText.setText(text);
			}
		}
	}

	public void setCurveViewProgress(float progress) {
		// Stored so that onConfigurationChanged can apply it again.
		curveProgress = progress;
		curveView.setProgress(progress);
	}
}
