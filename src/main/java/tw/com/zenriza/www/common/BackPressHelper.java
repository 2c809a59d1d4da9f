/*
 * Implements press-back-twice-to-exit with two static flags that are shared across calls and
 * changed later by Timer threads. A first press shows the toast and sets backPressPending, and a
 * second press while it is still set finishes the Activity. About 2000 ms after a first press a
 * timer clears backPressPending, so a press after that counts as a first press again.
 */
package tw.com.zenriza.www.common;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public final class BackPressHelper {

    public static Boolean secondPressAllowed = false;
    public static Boolean backPressPending = false;

    /**
     * Both timers fire 2000 ms later on a Timer thread, which then ends. They differ only in the
     * secondPressAllowed value they leave.
     */
    private static Timer startResetTimer() {
        Timer timerResetTimeout = new Timer();
        timerResetTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                backPressPending = false;
                secondPressAllowed = false;
                timerResetTimeout.cancel();
            }
        }, 2000);
        return timerResetTimeout;
    }

    private static Timer startDoubleTapTimer() {
        Timer timerDoubleTapLimit = new Timer();
        timerDoubleTapLimit.schedule(new TimerTask() {
            @Override
            public void run() {
                backPressPending = false;
                secondPressAllowed = true;
                timerDoubleTapLimit.cancel();
            }
        }, 2000);
        return timerDoubleTapLimit;
    }

    public static void handleBackPress(Context context, String message) {
        if (!backPressPending) {
            backPressPending = true;
            ToastUtil.showToast(context, message);
            if (!secondPressAllowed) {
                // The reset timer is created and cancelled at once, so only the double-tap timer
                // stays scheduled; once it fires, secondPressAllowed is true and the next first
                // press takes the else branch.
                startResetTimer().cancel();
                startDoubleTapTimer();
            } else {
                // This is the mirror case: the reset timer is the one left running, and when it
                // fires both flags return to false.
                startDoubleTapTimer().cancel();
                startResetTimer();
            }
        } else {
            Activity sourceActivity = (Activity) context;
            sourceActivity.finish();
        }
    }
}
