/*
 * Runs a two-step setup screen built from one layout. On the first Done it records the first-run
 * state, creates a shortcut if the box is checked, and stores the EULA flag. It then rewrites the
 * same title, message, text and checkbox to offer the family filter. The second Done saves that
 * choice, opens WelcomeActivity and finishes. Cancel simply finishes, and the back and search keys
 * are consumed on both steps.
 */
package com.velrelor.mini.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrelor.mini.activities.WelcomeActivity;
import com.velrelor.mini.mobosite.ShortLaunchHelper;
import com.velrelor.mini.util.SettingUtil;
import com.service.promotion.R;

public class EULATipActivity extends Activity implements View.OnClickListener
{
	/**
	 * True while the EULA step is shown; false once the screen has turned into the family filter
	 * step.
	 */
	private boolean doneFlag = true;
	private static final String PREF_NAME_TIP = "velrelor_tip";
	/**
	 * LaunchActivity checks only whether this key exists in the same preference file, so once it
	 * is written, later launches skip straight to the welcome screen.
	 */
	private static final String PREF_KEY_EULA = "velrelor_eula";
	private TextView eula;
	private TextView service;
	private TextView eula_msg;
	private TextView eula_title;
	private CheckBox createShortCutCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eula);
		eula = (TextView) findViewById(R.id.text_eula);
		service = (TextView) findViewById(R.id.text_eula);
		eula_msg = (TextView) findViewById(R.id.eula_msg);
		eula_title = (TextView) findViewById(R.id.title);
		eula.setMovementMethod(LinkMovementMethod.getInstance());
		service.setMovementMethod(LinkMovementMethod.getInstance());
		createShortCutCheckBox = (CheckBox) findViewById(R.id.checkbox_create_short_cut);
		// Shortcut creation is opt-out: the box starts checked.
		createShortCutCheckBox.setChecked(true);

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_cancel:
			finish();
			break;
		case R.id.button_done:
			if (doneFlag)
			{
				SettingUtil.saveIsFirstRunAppState(EULATipActivity.this);

				if (createShortCutCheckBox.isChecked())
				{
					ShortLaunchHelper.createShortCut(EULATipActivity.this);
				}

				// commit writes synchronously, so the acceptance flag is stored before the screen
				// switches to the second step.
				EULATipActivity.this.getSharedPreferences(PREF_NAME_TIP, MODE_PRIVATE).edit()
						.putBoolean(PREF_KEY_EULA, true).commit();

				// Second step: reuse the same screen for the family filter option
				Button cancelButton = (Button) findViewById(R.id.button_cancel);
				Button okButton = (Button) findViewById(R.id.button_done);
				cancelButton.setVisibility(View.GONE);
				okButton.setText("Done");
				eula_title.setText(getText(R.string.eula_title));
				eula_msg.setText(getText(R.string.eula_msg));
				eula.setText(getText(R.string.eula_family));
				eula.setTextColor(0xFF5A5DFF);
				createShortCutCheckBox.setText(getText(R.string.eula_enable_family));
				// The same checkbox now stands for the family filter and starts from the stored
				// setting rather than from the shortcut choice.
				createShortCutCheckBox.setChecked(SettingUtil.getEnableFamilyFilter(this));
				doneFlag = false;
			}
			else
			{

				SettingUtil.setEnableFamilyFilter(this, createShortCutCheckBox.isChecked());
				showWelcomeActivity();
				doneFlag = true;
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 启动 WelcomeActivity
	 */

	private void showWelcomeActivity()
	{
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SEARCH:
			// Returning true consumes the key, so neither step can be left with back or search;
			// only the buttons end the screen.
			return true;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

}
