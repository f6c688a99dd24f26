/*
 * Checks what the started application sets up: its connectivity receiver, its default
 * uncaught-exception handler and the crash-report activity. Network state is staged in the
 * ConnectivityManager shadow and a CONNECTIVITY_ACTION broadcast sets it off; results show up as a
 * toast or an application broadcast. A crash is simulated by calling the default handler directly;
 * the process must be recorded as killed and ReportActivity started, and that activity is then
 * built from the same intent and driven through its dialog. The handler is process-wide, so it is
 * saved before the class and restored after it.
 */
package com.velrelor.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.service.promotion.R;
import com.velrelor.mini.crashreport.CrashReportingApplication;
import com.velrelor.mini.network.NetworkBroadcastReceiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** What the started application sets up: the network receiver, the crash report and the log. */
@RunWith(RobolectricTestRunner.class)
public class VelrelorMiniApplicationTest {

    private static Thread.UncaughtExceptionHandler previousHandler;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void keepHandler() {
        // Saves the handler in place before any test, so restoreHandler can put it back for later
        // test classes.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @AfterClass
    public static void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void connectivityChangeToastsWithoutNetworkAndBroadcastsWithOne() {
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile disconnected and Wi-Fi only connecting leave no connected network.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        // With no connected network the receiver shows the closed-network toast and sends no
        // availability broadcast.
        assertEquals(app.getString(R.string.error_network_close), ShadowToast.getTextOfLatestToast());
        assertFalse(sent(NetworkBroadcastReceiver.BROADCAST_NETWORK_AVAILABLE));

        // Cleared so the null check below can tell whether a new toast appeared.
        ShadowToast.reset();
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        // Once Wi-Fi is connected the availability broadcast goes out and no toast is shown.
        assertTrue(sent(NetworkBroadcastReceiver.BROADCAST_NETWORK_AVAILABLE));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void crashOffersEmailWithTrace() throws Exception {
        Intent report = crash(new IllegalStateException("boom-42"));
        CrashReportingApplication.ReportActivity activity = startReport(report);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.crash_report_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.crash_report_dialog_text), shadowOf(dialog).getMessage().toString());

        // The positive button must start the email chooser and finish the report activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(app.getString(R.string.report_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The subject is the template filled with the app name and "v" followed by the installed
        // versionName.
        assertEquals(app.getString(R.string.crash_report_email_subject, app.getString(R.string.app_name),
                "v" + version), email.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(app.getString(R.string.crash_report_email_text)));
        // The body starts with the fixed report text and holds the exception's class and message,
        // so the trace really is attached.
        assertTrue(text.contains("IllegalStateException: boom-42"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crashReportCancelSendsNothing() {
        CrashReportingApplication.ReportActivity activity = startReport(crash(new RuntimeException("x")));

        // Cancelling must finish the report activity without starting anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private Intent crash(Throwable error) {
        // Calls whatever default handler is in place, which the application installed at startup,
        // on the current thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
        // The handler must kill the current process, as ShadowProcess records, and start
        // ReportActivity through the application.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportingApplication.ReportActivity.class.getName(), report.getComponent().getClassName());
        return report;
    }

    private static CrashReportingApplication.ReportActivity startReport(Intent report) {
        ActivityController<CrashReportingApplication.ReportActivity> controller =
                Robolectric.buildActivity(CrashReportingApplication.ReportActivity.class, report);
        return controller.setup().get();
    }

    private boolean sent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // Subtype is 0 and the network is available; the detailed state takes the name of the
        // state passed in, which exists in both enums for the states used here.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
