package com.velritia.rrdcommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowSystemClock;

import com.velritia.rrdcommon.utils.AppTools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the app's tests: a fresh stub server, no tap guard left from earlier tests, activities closed after. */
@RunWith(TestSupport.Runner.class)
public abstract class TestSupport {
    /** Keeps the stub server out of the sandboxes, so that every test class shares its one instance. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Loads stubserver outside the per-test sandboxes, so its static state, and the one
            // bound port, exist once per JVM. Otherwise each sandbox would try to start its own
            // server.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver").build();
        }
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        // start does nothing once the server is running; reset restores the seed data so that
        // every test sees the same posts.
        StubServer.start();
        StubServer.reset();
        AppTools.isFastDoubleClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @After
    public void closeActivities() {
        // Runs the pending main-thread work first, while the activities are still alive.
        shadowOf(Looper.getMainLooper()).idle();
        // Every activity started through launch or next is torn down here, in start order.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Starts the activity that the given one asked for last. */
    protected Activity next(Activity from) {
        // Removes the intent it returns, so each started activity is launched once. Throws if
        // nothing was started.
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return launch(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper while the app's requests are served, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // A limit of 15 seconds of real time; server threads answer in real time, not on the
        // Robolectric clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives the server threads time to answer between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Handles whatever the last response posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
