/*
 * Robolectric tests run MainActivity and AptApplication against the stub billing SDK and observe
 * two effects: the smscode record kept through SpUtils, and the UnityPlayer log lines that stand
 * for messages to the game. PaidAgent swaps in a paying SDK for one test, and the timed tests
 * advance the main looper clock to reach the delayed record check.
 */
package com.example.com.privino.zhuweij.mylibrary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zhexin.distribute.DistributeAgent;
import com.zhexin.distribute.PayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Test-only shadow: the billing SDK answers paid, after noting the record made before the call. */
    @Implements(DistributeAgent.class)
    public static class PaidAgent {
        /**
         * Holds the record as pay saw it, so the test can check that buy saved it before paying.
         */
        static String recorded;

        @Implementation
        protected static void pay(Activity activity, String payCode, int price, String extra, PayCallback callback) {
            recorded = SpUtils.getString(activity, "smscode", "");
            callback.success("", payCode);
        }
    }

    /**
     * Clears the log first so sent() counts only this test's messages; setup runs create, start
     * and resume.
     */
    private static MainActivity launch() {
        ShadowLog.clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int sent() {
        return ShadowLog.getLogsForTag("UnityPlayer").size();
    }

    private static String record(Activity activity) {
        return SpUtils.getString(activity, "smscode", "");
    }

    @Test
    public void appStartsAndInitReportsSuccess() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AptApplication);
        // The stub init always reports state 1, and startup is expected to leave 2 in
        // AptApplication.s.
        assertEquals(2, AptApplication.s);
    }

    @Test
    public void gameScreenRunsWholeLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.setup().pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void exitDialogNegativeButtonKeepsGameRunning() {
        MainActivity activity = launch();
        activity.exits();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click dismisses the dialog through a posted message, so the looper must run
        // before isShowing turns false.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unpaidBuyClearsRecordAndSendsNothing() {
        MainActivity activity = launch();
        // The default stub answers failed with unpaid, so the record must end cleared and nothing
        // may reach the game.
        activity.buy(2);
        assertEquals("", record(activity));
        assertEquals(0, sent());
    }

    /**
     * instrumentedPackages makes Robolectric instrument the stub's package so the PaidAgent shadow
     * can take over DistributeAgent.pay.
     */
    @Test
    @Config(shadows = PaidAgent.class, instrumentedPackages = "com.zhexin.distribute")
    public void paidBuySendsSuccessAndClearsRecord() {
        MainActivity activity = launch();
        activity.buy(1);
        assertEquals("1", PaidAgent.recorded);
        // Matches the stub's gameObject.method(message) form: object boll, method buyballsuccess,
        // empty message.
        assertEquals("boll.buyballsuccess()", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
        assertEquals("", record(activity));
    }

    @Test
    public void unfinishedPurchaseIsRedeliveredAfterSevenSeconds() {
        MainActivity activity = launch();
        SpUtils.saveString(activity, "smscode", "1");
        // The record is saved after launch, yet the test expects the check 7 seconds after setup
        // to see it: nothing at 6 seconds, one message at 7.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(0, sent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, sent());
        assertEquals("", record(activity));
    }

    @Test
    public void recordZeroIsClearedWithoutMessage() {
        MainActivity activity = launch();
        SpUtils.saveString(activity, "smscode", "0");
        // "0" is removed at the same check but sends nothing, unlike "1".
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(0, sent());
        assertEquals("", record(activity));
    }
}
