/*
 * Plugin item titled "Random" that switches the random button drawable between its normal and
 * pressed images.
 */
package com.velrelor.mini.plugin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.mini.plugin.AbstractPluginView;
import com.service.promotion.R;

public class RandomView extends AbstractPluginView
{
	/**
	 * Returned by getTitle, so it is the label text and also the tag given to click listeners.
	 */
	public static final String PLUGIN_TITLE = "Random";

	public RandomView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public RandomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RandomView(Context context)
	{
		super(context);
	}

	@Override
	public void setDefaultBg()
	{
		mImageView.setBackgroundResource(R.drawable.btn_random_normal);

	}

	@Override
	public void setPressedBg()
	{
		mImageView.setBackgroundResource(R.drawable.btn_random_pressed);

	}

	@Override
	public boolean available(String title)
	{
		// Case-sensitive equality, so "random" returns false, and a null title throws
		// NullPointerException.
		return title.equals(PLUGIN_TITLE);
	}

	@Override
	public String getTitle()
	{
		return PLUGIN_TITLE;
	}
}
