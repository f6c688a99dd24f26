/*
 * Installs a default uncaught-exception handler when the application starts. On a crash in any
 * thread it prints the stack trace to a string and starts ReportActivity in a new task. The
 * subclass's resources, the address and the trace go along as extras, and then the handler kills
 * its own process. ReportActivity reads those extras back to build a dialog that can't be
 * dismissed and, on Report, an email chooser.
 */
package com.velrelor.mini.crashreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An application whose crashes offer to email a report. The address comes from getReportEmail;
 * the dialog's and the email's texts from getCrashResources (RES_DIALOG_TITLE, RES_DIALOG_TEXT,
 * RES_DIALOG_ICON, RES_BUTTON_REPORT, RES_BUTTON_CANCEL, RES_EMAIL_SUBJECT, RES_EMAIL_TEXT).
 */
public abstract class CrashReportingApplication extends Application {

    /**
     * Extra keys shared by the handler and ReportActivity; both sides must use the same names.
     */
    private static final String EXTRA_RESOURCES = "crash_resources";
    private static final String EXTRA_EMAIL = "crash_email";
    private static final String EXTRA_TRACE = "crash_trace";

    public abstract String getReportEmail();

    public abstract Bundle getCrashResources();

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces whatever handler was set before, so no earlier handler runs on a crash.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The full printed trace, causes included, travels as one string extra.
                StringWriter trace = new StringWriter();
                ex.printStackTrace(new PrintWriter(trace));

                Intent intent = new Intent(CrashReportingApplication.this, ReportActivity.class);
                // NEW_TASK is needed because startActivity is called from the application, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_RESOURCES, getCrashResources());
                intent.putExtra(EXTRA_EMAIL, getReportEmail());
                intent.putExtra(EXTRA_TRACE, trace.toString());
                startActivity(intent);

                // The report dialog runs in a process of its own; the crashed one ends here.
                Process.killProcess(Process.myPid());
            }
        });
    }

    /**
     * The report dialog: Report emails the stack trace, Cancel closes it.
     */
    public static class ReportActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Used without a null check, so the activity must be started with the resources extra,
            // as the handler does.
            final Bundle res = getIntent().getBundleExtra(EXTRA_RESOURCES);
            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons share this one listener: only the positive button sends the
                    // report, and either button closes the activity.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        sendReport(res);
                    }
                    finish();
                }
            };
            // setCancelable(false) means back can't dismiss the dialog, so the activity finishes
            // only through a button. RES_DIALOG_ICON is read as an int resource id, and a missing
            // key gives 0.
            new AlertDialog.Builder(this)
                    .setTitle(res.getString("RES_DIALOG_TITLE"))
                    .setMessage(res.getString("RES_DIALOG_TEXT"))
                    .setIcon(res.getInt("RES_DIALOG_ICON"))
                    .setPositiveButton(res.getString("RES_BUTTON_REPORT"), onClick)
                    .setNegativeButton(res.getString("RES_BUTTON_CANCEL"), onClick)
                    .setCancelable(false)
                    .show();
        }

        private void sendReport(Bundle res) {
            Intent email = new Intent(Intent.ACTION_SEND);
            // message/rfc822 is the common type for asking the chooser for email apps.
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_EMAIL, new String[] { getIntent().getStringExtra(EXTRA_EMAIL) });
            email.putExtra(Intent.EXTRA_SUBJECT, res.getString("RES_EMAIL_SUBJECT"));
            // The body is the subclass's text, a blank line, then the trace.
            email.putExtra(Intent.EXTRA_TEXT, res.getString("RES_EMAIL_TEXT") + "\n\n"
                    + getIntent().getStringExtra(EXTRA_TRACE));
            startActivity(Intent.createChooser(email, res.getString("RES_BUTTON_REPORT")));
        }
    }
}
