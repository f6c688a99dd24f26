/*
 * Shows a dialog with no title bar that lists category sort choices, each row an icon and a label,
 * and reports the tapped choice to a listener before closing. Labels and integer sort values come
 * from two resource arrays read by the same list position, and a static icon table is read by that
 * position too, so all three must line up. The constructor loads the arrays, builds the list and
 * registers the dialog as the list's click handler; onItemClick maps the position back to label
 * and value.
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

public class CategorySortDialog extends Dialog
implements AdapterView.OnItemClickListener{

	private final OnCategorySortOrderClickListener mListener;
	/**
	 * Static, so shared by every instance of this dialog.
	 */
	private static int[] sSortOrderValues;
	private static String[] sSortOrderTexts;
	private static int[] sSortOrderIconIds = {
		R.drawable.ic_sort_popular,
		R.drawable.ic_sort_az,
	};
	public CategorySortDialog(Context context, 
			OnCategorySortOrderClickListener listener) {
		this(context, 0, listener);
	}

	public CategorySortDialog(Context context, int theme, 
			OnCategorySortOrderClickListener listener) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_dialog);
		
		Resources res = context.getResources();

		// Values load only on the first construction and stay cached, while the labels are read
		// again in every constructor.
		if (sSortOrderValues == null) {
			sSortOrderValues = res.getIntArray(R.array.category_sort_by_value);
		}
		sSortOrderTexts = res.getStringArray(R.array.category_sort_by);
		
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
			// position indexes both arrays directly; tapping the second row sends element 1 of
			// each.
			int sortOrderValue = sSortOrderValues[position];
			String sortTextString = sSortOrderTexts[position];
			mListener.onCategorySortOrderClick(this, sortTextString, sortOrderValue);
		}
		// Closes whether or not a listener is set.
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
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_icon_text, null);
			TextView textView = (TextView)view.findViewById(R.id.SortTextView);
			ImageView imageView = (ImageView)view.findViewById(R.id.SortIconImageView);
			
			// The icon table has two entries, so a label array longer than two would index past
			// its end here.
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
	 * Gets the dialog, the tapped label and its matching integer value.
	 */
	public static interface OnCategorySortOrderClickListener {
		void onCategorySortOrderClick(CategorySortDialog dialog, String sortText, int sortValue);
	}
}
