/*
 * Shows a screen, opened through showMobileSiteTips, with a description built from the app name
 * and a single button. Clicking the button creates a launcher shortcut through ShortLaunchHelper,
 * shows a success toast and closes the screen.
 */
package com.velrelor.mini.mobosite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.service.promotion.R;

public class MobileSiteActivity extends Activity implements OnClickListener{

    
    private Button btnCreateShortCut;
    
    private TextView mMobositeDescTextView;
    
	public static void showMobileSiteTips(Context context){
		Intent intent=new Intent(context, MobileSiteActivity.class);
		context.startActivity(intent);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	// Must come before setContentView; a window feature requested after the content is set
    	// throws an exception.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_mobile_site);
    	bundleView();
    	// initContentData uses btnCreateShortCut, so it has to run after bundleView has looked the
    	// button up.
    	initContentData();
    }

    private void bundleView() {
		  btnCreateShortCut=(Button) findViewById(R.id.createShoartCut);
		  
    }
    private void initContentData(){
    	btnCreateShortCut.setOnClickListener(this);
    	mMobositeDescTextView=(TextView) findViewById(R.id.MobositeDescTextView);
    	mMobositeDescTextView.setText(getString(R.string.about_des,
    			getString(R.string.app_name)));
    	
    	
    }
	@Override
	public void onClick(View view) {
	    // The only clickable view registered with this listener is the shortcut button, so any
	    // click here creates the shortcut.
	    ShortLaunchHelper.createShortCut(this);
	    Toast.makeText(this, getString(R.string.create_successfully), Toast.LENGTH_SHORT).show();
	    // Closes the screen after a single click.
	    finish();
	}
}
