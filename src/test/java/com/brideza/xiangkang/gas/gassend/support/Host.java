package com.brideza.xiangkang.gas.gassend.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the Android host's part that Robolectric leaves out. Robolectric only records the
 * activities the app starts; launchNext() creates the next one (from its Intent, as the system would).
 */
public final class Host {
    private Host() {
    }

    /** The Intent of the next activity the app started (not taken off the list), or null. */
    public static Intent peekNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Waits until the app has started an activity of that class (skipping others started before). */
    public static Intent waitFor(Class<? extends Activity> cls) {
        Wait.forIt("start of " + cls.getSimpleName(), () -> {
            for (Intent i; (i = peekNext()) != null; shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return true;
            }
            return false;
        });
        return peekNext();
    }

    /** Takes the next started Intent and creates, starts and resumes its activity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchNext() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null || i.getComponent() == null) throw new AssertionError("no activity started: " + i);
        try {
            Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildActivity(cls, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes the activity of that Intent, then lets the main looper run. */
    public static <T extends Activity> T open(Class<T> cls, Intent i) {
        T a = Robolectric.buildActivity(cls, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** waitFor(cls), then launchNext(). */
    public static <T extends Activity> T launch(Class<T> cls) {
        waitFor(cls);
        return launchNext();
    }
}
