/*
 * Exercises CrashHandler.INSTANCE as the process-wide default uncaught-exception handler. It must
 * already be installed when the test starts, since the test never installs it. It must upload a
 * report for the signed-in user and then end the process with status 0, even with no active
 * network. exitOf makes the exit observable: it installs a SecurityManager whose checkExit throws,
 * so the handler's exit call surfaces as a SecurityException carrying the status. The report is
 * then looked up by uid among the server's CrashReports.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import app.ui.AppSession;
import server.AccountArea;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;

/** An uncaught exception is reported to the server before the app ends its process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashIsUploadedBeforeTheProcessEnds() {
        BackendState server = BackendServer.shared().state();
        BackendUser user;
        // Holding the shared state's monitor keeps user creation and token issue in one block, so
        // no other thread synchronizing on the state interleaves between them.
        synchronized (server) {
            user = server.createUser("132" + (10000000 + server.random.nextInt(89999999)));
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.issueToken(user) + "\"}}");
        }
        AppSession.clearLoginInfoCache();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.INSTANCE, installed);

        // The handler must not return normally: exitOf gives back a string only when an exit was
        // attempted and refused.
        assertEquals("exit 0", exitOf(installed, new IllegalStateException("背包为空")));

        JsonObject report = null;
        // The loop keeps the last report for this uid. If none matches, report stays null and the
        // next line throws, failing the test.
        for (JsonObject each : server.area(AccountArea.CrashReports.class, AccountArea.CrashReports::new).reports) {
            if (each.get("uid").getAsString().equals(String.valueOf(user.uid))) {
                report = each;
            }
        }
        assertEquals(user.uid, report.get("reported_uid").getAsInt());
        // The info starts with the exception's toString form, the class name then ": " and the
        // message.
        assertTrue(report.get("info").getAsString().startsWith("java.lang.IllegalStateException: 背包为空"));
    }

    /** A crash while the phone is offline still ends the app instead of leaving it frozen. */
    @Test
    public void aCrashWhileOfflineStillEndsTheProcess() {
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(BaseApplication.getContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("exit 0", exitOf(Thread.getDefaultUncaughtExceptionHandler(), new IllegalStateException("断网")));
    }

    /** The handler ends the process once the report is sent: here the exit is refused instead, and its message returned. */
    private static String exitOf(Thread.UncaughtExceptionHandler handler, Throwable crash) {
        // The previous manager is kept so the finally block can restore it, and later tests run
        // without this one.
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so only the exit is refused and the
        // handler's other work runs as usual.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the status, so System.exit(0) gives "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
            // Reached only if the handler returned without trying to exit.
            throw new AssertionError("the process should have ended");
        } catch (SecurityException exit) {
            return exit.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
    }
}
