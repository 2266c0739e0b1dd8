package com.bridavia.wstester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseActivityTest {

	static Intent responseIntent(String uri) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ResponseActivity.class);
		it.putExtra("request_uri", uri);
		it.putExtra("request_line", "GET /x HTTP/1.1");
		it.putExtra("request_headers", "Content-Type: text/a");
		it.putExtra("response_status", "200 OK");
		it.putExtra("response_protocol_version", "HTTP/1.1");
		it.putExtra("response_locale", "en_US");
		it.putExtra("response_headers", "X-Test: yes");
		it.putExtra("response_entity", "hello body");
		it.putExtra("response_elapsed", 245L);
		return it;
	}

	static String text(android.app.Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesShowTheValuesAndTabsFollowThePager() {
		ResponseActivity a = Robolectric.buildActivity(ResponseActivity.class, responseIntent("http://h/x")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String request = text(a, R.id.etRequest);
		assertTrue(request, request.contains("http://h/x") && request.contains("Content-Type: text/a") && request.contains("GET /x HTTP/1.1"));
		String response = text(a, R.id.etResponse);
		for (String v : new String[] { "200 OK", "245ms", "HTTP/1.1", "en_US", "X-Test: yes" }) {
			assertTrue(response, response.contains(v));
		}
		ActionBar bar = a.getActionBar();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		bar.selectTab(bar.getTabAt(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("hello body", text(a, R.id.etResponseData));
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void shareSendsRequestAndResponseAsPlainText() {
		ResponseActivity a = Robolectric.buildActivity(ResponseActivity.class, responseIntent("http://h/x")).setup().get();
		shadowOf(a).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		for (String v : new String[] { "http://h/x", "GET /x HTTP/1.1", "200 OK", "245ms", "en_US", "X-Test: yes", "hello body" }) {
			assertTrue(shared, shared.contains(v));
		}
	}
}
