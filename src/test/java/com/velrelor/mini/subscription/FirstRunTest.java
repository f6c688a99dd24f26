package com.velrelor.mini.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.service.promotion.R;
import com.velrelor.mini.activities.WelcomeActivity;
import com.velrelor.mini.util.SettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First run: the launch screen, the two-step EULA screen and the second launch. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private static final String SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsDeclarationAndNextOpensEula() {
        Activity launch = Robolectric.setupActivity(LaunchActivity.class);
        TextView desc = launch.findViewById(R.id.SubscriptionDescTextView);
        assertEquals(app.getString(R.string.text_velrelor_declaration, app.getString(R.string.app_name)),
                desc.getText().toString());
        assertFalse(launch.isFinishing());

        launch.findViewById(R.id.button_next).performClick();
        idle();

        assertEquals(EULATipActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void eulaFlowStoresChoicesAndEndsOnWelcome() {
        Activity eula = Robolectric.setupActivity(EULATipActivity.class);
        CheckBox box = eula.findViewById(R.id.checkbox_create_short_cut);
        assertTrue(box.isChecked());

        eula.findViewById(R.id.button_done).performClick();
        idle();

        assertTrue(SettingUtil.isFirstTimeRunApp(app));
        assertTrue(accepted());
        assertTrue(shortcutBroadcast());
        assertEquals(app.getString(R.string.eula_title), text(eula, R.id.title));
        assertEquals(app.getString(R.string.eula_msg), text(eula, R.id.eula_msg));
        assertEquals(app.getString(R.string.eula_family), text(eula, R.id.text_eula));
        assertEquals(app.getString(R.string.eula_enable_family), box.getText().toString());
        assertEquals(View.GONE, eula.findViewById(R.id.button_cancel).getVisibility());
        assertTrue(box.isChecked());
        assertFalse(eula.isFinishing());

        box.performClick();
        eula.findViewById(R.id.button_done).performClick();
        idle();

        assertFalse(SettingUtil.getEnableFamilyFilter(app));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
        assertTrue(eula.isFinishing());
    }

    @Test
    public void untickedShortcutIsNotCreatedAndFilterStepShowsStoredChoice() {
        SettingUtil.setEnableFamilyFilter(app, false);
        Activity eula = Robolectric.setupActivity(EULATipActivity.class);
        CheckBox box = eula.findViewById(R.id.checkbox_create_short_cut);

        box.performClick();
        eula.findViewById(R.id.button_done).performClick();
        idle();

        assertFalse(shortcutBroadcast());
        assertTrue(accepted());
        assertFalse(box.isChecked());

        box.performClick();
        eula.findViewById(R.id.button_done).performClick();
        idle();

        assertTrue(SettingUtil.getEnableFamilyFilter(app));
        assertTrue(eula.isFinishing());
    }

    @Test
    public void cancelClosesWithoutAccepting() {
        Activity eula = Robolectric.setupActivity(EULATipActivity.class);

        eula.findViewById(R.id.button_cancel).performClick();
        idle();

        assertTrue(eula.isFinishing());
        assertFalse(accepted());
        assertFalse(SettingUtil.isFirstTimeRunApp(app));
        assertNull(shadowOf(eula).getNextStartedActivity());
    }

    @Test
    public void secondLaunchSkipsToWelcome() {
        Activity first = Robolectric.setupActivity(EULATipActivity.class);
        first.findViewById(R.id.button_done).performClick();
        idle();

        Activity launch = Robolectric.setupActivity(LaunchActivity.class);

        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    private boolean accepted() {
        return app.getSharedPreferences("velrelor_tip", Context.MODE_PRIVATE).contains("velrelor_eula");
    }

    private boolean shortcutBroadcast() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (SHORTCUT_ACTION.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
