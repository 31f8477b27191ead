/*
 * Holds the running Application in a static field and listens on the default EventBus for
 * JumpEvents, delivered on the main thread. A JumpEvent with code 24 and a bundle opens its
 * "param_url" in an ACTION_VIEW activity, and every other event is ignored. getInstance returns
 * null until onCreate has run.
 */
package com.velritia.rrdcommon.base;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.velritia.rrdcommon.business.jump.JumpEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Application holding the app-wide context; handles JumpEvents posted on EventBus.
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate. Read through getInstance by code that has no Context of its own.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A test run may create several applications in one process: only the newest listens.
        if (instance != null && EventBus.getDefault().isRegistered(instance)) {
            // If the older instance stayed registered, it would still get JumpEvents and start a
            // second activity for each one.
            EventBus.getDefault().unregister(instance);
        }
        instance = this;
        // Registering is allowed only because onJumpEvent is a public @Subscribe method;
        // greenrobot EventBus rejects subscribers that have none.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpEvent event) {
        if (event.getCode() == 24 && event.getBundle() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getBundle().getString("param_url")));
            // The activity is started from an Application context, not an Activity, so Android
            // needs the new-task flag here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
