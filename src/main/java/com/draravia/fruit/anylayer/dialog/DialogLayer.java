/*
 * Builds a dialog as a layer on the activity's decor view. A container holds a full-size
 * background view and a full-size SwipeLayout, and the inflated content sits inside the
 * SwipeLayout by gravity. The builder methods only store settings; show applies them to the views
 * each time, clears any offset left by a drag or animation, then hands over to Layer.show. The
 * animators fade the background and move the content with a custom creator, a slide from the top,
 * or a fade. SwipeLayout takes drags over the content and ends them with the same dismiss as a
 * background tap.
 */
package com.draravia.fruit.anylayer.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.fruit.anylayer.Layer;

/**
 * A dialog as a layer over the activity's window: a full-screen background (transparent unless
 * dimmed or coloured) and the content view placed by gravity. A tap on the background dismisses
 * (cancelableOnTouchOutside), or, with outsideInterceptTouchEvent(false), touches outside the
 * content reach the activity below. swipeDismiss lets the content be dragged away: the directions
 * are LEFT 1, RIGHT 2, TOP 4 and BOTTOM 8, combined by or.
 */
public class DialogLayer extends Layer {

    public enum AnimStyle {
        /**
         * The content slides down from the top, and back up.
         */
        TOP
    }

    private static final int SWIPE_LEFT = 1;
    private static final int SWIPE_RIGHT = 2;
    private static final int SWIPE_TOP = 4;
    private static final int SWIPE_BOTTOM = 8;
    /**
     * In milliseconds; used for the in and out sets and for the snap back after a short swipe.
     */
    private static final long ANIMATION_DURATION = 220;
    /**
     * Black at alpha 153 of 255, so about 60% opaque.
     */
    private static final int DIM_DEFAULT = Color.argb(153, 0, 0, 0);

    private final Activity activity;
    private int contentLayoutId;
    /**
     * Gravity of the content inside the full-screen wrapper; it applies when the content is
     * smaller than the window.
     */
    private int gravity = Gravity.CENTER;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean cancelableOnTouchOutside = true;
    private boolean outsideInterceptTouchEvent = true;
    private boolean avoidStatusBar;
    /**
     * Bit set of the SWIPE_ values, 0 to turn swiping off; for example SWIPE_TOP | SWIPE_BOTTOM is
     * 12 and allows vertical drags both ways.
     */
    private int swipeDirections;
    private AnimStyle animStyle;
    private AnimatorCreator contentAnimator;

    /**
     * These three are made in onCreateView and stay null until getRoot first runs, which show
     * makes sure of.
     */
    private View background;
    private SwipeLayout contentWrapper;
    private View content;

    public DialogLayer(Context context) {
        this.activity = findActivity(context);
    }

    /**
     * Walks down the ContextWrapper chain until an Activity turns up, so a themed wrapper around
     * an activity works. A chain with no activity ends in the exception.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("A dialog layer needs an activity");
    }

    public DialogLayer contentView(int layoutId) {
        this.contentLayoutId = layoutId;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer backgroundDimDefault() {
        this.backgroundColor = DIM_DEFAULT;
        return this;
    }

    public DialogLayer backgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer outsideInterceptTouchEvent(boolean intercept) {
        this.outsideInterceptTouchEvent = intercept;
        return this;
    }

    public DialogLayer avoidStatusBar(boolean avoid) {
        this.avoidStatusBar = avoid;
        return this;
    }

    public DialogLayer swipeDismiss(int directions) {
        this.swipeDirections = directions;
        return this;
    }

    public DialogLayer animStyle(AnimStyle style) {
        this.animStyle = style;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator creator) {
        this.contentAnimator = creator;
        return this;
    }

    @NonNull
    @Override
    protected View onCreateView() {
        FrameLayout container = new FrameLayout(activity);
        background = new View(activity);
        container.addView(background, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentWrapper = new SwipeLayout(activity);
        container.addView(contentWrapper, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated against contentWrapper only to get its layout params, so the layout's own
        // width, height and margins are kept as FrameLayout params.
        content = LayoutInflater.from(activity).inflate(contentLayoutId, contentWrapper, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        // The configured gravity overrides any layout_gravity set in the layout file.
        params.gravity = gravity;
        // A tap on the content is the content's own, never a tap outside.
        content.setClickable(true);
        contentWrapper.addView(content, params);
        return container;
    }

    @NonNull
    @Override
    protected ViewGroup getParent() {
        // The decor view covers the whole window, status bar area included, which is why
        // avoidStatusBar pads the wrapper by that height.
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Override
    public void show(boolean withAnimation, boolean reshow) {
        // getRoot comes first so that background, contentWrapper and content exist before they are
        // set up below.
        View root = getRoot();
        background.setBackgroundColor(backgroundColor);
        // When intercepting, the background stays clickable and either dismisses or swallows the
        // tap. Otherwise it is made unclickable, so touches outside the content reach the
        // activity's views below.
        if (outsideInterceptTouchEvent) {
            background.setOnClickListener(cancelableOnTouchOutside ? v -> dismiss() : v -> {
            });
        } else {
            background.setOnClickListener(null);
            background.setClickable(false);
        }
        // The padding is set on every show, so changing avoidStatusBar between shows takes effect.
        contentWrapper.setPadding(0, avoidStatusBar ? statusBarHeight() : 0, 0, 0);
        // Clears offsets left by a drag or by an out-animation that faded or moved the content, so
        // every show starts from rest.
        content.setTranslationX(0);
        content.setTranslationY(0);
        background.setAlpha(1f);
        content.setAlpha(1f);
        root.setAlpha(1f);
        super.show(withAnimation, reshow);
    }

    private int statusBarHeight() {
        // The platform dimension is looked up by name; the height is 0 when that resource is not
        // found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    @Nullable
    @Override
    protected Animator onCreateInAnimator(@NonNull View root) {
        AnimatorSet set = new AnimatorSet();
        Animator backgroundIn = ObjectAnimator.ofFloat(background, View.ALPHA, 0f, 1f);
        // The content animation is chosen in this order: a custom creator, then the TOP slide,
        // then a fade. A creator that returns null leaves only the background fade.
        Animator contentIn = contentAnimator != null ? contentAnimator.createInAnimator(content)
                : animStyle == AnimStyle.TOP
                ? ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, -contentHeight(), 0f)
                : ObjectAnimator.ofFloat(content, View.ALPHA, 0f, 1f);
        if (contentIn == null) {
            set.play(backgroundIn);
        } else {
            set.playTogether(backgroundIn, contentIn);
        }
        set.setDuration(ANIMATION_DURATION);
        return set;
    }

    @Nullable
    @Override
    protected Animator onCreateOutAnimator(@NonNull View root) {
        AnimatorSet set = new AnimatorSet();
        // Out-animations start from the current alpha and translation, so a dismiss after a
        // partial drag carries on from where the content is.
        Animator backgroundOut = ObjectAnimator.ofFloat(background, View.ALPHA, background.getAlpha(), 0f);
        Animator contentOut = contentAnimator != null ? contentAnimator.createOutAnimator(content)
                : animStyle == AnimStyle.TOP
                ? ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, content.getTranslationY(), -contentHeight())
                : ObjectAnimator.ofFloat(content, View.ALPHA, content.getAlpha(), 0f);
        if (contentOut == null) {
            set.play(backgroundOut);
        } else {
            set.playTogether(backgroundOut, contentOut);
        }
        set.setDuration(ANIMATION_DURATION);
        return set;
    }

    /**
     * The content's height, measured against the window if it has not been laid out yet.
     */
    private float contentHeight() {
        // Once the content is laid out, its height plus its top offset is how far up it must move
        // to leave the screen; for example, content 300px tall at top 40 slides by 340.
        if (content.getHeight() > 0) {
            return content.getHeight() + content.getTop();
        }
        // Before layout, the content is measured with the parent width as an upper bound
        // (unbounded if the parent has no width yet) and no height limit, and the wrapper's top
        // padding is added as its offset.
        int width = getParent().getWidth();
        content.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.AT_MOST
                : View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
        return content.getMeasuredHeight() + contentWrapper.getPaddingTop();
    }

    /**
     * Takes a drag of the content in an allowed direction from its children: the content follows
     * the finger, and is dismissed when let go a third of its size away, else it moves back.
     */
    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;
        private boolean horizontal;

        SwipeLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // With no direction allowed, touches always go on to the children.
            if (swipeDirections == 0) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point is kept in raw screen coordinates, and every later delta is
                    // measured from it.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once this returns true, the rest of the gesture comes to onTouchEvent and
                    // the child under the finger receives ACTION_CANCEL.
                    dragging = startsDrag(event.getRawX() - downX, event.getRawY() - downY);
                    break;
                default:
                    break;
            }
            return dragging;
        }

        private boolean startsDrag(float dx, float dy) {
            // The drag counts as horizontal only when the move is mostly sideways and past touch
            // slop. For example, dx -30 and dy 10 with a slop of 16 is a left drag, which is taken
            // only if SWIPE_LEFT is set.
            if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > touchSlop) {
                horizontal = true;
                return (dx < 0 && (swipeDirections & SWIPE_LEFT) != 0)
                        || (dx > 0 && (swipeDirections & SWIPE_RIGHT) != 0);
            }
            // Otherwise a vertical move past slop decides; a move inside slop on both axes keeps
            // waiting.
            if (Math.abs(dy) > touchSlop) {
                horizontal = false;
                return (dy < 0 && (swipeDirections & SWIPE_TOP) != 0)
                        || (dy > 0 && (swipeDirections & SWIPE_BOTTOM) != 0);
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!dragging) {
                // A DOWN outside the content is refused here, so it falls through to the
                // background view below and its outside-tap handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    dragging = startsDrag(event.getRawX() - downX, event.getRawY() - downY);
                }
                if (!dragging) {
                    return false;
                }
            }
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (horizontal) {
                        // allowed clamps a move in a disabled direction to 0; with only
                        // SWIPE_BOTTOM set, an upward drag leaves the content in place.
                        content.setTranslationX(allowed(dx, SWIPE_LEFT, SWIPE_RIGHT));
                    } else {
                        content.setTranslationY(allowed(dy, SWIPE_TOP, SWIPE_BOTTOM));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // The threshold is a third of the content's size on the drag axis: content
                    // 600px tall dragged down 250px is dismissed, while 150px springs back.
                    float moved = horizontal ? Math.abs(content.getTranslationX()) : Math.abs(content.getTranslationY());
                    float size = horizontal ? content.getWidth() : content.getHeight();
                    // Content with no laid-out size never dismisses by swipe and always springs
                    // back.
                    if (size > 0 && moved > size / 3) {
                        // The out-animation then starts from the dragged position, since it reads
                        // the current translation and alpha.
                        dismiss();
                    } else {
                        // Springs the content back to rest on both axes over ANIMATION_DURATION.
                        content.animate().translationX(0).translationY(0).setDuration(ANIMATION_DURATION).start();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private float allowed(float delta, int negativeDirection, int positiveDirection) {
            if (delta < 0) {
                return (swipeDirections & negativeDirection) != 0 ? delta : 0;
            }
            return (swipeDirections & positiveDirection) != 0 ? delta : 0;
        }
    }
}
