/*
 * Entry screen that shows a declaration text containing the app name and then routes the user
 * onward. If the EULA flag is already stored, it goes straight to WelcomeActivity; otherwise the
 * next button opens EULATipActivity. Both routes finish this activity, so it does not stay on the
 * back stack.
 */
package com.velrelor.mini.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrelor.mini.activities.WelcomeActivity;
import com.service.promotion.R;

public class LaunchActivity extends Activity implements View.OnClickListener
{
	private TextView mDescTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_welcome);

		mDescTextView = (TextView) findViewById(R.id.SubscriptionDescTextView);
		
		// Fills the declaration's placeholder with the app name string.
		mDescTextView.setText(getString(R.string.text_velrelor_declaration, getString(R.string.app_name)));

		showSubscription();
	}

	// Skips straight to the welcome screen once the EULA has been accepted
	private void showSubscription()
	{
		// Uses contains rather than the stored value, so any value under the key counts as
		// accepted.
		boolean isVelrelorEula = getSharedPreferences("velrelor_tip", MODE_PRIVATE).contains("velrelor_eula");
		if (isVelrelorEula)
		{
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_next:
			startActivity(new Intent(this, EULATipActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed, so this screen is left only through the next button or the
			// automatic redirect.
			return true;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

}
