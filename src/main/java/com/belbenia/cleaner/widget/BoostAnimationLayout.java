package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.model.ScaleStateController;

import java.util.ArrayList;
import java.util.List;

/**
 * Animated boost cover: a scan pass per package ($5), then each app icon passes through the
 * scale states and drops ($BoostItemView$1), then the dropped icons explode one by one ($6), and
 * the cover fades and closes ($4). Listeners are the separate $-named classes, so this class has
 * no anonymous classes of its own.
 */
public final class BoostAnimationLayout extends FrameLayout implements BoostViewContract {

    final Handler handler = new Handler(Looper.getMainLooper());
    BoostViewCallback callback = null;
    final ImageView scanView;
    final View scanMaskView;
    final FrameLayout explosionContainer;
    final List<BoostItemView> itemViews = new ArrayList<BoostItemView>();
    ObjectAnimator exitAnimator = null;
    private final TextView statusView;
    private final List<String> packages = new ArrayList<String>();
    private final List<ImageView> droppedIcons = new ArrayList<ImageView>();
    private int scanned = 0;
    private int added = 0;
    private boolean scanFinished = false;
    private boolean finished = false;

    public BoostAnimationLayout(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        explosionContainer = new FrameLayout(context);
        addView(explosionContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanView = new ImageView(context);
        scanView.setImageResource(R.drawable.boost_scan_ring);
        scanView.setVisibility(View.GONE);
        addView(scanView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        scanMaskView = new View(context);
        scanMaskView.setBackgroundColor(0x66000000);
        addView(scanMaskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    /** One app icon that passes through the states of its ScaleStateController. */
    public static final class BoostItemView extends ImageView {
        final BoostAnimationLayout layout;
        final ScaleStateController stateMachine;

        BoostItemView(BoostAnimationLayout layout, String packageName) {
            super(layout.getContext());
            this.layout = layout;
            this.stateMachine = new ScaleStateController(layout.getContext(), ScaleStateController.State.ONE_THREE);
            try {
                setImageDrawable(getContext().getPackageManager().getApplicationIcon(packageName));
            } catch (Exception e) {
                setImageResource(android.R.drawable.sym_def_app_icon);
            }
        }
    }

    @Override
    public void setBoostViewCallback(BoostViewCallback callback) {
        this.callback = callback;
    }

    /** Starts the scan: one rotation of the scan view per package. */
    @Override
    public void show() {
        ObjectAnimator scan = ObjectAnimator.ofFloat(scanView, "rotation", 0f, 360f).setDuration(500L);
        scan.setRepeatCount(Math.max(0, packages.size() - 1));
        scan.addListener(new BoostAnimationLayout$5(this));
        scan.start();
    }

    @Override
    public View getBoostView() {
        return this;
    }

    @Override
    public void setStatusText(String text) {
        statusView.setText(text);
    }

    @Override
    public void setActive(boolean active) {
        setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDatas(List<String> datas) {
        packages.clear();
        if (datas != null) {
            packages.addAll(datas);
        }
    }

    @Override
    public void onProgress(int current, int total) {
        statusView.setText(current + "/" + total);
    }

    /** Once per scan pass: names the package being scanned. */
    static void onScanCycle(BoostAnimationLayout layout) {
        if (layout.scanned < layout.packages.size()) {
            layout.statusView.setText(layout.packages.get(layout.scanned++));
        }
    }

    /** After the scan ends or is cancelled; runs once, the repeat is ignored. */
    static void onScanFinished(BoostAnimationLayout layout) {
        if (layout.scanFinished) {
            return;
        }
        layout.scanFinished = true;
        if (layout.packages.isEmpty()) {
            explodeItem(layout, 0);
        } else {
            addItem(layout, 0, true);
        }
    }

    /** Adds the next package's icon and starts its state step after delay ms. */
    static void addItem(BoostAnimationLayout layout, int delay, boolean animate) {
        if (layout.added >= layout.packages.size()) {
            return;
        }
        BoostItemView item = new BoostItemView(layout, layout.packages.get(layout.added++));
        item.setVisibility(View.INVISIBLE);
        layout.itemViews.add(item);
        layout.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ScaleStateController state = item.stateMachine;
        ObjectAnimator step = ObjectAnimator.ofPropertyValuesHolder(item,
                PropertyValuesHolder.ofFloat("scaleX", state.getScaleX(true), state.getScaleX(false)),
                PropertyValuesHolder.ofFloat("scaleY", state.getScaleY(true), state.getScaleY(false)),
                PropertyValuesHolder.ofFloat("translationY", state.getOffsetPx(true), state.getOffsetPx(false)));
        step.setDuration(animate ? 400L : 0L);
        step.setStartDelay(delay);
        step.addListener(new BoostItemView$1(item));
        step.start();
    }

    static void prepareItem(BoostItemView item) {
        item.setAlpha(item.stateMachine.getAlpha(true));
        item.setVisibility(View.VISIBLE);
    }

    static void onItemStarted(BoostAnimationLayout layout) {
        layout.onProgress(layout.added, layout.packages.size());
    }

    /** Ends an item's step; its exit animator, built right after, starts on the next loop pass. */
    static void finishItem(BoostItemView item) {
        item.setAlpha(Math.max(item.stateMachine.getAlpha(false), 0.4f));
        item.layout.handler.post(item.layout::startExit);
    }

    private void startExit() {
        if (exitAnimator != null) {
            Animator exit = exitAnimator;
            exitAnimator = null;
            exit.start();
        }
    }

    /** An item has dropped: it waits for the explosions, which start after the last one. An empty row
     *  takes the next package. */
    static void onItemDropped(BoostItemView item) {
        BoostAnimationLayout layout = item.layout;
        layout.itemViews.remove(item);
        layout.droppedIcons.add(item);
        if (layout.added < layout.packages.size()) {
            if (layout.itemViews.isEmpty()) {
                addItem(layout, 0, true);
            }
        } else if (layout.itemViews.isEmpty()) {
            explodeItem(layout, 0);
        }
    }

    /** Explodes icon index; past the last one the cover fades out and closes. */
    static void explodeItem(BoostAnimationLayout layout, int index) {
        if (index < layout.droppedIcons.size()) {
            ImageView icon = layout.droppedIcons.get(index);
            ObjectAnimator shake = ObjectAnimator.ofFloat(icon, "rotation", 0f, 15f, -15f, 0f).setDuration(150L);
            shake.addListener(new BoostAnimationLayout$6(layout, icon, index));
            shake.start();
        } else {
            ObjectAnimator fade = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0f).setDuration(300L);
            fade.addListener(new BoostAnimationLayout$4(layout));
            fade.start();
        }
    }

    /** Removes the cover and tells the callback once. */
    static void finishBoost(BoostAnimationLayout layout) {
        if (layout.finished) {
            return;
        }
        layout.finished = true;
        layout.setVisibility(View.GONE);
        if (layout.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) layout.getParent()).removeView(layout);
        }
        if (layout.callback != null) {
            layout.callback.onFinished();
        }
    }
}
