package com.bridavia.wstester;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher would, under Robolectric, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	public static void main(String[] args) {
		boolean ok = new JUnitCore().run(org.junit.runner.Request.method(Launch.class, "launch")).wasSuccessful();
		System.exit(ok ? 0 : 1);
	}

	@Test
	public void launch() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(a.getTitle() + " (" + a.getClass().getSimpleName() + ")");
		print(a.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View v, String indent) {
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (v instanceof TextView && ((TextView) v).getHint() != null) {
			text += " hint=\"" + ((TextView) v).getHint() + "\"";
		}
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
