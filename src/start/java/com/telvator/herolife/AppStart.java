package com.telvator.herolife;

import android.content.Intent;
import android.os.Looper;

import com.telvator.herolife.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import herolife.stubs.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-ins from stubs/, then the launcher StartActivity with MyApplication
 * under Robolectric, and prints the screen it went on to.
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StubServers.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("StartActivity went on to: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
