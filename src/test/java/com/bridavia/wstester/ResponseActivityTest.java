package com.bridavia.wstester;

import static com.bridavia.wstester.Screens.idle;
import static com.bridavia.wstester.Screens.text;
import static com.bridavia.wstester.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.sun.net.httpserver.HttpServer;

import geolocation.GeoLocationServer;

import java.util.Arrays;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	@Test
	public void pagesShowTheValuesAndTabsFollowThePager() {
		ResponseActivity a = Robolectric.buildActivity(ResponseActivity.class, responseIntent("http://h/x")).setup().get();
		idle();
		String request = text(a, R.id.etRequest);
		assertTrue(request, request.contains("http://h/x") && request.contains("Content-Type: text/a") && request.contains("GET /x HTTP/1.1"));
		String response = text(a, R.id.etResponse);
		for (String v : new String[] { "200 OK", "245ms", "HTTP/1.1", "en_US", "X-Test: yes" }) {
			assertTrue(response, response.contains(v));
		}
		ActionBar bar = a.getActionBar();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		bar.selectTab(bar.getTabAt(2));
		idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("hello body", text(a, R.id.etResponseData));
		pager.setCurrentItem(1);
		idle();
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

	/** Opens the map for this URI from the response's menu and waits until its lookups end. */
	static ResponseMapActivity openMap(String uri) throws InterruptedException {
		ResponseActivity a = Robolectric.buildActivity(ResponseActivity.class, responseIntent(uri)).setup().get();
		shadowOf(a).clickMenuItem(R.id.action_map);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ResponseMapActivity.class.getName(), it.getComponent().getClassName());
		ResponseMapActivity m = Robolectric.buildActivity(ResponseMapActivity.class, it).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return m;
	}

	@Test
	public void mapMarksTheHostWhereTheGeolocationServiceSaysItIs() throws Exception {
		HttpServer server = GeoLocationServer.start(0);
		int port = server.getAddress().getPort();
		System.setProperty("wstester.geolocation.url", "http://127.0.0.1:" + port + "/json/");
		try {
			ResponseMapActivity m = openMap("http://localhost:" + port + "/x");
			GoogleMap map = ((MapFragment) m.getFragmentManager().findFragmentById(R.id.map)).getMap();
			assertEquals(40.4168, map.camera.target.latitude, 1e-9);
			assertEquals(-3.7038, map.camera.target.longitude, 1e-9);
			assertEquals(10f, map.camera.zoom, 0f);
			assertEquals(1, map.markers.size());
			String title = String.join(System.getProperty("line.separator"), Arrays.asList("IP Address: 127.0.0.1", "Country: Loopback",
					"City: Localhost", "Timezone: Europe/Madrid", "Isp: Loopback interface", "As: AS0 Local"));
			assertEquals(title, map.markers.get(0).getTitle());
			TextView window = (TextView) map.infoWindowAdapter.getInfoContents(map.markers.get(0)).findViewById(R.id.tvMarker);
			assertEquals(title, window.getText().toString());

			m = openMap("http://no-such-host.invalid/x");
			map = ((MapFragment) m.getFragmentManager().findFragmentById(R.id.map)).getMap();
			assertTrue(map.markers.isEmpty());
			assertEquals(1, ShadowToast.shownToastCount());

			openMap("localhost/x");
			assertEquals(2, ShadowToast.shownToastCount());
		} finally {
			System.clearProperty("wstester.geolocation.url");
			server.stop(0);
		}
	}

	@Test
	public void mapWithoutUriGivesItsToast() {
		ResponseActivity a = Robolectric.buildActivity(ResponseActivity.class, responseIntent(null)).setup().get();
		shadowOf(a).clickMenuItem(R.id.action_map);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.response_message_nouri), ShadowToast.getTextOfLatestToast());
	}
}
