/*
 * Sets font style "2" and size "22" in the settings screen and saves them from the menu. It then
 * checks the success toast and the values stored under their prefixed keys. Finally it opens a
 * response screen and checks that its request and response fields are monospace at 22 scaled
 * pixels.
 */
package com.bridavia.wstester;

import static com.bridavia.wstester.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The android.preference API, including PreferenceActivity.findPreference, is deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void savedFontIsStoredAndUsedByTheResponsePages() {
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListPreference) s.findPreference("prefFontStyle")).setValue("2");
		((ListPreference) s.findPreference("prefFontSize")).setValue("22");
		// The values are only set on the preferences above; this click is what must write them to
		// the named preferences file.
		shadowOf(s).clickMenuItem(R.id.action_save);
		assertEquals(s.getString(R.string.prefs_message_saveok), ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = s.getSharedPreferences(SettingsActivity.PREFS_NAME, 0);
		assertEquals("2", prefs.getString("com.bridavia.wstester.preffontstyle", null));
		assertEquals("22", prefs.getString("com.bridavia.wstester.preffontsize", null));

		// Runs in the same test application, so it reads the preferences just saved.
		ResponseActivity r = Robolectric.buildActivity(ResponseActivity.class, ResponseActivityTest.responseIntent("http://h/x")).setup().get();
		idle();
		for (int id : new int[] { R.id.etRequest, R.id.etResponse }) {
			EditText page = (EditText) r.findViewById(id);
			// Style value "2" must come out as monospace here.
			assertEquals(Typeface.MONOSPACE, page.getTypeface());
			// getTextSize is in pixels, sp times scaledDensity: with scaledDensity 1.5, 22 sp
			// gives 33 px.
			assertEquals(22f * r.getResources().getDisplayMetrics().scaledDensity, page.getTextSize(), 0.01f);
		}
	}
}
