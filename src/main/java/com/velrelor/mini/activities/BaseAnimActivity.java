package com.velrelor.mini.activities;

import android.app.Activity;
import android.os.Bundle;

import com.service.promotion.R;

/**
 * A screen that slides in from the right, pushing the one before it out to the left.
 */
public class BaseAnimActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
