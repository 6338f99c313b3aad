/*
 * Holds one lazily created shared instance that supplies the library's Context and listens to
 * activity lifecycle events on that context's Application. The context is either handed in through
 * setContext or, when none was set, taken from UnityPlayer.currentActivity on the first getContext
 * call. Both paths cast it to Activity and register the instance for lifecycle callbacks. Most
 * callbacks only log, while the destroy callback ends the current session when automatic session
 * management is on.
 */
package com.zenvetix.core.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.managers.SessionManager;
import com.zenvetix.core.utils.Logger;

public class LibraryApplication implements Application.ActivityLifecycleCallbacks {

    private static LibraryApplication libraryApplication;

    private Context context;

    public static LibraryApplication getInstance() {
        if (libraryApplication == null) {
            libraryApplication = new LibraryApplication();
        }
        return libraryApplication;
    }

    public Context getContext() {
        if (context == null) {
            Logger.i("UnityPlayer.currentActivity");
            context = UnityPlayer.currentActivity;
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
        }

        return context;
    }

    public void setContext(Context context) {
        // Writes to the shared instance rather than to this, so the value is seen through
        // getInstance even when this method is called on another object.
        LibraryApplication.getInstance().context = context;

        ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.i("onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.i("onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.i("onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.i("onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.i("onActivitySaveInstanceState");

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.i("onActivityDestroyed");
        finishSession();
    }

    /**
     * Exceptions from the session code are logged and swallowed so they do not propagate out of
     * the lifecycle callback.
     */
    private static void finishSession() {
        try {
            if (CoreData.isAutoSessionManagementEnabled()) {
                SessionManager.finishSession();
            }
        } catch (Exception ex) {
            Logger.i("Exception = " + ex.getMessage());
        }
    }
}
