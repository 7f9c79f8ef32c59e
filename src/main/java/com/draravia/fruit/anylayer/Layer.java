/*
 * Manages one view tree shown over an activity and the listeners around its life. show adds the
 * root to getParent, binds the stored click listeners by id, runs every data binder and calls
 * onShowing. It then runs the in-animator and calls onShown when that ends, or at once if there is
 * none. dismiss calls onDismissing, runs the out-animator, then detaches the view and calls
 * onDismissed. The showing and dismissing flags stop repeated calls from stacking, and only one
 * animator runs at a time: a new one cancels the last without running its end callback.
 */
package com.draravia.fruit.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer over an activity: a view tree added to a parent on show() and taken away on dismiss(),
 * each way with its animation. Subclasses say what the view tree is (onCreateView), where it goes
 * (getParent) and how it moves (the in and out animators). Data binders run on every show, once
 * the views exist; click listeners are set on the views by id.
 */
public abstract class Layer {

    /**
     * Fills the layer's views; runs on every show.
     */
    public interface DataBinder {
        void bindData(@NonNull Layer layer);
    }

    public interface OnClickListener {
        void onClick(@NonNull Layer layer, @NonNull View view);
    }

    /**
     * onShowing as the layer is added, onShown once its in-animation has ended.
     */
    public interface OnShowListener {
        void onShowing(@NonNull Layer layer);

        void onShown(@NonNull Layer layer);
    }

    /**
     * onDismissing as the out-animation starts, onDismissed once the layer is gone.
     */
    public interface OnDismissListener {
        void onDismissing(@NonNull Layer layer);

        void onDismissed(@NonNull Layer layer);
    }

    /**
     * The animators that move a view in and out; a null animator shows or hides at once.
     */
    public interface AnimatorCreator {
        @Nullable
        Animator createInAnimator(@NonNull View target);

        @Nullable
        Animator createOutAnimator(@NonNull View target);
    }

    /**
     * Listener lists are copied before each loop, so a listener may add listeners or dismiss the
     * layer without breaking the iteration.
     */
    private final List<DataBinder> dataBinders = new ArrayList<>();
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    /**
     * One listener per view id: a later onClick for the same id replaces the earlier one.
     */
    private final SparseArray<OnClickListener> clickListeners = new SparseArray<>();
    /**
     * Cache of views found by id; only hits are stored, so an id with no view is searched again on
     * every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private View root;
    private boolean showing;
    private boolean dismissing;
    /**
     * The animator now running, if any; it is cleared when it ends, or when detach or a newer
     * animator cancels it.
     */
    private Animator runningAnimator;

    /**
     * The whole view tree of the layer.
     */
    @NonNull
    protected abstract View onCreateView();

    /**
     * Where the view tree goes when shown.
     */
    @NonNull
    protected abstract ViewGroup getParent();

    @Nullable
    protected abstract Animator onCreateInAnimator(@NonNull View root);

    @Nullable
    protected abstract Animator onCreateOutAnimator(@NonNull View root);

    /**
     * The view tree, made on first use.
     */
    @NonNull
    public View getRoot() {
        // The tree is built once and kept across dismiss and show, so its views keep their state
        // between showings.
        if (root == null) {
            root = onCreateView();
        }
        return root;
    }

    /**
     * The view with that id inside the layer, or null.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = getRoot().findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    public Layer bindData(@NonNull DataBinder dataBinder) {
        dataBinders.add(dataBinder);
        return this;
    }

    public Layer onShowListener(@NonNull OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    public Layer onDismissListener(@NonNull OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    /**
     * listener runs when one of the views with these ids is clicked.
     */
    public Layer onClick(@NonNull OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            clickListeners.put(id, listener);
            // While the layer is shown, the new listener is bound at once; otherwise the next show
            // binds it.
            if (showing) {
                bindClick(id);
            }
        }
        return this;
    }

    /**
     * A click on one of the views with these ids dismisses the layer.
     */
    public Layer onClickToDismiss(int... viewIds) {
        return onClick((layer, view) -> layer.dismiss(), viewIds);
    }

    public boolean isShow() {
        return showing;
    }

    public void show() {
        show(true, false);
    }

    /**
     * withAnimation: the in-animation runs (else the layer appears at once). reshow: a layer that
     * is already shown is taken away and shown again (else showing it again does nothing).
     */
    public void show(boolean withAnimation, boolean reshow) {
        if (showing) {
            if (!reshow) {
                return;
            }
            // With reshow, the current showing ends without animation and without dismiss
            // listeners, and any running animator is cancelled.
            detach();
        }
        View view = getRoot();
        ViewGroup parent = getParent();
        // A root still held by some parent is removed first, because addView throws for a view
        // that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
        // The flags are set before any listener runs, so isShow is true inside binders and show
        // listeners, and a dismiss called from them is not ignored.
        showing = true;
        dismissing = false;
        for (int i = 0; i < clickListeners.size(); i++) {
            bindClick(clickListeners.keyAt(i));
        }
        for (DataBinder binder : new ArrayList<>(dataBinders)) {
            binder.bindData(this);
        }
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShowing(this);
        }
        // Without animation, or when the subclass returns null, onShown fires straight away, still
        // after onShowing.
        Animator animator = withAnimation ? onCreateInAnimator(view) : null;
        if (animator == null) {
            notifyShown();
            return;
        }
        startAnimator(animator, this::notifyShown);
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean withAnimation) {
        // A dismiss on a layer that is not shown, or a second one during the out-animation, does
        // nothing.
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissing(this);
        }
        Animator animator = withAnimation ? onCreateOutAnimator(getRoot()) : null;
        if (animator == null) {
            finishDismiss();
            return;
        }
        startAnimator(animator, this::finishDismiss);
    }

    private void notifyShown() {
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShown(this);
        }
    }

    private void finishDismiss() {
        detach();
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissed(this);
        }
    }

    /**
     * The listeners are removed before the cancel, so an old transition's end callback cannot run
     * onShown or finishDismiss late.
     */
    private void detach() {
        if (runningAnimator != null) {
            runningAnimator.removeAllListeners();
            runningAnimator.cancel();
            runningAnimator = null;
        }
        View view = getRoot();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        showing = false;
        dismissing = false;
    }

    /**
     * cancel also ends an animator and calls its end listeners, so removing them first keeps the
     * replaced transition's onEnd from running.
     */
    private void startAnimator(Animator animator, Runnable onEnd) {
        if (runningAnimator != null) {
            runningAnimator.removeAllListeners();
            runningAnimator.cancel();
        }
        runningAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared before onEnd, so detach inside finishDismiss finds no
                // animator to cancel.
                runningAnimator = null;
                onEnd.run();
            }
        });
        animator.start();
    }

    private void bindClick(int id) {
        View view = getView(id);
        OnClickListener listener = clickListeners.get(id);
        // Ids with no view in the tree, and ids whose listener is gone, are skipped.
        if (view != null && listener != null) {
            view.setOnClickListener(v -> listener.onClick(this, v));
        }
    }
}
