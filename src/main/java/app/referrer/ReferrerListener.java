/*
 * Serves as the InvocationHandler behind a dynamic proxy of the install-referrer listener. When
 * setup reports OK, it reads the referrer from ReferrerHolder.client through reflection, stores it
 * in ReferrerHolder.referrer and ends the connection. Whatever method was called and however it
 * went, it then releases ReferrerHolder.latch so a waiting thread can go on. ReferrerHolder.client
 * must be set before the connection reports back.
 */
package app.referrer;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Behind the InstallReferrerStateListener proxy: every outcome counts the latch down. */
public final class ReferrerListener implements InvocationHandler {

    public ReferrerListener(final int kind) {
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        try {
            // Any other method, or any setup code other than OK, skips straight to the countdown
            // and leaves referrer unchanged.
            if (method.getName().equals("onInstallReferrerSetupFinished") && (Integer) args[0] == InstallReferrerClient.InstallReferrerResponse.OK) {
                try {
                    // Reflective calls throw if the client is null or a method is missing, and the
                    // outer catch absorbs that.
                    final Object details = InstallReferrerClient.class.getDeclaredMethod("getInstallReferrer").invoke(ReferrerHolder.client);
                    ReferrerHolder.referrer = (String) ReferrerDetails.class.getDeclaredMethod("getInstallReferrer").invoke(details);
                } finally {
                    // Runs even when reading fails, so an OK setup always ends the connection.
                    InstallReferrerClient.class.getDeclaredMethod("endConnection").invoke(ReferrerHolder.client);
                }
            }
        } catch (Throwable e) {
            // Failures are logged only when AppUtils.debugLogging is on and never reach the
            // proxy's caller.
            if (AppUtils.debugLogging) AppUtils.logError("InstallReferrer read failed: " + e);
        }
        // Sits outside the try, so waiters are released even after a failure.
        ReferrerHolder.latch.countDown();
        return null;
    }
}
