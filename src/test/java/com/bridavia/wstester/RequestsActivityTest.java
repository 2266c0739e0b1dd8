package com.bridavia.wstester;

import static com.bridavia.wstester.Screens.contextItem;
import static com.bridavia.wstester.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestsActivityTest {

	static String row(ListView lv, int position) {
		View v = lv.getAdapter().getView(position, null, lv);
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.tvRequestName, R.id.tvRequestType, R.id.tvRequestParams, R.id.tvRequestHeaders }) {
			sb.append(((TextView) v.findViewById(id)).getText()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void listsDeletesAndUsesSavedRequests() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.insertRequest("alpha", "http://a/", 1);
		int alpha = db.getRequestID("alpha");
		db.insertHeaders("x/a,x/b", alpha);
		db.insertParameter("p1", "v1", alpha);
		db.insertParameter("p2", "v2", alpha);
		db.insertRequest("beta", "http://b/", 2);
		int beta = db.getRequestID("beta");

		RequestsActivity a = Robolectric.buildActivity(RequestsActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvRequests);
		assertEquals("alpha|Type: GET|Params: 2|Headers: Yes|", row(lv, 0));
		assertEquals("beta|Type: POST|Params: ---|Headers: No|", row(lv, 1));

		a.onContextItemSelected(contextItem(R.id.action_delete, 0));
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(a.getString(R.string.requests_message_delete_ok), ShadowToast.getTextOfLatestToast());
		lv = (ListView) a.findViewById(R.id.lvRequests);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(0, db.getRequestID("alpha"));
		assertNull(db.getHeaders(alpha));
		assertTrue(db.getParameters(alpha).isEmpty());

		a.onContextItemSelected(contextItem(R.id.action_use, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(beta, shadowOf(a).getResultIntent().getIntExtra("request_id", 0));
		assertTrue(a.isFinishing());
	}
}
