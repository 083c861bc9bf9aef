/*
 * Binds a list of strings to list rows. Each string gets one inflated frag_search_pw_item row with
 * its text set, and the divider line is hidden on the final row.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevik.project.R;

import java.util.List;

public class FSPWListAdapter extends BaseAdapter
{
	private Context context;
	private List<String> quicks;

	public FSPWListAdapter(Context context, List<String> quicks)
	{
		this.context = context;
		this.quicks = quicks;
	}

	@Override
	public int getCount()
	{
		return quicks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call and convertView is ignored, so a divider hidden on
		// the last row never carries over to another position.
		View view = View.inflate(context, R.layout.frag_search_pw_item, null);
		TextView tv = (TextView) view.findViewById(R.id.fspi_tv);
		tv.setText(quicks.get(position));
		View line = (View) view.findViewById(R.id.fspi_line);
		if(position == quicks.size() - 1)
			line.setVisibility(View.GONE);
		return view;
	}

}
