package com.velrelor.mini.manager;

import android.widget.Toast;

/**
 * Holds the one toast that AnyToast shows, so that a new toast cancels the one before it.
 */
public class ToastManager {

    private static Toast sToast;

    public static void setToast(Toast toast) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
    }
}
