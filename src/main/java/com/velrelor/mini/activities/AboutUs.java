/*
 * Fills the about layout's two text views. One shows the installed package's version name, read
 * from the package manager. The other shows a description formatted with the app's name.
 */
package com.velrelor.mini.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.service.promotion.R;

/**
 * About screen: the app's version and description.
 */
public class AboutUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Starts empty so that the version text still formats if the lookup below throws; the
        // checked exception must be caught even though the package asks about itself.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.CurrentVersionTextView)).setText(getString(
                R.string.current_version, version));
        ((TextView) findViewById(R.id.AboutDescTextView)).setText(getString(R.string.about_des,
                getString(R.string.app_name)));
    }
}
