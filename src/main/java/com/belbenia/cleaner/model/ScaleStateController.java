/*
 * Keeps a four-state cycle and maps the current state to scale, pixel offset and alpha values for
 * a first and a second element. advance() moves STOP to ONE_TWO to TWO_THREE and back to STOP,
 * while ONE_THREE only serves as a starting state that goes straight to STOP. The getters read the
 * state without changing it, and any case they don't match, including STOP, returns 0.
 */
package com.belbenia.cleaner.model;

import android.content.Context;

import com.belbenia.cleaner.util.TextSpanUtils;

public final class ScaleStateController {

    public enum State {
        STOP, ONE_THREE, ONE_TWO, TWO_THREE
    }

    private Context context;
    /**
     * The constructor overwrites this default, and callers may also set the field directly.
     */
    public State state = State.ONE_THREE;

    public ScaleStateController(Context context, State state) {
        this.context = context;
        this.state = state;
    }

    /**
     * Starting from ONE_THREE, four calls give STOP, ONE_TWO, TWO_THREE, then STOP again.
     */
    public final void advance() {
        switch (state) {
            case ONE_TWO:
                state = State.TWO_THREE;
                break;
            case TWO_THREE:
                state = State.STOP;
                break;
            case ONE_THREE:
                state = State.STOP;
                break;
            case STOP:
                state = State.ONE_TWO;
                break;
        }
    }

    /**
     * First element: 1.0 in ONE_THREE and ONE_TWO, 1.5 in TWO_THREE. Second element: 2 in
     * ONE_THREE and TWO_THREE, 1.5 in ONE_TWO.
     */
    public final float getScaleX(boolean isFirstScale) {
        if (isFirstScale) {
            switch (state) {
                case ONE_THREE:
                case ONE_TWO:
                    return 1.0F;
                case TWO_THREE:
                    return 1.5F;
            }
        } else {
            switch (state) {
                case ONE_THREE:
                    return 2;
                case TWO_THREE:
                    return 2;
                case ONE_TWO:
                    return 1.5F;
            }
        }
        return 0;
    }

    /**
     * Returns the same values as getScaleX for every state, so both axes scale evenly.
     */
    public final float getScaleY(boolean isFirstScale) {
        if (isFirstScale) {
            switch (state) {
                case ONE_THREE:
                case ONE_TWO:
                    return 1.0F;
                case TWO_THREE:
                    return 1.5F;
            }
        } else {
            switch (state) {
                case ONE_THREE:
                    return 2;
                case TWO_THREE:
                    return 2;
                case ONE_TWO:
                    return 1.5F;
            }
        }
        return 0;
    }

    /**
     * Passes 22 or 44 through TextSpanUtils.dpToPx. Every other case returns 0.
     */
    public final int getOffsetPx(boolean isFirstScale) {
        // The first element gets an offset only in TWO_THREE. For the second, ONE_TWO gives 22 dp
        // and the other two moving states give 44 dp.
        if (isFirstScale) {
            switch (state) {
                case TWO_THREE:
                    return TextSpanUtils.dpToPx(context, 22.0F);
            }
        } else {
            switch (state) {
                case ONE_THREE:
                    return TextSpanUtils.dpToPx(context, 44.0F);
                case TWO_THREE:
                    return TextSpanUtils.dpToPx(context, 44.0F);
                case ONE_TWO:
                    return TextSpanUtils.dpToPx(context, 22.0F);
            }
        }
        return 0;
    }

    /**
     * First element: 0.8 in ONE_THREE and ONE_TWO, 0.4 in TWO_THREE. The second element is 0.4
     * only in ONE_TWO and 0 in every other state.
     */
    public final float getAlpha(boolean isFirstScale) {
        if (isFirstScale) {
            switch (state) {
                case ONE_THREE:
                case ONE_TWO:
                    return 0.8F;
                case TWO_THREE:
                    return 0.4F;
            }
        } else {
            switch (state) {
                case ONE_TWO:
                    return 0.4F;
            }
        }
        return 0;
    }
}
