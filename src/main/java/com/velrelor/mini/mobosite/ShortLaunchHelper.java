/*
 * Broadcasts the launcher's install-shortcut action carrying the shortcut's name, the app icon and
 * a view intent for the mobile site address. Whichever launcher receives it adds the shortcut, and
 * the call returns without learning the result.
 */
package com.velrelor.mini.mobosite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrelor.mini.util.SettingUtil;
import com.service.promotion.R;

/**
 * Puts a launcher shortcut to the mobile site on the home screen.
 */
public class ShortLaunchHelper {

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static void createShortCut(Context context) {
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.mobile_site_shortcut_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(Intent.ACTION_VIEW, Uri.parse(SettingUtil.MOBILE_SITE_URL)));
        context.sendBroadcast(shortcut);
    }
}
