/*
 * Shows the response metadata as one block of labelled text and applies the shared font
 * preferences to it. The values come from the fragment arguments that ResponseTabPagerAdapter
 * fills. Font style and size are read from the same preference file and keys that SettingsActivity
 * writes.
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

public class ResponseTab extends Fragment
{
	private SharedPreferences settings;
	private final static String PREFS_NAME = "com.bridavia.wstester.SHARED_PREFERENCES";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.activity_response_all, container,false);
		String lineSepartor = System.getProperty("line.separator");
		String protocolversion_title = this.getString(R.string.response_text_protocol_version);
		String protocolversion = getArguments().getString("response_protocol_version");
		String locale_title = this.getString(R.string.response_text_locale);
		String locale = getArguments().getString("response_locale");
		String headers_title = this.getString(R.string.response_text_headers);
		String headers = getArguments().getString("response_headers");
		String status_title = this.getString(R.string.response_text_status);
		String status = getArguments().getString("response_status");
		String elapsed_title = this.getString(R.string.response_text_elapsed);
		// getLong returns 0 for a missing argument, which shows as 0ms.
		String elapsed = "" + getArguments().getLong("response_elapsed") + "ms";
		EditText etResponse = (EditText) v.findViewById(R.id.etResponse);
		// Sections appear in the order status, elapsed time, protocol version, locale and headers.
		// Each is its title, a line break and its value, with a blank line between sections; for
		// example, the elapsed title is followed on the next line by 120ms. A missing string
		// argument shows as null.
		etResponse.setText(status_title+lineSepartor+status+lineSepartor+lineSepartor+elapsed_title+lineSepartor+elapsed+lineSepartor+lineSepartor+protocolversion_title+lineSepartor+protocolversion+lineSepartor+lineSepartor+locale_title+lineSepartor+locale+lineSepartor+lineSepartor+headers_title+lineSepartor+headers);
		settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		loadSettings(v);
		return v;
	}
   
	/**
	 * Default values come from string resources when nothing is saved. Style 0 gives default, 1
	 * bold, 2 monospace, 3 sans-serif and 4 serif; any other number keeps the current typeface.
	 * The size is parsed as a float in scaled pixels. Both stored strings must be numeric, because
	 * they are parsed without a fallback.
	 */
	private void loadSettings(View v)
	{
		if(settings!=null)
		{
			String fontstyle = settings.getString("com.bridavia.wstester.preffontstyle", this.getString(R.string.prefs_fontstyle_value));
			String fontsize = settings.getString("com.bridavia.wstester.preffontsize", this.getString(R.string.prefs_fontsize_value));
			int intfontstyle = Integer.parseInt(fontstyle);
			EditText etResponse = (EditText) v.findViewById(R.id.etResponse);
			if(intfontstyle==0)
			{
				etResponse.setTypeface(Typeface.DEFAULT);
			}
			else if(intfontstyle==1)
			{
				etResponse.setTypeface(Typeface.DEFAULT_BOLD);
			}
			else if(intfontstyle==2)
			{
				etResponse.setTypeface(Typeface.MONOSPACE);
			}
			else if(intfontstyle==3)
			{
				etResponse.setTypeface(Typeface.SANS_SERIF);
			}
			else if(intfontstyle==4)
			{
				etResponse.setTypeface(Typeface.SERIF);
			}
			etResponse.setTextSize(Float.parseFloat(fontsize));
		}
	}
}
