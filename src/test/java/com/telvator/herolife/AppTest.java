package com.telvator.herolife;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import herolife.stubs.StubServers;
import herolife.stubs.StubState;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-ins from stubs/ (reset for each test), the main looper driven until a condition
 * holds, the services the app starts brought up as the system would, and sign-in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubState world;
    private final List<ServiceController<?>> services = new ArrayList<>();
    protected final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void startStubs() {
        world = StubServers.start();
        world.reset();
    }

    @After
    public void stopComponents() {
        awaitAnswers();
        for (ServiceController<?> s : services) {
            s.destroy();
        }
        idle();
        for (ActivityController<?> a : activities) {
            try {
                a.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        MainActivity.token = null;
    }

    /** Lets the answers to the requests the cloud stand-in got arrive before the screens close, so none lands in the next test. */
    protected void awaitAnswers() {
        int seen;
        do {
            seen = world.http.size();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        } while (seen != world.http.size());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds, failing after 15 s. */
    protected static void until(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Advances the main looper's clock, running the delayed tasks that fall due. */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        activities.add(c);
        return c.get();
    }

    /** The class of the next activity that a started, or null. */
    protected static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** A copy of the broadcasts sent so far. The app's threads add to the list meanwhile; copying it takes its lock. */
    protected static List<Intent> broadcasts() {
        return new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
    }

    /** Text of the latest toast, plain or the app's own custom one. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View v = t.getView();
        if (v != null) {
            TextView text = v.findViewById(R.id.my_toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Creates each service that the app asked to start, as the system would. */
    protected void runStartedServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                ServiceController<? extends Service> s = Robolectric.buildService(type, i).create().startCommand(0, 1);
                services.add(s);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in with the stand-in cloud's seeded account through the login screen; returns the MainActivity opened. */
    protected MainActivity signIn() {
        LoginActivity login = open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.edt_user)).setText(StubState.USER);
        ((TextView) login.findViewById(R.id.edt_password)).setText(StubState.PASSWORD);
        login.findViewById(R.id.login_in).performClick();
        until("MainActivity after login", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent i = shadowOf(login).getNextStartedActivity();
        return open(MainActivity.class, i);
    }

    /** Signs in, brings up the started services and waits for the push server's login answer. */
    protected MainActivity signInOnline() {
        MainActivity main = signIn();
        runStartedServices();
        until("push login", () -> MainActivity.token != null
                && broadcasts().stream().anyMatch(i -> "tcp login succeed".equals(i.getAction())));
        return main;
    }
}
