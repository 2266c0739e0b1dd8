/*
 * Shows a request's URI, headers and request line as one labelled text block in an EditText,
 * reading the three strings from the arguments Bundle. After filling the text, it applies the font
 * style and size saved in a private SharedPreferences file, using the same keys that
 * RequestHeadersDialog reads.
 */
package com.bridavia.wstester;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class RequestTab extends Fragment {

	private final static String PREFS_NAME = "com.bridavia.wstester.SHARED_PREFERENCES";

	private SharedPreferences settings;

	/**
	 * The framework recreates fragments through a public no-argument constructor, so all data
	 * comes from the arguments.
	 */
	public RequestTab() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.activity_request_all, container, false);
		String lineSepartor = System.getProperty("line.separator");

		String uriLabel = getString(R.string.request_text_uri);
		String uri = getArguments().getString("request_uri");

		String headersLabel = getString(R.string.request_text_headers);
		String headers = getArguments().getString("request_headers");

		String lineLabel = getString(R.string.request_text_line);
		String line = getArguments().getString("request_line");

		EditText etRequest = (EditText) rootView.findViewById(R.id.etRequest);
		// Each section is its label, a line break and its value, with a blank line before the next
		// section. A missing argument shows as the text "null", because string concatenation turns
		// a null reference into "null".
		etRequest.setText(uriLabel + lineSepartor + uri + lineSepartor + lineSepartor + headersLabel + lineSepartor + headers + lineSepartor + lineSepartor + lineLabel
				+ lineSepartor + line);
		
		// This file name must match the one where the font settings are saved.
		settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		// Runs after setText; the typeface and size apply to the whole field.
		loadSettings(rootView);

		return rootView;
	}
	
	private void loadSettings(View v) {
		if (settings != null){
			String fontStyle = settings.getString("com.bridavia.wstester.preffontstyle", getString(R.string.prefs_fontstyle_value));
			String fontSize = settings.getString("com.bridavia.wstester.preffontsize", getString(R.string.prefs_fontsize_value));
			
			// The style number maps to a typeface: 0 default, 1 bold, 2 monospace, 3 sans serif, 4
			// serif. Other numbers leave the typeface unchanged.
			int style = Integer.parseInt(fontStyle);
			EditText etRequest = (EditText) v.findViewById(R.id.etRequest);
			if (style == 0) {
				etRequest.setTypeface(Typeface.DEFAULT);
			} else if (style == 1) {
				etRequest.setTypeface(Typeface.DEFAULT_BOLD);
			} else if (style == 2) {
				etRequest.setTypeface(Typeface.MONOSPACE);
			} else if (style == 3) {
				etRequest.setTypeface(Typeface.SANS_SERIF);
			} else if (style == 4) {
				etRequest.setTypeface(Typeface.SERIF);
			}
			etRequest.setTextSize(Float.parseFloat(fontSize));
		}
	}

}
