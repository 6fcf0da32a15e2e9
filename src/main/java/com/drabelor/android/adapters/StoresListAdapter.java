/*
 * Shows a list of stores, each row giving city, name and address, and narrows the rows by a
 * case-insensitive substring match on the address. The adapter keeps two lists: the full list
 * given at construction, and the filtered list that getCount, getItem and getView read. Both start
 * as the same list object. The filter builds a new list from the full list on a background thread,
 * swaps it in when it publishes, then asks the view to redraw. Tapping a row opens the detail
 * screen with the store's index in the full list, not its row position.
 */
package com.drabelor.android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.activities.StoreDetailActivity;
import com.drabelor.android.model.Store;
import com.drabelor.android.utility.GSHelpers;

import java.util.ArrayList;
import java.util.List;

public class StoresListAdapter extends BaseAdapter implements Filterable
{
	private Activity activity;
	/**
	 * Full store list. Filtering always starts from it, and the detail screen's position extra is
	 * an index into it.
	 */
	private List<Store> storeList;
	/**
	 * Rows currently shown. It is the same list object as storeList until the first filter result
	 * replaces it.
	 */
	private List<Store> filteredStoreList;

	private StoreFilter storeFilter;

	private static int STORE_ROW = 1;

	public static class ClassicViewHolder
	{
		LinearLayout root;

		TextView city;
		TextView name;
		TextView address;

	}

	public StoresListAdapter(Activity activity, List<Store> storeList)
	{
		this.activity = activity;
		this.storeList = storeList;
		this.filteredStoreList = storeList;

		storeFilter = new StoreFilter();

	}

	@Override
	public int getCount()
	{

		return filteredStoreList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return filteredStoreList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		return STORE_ROW;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View cell = convertView;
		int type = getItemViewType(position);

		if (cell == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (type == STORE_ROW)
				cell = inflater.inflate(R.layout.list_stores_row, parent, false);
		}

		// A new holder is filled from the cell's views on every call, whether the cell was just
		// inflated or recycled, so no holder is stored in the view's tag.
		if (type == STORE_ROW)
		{
			ClassicViewHolder classicViewHolder = new ClassicViewHolder();

			initStore(cell, classicViewHolder);
			setView(position, classicViewHolder);
		}

		return cell;
	}

	private void setView(int position, ClassicViewHolder classicViewHolder)
	{
		final Store store = filteredStoreList.get(position);
		classicViewHolder.city.setText(store.getCity());
		classicViewHolder.name.setText(store.getName());
		classicViewHolder.address.setText(store.getAddress());

		classicViewHolder.root.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// indexOf maps the filtered row back to the full list: with stores [A, B, C]
				// filtered to [C], tapping row 0 sends position 2. It matches by equals, so when
				// several stores are equal the first one wins.
				activity.startActivity(new Intent(activity, StoreDetailActivity.class).putExtra("position", storeList.indexOf(store)));
			}
		});

		GSHelpers.setFontAllView(classicViewHolder.root);
	}

	private void initStore(View view, ClassicViewHolder classicViewHolder)
	{
		classicViewHolder.root = (LinearLayout) view.findViewById(R.id.list_stores_row_root);
		classicViewHolder.city = (TextView) view.findViewById(R.id.list_stores_row_city);
		classicViewHolder.name = (TextView) view.findViewById(R.id.list_stores_row_name);
		classicViewHolder.address = (TextView) view.findViewById(R.id.list_stores_row_address);
	}

	private class StoreFilter extends Filter
	{

		@SuppressLint("DefaultLocale")
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// Lower-casing both the query and each address makes the match case-insensitive, so
			// "MAIN" matches "12 main st".
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();

			final List<Store> list = storeList;

			int count = list.size();
			// Sized to the full count, so the list never has to grow while matches are copied in.
			final ArrayList<Store> newList = new ArrayList<Store>(count);

			String filterableString;

			for (int i = 0; i < count; i++)
			{
				filterableString = list.get(i).getAddress();
				if (filterableString.toLowerCase().contains(filterString))
				{
					newList.add(list.get(i));
				}
			}

			results.values = newList;
			results.count = newList.size();

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// Runs on the UI thread. Replacing the list and then notifying lets getCount and
			// getView pick up the new rows together.
			filteredStoreList = (ArrayList<Store>) results.values;
			notifyDataSetChanged();
		}

	}

	@Override
	public Filter getFilter()
	{
		return storeFilter;
	}

}
