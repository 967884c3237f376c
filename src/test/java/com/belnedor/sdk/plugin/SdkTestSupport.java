package com.belnedor.sdk.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.server.SdkServer;
import com.heepay.sdk.HeePay;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;
import com.xsdk.matrix.Matrix;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the SDK keeps process-wide state that outlives a Robolectric test.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** Drops the PluginCenter singleton and the billing stand-ins' pay switches. */
    public static void reset() throws Exception {
        Field instance = PluginCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Matrix.setPaid(false);
        SMCPaymentClient.setPaid(false);
        PayTask.setPaid(false);
        HeePay.setPaid(false);
    }

    /** Starts the SDK server stand-in where the manifest's BELNEDOR_PLUGIN_API_DOMAIN points. */
    public static SdkServer startServer() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        return SdkServer.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString("BELNEDOR_PLUGIN_API_DOMAIN"));
    }

    /**
     * The game ends its process with System.exit(0) once the SDK has released; this keeps the JVM
     * alive by refusing that call with a SecurityException, until allowExit.
     */
    public static void refuseExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
    }

    public static void allowExit() {
        System.setSecurityManager(null);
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
