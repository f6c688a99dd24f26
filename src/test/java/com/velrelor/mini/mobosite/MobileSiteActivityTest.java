/*
 * Starts MobileSiteActivity, checks its description text, then taps the create-shortcut button.
 * The test expects the last broadcast the application recorded to be a launcher install-shortcut
 * request. It must carry the shortcut name, the icon resource and a VIEW intent on the mobile-site
 * address. Afterward a success toast must show and the activity must be finishing.
 */
package com.velrelor.mini.mobosite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.service.promotion.R;
import com.velrelor.mini.util.SettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The mobile-site screen creates the launcher shortcut and closes. */
@RunWith(RobolectricTestRunner.class)
public class MobileSiteActivityTest {

    @Test
    public void buttonCreatesShortcutToMobileSite() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(MobileSiteActivity.class);
        TextView desc = activity.findViewById(R.id.MobositeDescTextView);
        assertEquals(app.getString(R.string.about_des, app.getString(R.string.app_name)), desc.getText().toString());

        activity.findViewById(R.id.createShoartCut).performClick();
        // The looper is drained so that the click's broadcast and toast are in place before the
        // checks run.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last recorded broadcast is checked, so any broadcasts sent earlier do not
        // matter.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(app.getString(R.string.mobile_site_shortcut_name),
                shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is compared by full resource name, the form ShortcutIconResource stores.
        assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(SettingUtil.MOBILE_SITE_URL, target.getDataString());
        assertEquals(app.getString(R.string.create_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
