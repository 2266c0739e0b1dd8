/*
 * Shows the response body in an EditText and styles it with the font preferences that
 * SettingsActivity saves, using the same preference file and keys.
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

public class ResponseDataTab extends Fragment 
{
	private SharedPreferences settings;
	private final static String PREFS_NAME = "com.bridavia.wstester.SHARED_PREFERENCES";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.activity_response_data, container,false);
		// Set by ResponseTabPagerAdapter.getItem. The concatenation below turns a null body into
		// the text null.
		String entity = getArguments().getString("response_entity");
		EditText etResponseData = (EditText) v.findViewById(R.id.etResponseData);
		etResponseData.setText("" + entity);
		settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		loadSettings(v);
		return v;
	}
	
	/**
	 * Both preferences are stored as strings, and the string resource defaults apply when nothing
	 * is saved. Style 0 to 4 selects default, bold, monospace, sans-serif or serif, and any other
	 * number keeps the current typeface. The size is parsed as a float for setTextSize, which
	 * takes scaled pixels. Both values must be numeric, because they are parsed without a
	 * fallback.
	 */
	private void loadSettings(View v)
	{
		if(settings!=null)
		{
			String fontstyle = settings.getString("com.bridavia.wstester.preffontstyle", this.getString(R.string.prefs_fontstyle_value));
			String fontsize = settings.getString("com.bridavia.wstester.preffontsize", this.getString(R.string.prefs_fontsize_value));
			int intfontstyle = Integer.parseInt(fontstyle);
			EditText etResponseData = (EditText) v.findViewById(R.id.etResponseData);
			if(intfontstyle==0)
			{
				etResponseData.setTypeface(Typeface.DEFAULT);
			}
			else if(intfontstyle==1)
			{
				etResponseData.setTypeface(Typeface.DEFAULT_BOLD);
			}
			else if(intfontstyle==2)
			{
				etResponseData.setTypeface(Typeface.MONOSPACE);
			}
			else if(intfontstyle==3)
			{
				etResponseData.setTypeface(Typeface.SANS_SERIF);
			}
			else if(intfontstyle==4)
			{
				etResponseData.setTypeface(Typeface.SERIF);
			}
			etResponseData.setTextSize(Float.parseFloat(fontsize));
		}
	}
}
