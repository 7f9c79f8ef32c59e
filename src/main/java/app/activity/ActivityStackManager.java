/*
 * Keeps weak references to activities in a stack, oldest at the bottom and newest appended on top,
 * so activities can be found and finished by class without holding them in memory. The stack is
 * created by the first pushActivity; cleared references stay until a finish method passes them and
 * removes them. Every finish method logs and swallows its exceptions.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Stack;

public class ActivityStackManager {
    public static final String TAG = "ActivityStackManager";
    public static ActivityStackManager instance = new ActivityStackManager();
    /**
     * Null until the first pushActivity; findActivity and getActivityCount use it without a null
     * check, so they expect a push first.
     */
    public Stack<WeakReference<Activity>> activityStack;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }

        return instance;
    }

    /**
     * Brings the home screen forward, then ends the process; FLAG_ACTIVITY_NEW_TASK lets the
     * launch start from a non-activity context.
     */
    public void exitApp(@NonNull Context context) {
        Intent home = new Intent("android.intent.action.MAIN");
        home.addCategory("android.intent.category.HOME");
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void pushActivity(WeakReference<Activity> activitySoftReference) {
        if (this.activityStack == null) {
            this.activityStack = new Stack();
        }

        this.activityStack.add(activitySoftReference);
    }

    /**
     * Scans from the oldest entry and returns the first live activity whose class equals
     * activityClass exactly, so subclasses do not match; returns null if none. Cleared references
     * are skipped, not removed.
     */
    public Activity findActivity(Class<?> activityClass) {
        Activity activityTemp = null;

        for (WeakReference<Activity> activitySoftReference : this.activityStack) {
            if (activitySoftReference.get() != null && activitySoftReference.get().getClass().equals(activityClass)) {
                activityTemp = activitySoftReference.get();
                break;
            }
        }

        return activityTemp;
    }

    public Stack<WeakReference<Activity>> getActivityStack() {
        return this.activityStack;
    }

    public Activity getTopActivity() {
        if (this.activityStack == null || this.activityStack.isEmpty()) {
            return null;
        } else {
            return (Activity) this.activityStack.lastElement().get() == null ? null : (Activity) this.activityStack.lastElement().get();
        }
    }

    /**
     * Finishes and removes only the oldest entry whose class is activityClass, dropping any
     * cleared references it passes on the way.
     */
    public void finishActivity(Class<?> activityClass) {
        try {
            ListIterator<WeakReference<Activity>> iterator = this.activityStack.listIterator();

            while (iterator.hasNext()) {
                Activity activity = (Activity) iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                } else if (activity.getClass() == activityClass) {
                    iterator.remove();
                    activity.finish();
                    break;
                }
            }

        } catch (Exception e) {
            Log.e("ActivityStackManager", e.getMessage());
        }
    }

    /**
     * Matches by class name against the referent passed in and finishes the oldest match, which
     * need not be that same reference.
     */
    public void finishActivityOfSameClass(WeakReference<Activity> activitySoftReference) {
        try {
            Iterator<WeakReference<Activity>> iterator = this.activityStack.iterator();

            while (iterator.hasNext()) {
                WeakReference<Activity> temp = iterator.next();
                if (temp.get() == null) {
                    iterator.remove();
                } else if (((Activity) temp.get()).getClass().getName().equals(((Activity) activitySoftReference.get()).getClass().getName())) {
                    iterator.remove();
                    ((Activity) temp.get()).finish();
                    break;
                }
            }

        } catch (Exception e) {
            Log.e("ActivityStackManager", e.getMessage());
        }
    }

    /**
     * A null exceptClass finishes and removes everything; otherwise entries whose class name
     * equals exceptClass's stay, the rest are finished, and cleared references are dropped.
     */
    public void finishAllActivitiesExcept(Class<?> exceptClass) {
        try {
            ListIterator<WeakReference<Activity>> iterator = this.activityStack.listIterator();

            while (iterator.hasNext()) {
                Activity activity = (Activity) iterator.next().get();
                if (exceptClass == null) {
                    if (activity != null) {
                        activity.finish();
                    }

                    iterator.remove();
                } else if (activity == null) {
                    iterator.remove();
                } else if (!exceptClass.getName().equals(activity.getClass().getName())) {
                    activity.finish();
                    iterator.remove();
                }
            }

        } catch (Exception e) {
            Log.e("ActivityStackManager", e.getMessage());
        }
    }

    /**
     * Walks from the oldest entry and finishes everything below the first live instance of aClass,
     * or every entry if there is none; for example, [A, B, C, D] with aClass C ends as [C, D].
     */
    public void finishActivitiesAbove(Class aClass) {
        try {
            for (int i = 0; i < this.activityStack.size(); ++i) {
                WeakReference<Activity> activitySoftReference = this.activityStack.get(i);
                Activity activity = activitySoftReference.get();
                if (activity != null && activity.getClass().equals(aClass)) {
                    break;
                }

                if (this.activityStack.get(i) != null) {
                    int sizeBefore = this.activityStack.size();
                    this.finishActivityOfSameClass(activitySoftReference);
                    // A removal slides the next entry into index i, so i steps back to check it
                    // again: removing A from [A, B, C] puts B at 0.
                    if (this.activityStack.size() < sizeBefore) {
                        --i;
                    }
                }
            }

        } catch (Exception e) {
            Log.e("ActivityStackManager", e.getMessage());
        }
    }

    /**
     * Does not stop at the first match: it finishes every entry with the given activity's class
     * name except that instance itself, compared by identity.
     */
    public void finishDuplicateActivities(Activity activity) {
        try {
            Iterator<WeakReference<Activity>> iterator = this.activityStack.iterator();

            while (iterator.hasNext()) {
                WeakReference<Activity> activitySoftReference = iterator.next();
                if (activitySoftReference.get() == null) {
                    iterator.remove();
                } else if (((Activity) activitySoftReference.get()).getClass().getName().equals(activity.getClass().getName()) && activitySoftReference.get() != activity) {
                    iterator.remove();
                    ((Activity) activitySoftReference.get()).finish();
                }
            }

        } catch (Exception e) {
            Log.e("ActivityStackManager", e.getMessage());
        }
    }

    /**
     * finishActivityOfSameClass finishes the oldest entry sharing the top's class name, which is
     * the top only when that class appears once; an empty stack throws from lastElement and is
     * logged.
     */
    public void finishCurrentActivity() {
        try {
            this.finishActivityOfSameClass(this.activityStack.lastElement());
        } catch (Exception e) {
            Log.e("ActivityStackManager", String.valueOf(e));
        }

    }

    /**
     * WeakReference does not override equals, so only the very reference object that was pushed is
     * removed.
     */
    public void removeActivity(WeakReference<Activity> activitySoftReference) {
        if (this.activityStack != null) {
            this.activityStack.remove(activitySoftReference);
        }
    }

    /**
     * Includes cleared references.
     */
    public int getActivityCount() {
        return this.activityStack.size();
    }
}
