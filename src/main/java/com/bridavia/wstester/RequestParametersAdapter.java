/*
 * Shows each RequestParameter of a list as a row with its name and value. getView reads from the
 * list kept by the constructor, which is the same list the ArrayAdapter base uses for its count.
 */
package com.bridavia.wstester;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RequestParametersAdapter extends ArrayAdapter<RequestParameter> {

	private final Context context;
	private final ArrayList<RequestParameter> parameters;

	public RequestParametersAdapter(Context context, ArrayList<RequestParameter> values) {
		super(context, R.layout.activity_main_parameter, values);
		this.context = context;
		this.parameters = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every row is inflated anew on each call rather than recycled.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.activity_main_parameter, parent, false);
		TextView tvParameterName = (TextView) rowView.findViewById(R.id.tvParameterName);
		TextView tvParameterValue = (TextView) rowView.findViewById(R.id.tvParameterValue);
		tvParameterName.setText(parameters.get(position).getName());
		tvParameterValue.setText(parameters.get(position).getValue());
		return rowView;
	}
}
