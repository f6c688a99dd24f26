/*
 * Shows a sort dialog with no title bar whose labels depend on isSearch, pairing each label with a
 * string sort value and an icon, and passes the tapped choice to a listener before closing.
 * Values, labels and the four-entry static icon table are all indexed by list position, so the
 * chosen label array must match the value array in order and not exceed four items. The
 * constructor picks the labels, builds the list and sets the dialog as the click handler;
 * onItemClick looks up the value and label at the tapped position.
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

public class SortDialog extends Dialog 
implements AdapterView.OnItemClickListener {

	private final OnSortOrderClickListener mListener;
	/**
	 * Instance fields, unlike the icon table, so each dialog holds its own arrays.
	 */
	private String[] sSortOrderValues;
	private String[] sSortOrderTexts;
	private static int[] sSortOrderIconIds = {
		R.drawable.ic_sort_popular,
		R.drawable.ic_sort_recent,
		R.drawable.ic_sort_random,
		R.drawable.ic_sort_viewed,
	};

	public SortDialog(Context context, boolean isSearch,
			OnSortOrderClickListener listener) {
		this(context, 0, isSearch, listener);
	}

	public SortDialog(Context context, int theme, boolean isSearch,
			OnSortOrderClickListener listener) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_dialog);

		Resources res = context.getResources();

		// The field is always null in a new instance, so values load on every construction.
		if (sSortOrderValues == null) {
			sSortOrderValues = res.getStringArray(R.array.sort_by_values);
		}
		// isSearch picks the search label set; otherwise the general label set is used, and both
		// share the same values.
		if(isSearch){
			sSortOrderTexts = res.getStringArray(R.array.sort_by_search);
		} else {
			sSortOrderTexts = res.getStringArray(R.array.sort_by);
		}

		Window window = this.getWindow();
		// A transparent drawable removes the default window background.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		((TextView)findViewById(android.R.id.title)).setText(R.string.ic_dialog_sort);
		
		ListView list = (ListView)findViewById(android.R.id.list);
		list.setAdapter(new SortByAdapter(context, sSortOrderTexts));
		list.setOnItemClickListener(this);
		list.setDividerHeight(0);

		mListener = listener;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			// The same position picks a value and a label; tapping row 2 sends element 2 of each.
			String sortOrder = sSortOrderValues[position];
			String sortTextString = sSortOrderTexts[position];
			// Argument order here is value then label, the reverse of the other sort dialogs'
			// listeners.
			mListener.onSortOrderClick(this, sortOrder, sortTextString);
		}
		// The dialog closes after every tap, listener or not.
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
			// Each call inflates a new row; convertView is ignored.
			View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_icon_text, null);
			TextView textView = (TextView)view.findViewById(R.id.SortTextView);
			ImageView imageView = (ImageView)view.findViewById(R.id.SortIconImageView);
			
			// Four icons are defined, so a label array longer than four would run past this table.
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
	 * Receives the dialog, the sort value string and its label.
	 */
	public static interface OnSortOrderClickListener {
		void onSortOrderClick(SortDialog dialog, String sortOrder, String sortText);
	}
}
