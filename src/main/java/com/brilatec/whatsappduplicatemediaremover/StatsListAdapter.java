/*
 * Presents StatsFragment's parallel titles and values lists as label–value rows. The row count
 * follows values, so titles needs at least as many entries. Rows are recycled with a
 * StatsRowHolder in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class StatsListAdapter extends BaseAdapter
{
	final StatsFragment outer;
	
	StatsListAdapter(StatsFragment outer)
	{
		super();
		this.outer = outer;
	}
	@Override
	public int getCount()
	{
		return outer.values.size();
	}

	@Override
	public Object getItem(int index)
	{
		return outer.values.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		// Positions double as item IDs.
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent)
	{
		StatsRowHolder holder;
		if ( view == null )
		{
			LayoutInflater inflater = (LayoutInflater) outer.getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_stat_element, parent, false);
		
			holder = new StatsRowHolder();
			holder.labelView = (TextView) view.findViewById(R.id.stat_label);
			holder.valueView = (TextView) view.findViewById(R.id.stat);
		
			view.setTag(holder);
		}
		else
		{
			holder = (StatsRowHolder) view.getTag();
		}
		
		holder.labelView.setText(outer.titles.get(index));
		holder.valueView.setText(outer.values.get(index));
		
		return view;
	}
}
