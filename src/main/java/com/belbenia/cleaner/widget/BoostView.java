/*
 * Circular gauge built from layout_boost_main: a CircleView arc, a pointer needle, a dot that
 * rides the arc, low and high labels at the arc's ends, and a spinning loading image. Progress
 * from 0 to 1 goes through setProgress, which progressAnimator's update, start and end callbacks
 * and onLayout all call; it tells an optional ProgressListener first, then moves the arc, dot and
 * needle. onMeasure forces a square and sizes the children as fixed fractions of it, and the end
 * callback shows the dot with a pulse once progress ends above zero.
 */
package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.anim.LauncherAnimUtils;
import com.belbenia.cleaner.util.TextSpanUtils;

public class BoostView extends FrameLayout implements Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener {

	private TextView highText = null;

	private CircleView circleView = null;

	public ValueAnimator progressAnimator;

	private ValueAnimator rotationAnimator = null;

	public ImageView lightView;

	private float progress = 0f;
	
	private ProgressListener progressListener = null;

    public ImageView pointerView;

    private ImageView loadingView;

    private TextView lowText;

    private ImageView loadingBgView;

    public BoostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_boost_main, this);
		circleView = (CircleView) findViewById(R.id.battery_circle_view);
		lightView = (ImageView) findViewById(R.id.dot);
		lowText = (TextView) findViewById(R.id.low_text);
		highText = (TextView) findViewById(R.id.high_text);
        pointerView = (ImageView) findViewById(R.id.pointer);
        // -135 degrees is the needle angle for progress 0, the same angle setProgress(0) gives.
        pointerView.setRotation(-135);
        loadingView = (ImageView) findViewById(R.id.loading);
        loadingBgView = (ImageView)findViewById(R.id.loading_bg);
		progressAnimator = new ValueAnimator();
		progressAnimator.addUpdateListener(this);
		progressAnimator.addListener(this);
		// progressAnimator gets no values or duration here; it is public so callers set them and
		// start it, while this view handles each frame and its start and end.
		progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		rotationAnimator = new ValueAnimator();
		rotationAnimator.addUpdateListener(this);
		rotationAnimator.addListener(this);
		lightView.setBackground(new PulseCircleDrawable(getResources().getColor(android.R.color.white)));
		// The dot stays hidden until a progress animation ends with a value above zero.
		lightView.setVisibility(View.GONE);
        // Spins loadingView from 0 to 360 degrees each second, accelerating within each turn and
        // restarting without end.
        rotationAnimator = LauncherAnimUtils.createFloatAnimator(this,new float[]{0,360});
        rotationAnimator.setDuration(1000);
        rotationAnimator.setInterpolator(new AccelerateInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Once the view has no parent the animator is cancelled, though the rotation for
                // the current frame is still applied.
                if (getParent() == null)
                    valueAnimator.cancel();
                Float value = (Float)valueAnimator.getAnimatedValue();
                loadingView.setRotation(value.floatValue());
            }
        });
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int spec;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Worked case: in portrait with a 1080 px measured width, the view becomes 1080 square and
		// the circle 918 square; the pointer gets height 780 with its width scaled by its own
		// aspect ratio, and the loading images get 596.
		if (width > height){
			spec = (int) (getMeasuredHeight() * 0.85f);
			setMeasuredDimension(height,height);
		} else {
			spec = (int) (getMeasuredWidth() * 0.85f);
			setMeasuredDimension(width,width);
		}
		circleView.measure(MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY));
        int ptSpec = (int) (spec * 0.85F);
        // The pointer keeps the width-to-height ratio super.onMeasure gave it; when that height is
        // 0 the step is skipped, which avoids dividing by zero.
        if(pointerView.getMeasuredHeight() != 0) {
            int ptWidthSpec = ptSpec * pointerView.getMeasuredWidth() / pointerView.getMeasuredHeight();
            pointerView.measure(MeasureSpec.makeMeasureSpec(ptWidthSpec, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ptSpec, MeasureSpec.EXACTLY));
        }
        int loadingSpec = (int)(spec * 0.65F);
        loadingView.measure(MeasureSpec.makeMeasureSpec(loadingSpec,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(loadingSpec,MeasureSpec.EXACTLY));
        loadingBgView.measure(MeasureSpec.makeMeasureSpec(loadingSpec,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(loadingSpec,MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The labels sit at the arc's 0 and 1 ends, using CircleView's direction factors, and are
		// pushed outward by half the circle's width plus their own width plus 10 dp.
		lowText.setTranslationX(CircleView.getXFactor(0f) *
				(circleView.getMeasuredWidth() / 2 + lowText.getMeasuredWidth() + TextSpanUtils.dpToPx(getContext(), 10)));
		lowText.setTranslationY(CircleView.getYFactor(0f) * (circleView.getMeasuredHeight() / 2));
		highText.setTranslationX(CircleView.getXFactor(1.0f) *
				(circleView.getMeasuredWidth() / 2 + highText.getMeasuredWidth() + TextSpanUtils.dpToPx(getContext(), 10)));
		highText.setTranslationY(CircleView.getYFactor(1.0f) * (circleView.getMeasuredHeight() / 2));
		// Progress is applied again after layout so that the dot is placed against the circle's
		// new measured size.
		setProgress(circleView.getProgress());
	}

	/**
	 * 监听进度 onAnimationUpdate监听
	 * @param valueAnimator valueAnimator对象
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float animatedValue = (Float) valueAnimator.getAnimatedValue();
		setProgress(animatedValue);
		if (animatedValue >= 0.99f || !progressAnimator.isStarted()) {
		}
	}

	@Override
	public void onAnimationStart(Animator animator) {
		if (animator instanceof ValueAnimator) {
			ValueAnimator valueAnimator = (ValueAnimator) animator;
			// At start the animator's current value is applied, so the gauge is shown at its first
			// value before the first frame arrives.
			float progress = (Float) valueAnimator.getAnimatedValue();
			setProgress(progress);
		}
	}

	/**
	 * 结束的动画监听监听
	 * @param animator animator对象
	 */
	@Override
	public void onAnimationEnd(Animator animator) {
		if (animator instanceof ValueAnimator) {
			ValueAnimator valueAnimator = (ValueAnimator) animator;
			float progress = (Float) valueAnimator.getAnimatedValue();
			setProgress(progress);
			// The dot appears only for a positive end value; its pulse drawable gets repeatCount
			// Integer.MAX_VALUE and startTime 0 and is then invalidated so that it redraws.
			if (progress > 0) {
				lightView.setVisibility(View.VISIBLE);
				Drawable drawable = lightView.getBackground();
				if (drawable instanceof PulseCircleDrawable) {
					PulseCircleDrawable pulseDrawable = (PulseCircleDrawable)drawable;
					pulseDrawable.repeatCount = Integer.MAX_VALUE;
					pulseDrawable.startTime = 0;
					pulseDrawable.invalidateSelf();
				}
			}
		}
	}

	/**
	 * 取消动画监听
	 * @param animator animator对象
	 */
	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}

	/**
	 * 更新进度的View
	 * @param progress 进度
	 */
	public final void setProgress(float progress) {
		this.progress = progress;
		// The listener is told before the views move, and it receives the same value they are
		// about to show.
		if (progressListener != null){
			progressListener.onProgress(progress);
		}
		circleView.setProgress(progress);
		lightView.setTranslationX(circleView.getMeasuredWidth() * CircleView.getXFactor(progress) / 2);
		lightView.setTranslationY(circleView.getMeasuredHeight() * CircleView.getYFactor(progress) / 2);
        // The needle angle is progress × 270 − 135, so 0 gives −135°, 0.5 gives 0° and 1 gives
        // 135°, a sweep of 270°.
        pointerView.setRotation((progress * 270) -135);
	}

	public interface ProgressListener {

		/**
		 * 监听进度
		 * @param progress 进度
		 */
		void onProgress(float progress);
	}

	/**
	 * 设置监听
	 */
	public void setCallback(ProgressListener callback){
		// Only one listener is held; passing null stops the notifications.
		this.progressListener = callback;
	}

}
