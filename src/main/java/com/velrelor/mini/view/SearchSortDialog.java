/*
 * Lists search sort choices in a dialog with no title bar, each row an icon and a label, and hands
 * the tapped choice to a listener before dismissing itself. String sort values and labels come
 * from two resource arrays indexed by the row position, and a static two-entry icon table is
 * indexed the same way, so their lengths and order must agree. The constructor fills the list from
 * the labels; onItemClick turns the position back into label and value.
 */
package com.velrelor.mini.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.service.promotion.R;

public class SearchSortDialog extends Dialog 
implements AdapterView.OnItemClickListener {
	private final OnSearchSortOrderClickListener mListener;
	/**
	 * Static fields, shared across all instances of this dialog.
	 */
	private static String[] sortOrderValues;
	private static String[] sortOrderTexts;
	private static int[] sSortOrderIconIds = {
		R.drawable.ic_sort_popular,
		R.drawable.ic_sort_recent,
	};
	
	
	public SearchSortDialog(Context context, 
			OnSearchSortOrderClickListener listener) {
		this(context, 0, listener);
	}
	
	public SearchSortDialog(Context context, int theme, 
			OnSearchSortOrderClickListener listener) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_dialog);
		
		Resources res = context.getResources();

		// Values are read once and cached for later dialogs; labels are reread on each
		// construction.
		if (sortOrderValues == null) {
			sortOrderValues = res.getStringArray(R.array.sort_by_values);
		}
		sortOrderTexts = res.getStringArray(R.array.sort_by_search);
		
		Window window = this.getWindow();
		// A transparent drawable removes the default window background.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		((TextView)findViewById(android.R.id.title)).setText(R.string.ic_dialog_sort);
		
		ListView list = (ListView)findViewById(android.R.id.list);
		list.setAdapter(new SortByAdapter(context, sortOrderTexts));
		list.setOnItemClickListener(this);
		list.setDividerHeight(0);
		
		mListener = listener;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			// The row position selects the same index in both arrays, e.g. the first row sends
			// element 0 of each.
			String sortOrder = sortOrderValues[position];
			String sortTextString = sortOrderTexts[position];
			mListener.onSearchSortOrderClick(this, sortTextString, sortOrder);
		}
		// Dismisses even when no listener was given.
		dismiss();
	}

	class SortByAdapter extends BaseAdapter {
		String[] sortStrings;
		Context mContext;
		SortByAdapter(Context context, String[] sortBys) {
			this.sortStrings = sortBys;
			mContext = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row each time rather than reusing convertView.
			View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_icon_text, null);
			TextView textView = (TextView)view.findViewById(R.id.SortTextView);
			ImageView imageView = (ImageView)view.findViewById(R.id.SortIconImageView);
			
			// Only two icons exist, so positions beyond 1 would throw
			// ArrayIndexOutOfBoundsException.
			imageView.setBackgroundResource(sSortOrderIconIds[position]);
			textView.setText(sortStrings[position]);
			return view;
		}

		public int getCount() {
			return sortStrings.length;
		}

		public Object getItem(int position) {
			return sortStrings[position];
		}

		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Arguments come as dialog, label, then value.
	 */
	public static interface OnSearchSortOrderClickListener {
		void onSearchSortOrderClick(SearchSortDialog dialog, String sortText, String sortValue);
	}
}
