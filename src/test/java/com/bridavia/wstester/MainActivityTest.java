package com.bridavia.wstester;

import static com.bridavia.wstester.Screens.contextItem;
import static com.bridavia.wstester.Screens.fillAndConfirm;
import static com.bridavia.wstester.Screens.openDialog;
import static com.bridavia.wstester.Screens.text;
import static com.bridavia.wstester.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private HttpServer server;
	private final List<String> seen = new ArrayList<String>();
	private MainActivity a;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ exchange.getRequestHeaders().get("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("X-Test", "yes");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	private void addParameter(String name, String value) {
		fillAndConfirm(openDialog(a, R.id.action_add_parameter), R.id.etParameterName, name, R.id.etParameterValue, value);
	}

	private Intent send() throws InterruptedException {
		shadowOf(a).clickMenuItem(R.id.action_send);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private List<String> rows() {
		ListView lv = (ListView) a.findViewById(R.id.lvParameters);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			android.view.View row = lv.getAdapter().getView(i, null, lv);
			rows.add(((TextView) row.findViewById(R.id.tvParameterName)).getText() + "=" + ((TextView) row.findViewById(R.id.tvParameterValue)).getText());
		}
		return rows;
	}

	@Test
	public void sendsGetAndPostAndShowsTheResponse() throws Exception {
		((EditText) a.findViewById(R.id.etUrl)).setText(url());
		addParameter("a", "1");
		addParameter("b", "x y");
		fillAndConfirm(openDialog(a, R.id.action_headers), R.id.etContentTypes, "text/a,text/b");
		Intent it = send();
		assertEquals("GET a=1&b=x+y [text/a, text/b] ", seen.get(0));
		assertEquals(ResponseActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(url() + "?a=1&b=x+y", it.getStringExtra("request_uri"));
		assertEquals("GET " + url() + "?a=1&b=x+y HTTP/1.1", it.getStringExtra("request_line"));
		assertEquals("Content-Type: text/a\nContent-Type: text/b\n", it.getStringExtra("request_headers"));
		assertEquals("200 OK", it.getStringExtra("response_status"));
		assertEquals("HTTP/1.1", it.getStringExtra("response_protocol_version"));
		assertTrue(it.getStringExtra("response_headers").contains("X-test: yes"));
		assertEquals("hello", it.getStringExtra("response_entity"));
		assertTrue(it.getLongExtra("response_elapsed", -1) >= 0);

		((RadioButton) a.findViewById(R.id.rbPost)).performClick();
		send();
		assertEquals("POST null [text/a, text/b] a=1&b=x+y", seen.get(1));
	}

	@Test
	public void emptyUrlOrFailedRequestGivesAToast() throws Exception {
		shadowOf(a).clickMenuItem(R.id.action_send);
		assertEquals(a.getString(R.string.main_message_nourl), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.etUrl)).setText("http://127.0.0.1:1/");
		shadowOf(a).clickMenuItem(R.id.action_send);
		waitFor(() -> a.getString(R.string.main_message_error).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(seen.isEmpty());
	}

	@Test
	public void addedParametersShowAndAnEmptyNameIsRefused() {
		addParameter("a", "1");
		addParameter("b", "2");
		assertEquals(Arrays.asList("a=1", "b=2"), rows());
		addParameter("", "3");
		assertEquals(a.getString(R.string.main_dialog_add_empty_name), ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows().size());
	}

	@Test
	public void headersDialogKeepsTheNonBlankEntries() {
		fillAndConfirm(openDialog(a, R.id.action_headers), R.id.etContentTypes, "a, ,b,");
		assertEquals("a,b,", ((EditText) openDialog(a, R.id.action_headers).findViewById(R.id.etContentTypes)).getText().toString());
	}

	@Test
	public void savesTheRequestOnceUnderAName() {
		((EditText) a.findViewById(R.id.etUrl)).setText(url());
		((RadioButton) a.findViewById(R.id.rbPost)).performClick();
		addParameter("a", "1");
		fillAndConfirm(openDialog(a, R.id.action_headers), R.id.etContentTypes, "text/a,text/b");
		fillAndConfirm(openDialog(a, R.id.action_save_request), R.id.etRequestName, "");
		assertEquals(a.getString(R.string.main_dialog_request_empty_name), ShadowToast.getTextOfLatestToast());
		fillAndConfirm(openDialog(a, R.id.action_save_request), R.id.etRequestName, "mine");
		assertEquals(a.getString(R.string.main_dialog_request_message_ok), ShadowToast.getTextOfLatestToast());

		DatabaseHelper db = new DatabaseHelper(a);
		int id = db.getRequestID("mine");
		assertEquals(url(), db.getRequest(id).getUrl());
		assertEquals(2, db.getRequest(id).getType());
		assertEquals("text/a,text/b", db.getHeaders(id));
		assertEquals("a", db.getParameters(id).get(0).getName());
		assertEquals("1", db.getParameters(id).get(0).getValue());

		fillAndConfirm(openDialog(a, R.id.action_save_request), R.id.etRequestName, "mine");
		assertEquals(a.getString(R.string.main_dialog_request_message_already), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getAllRequests().size());
	}

	@Test
	public void usingASavedRequestLoadsIt() {
		DatabaseHelper db = new DatabaseHelper(a);
		db.insertRequest("saved", "http://example.test/p", 2);
		int id = db.getRequestID("saved");
		db.insertHeaders("x/a,x/b", id);
		db.insertParameter("k1", "v1", id);
		db.insertParameter("k2", "v2", id);

		shadowOf(a).clickMenuItem(R.id.action_requests);
		ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
		RequestsActivity requests = Robolectric.buildActivity(RequestsActivity.class, opened.intent).setup().get();
		requests.onContextItemSelected(contextItem(R.id.action_use, 0));
		shadowOf(a).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(requests).getResultIntent());

		assertEquals("http://example.test/p", text(a, R.id.etUrl));
		assertTrue(((RadioButton) a.findViewById(R.id.rbPost)).isChecked());
		assertEquals(Arrays.asList("k1=v1", "k2=v2"), rows());
		assertEquals("x/a,x/b,", ((EditText) openDialog(a, R.id.action_headers).findViewById(R.id.etContentTypes)).getText().toString());
	}
}
