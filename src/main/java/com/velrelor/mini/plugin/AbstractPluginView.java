/*
 * Base for tab-like items that inflate a shared image-and-label layout and report clicks by title.
 * Every constructor runs init, which calls the subclass hooks getTitle and setDefaultBg before the
 * subclass constructor body and its field initializers run, so those hooks may rely only on
 * constant data. The title also becomes the view tag, and onClick hands that tag to the listener
 * given to setPluginOnClickListener.
 */
package com.velrelor.mini.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.service.promotion.R;

public abstract class AbstractPluginView extends RelativeLayout implements View.OnClickListener
{

	protected ImageView mImageView;
	protected TextView mTextView;

	public abstract void setDefaultBg();

	public abstract void setPressedBg();

	public abstract boolean available(String title);

	public abstract String getTitle();

	public AbstractPluginView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		init(context);
	}

	public AbstractPluginView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context);
	}

	public AbstractPluginView(Context context)
	{
		super(context);

		init(context);
	}

	private void init(Context context)
	{
		View.inflate(context, R.layout.layout_gallery_item, this);

		mImageView = (ImageView) findViewById(R.id.TabImageView);
		mTextView = (TextView) findViewById(R.id.TabTextView);
		mTextView.setText(getTitle());
		setDefaultBg();
		this.setTag(getTitle());
		this.setOnClickListener(this);
	}

	/**
	 * Must be set before the first click, because onClick calls it without a null check.
	 */
	private PluginOnClickListener mListener;

	@Override
	public void onClick(View v)
	{
		// Takes the title from the tag stored in init rather than calling getTitle.
		String title = (String) v.getTag();
		mListener.onClick(title);
	}

	public void setPluginOnClickListener(PluginOnClickListener listener)
	{
		mListener = listener;
	}

}
