package com.belnovel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app in Robolectric against the servers that scripts/servers.sh starts on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Runs the main looper (its clock too, for Volley's delayed deliveries) until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s. Each pass moves the main looper's clock on 100 ms and sleeps 20 ms
        // of real time so background threads can deliver.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @After
    public void resetParse() {
        // Each test creates a new Application that initialises Parse again, so Parse's state is
        // cleared after every test.
        ParseReset.destroy();
    }
}
