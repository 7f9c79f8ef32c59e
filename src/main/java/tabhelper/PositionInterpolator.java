/*
 * Two shared instances, chosen by of() from an attribute id, give for each offset how far each
 * edge of the indicator has moved, from 0 at the current tab to 1 at the next. LINEAR moves both
 * edges together and keeps full thickness. SMART moves the edges at different rates and thins the
 * indicator to match.
 */
package tabhelper;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * How the tab indicator moves while the pager is between two tabs: for the offset toward the next
 * tab (0 to 1), the weight by which each edge has moved toward the next tab's edge, and the factor
 * applied to the indicator's thickness.
 */
public abstract class PositionInterpolator {

    /** The trailing edge starts slowly and the leading edge fast, so the indicator stretches. */
    public static final int ID_SMART = 0;
    /** Both edges move with the offset. */
    public static final int ID_LINEAR = 1;

    /**
     * A factor of 3 makes the curves steep: AccelerateInterpolator gives offset^6 and
     * DecelerateInterpolator gives 1-(1-offset)^6.
     */
    public static final PositionInterpolator SMART = new SmartInterpolator(3.0f);
    public static final PositionInterpolator LINEAR = new LinearInterpolator();

    /** The interpolator of the stl_indicatorInterpolation value; another value throws. */
    public static PositionInterpolator of(int id) {
        switch (id) {
            case ID_SMART:
                return SMART;
            case ID_LINEAR:
                return LINEAR;
            default:
                throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    /**
     * In both subclasses, offsets 0 and 1 give 0 and 1, so the indicator rests exactly on a tab.
     */
    public abstract float getLeftEdge(float offset);

    public abstract float getRightEdge(float offset);

    public float getThickness(float offset) {
        return 1f;
    }

    public static class SmartInterpolator extends PositionInterpolator {
        private final Interpolator leftEdgeInterpolator;
        private final Interpolator rightEdgeInterpolator;

        public SmartInterpolator(float factor) {
            leftEdgeInterpolator = new AccelerateInterpolator(factor);
            rightEdgeInterpolator = new DecelerateInterpolator(factor);
        }

        @Override
        public float getLeftEdge(float offset) {
            return leftEdgeInterpolator.getInterpolation(offset);
        }

        @Override
        public float getRightEdge(float offset) {
            return rightEdgeInterpolator.getInterpolation(offset);
        }

        /** Thinner while stretched, so the indicator keeps about its area. */
        @Override
        public float getThickness(float offset) {
            // 1 - left + right is the width relative to one tab. At offset 0.5 with factor 3, left
            // is 0.015625 and right is 0.984375, so the width is 1.96875 and the thickness about
            // 0.508; at offsets 0 and 1 the thickness is 1.
            return 1f / (1.0f - getLeftEdge(offset) + getRightEdge(offset));
        }
    }

    public static class LinearInterpolator extends PositionInterpolator {
        @Override
        public float getLeftEdge(float offset) {
            return offset;
        }

        @Override
        public float getRightEdge(float offset) {
            return offset;
        }
    }
}
