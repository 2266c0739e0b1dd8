/*
 * Lets the user choose a font style and size for the response text and saves them through a menu
 * action. onCreate loads the preference screen, then sets the two list preferences to the values
 * stored under the app's own keys in a named preference file, with string resource defaults as
 * fallback. The save action writes the lists' current values back under those keys, and
 * ResponseTab and ResponseDataTab read them when they build their views.
 */
package com.bridavia.wstester;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

public class SettingsActivity extends PreferenceActivity 
{
	private ListPreference prefFontStyle,prefFontSize;
	private SharedPreferences settings;
	/**
	 * The response fragments open a file with this same literal name, so a change here must be
	 * made there too.
	 */
	public static final String PREFS_NAME = "com.bridavia.wstester.SHARED_PREFERENCES";
    
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		if(settings!=null)
		{
			// These keys must match the ones in the settings XML resource, because findPreference
			// returns null for an unknown key.
			prefFontStyle = (ListPreference)findPreference("prefFontStyle");
			prefFontSize = (ListPreference)findPreference("prefFontSize");
			prefFontStyle.setValue(settings.getString("com.bridavia.wstester.preffontstyle", this.getString(R.string.prefs_fontstyle_value)));
			prefFontSize.setValue(settings.getString("com.bridavia.wstester.preffontsize", this.getString(R.string.prefs_fontsize_value)));
		}
	}
	
	@Override 
	public void onStart() 
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override 
	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId()) 
		{
		    case R.id.action_save:
		    	try
		    	{
		    		// commit writes synchronously, so the values are stored before the success
		    		// toast appears. Any exception shows the failure message instead and logs its
		    		// text under the app name.
		    		settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		    		SharedPreferences.Editor editor = settings.edit();
		            editor.putString("com.bridavia.wstester.preffontstyle", prefFontStyle.getValue());
		            editor.putString("com.bridavia.wstester.preffontsize", prefFontSize.getValue());
		            editor.commit();
		            Toast.makeText(getApplicationContext(),R.string.prefs_message_saveok, Toast.LENGTH_SHORT).show();
		    	}
			    catch(Exception ex)
		        {
			    	Toast.makeText(getApplicationContext(),R.string.prefs_message_saveko, Toast.LENGTH_SHORT).show();
			    	Log.println(Log.ERROR,getResources().getString(R.string.app_name),ex.getMessage());
		        }
		    break;
		    default:
		    	return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
