/*
 * Plugin item titled "Top Apps" whose default and pressed drawables come in two sets, one with a
 * new-item mark and one without, chosen by a flag.
 */
package com.velrelor.mini.plugin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.mini.plugin.AbstractPluginView;
import com.service.promotion.R;

public class TopAppsView extends AbstractPluginView
{
	public static final String PLUGIN_TITLE = "Top Apps";
	/**
	 * Picks between the marked and plain drawables; it is still false when the base constructor's
	 * setDefaultBg runs, so the plain image is shown first.
	 */
	private boolean showNewMark = false;

	public TopAppsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TopAppsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TopAppsView(Context context)
	{
		super(context);
	}

	@Override
	public String getTitle()
	{
		return PLUGIN_TITLE;
	}

	@Override
	public void setDefaultBg()
	{
		if (showNewMark)
		{
			mImageView.setBackgroundResource(R.drawable.btn_top_apps_newmark__normal);
		}
		else
		{
			mImageView.setBackgroundResource(R.drawable.btn_top_apps_default);
		}

	}

	/**
	 * Only records the choice; the image changes at the next setDefaultBg or setPressedBg call.
	 */
	public void showNewMark(boolean show)
	{
		showNewMark = show;
	}

	@Override
	public void setPressedBg()
	{
		if (showNewMark)
		{
			mImageView.setBackgroundResource(R.drawable.btn_top_apps_newmark_pressed);
		}
		else
		{
			mImageView.setBackgroundResource(R.drawable.btn_top_apps_pressed);
		}

	}

	@Override
	public boolean available(String title)
	{
		// Case-sensitive, so "top apps" returns false, and a null title throws
		// NullPointerException.
		return title.equals(PLUGIN_TITLE);
	}

}
