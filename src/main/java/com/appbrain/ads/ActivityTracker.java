/*
 * Maps each activity to the set of listeners registered for it and forwards that activity's
 * resume, pause and destroy lifecycle events to them. The public register methods find the
 * application and activity from a Context or View, then registerListener lazily creates one shared
 * tracker that hooks the application's lifecycle callbacks. Destroying an activity removes its
 * entry before notifying, so its listeners are dropped with it, and unregister removes a listener
 * from every activity's set. Below Ice Cream Sandwich nothing is hooked or stored and only a
 * warning is logged.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.appbrain.util.MainThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityTracker {
    private static ActivityTracker instance;

    // Activity -> set of registered listeners
    WeakHashMap listeners = new WeakHashMap();

    /**
     * Prefers the application context; otherwise takes the Application of the activity found from
     * the context, and returns null when neither is available.
     */
    private static Application findApplication(Context context) {
        Context applicationContext = context.getApplicationContext();
        Application application;
        if (applicationContext instanceof Application) {
            application = (Application) applicationContext;
        } else {
            Activity activity = MainThread.findActivity(context);
            application = activity == null ? null : activity.getApplication();
        }
        return application;
    }

    /**
     * Lifecycle callbacks are registered at most once, inside the call that creates the shared
     * instance, so a null application or an old API on that first call leaves them unregistered
     * for later calls too. Later calls only add to the map. The same listener is returned whether
     * or not it was stored.
     */
    private static ActivityListener registerListener(Application application, Activity activity, ActivityListener listener) {
        if (instance == null) {
            final ActivityTracker tracker = new ActivityTracker();
            instance = tracker;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Log.println(Log.WARN, "AppBrain", "Can't register lifecycle listener on Android " + Build.VERSION.RELEASE + ". Mediated ads may not work optimally.");
            } else if (application == null) {
                Log.println(Log.WARN, "AppBrain", "Application not found from Context, couldn't register lifecycle listener. Mediated ads may not work optimally.");
            } else {
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public final void onActivityDestroyed(Activity activity) {
                        // The entry is removed before the loop, so listeners of a destroyed
                        // activity are never called again by this tracker.
                        Set set = (Set) tracker.listeners.remove(activity);
                        if (set != null) {
                            for (ActivityListener activityListener : (Set<ActivityListener>) set) {
                                activityListener.onDestroy();
                            }
                        }
                    }

                    @Override
                    public final void onActivityPaused(Activity activity) {
                        // Iterates a copy, so a listener may unregister itself during the loop
                        // without a ConcurrentModificationException.
                        for (Object activityListener : listenersOf(tracker, activity)) {
                            ((ActivityListener) activityListener).onPause();
                        }
                    }

                    @Override
                    public final void onActivityResumed(Activity activity) {
                        for (Object activityListener : listenersOf(tracker, activity)) {
                            ((ActivityListener) activityListener).onResume();
                        }
                    }

                    // Created, started, stopped and save-state events are not forwarded.
                    @Override
                    public final void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public final void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public final void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }
                });
            }
        }
        ActivityTracker current = instance;
        // Listeners are only stored where the callbacks above can exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (activity == null) {
                Log.println(Log.WARN, "AppBrain", "Activity not found from Context, couldn't register lifecycle listener. Mediated ads may not work optimally.");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                Set set = (Set) current.listeners.get(activity);
                // The set is created on first use; being a HashSet, registering the same listener
                // twice for one activity still notifies it once per event.
                if (set == null) {
                    set = new HashSet();
                    current.listeners.put(activity, set);
                }
                set.add(listener);
            }
        }
        return listener;
    }

    public static ActivityListener registerForContext(Context context, ActivityListener listener) {
        return registerListener(findApplication(context), MainThread.findActivity(context), listener);
    }

    /**
     * Walks up the parents until a view's context resolves to an activity or the parent is not a
     * View; the application comes from the starting view only. Example: a view with a non-activity
     * context inside a layout whose context is an activity registers for that layout's activity.
     */
    public static ActivityListener registerForView(View view, ActivityListener listener) {
        Application application = findApplication(view.getContext());
        while (true) {
            Activity activity = MainThread.findActivity(view.getContext());
            ViewParent parent = view.getParent();
            if (activity != null || !(parent instanceof View)) {
                return registerListener(application, activity, listener);
            }
            view = (View) parent;
        }
    }

    // Copy of the listeners registered for the activity, empty if none
    private static Iterable listenersOf(ActivityTracker tracker, Activity activity) {
        Set set = (Set) tracker.listeners.get(activity);
        return set == null ? Collections.emptyList() : new ArrayList(set);
    }

    /**
     * Does nothing before the first registration; removes the listener from every activity it
     * appears under, leaving empty sets in the map.
     */
    public static void unregister(ActivityListener listener) {
        if (instance != null) {
            for (Set set : (Collection<Set>) instance.listeners.values()) {
                set.remove(listener);
            }
        }
    }
}
