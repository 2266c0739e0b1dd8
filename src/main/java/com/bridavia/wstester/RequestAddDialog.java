/*
 * Shows a dialog that saves the request described by its arguments Bundle under a name the user
 * types. The positive button looks the name up through DatabaseHelper. An ID of 0 means the name
 * is free, so it inserts the request, reads the new ID back by name, and then stores the headers
 * string and each request_param_N bundle against that ID. A name already stored, an empty name or
 * a failed insert shows a Toast instead. The click handler reads the arguments, so they must be
 * set before the button is pressed.
 */
package com.bridavia.wstester;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RequestAddDialog extends DialogFragment {

	DatabaseHelper dbHelper;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Get the layout inflater
		dbHelper = new DatabaseHelper(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setView(inflater.inflate(R.layout.activity_main_request_add,
				null));
		builder.setTitle(R.string.main_dialog_request_title);
		builder.setNegativeButton(R.string.main_dialog_request_negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.main_dialog_request_positive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText etRequestName = (EditText) ((AlertDialog) dialog)
								.findViewById(R.id.etRequestName);
						if (etRequestName != null
								&& !(etRequestName.getText().toString()
										.isEmpty())) {
							String request_name = etRequestName.getText()
									.toString();
							// The code treats an ID of 0 as meaning that no request is stored
							// under this name; any other value sends it to the already-exists
							// Toast.
							int requestID = dbHelper
									.getRequestID(request_name);
							if (requestID == 0) {
								String request_url = getArguments().getString(
										"request_url");
								String request_headers = getArguments()
										.getString("request_headers");
								int request_type = getArguments().getInt(
										"request_type");
								if (dbHelper.insertRequest(request_name,
										request_url, request_type)) {
									// The ID is read back by name because insertRequest only
									// reports success, and the headers and parameters need the new
									// row's ID.
									requestID = dbHelper
											.getRequestID(request_name);
									// A null or empty headers string writes no header rows.
									if (request_headers != null
											&& !(request_headers.isEmpty())) {
										dbHelper.insertHeaders(request_headers,
												requestID);
									}
									// The index runs from 0 up to the Bundle's total key count,
									// and containsKey skips gaps. For example, with request_url,
									// request_headers, request_type, request_param_0 and
									// request_param_1 the size is 5, so indexes 0 to 4 are tried
									// and the two parameter keys are found.
									for (int i = 0; i < getArguments().size(); i++) {
										if (getArguments().containsKey(
												"request_param_" + i)) {
											String request_param_name = getArguments()
													.getBundle(
															"request_param_"
																	+ i)
													.getString(
															"request_param_name");
											String request_param_value = getArguments()
													.getBundle(
															"request_param_"
																	+ i)
													.getString(
															"request_param_value");
											dbHelper.insertParameter(
													request_param_name,
													request_param_value,
													requestID);
										}
									}
									Toast.makeText(
											getActivity(),
											R.string.main_dialog_request_message_ok,
											Toast.LENGTH_LONG).show();
									dialog.dismiss();
								} else {
									Toast.makeText(
											getActivity(),
											R.string.main_dialog_request_message_generigerror,
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(
										getActivity(),
										R.string.main_dialog_request_message_already,
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getActivity(),
									R.string.main_dialog_request_empty_name,
									Toast.LENGTH_LONG).show();
						}
					}
				});
		return builder.create();
	}
}
