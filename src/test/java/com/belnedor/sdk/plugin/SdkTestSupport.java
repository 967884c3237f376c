package com.belnedor.sdk.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xsdk.matrix.Matrix;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the SDK keeps process-wide state that outlives a Robolectric test.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** Drops the PluginCenter singleton and the channel stand-in's pay switch. */
    public static void reset() throws Exception {
        Field instance = PluginCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Matrix.setPaid(false);
    }

    /** What Unity received, in order, as gameObject.method(message). */
    public static List<String> unity() {
        List<String> received = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            received.add(item.msg);
        }
        return received;
    }

    /** Runs the main looper until the condition holds; network answers arrive from other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
