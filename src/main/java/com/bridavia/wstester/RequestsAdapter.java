/*
 * Renders each Request as a row showing its name, parameter count, whether it has headers, and its
 * type. getView inflates a new row on every call and reads from the list passed to the
 * constructor.
 */
package com.bridavia.wstester;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class RequestsAdapter extends ArrayAdapter<Request> {

	private final Context context;
	private final List<Request> requests;

	public RequestsAdapter(Context context, List<Request> requests) {
		super(context, R.layout.activity_requests_item, requests);
		this.context = context;
		this.requests = requests;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.activity_requests_item, parent, false);
		TextView tvRequestName = (TextView) rowView.findViewById(R.id.tvRequestName);
		TextView tvRequestType = (TextView) rowView.findViewById(R.id.tvRequestType);
		TextView tvRequestParams = (TextView) rowView.findViewById(R.id.tvRequestParams);
		TextView tvRequestHeaders = (TextView) rowView.findViewById(R.id.tvRequestHeaders);
		Request r = requests.get(position);
		tvRequestName.setText(r.getName());
		// A count above 0 is shown as it is, for example 3 gives "Params: 3"; 0 or less gives
		// "Params: ---".
		if (r.getParams() > 0) {
			tvRequestParams.setText("Params: " + r.getParams());
		} else {
			tvRequestParams.setText("Params: ---");
		}
		if (r.getHeaders()) {
			tvRequestHeaders.setText("Headers: Yes");
		} else {
			tvRequestHeaders.setText("Headers: No");
		}
		// Type 1 shows GET and 2 shows POST. Any other value leaves the type TextView with the
		// text its layout gives it.
		switch (r.getType()) {
		case 1:
			tvRequestType.setText("Type: GET");
			break;
		case 2:
			tvRequestType.setText("Type: POST");
			break;
		}
		return rowView;
	}
}
