/*
 * Builds and handles the app's options menu through static methods. The integer constants serve as
 * both the selector argument and the menu item id: addMenu creates an item under that id, showMenu
 * finds it again to toggle visibility, and onOptionsItemSelected dispatches on it. Sort opens a
 * SortDialog whose choice goes out as an ACTION_SORT broadcast with the order, category, search
 * flag and order text as extras. Feedback, mobile site and more-apps go through SettingUtil,
 * settings opens SettingActivity, and rating opens the store page. The two inner classes only
 * bundle a title with wallpaper data.
 */
package com.velrelor.mini.menu;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.velrelor.mini.activities.SettingActivity;
import com.velrelor.mini.util.SettingUtil;
import com.velrelor.mini.view.SortDialog;
import com.service.promotion.R;

import java.io.File;

public class VelrelorMenu {
	  /**
	   * Pairs a title with a wallpaper file; as a non-static inner class, each instance needs an
	   * enclosing VelrelorMenu.
	   */
	  public class MenuSetAs
	    {
	    	public MenuSetAs(String title,File wallpaperFile)
	    	{
	    		mtitle = title;
	    		mwallpaperFile = wallpaperFile;
	    	}
	    	public String mtitle;
	    	public File mwallpaperFile;
	    	
	    }
	    
	    /**
	     * Pairs a title with a wallpaper id and bitmap; unlike MenuSetAs, its fields are
	     * package-private.
	     */
	    public class MenuSaveWallpaper
	    {
	    	public MenuSaveWallpaper(String title,int wallpaperId,Bitmap wallpaper)
	    	{
	    		mtitle = title;
	    		mwallpaperId = wallpaperId;
	    		mwallpaper = wallpaper;
	    	}
	    	String mtitle;
	    	Bitmap mwallpaper;
	    	int	mwallpaperId;
	    }  
	
	/**
	 * These values double as the menu item ids: addMenu adds, showMenu finds and
	 * onOptionsItemSelected compares items by them.
	 */
	public static final int MENU_INDEX_CATEGORY_SORT=0;
    public static final int MENU_INDEX_SORT=1;
    /**
     * addMenu and showMenu have no case for this id, so passing it to either does nothing;
     * onOptionsItemSelected accepts it as a no-op.
     */
    public static final int MENU_INDEX_ADD=2;
    public static final int MENU_INDEX_SEARCH=3;
    public static final int MENU_INDEX_ABOUT=4;
    public static final int MENU_INDEX_FEEDBACK=5;
    public static final int MENU_INDEX_SETTINGS=6;
    public static final int MENU_INDEX_RATEAPP=7;
    public static final int MENU_INDEX_SETAS=8;
    public static final int MENU_INDEX_SAVE=9;
    public static final int MENU_INDEX_SHARE=10;
    public static final int MENU_INDEX_MOBILE_SITE=11;
    public static final int MENU_INDEX_MORE_APP=12;
    public static final int MENU_INDEX_REFRESH=13;
    
    /**
     * Receivers must register for this action to get sort choices; the four KEY_ constants below
     * name the extras it carries.
     */
    public static final String ACTION_SORT="com.velrelor.mini.menu.VelrelorMenu.ACTION_SOFT";
	public static final String KEY_OPTION="key_option";
	public static final String KEY_CATEGRORY="key_category";
	public static final String KEY_IS_SEARCH="key_is_search";
	public static final String KEY_ORDER_TEXT="key_order_text";
    /**
     * An index with no case falls out of the switch and adds nothing. Every item is added with
     * order Menu.NONE, so the order of addMenu calls decides item positions. Calling it twice with
     * the same index adds two items with the same id.
     */
    public static void addMenu(int menuIndex,Menu target )
    {
    	switch(menuIndex)
    	{
    	case MENU_INDEX_CATEGORY_SORT:
    		// Both sort entries share a title and icon but have distinct ids, so showMenu
    		// can toggle each one on its own.
    		target.add(Menu.NONE, MENU_INDEX_CATEGORY_SORT, Menu.NONE, R.string.menu_sort).setIcon(R.drawable.ic_menu_sort);
    		break;
    	case MENU_INDEX_SORT:
    		target.add(Menu.NONE, MENU_INDEX_SORT, Menu.NONE, R.string.menu_sort).setIcon(R.drawable.ic_menu_sort);
    		break;
    	case MENU_INDEX_SEARCH:
    		target.add(Menu.NONE, MENU_INDEX_SEARCH, Menu.NONE, R.string.menu_search).setIcon(R.drawable.ic_menu_search);
    		break;
    	case MENU_INDEX_ABOUT:
    		target.add(Menu.NONE, MENU_INDEX_ABOUT, Menu.NONE, R.string.menu_about).setIcon(android.R.drawable.ic_menu_info_details);
    		break;
    	case MENU_INDEX_FEEDBACK:
    		target.add(Menu.NONE, MENU_INDEX_FEEDBACK, Menu.NONE, R.string.menu_feedback).setIcon(R.drawable.ic_menu_feedback);
    		break;
    	case MENU_INDEX_SETTINGS:
    		target.add(Menu.NONE, MENU_INDEX_SETTINGS, Menu.NONE, R.string.menu_settings).setIcon(R.drawable.ic_menu_settings);
    		break;
        case MENU_INDEX_RATEAPP:
        	target.add(Menu.NONE, MENU_INDEX_RATEAPP, Menu.NONE, R.string.menu_rate_app).setIcon(R.drawable.ic_ratiing);
            break;
       case MENU_INDEX_SETAS:
        	target.add(Menu.NONE, MENU_INDEX_SETAS, Menu.NONE, R.string.menu_set_background)
                .setIcon(android.R.drawable.ic_menu_set_as);
        	break;
       case MENU_INDEX_SAVE:
    	   target.add(Menu.NONE, MENU_INDEX_SAVE, Menu.NONE, R.string.menu_save)
           .setIcon(android.R.drawable.ic_menu_save);
    	   break;
       case MENU_INDEX_SHARE:
    	   target.add(Menu.NONE, MENU_INDEX_SHARE, Menu.NONE, R.string.menu_share)
           .setIcon(android.R.drawable.ic_menu_share);
    	   break;
       case MENU_INDEX_MOBILE_SITE:
    	   // The mobile site entry reuses the feedback icon but has its own title and id.
    	   target.add(Menu.NONE, MENU_INDEX_MOBILE_SITE, Menu.NONE, R.string.menu_mobile_site)
           .setIcon(R.drawable.ic_menu_feedback);
    	   break;
       case MENU_INDEX_MORE_APP:
    	   target.add(Menu.NONE, MENU_INDEX_MORE_APP, Menu.NONE, R.string.menu_more_apps)
           .setIcon(R.drawable.menu_more_app);
    	   break;
       case MENU_INDEX_REFRESH:
    	   target.add(Menu.NONE, MENU_INDEX_REFRESH, Menu.NONE, R.string.menu_refresh)
           .setIcon(R.drawable.ic_menu_refresh);
    	   break;
    	}
    	
    }
 
    /**
     * Each case looks the item up by its id and skips a null result, so hiding or showing an item
     * that was never added has no effect, as does an index with no case.
     */
    public static void showMenu(int menuIndex,Menu target,boolean isVisible)
    {
    	switch(menuIndex)
    	{
    	case MENU_INDEX_CATEGORY_SORT:
    		MenuItem sort=target.findItem(MENU_INDEX_CATEGORY_SORT);
    		if(sort!=null)
    		   sort.setVisible(isVisible);
    		break;
    	case MENU_INDEX_SORT:
    		MenuItem sort1=target.findItem(MENU_INDEX_SORT);
    		if(sort1!=null)
      		   sort1.setVisible(isVisible);
       		break;
    	case MENU_INDEX_SEARCH:
    		MenuItem search=target.findItem(MENU_INDEX_SEARCH);
    		if(search!=null)
    		 search.setVisible(isVisible);
    		break;
    	case MENU_INDEX_ABOUT:
    		MenuItem about=target.findItem(MENU_INDEX_ABOUT);
    		if(about!=null)
    		   about.setVisible(isVisible);
    		break;
    	case MENU_INDEX_FEEDBACK:
    		MenuItem feedback=target.findItem(MENU_INDEX_FEEDBACK);
    		if(feedback!=null)
    		   feedback.setVisible(isVisible);
    		break;
    	case MENU_INDEX_SETTINGS:
    		MenuItem settings=target.findItem(MENU_INDEX_SETTINGS);
    		if(settings!=null)
    		   settings.setVisible(isVisible);
    		break;
        case MENU_INDEX_RATEAPP:
        	MenuItem rating=target.findItem(MENU_INDEX_RATEAPP);
        	if(rating!=null)
        	   rating.setVisible(isVisible);
            break;
       case MENU_INDEX_SETAS:
    	   MenuItem setAs=target.findItem(MENU_INDEX_SETAS);
    	   if(setAs!=null)
    		   setAs.setVisible(isVisible);
        	break;
       case MENU_INDEX_SAVE:
    	   MenuItem save = target.findItem(MENU_INDEX_SAVE);
    	   if(save!=null)
    		   save.setVisible(isVisible);
    	   break;
       case MENU_INDEX_SHARE:
    	   MenuItem share = target.findItem(MENU_INDEX_SHARE);
    	   if(share!=null)
    		   share.setVisible(isVisible);
    	   break;
       case MENU_INDEX_MOBILE_SITE:
    	   MenuItem mobile_site = target.findItem(MENU_INDEX_MOBILE_SITE);
    	   if(mobile_site!=null)
    		   mobile_site.setVisible(isVisible);
    	   break;
       case MENU_INDEX_MORE_APP:
    	   MenuItem more_app = target.findItem(MENU_INDEX_MORE_APP);
    	   if(more_app!=null)
    		   more_app.setVisible(isVisible);
    	   break;
       case MENU_INDEX_REFRESH:
    	   MenuItem refresh = target.findItem(MENU_INDEX_REFRESH);
    	   if(refresh!=null)
    		   refresh.setVisible(isVisible);
    	   break;
    	}
    	
    }
 
    /**
     * Returns true for every item, including ids with no action, so the selection is always
     * reported as consumed. The category and isSearch arguments are used only by the sort dialog.
     */
    public static boolean onOptionsItemSelected(MenuItem item,Context context,Object target,String category,boolean isSearch) {
		switch (item.getItemId()) {
		// Category sort, refresh, add, set-as, search, save and share have no action here and just
		// break.
		case MENU_INDEX_CATEGORY_SORT:
			break;
		case MENU_INDEX_SORT:
		{
			// createSortDialog only builds the dialog; showing it is left to this call.
			Dialog dialog = createSortDialog(context,category,isSearch);
			dialog.show();			
		}
			break;
		case MENU_INDEX_FEEDBACK:
		{
			final SettingUtil settingUtil=new SettingUtil(context);
		    settingUtil.feedBack();
		}
			break;
		case MENU_INDEX_SETTINGS:
		{
		    SettingActivity.show(context);
		}
			break;
		case MENU_INDEX_REFRESH:
			break;
		case MENU_INDEX_ADD:
			break;
		case MENU_INDEX_SETAS:
			break;
		case MENU_INDEX_SEARCH:
			break;
		case MENU_INDEX_SAVE:
			break;
		case MENU_INDEX_SHARE:
			break;
		case MENU_INDEX_RATEAPP:
		{
			doRating(context);
		}
			break;
		case MENU_INDEX_MOBILE_SITE:{
			final SettingUtil settingUtil=new SettingUtil(context);
			settingUtil.gotoMobleSite();
		}
			
			break;
		case MENU_INDEX_MORE_APP:{
			final SettingUtil settingUtil=new SettingUtil(context);
			settingUtil.gotoMoreAPP(context);
		}
			break;
		}
		return true;
	}

    /**
     * The anonymous listener captures context, category and isSearch. Each order click sends one
     * broadcast; for example, picking an order sends that order and its display text along with
     * the category and search flag passed in here. The listener itself does not dismiss the
     * dialog.
     */
    private static Dialog createSortDialog(Context context,String category,boolean isSearch) {
		SortDialog sortDialog=new SortDialog(context,isSearch,new SortDialog.OnSortOrderClickListener() {
			
			@Override
			public void onSortOrderClick(SortDialog dialog, String order, String orderText) {
				Intent intent = new Intent(ACTION_SORT);
				intent.putExtra(KEY_OPTION, order);
				intent.putExtra(KEY_CATEGRORY, category);
				intent.putExtra(KEY_IS_SEARCH, isSearch);
				intent.putExtra(KEY_ORDER_TEXT, orderText);
				// An implicit broadcast: every receiver registered for ACTION_SORT gets it, not
				// just the screen that opened the dialog.
				context.sendBroadcast(intent);
			}
		});	
		return sortDialog;	
		
	}
    
    public static void doRating(Context context){
		
		String packageName=context.getPackageName();
		Uri uri;
		try {
			uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No market app installed, fall back to the web page
			uri = Uri.parse("https://market.android.com/details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}    
}
