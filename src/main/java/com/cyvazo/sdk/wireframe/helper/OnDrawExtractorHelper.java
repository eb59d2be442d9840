/*
 * Watches the window root views of the attached application and records when any of them is about
 * to draw. attach stores the application and registers ResumeCallbacks, so each activity resume
 * posts doFrame on the Choreographer. doFrame gets the window manager, passes the tracked
 * rootViews list and the manager's current root views to z2.a, and reposts itself while the list
 * is non-empty. ViewObserver adds the shared pre-draw listener to views added to the list and
 * removes it from removed ones; onPreDraw and removals set pendingRefresh, which doFrame clears.
 */
package com.cyvazo.sdk.wireframe.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.cyvazo.sdk.common.datatype.MutableListObserver;
import com.cyvazo.sdk.common.utils.adapters.ActivityLifecycleCallbacksAdapter;
import com.cyvazo.sdk.common.utils.extensions.WindowManagerExtKt;
import com.cyvazo.sdk.wireframe.z2;

import java.util.ArrayList;

public final class OnDrawExtractorHelper
{
    public static Application application;
    /**
     * Set by onPreDraw and by a view's removal from rootViews, and cleared at the next doFrame.
     */
    public static boolean pendingRefresh;
    public static final OnDrawExtractorHelper INSTANCE = new OnDrawExtractorHelper();
    /**
     * Choreographer.getInstance binds to the calling thread's looper and throws on a thread
     * without one, so this class must first be loaded on a looper thread, normally the main
     * thread.
     */
    public static final Choreographer choreographer = Choreographer.getInstance();
    public static final MutableListObserver<View> rootViews = new MutableListObserver<>(new ArrayList<>(), new ViewObserver());
    public static final ResumeCallbacks lifecycleCallbacks = new ResumeCallbacks();
    public static final Choreographer.FrameCallback frameCallback = OnDrawExtractorHelper::doFrame;
    public static final ViewTreeObserver.OnPreDrawListener preDrawListener = OnDrawExtractorHelper::onPreDraw;

    private OnDrawExtractorHelper()
    {
    }

    // Refreshes the tracked root views and keeps posting frames while any are tracked
    public static final void doFrame( long frameTimeNanos )
    {
        Context context = application;
        WindowManager windowManager = null;
        Object systemService;
        // Before attach, application is null, so no window manager is found and the frame is not
        // reposted; the next activity resume starts the loop again.
        if (context != null) {
            systemService = context.getSystemService("window");
        } else {
            systemService = null;
        }
        if (systemService instanceof WindowManager) {
            windowManager = (WindowManager) systemService;
        }
        if (windowManager != null) {
            MutableListObserver<View> views = OnDrawExtractorHelper.rootViews;
            z2.a(views, WindowManagerExtKt.getRootViews(windowManager));
            // Reposting only while views are tracked lets the loop stop by itself once no root
            // views remain.
            if (!views.isEmpty()) {
                choreographer.postFrameCallback(frameCallback);
            }
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            OnDrawExtractorHelper.rootViews.isEmpty();
        }
    }

    public static final boolean onPreDraw()
    {
        // Returning true lets the current draw pass proceed; the listener only records that a draw
        // is coming.
        pendingRefresh = true;
        return true;
    }

    public final void attach( Application application )
    {
        OnDrawExtractorHelper.application = application;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void detach()
    {
        throw new IllegalStateException("Application is not attached");
    }

    public static final class ResumeCallbacks
    extends ActivityLifecycleCallbacksAdapter
    {
        @Override
        public final void onActivityResumed( Activity activity )
        {
            OnDrawExtractorHelper.choreographer.postFrameCallback(OnDrawExtractorHelper.frameCallback);
        }

    }

    public static final class ViewObserver
    implements MutableListObserver.Observer
    {
        @Override
        public final void onAdded( Object element )
        {
            View view = (View) element;
            view.getViewTreeObserver().addOnPreDrawListener(OnDrawExtractorHelper.preDrawListener);
        }

        @Override
        public final void onRemoved( Object element )
        {
            View view = (View) element;
            view.getViewTreeObserver().removeOnPreDrawListener(OnDrawExtractorHelper.preDrawListener);
            // A removal counts as a change, so the next doFrame sees pendingRefresh set even
            // without a draw.
            OnDrawExtractorHelper.pendingRefresh = true;
        }

    }

}
