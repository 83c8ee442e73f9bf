/*
 * Runs a one-shot animated sequence over a black full-screen frame, driven entirely by animator
 * listeners on the main thread. show turns the scan ring once per package. Up to three icon items
 * are then queued at a time, each animating one ScaleStateController step and, on reaching STOP,
 * dropping through the shared exitAnimator slot. Dropped icons gather in droppedIcons and, after
 * the last drop, explode in order; then the frame fades, and after a short wait finishBoost
 * removes it and notifies the callback. setDatas must come before show, because the scan repeat
 * count and every later step read packages.
 */
package com.belbenia.cleaner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.belbenia.cleaner.model.explosion.ExplosionView;
import com.belbenia.cleaner.model.explosion.effect.ExplosionEffect;
import com.belbenia.cleaner.util.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Animated boost cover: a scan pass per package (ScanListener), then each app icon passes through
 * the scale states and drops (ItemStepListener, ItemExitListener), then the dropped icons explode
 * one by one (ExplosionListener), and the cover fades and closes (CloseListener).
 */
public final class BoostAnimationLayout extends FrameLayout implements BoostViewContract {

    /**
     * Main-looper handler that defers the exit starts and the final close.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    BoostViewCallback callback = null;
    final ImageView scanView;
    final View scanMaskView;
    final FrameLayout explosionContainer;
    final List<BoostItemView> itemViews = new ArrayList<BoostItemView>();
    /**
     * A single slot: ItemStepListener stores an item's exit here, and startExit takes it out and
     * starts it.
     */
    ObjectAnimator exitAnimator = null;
    private final TextView statusView;
    /**
     * Filled by setDatas. scanned and added index into it, for the scan label and for the next
     * item to create.
     */
    private final List<String> packages = new ArrayList<String>();
    /**
     * Icons whose exit has ended, in drop order. explodeItem walks it by index and never removes
     * from it, so the indices stay stable.
     */
    private final List<ImageView> droppedIcons = new ArrayList<ImageView>();
    private int scanned = 0;
    private int added = 0;
    private boolean scanFinished = false;
    /**
     * Set by finishBoost so that the removal and onFinished happen at most once.
     */
    private boolean finished = false;

    public BoostAnimationLayout(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        explosionContainer = new FrameLayout(context);
        // Added first, so explosions draw beneath the scan ring, the mask, the status text and the
        // item icons added later.
        addView(explosionContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanView = new ImageView(context);
        scanView.setImageResource(R.drawable.boost_scan_ring);
        scanView.setVisibility(View.GONE);
        addView(scanView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        scanMaskView = new View(context);
        // Translucent black layer over the frame during the scan; ScanListener hides it when the
        // scan ends.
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
            // Every item starts in state ONE_THREE, and its animation values come from this
            // controller.
            this.stateMachine = new ScaleStateController(layout.getContext(), ScaleStateController.State.ONE_THREE);
            try {
                setImageDrawable(getContext().getPackageManager().getApplicationIcon(packageName));
            } catch (Exception e) {
                // A package whose icon can't be loaded falls back to the platform's default app
                // icon.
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
        // repeatCount is size - 1, so the ring turns once per package at 500 ms each: 4 packages
        // give 4 turns over 2 s. With no packages it still turns once, and onScanCycle has no name
        // to show.
        scan.setRepeatCount(Math.max(0, packages.size() - 1));
        scan.addListener(new ScanListener(this));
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
        // Shows text such as "2/5". onItemStarted passes the number of items created so far.
        statusView.setText(current + "/" + total);
    }

    /** Once per scan pass: names the package being scanned. */
    static void onScanCycle(BoostAnimationLayout layout) {
        // The bound keeps scanned from running past the list if more passes fire than there are
        // packages.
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
        // With no packages nothing drops, so this goes straight to explodeItem(0), which finds no
        // icons and fades the cover out.
        if (layout.packages.isEmpty()) {
            explodeItem(layout, 0);
        } else {
            addItem(layout, 0, true);
        }
    }

    /** Adds the next package's icon and starts its state step after delay ms. */
    static void addItem(BoostAnimationLayout layout, int delay, boolean animate) {
        // Once every package has an item, further calls do nothing, and this is what ends the
        // three-at-a-time queue.
        if (layout.added >= layout.packages.size()) {
            return;
        }
        // added advances as soon as the item is created, so onProgress and onItemDropped count
        // created items, not finished ones.
        BoostItemView item = new BoostItemView(layout, layout.packages.get(layout.added++));
        // Kept invisible through any start delay; prepareItem shows it when the animator starts.
        item.setVisibility(View.INVISIBLE);
        layout.itemViews.add(item);
        layout.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ScaleStateController state = item.stateMachine;
        // Animates scale and vertical offset from the controller's true values to its false values
        // for the current state.
        ObjectAnimator step = ObjectAnimator.ofPropertyValuesHolder(item,
                PropertyValuesHolder.ofFloat("scaleX", state.getScaleX(true), state.getScaleX(false)),
                PropertyValuesHolder.ofFloat("scaleY", state.getScaleY(true), state.getScaleY(false)),
                PropertyValuesHolder.ofFloat("translationY", state.getOffsetPx(true), state.getOffsetPx(false)));
        // With animate false the step has zero duration but still ends through the same listener
        // path.
        step.setDuration(animate ? 400L : 0L);
        step.setStartDelay(delay);
        step.addListener(new ItemStepListener(item));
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
        // Opacity stays at 0.4 or more, whatever the state gives.
        item.setAlpha(Math.max(item.stateMachine.getAlpha(false), 0.4f));
        // Posting lets ItemStepListener finish advance and store exitAnimator before startExit
        // reads the slot.
        item.layout.handler.post(item.layout::startExit);
    }

    private void startExit() {
        if (exitAnimator != null) {
            Animator exit = exitAnimator;
            // Clearing the slot before start means the same animator is never started twice.
            exitAnimator = null;
            exit.start();
        }
    }

    /** An item has dropped: it waits for the explosions, which start after the last one. An empty row
     *  takes the next package. */
    static void onItemDropped(BoostItemView item) {
        BoostAnimationLayout layout = item.layout;
        // Taking the item out of itemViews frees its place. A new item is added here only when the
        // row is empty.
        layout.itemViews.remove(item);
        layout.droppedIcons.add(item);
        // With 5 packages, once the first items have all left the row, item 4 is added and its
        // start adds item 5. When both have dropped, added is 5 and the row is empty, so the
        // explosions begin.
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
            // A 150 ms shake that goes from 0 to 15 to -15 and back to 0 degrees.
            ObjectAnimator shake = ObjectAnimator.ofFloat(icon, "rotation", 0f, 15f, -15f, 0f).setDuration(150L);
            shake.addListener(new ExplosionListener(layout, icon, index));
            shake.start();
        } else {
            // Also the path when there are no dropped icons: the whole cover fades over 300 ms
            // before CloseListener runs.
            ObjectAnimator fade = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0f).setDuration(300L);
            fade.addListener(new CloseListener(layout));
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
        // Detaches itself from whatever ViewGroup holds it, so the cover leaves the hierarchy as
        // well as being hidden.
        if (layout.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) layout.getParent()).removeView(layout);
        }
        if (layout.callback != null) {
            layout.callback.onFinished();
        }
    }

    /**
     * When the animation ends, waits 500 ms, then calls onClose and finishBoost. Both are skipped if
     * no callback is set at that moment.
     */
    static final class CloseListener extends AnimatorListenerAdapter
    {
        final BoostAnimationLayout layout;

        CloseListener(BoostAnimationLayout layout)
        {
            this.layout = layout;
        }

        public final void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            this.layout.handler.postDelayed(new Runnable()
            {
                public final void run()
                {
                    if (layout.callback != null)
                    {
                        layout.callback.onClose();
                        BoostAnimationLayout.finishBoost(layout);
                    }
                }
            }, 500L);
        }
    }

    static final class ScanListener extends AnimatorListenerAdapter
    {
        final BoostAnimationLayout layout;

        ScanListener(BoostAnimationLayout layout)
        {
            this.layout = layout;
        }

        public final void onAnimationCancel(Animator animation)
        {
            super.onAnimationCancel(animation);
            // Cancel is sent on to the end handling so the scan views are hidden either way.
            // Animator.cancel() also delivers onAnimationEnd, so this work can run twice and must
            // tolerate repeats.
            onAnimationEnd(animation);
        }

        public final void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            // The hardware layer is held only while the scan runs.
            this.layout.scanView.setLayerType(View.LAYER_TYPE_NONE, null);
            this.layout.scanView.setVisibility(View.GONE);
            this.layout.scanMaskView.setVisibility(View.GONE);
            BoostAnimationLayout.onScanFinished(this.layout);
        }

        public final void onAnimationRepeat(Animator animation)
        {
            super.onAnimationRepeat(animation);
            // onScanCycle runs at the start and on each repeat, once per pass.
            BoostAnimationLayout.onScanCycle(this.layout);
        }

        public final void onAnimationStart(Animator animation)
        {
            super.onAnimationStart(animation);
            this.layout.scanView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.layout.scanView.setVisibility(View.VISIBLE);
            BoostAnimationLayout.onScanCycle(this.layout);
        }
    }

    /**
     * Chains the item explosions. When item index finishes animating, an ExplosionView takes it over.
     * When the explosion ends, both views are removed and explodeItem is called with index + 1.
     */
    static final class ExplosionListener extends AnimatorListenerAdapter
    {
        final BoostAnimationLayout layout;
        final ImageView view;
        final int index;

        ExplosionListener(BoostAnimationLayout layout, ImageView view, int index)
        {
            this.layout = layout;
            this.view = view;
            this.index = index;
        }

        public final void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            final ExplosionView explosionView = new ExplosionView(this.layout.getContext(), new ExplosionEffect());
            // Index 0 puts the explosion behind the container's existing children.
            this.layout.explosionContainer.addView(explosionView, 0);
            explosionView.setExplosionCallback(new ExplosionView.ExplosionCallback()
            {
                @Override
                public final void onExplosionFinished()
                {
                    // Removing both views before moving on keeps a single explosion in the
                    // container at a time. The icon leaves the frame but stays in droppedIcons, so
                    // index + 1 still points at the next one.
                    layout.explosionContainer.removeView(explosionView);
                    layout.removeView(view);
                    BoostAnimationLayout.explodeItem(layout, 1 + index);

                }
            });
            explosionView.explode(this.view, 300);
        }
    }

    /** Listener of an item's scale step: starts the next item and, at STOP, builds the exit. */
    static final class ItemStepListener extends AnimatorListenerAdapter
    {
        final BoostItemView item;

        ItemStepListener(BoostItemView item)
        {
            this.item = item;
        }

        public final void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            // finishItem runs before advance, so the STOP check below sees the state after this item.
            BoostAnimationLayout.finishItem(this.item);
            this.item.stateMachine.advance();
            // On reaching STOP, an exit animator moving the item from 44 dp to 200 dp over 300 ms is
            // built and stored in exitAnimator. It is not started here.
            if (this.item.stateMachine.state == ScaleStateController.State.STOP)
            {
                ObjectAnimator exit = ObjectAnimator.ofFloat(this.item, "translationY", new float[] {TextSpanUtils.dpToPx(this.item.getContext(), 44.0F), TextSpanUtils.dpToPx(this.item.getContext(), 200.0F)}).setDuration(300L);
                exit.addListener(new ItemExitListener(this));
                // finishItem's posted startExit takes the exit from this slot.
                this.item.layout.exitAnimator = exit;
            }
        }

        public final void onAnimationStart(Animator animation)
        {
            super.onAnimationStart(animation);
            BoostAnimationLayout.prepareItem(this.item);
            BoostAnimationLayout.onItemStarted(this.item.layout);
            // Each starting item adds another while fewer than three are in itemViews.
            if (this.item.layout.itemViews.size() < 3) {
                BoostAnimationLayout.addItem(this.item.layout, 200, true);
            }
        }
    }

    /**
     * Listener of an item's exit animator: once the icon has dropped it waits for the explosions.
     */
    static final class ItemExitListener extends AnimatorListenerAdapter
    {
        final ItemStepListener outer;

        ItemExitListener(ItemStepListener outer)
        {
            this.outer = outer;
        }

        public final void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            // The item passed on is the one whose step built this exit.
            BoostAnimationLayout.onItemDropped(this.outer.item);
        }
    }
}
