/*
 * Helpers that drive Robolectric screens from tests. Each helper that clicks, types or opens a
 * dialog calls idle afterwards, so work posted to the main looper has run before the test reads
 * the screen. waitFor combines sleeping with idling, so results handed back by worker threads are
 * delivered to the UI. The dialog and context-menu helpers fake the user's input that the
 * activities receive.
 */
package com.bridavia.wstester;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests do to the screens: idle the main looper, wait for background work, use dialogs. */
final class Screens {

	/**
	 * Runs the tasks queued on the main looper now, so posted UI work takes effect before the test
	 * looks.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds; background tasks run on real threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s; a condition that already holds costs no sleep.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// Checked once more after the loop, so the last idle counts; otherwise the test fails with
		// "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	static String text(Activity a, int id) {
		// A view id that is not an EditText fails the cast with ClassCastException.
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** Opens the dialog behind a menu item and gives the dialog shown. */
	static AlertDialog openDialog(Activity a, int menuId) {
		shadowOf(a).clickMenuItem(menuId);
		idle();
		// If the item opens no dialog, this returns whatever dialog was shown last, or null if
		// none was.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types the texts into the dialog's fields (id, text, id, text, ...) and presses its positive button. */
	static void fillAndConfirm(AlertDialog dialog, Object... fields) {
		// Pairs are read in order, so fields must alternate Integer id and String text; an odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A context-menu item chosen on the list row at this position. */
	static MenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// No target view and id 0, so only code that reads the position gets real data.
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}
}
