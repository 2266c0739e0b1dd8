/*
 * Collects one name/value pair and appends it as a RequestParameter to the list given through
 * setParametersList. That list must be set before the positive button is pressed. Both fields must
 * be non-empty; otherwise a Toast names the missing field, and the name is checked first. Nothing
 * here refreshes a view of the list, so the caller has to pick up the new entry itself.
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

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RequestParameterDialog extends DialogFragment {

	private ArrayList<RequestParameter> parametersList;

	/**
	 * Stores the caller's list by reference, so additions are visible to anything else holding it.
	 */
	public void setParametersList(ArrayList<RequestParameter> parametersList) {
		this.parametersList = parametersList;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflate and set the layout for the dialog Pass null as the parent
		// view because its going in the dialog layout
		builder.setView(inflater.inflate(R.layout.activity_main_parameter_add, null));
		builder.setTitle(R.string.main_dialog_add_title);
		builder.setNegativeButton(R.string.main_dialog_add_negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.main_dialog_add_positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				EditText etParameterName = (EditText) ((AlertDialog) dialog).findViewById(R.id.etParameterName);
				EditText etParameterValue = (EditText) ((AlertDialog) dialog).findViewById(R.id.etParameterValue);
				// The name is checked before the value, so when both are empty only the empty-name
				// Toast appears.
				if (etParameterName != null && !etParameterName.getText().toString().isEmpty()) {
					if (etParameterValue != null && !etParameterValue.getText().toString().isEmpty()) {
						// Duplicates are not checked, so a second pair with the same name becomes
						// a separate entry.
						parametersList.add(new RequestParameter(etParameterName.getText().toString(), etParameterValue.getText().toString()));
						dialog.dismiss();
					} else {
						Toast.makeText(getActivity(), R.string.main_dialog_add_empty_value, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), R.string.main_dialog_add_empty_name, Toast.LENGTH_LONG).show();
				}
			}
		});
		return builder.create();
	}

}
