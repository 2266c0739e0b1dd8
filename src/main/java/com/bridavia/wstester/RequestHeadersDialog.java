/*
 * Lets the user edit a comma-separated list of headers that the caller owns and passes in through
 * setContentTypesList. When the dialog is shown, the field is styled from the SharedPreferences
 * given to setPreferences and filled with the current list. The positive button replaces the
 * list's contents in place with the trimmed, non-blank pieces of the field, so the caller sees the
 * change through its own reference. An empty field clears the list.
 */
package com.bridavia.wstester;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RequestHeadersDialog extends DialogFragment {

	private ArrayList<String> headers;
	private SharedPreferences settings;

	/**
	 * Keeps the caller's list itself. onShow reads it and the positive button clears and refills
	 * it, so it must be set before the dialog is shown.
	 */
	public void setContentTypesList(ArrayList<String> headers) {
		this.headers = headers;
	}

	/**
	 * May stay null; loadSettings then leaves the field's font unchanged.
	 */
	public void setPreferences(SharedPreferences settings) {
		this.settings = settings;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(inflater.inflate(R.layout.activity_main_headers_add,
				null));
		builder.setTitle(R.string.main_dialog_content_title);
		builder.setNegativeButton(R.string.main_dialog_content_negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.main_dialog_content_positive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						EditText etContentTypes = (EditText) ((AlertDialog) dialog)
								.findViewById(R.id.etContentTypes);
						if (etContentTypes != null
								&& !etContentTypes.getText().toString()
										.isEmpty()) {
							// Clearing before filling makes the field the whole new list. For
							// example, " a, ,b " splits into " a", " " and "b ", and of these only
							// "a" and "b" are kept.
							headers.clear();
							String[] types = etContentTypes.getText()
									.toString().split(",");
							for (String type : types) {
								if (!type.trim().isEmpty()) {
									headers.add(type.trim());
								}
							}
							dialog.dismiss();
						} else {
							headers.clear();
						}
					}
				});
		// The dialog is built before it is returned so that a show listener can be attached; the
		// EditText is looked up in onShow, once the dialog's layout is in place.
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				EditText etContentTypes = (EditText) ((AlertDialog) dialog)
						.findViewById(R.id.etContentTypes);
				RequestHeadersDialog.this.loadSettings(etContentTypes);
				StringBuilder sb = new StringBuilder();
				for (String type : headers) {
					// Each entry gets a trailing comma, so [a, b] becomes "a,b,". When split
					// again, the empty piece after the last comma is dropped.
					sb.append(type + ",");
				}
				etContentTypes.setText(sb.toString());
			}
		});
		return dialog;
	}

	/**
	 * Font style and size are stored as strings. A style of 0 to 4 picks a typeface and any other
	 * number leaves the current one. The size is parsed as a float and applied in scaled pixels.
	 * Non-numeric stored text throws NumberFormatException.
	 */
	private void loadSettings(EditText etContentTypes) {
		if (settings != null) {
			String fontStyle = settings.getString("com.bridavia.wstester.preffontstyle", getString(R.string.prefs_fontstyle_value));
			String fontSize = settings.getString("com.bridavia.wstester.preffontsize", getString(R.string.prefs_fontsize_value));
			
			int style = Integer.parseInt(fontStyle);
			if (style == 0) {
				etContentTypes.setTypeface(Typeface.DEFAULT);
			} else if (style == 1) {
				etContentTypes.setTypeface(Typeface.DEFAULT_BOLD);
			} else if (style == 2) {
				etContentTypes.setTypeface(Typeface.MONOSPACE);
			} else if (style == 3) {
				etContentTypes.setTypeface(Typeface.SANS_SERIF);
			} else if (style == 4) {
				etContentTypes.setTypeface(Typeface.SERIF);
			}
			etContentTypes.setTextSize(Float.parseFloat(fontSize));
		}
	}

}
