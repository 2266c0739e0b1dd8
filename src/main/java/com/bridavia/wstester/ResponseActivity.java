/*
 * Shows the result of one HTTP request in three swipeable tabs, with map and share actions in the
 * menu. onCreate copies the request and response values from the launching Intent's extras into
 * fields and builds the share text once. It then passes the same values to a
 * ResponseTabPagerAdapter, which creates the tab fragments. The pager and the action bar tabs
 * follow each other in both directions. The map action passes the request URI to
 * ResponseMapActivity, and the share action sends the prepared text through the system chooser.
 */
package com.bridavia.wstester;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

public class ResponseActivity extends FragmentActivity 
{
	ActionBar actionBar;
	ResponseTabPagerAdapter tabAdapter;
	ViewPager pager;
	
	/**
	 * Filled from the Intent in onCreate; response_toshare is derived from the others by
	 * buildStringToShare.
	 */
	private String request_line,request_uri,request_headers,response_entity,response_headers;
	private String response_protocol_version,response_locale,response_status,response_toshare;
	private long response_elapsed;
	
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_response);
		// Each key read here must match the key the launching code put into the Intent. A missing
		// string key yields null, and a missing response_elapsed yields 0.
		Bundle extras = getIntent().getExtras();
		request_headers = extras.getString("request_headers");
		request_line = extras.getString("request_line");
		request_uri = extras.getString("request_uri");
		response_headers = extras.getString("response_headers");
		response_entity = extras.getString("response_entity");
		response_protocol_version = extras.getString("response_protocol_version");
		response_locale = extras.getString("response_locale");
		response_status = extras.getString("response_status");
		response_elapsed = extras.getLong("response_elapsed");
		// Must run after every field is assigned, because buildStringToShare reads them; run
		// earlier, each section would hold the text null.
		response_toshare = buildStringToShare();
		// The setters must be called before pager.setAdapter, because getItem copies the adapter's
		// fields into each fragment's arguments when that page is created.
		tabAdapter = new ResponseTabPagerAdapter(getSupportFragmentManager());
		tabAdapter.setRequestHeaders(request_headers);
		tabAdapter.setRequestLine(request_line);
		tabAdapter.setRequestUri(request_uri);
		tabAdapter.setResponseHeaders(response_headers);
		tabAdapter.setResponseEntity(response_entity);
		tabAdapter.setResponseProtocolVersion(response_protocol_version);
		tabAdapter.setResponseLocale(response_locale);
		tabAdapter.setResponseStatus(response_status);
		tabAdapter.setResponseElapsed(response_elapsed);
		pager = (ViewPager) findViewById(R.id.pager);
		// Swiping selects the tab at the same index, and the tab listener below moves the pager
		// the other way, so both stay on one position.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position) 
			{
				actionBar = getActionBar();
				actionBar.setSelectedNavigationItem(position);
			}
		});
		pager.setAdapter(tabAdapter);
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener tabListener = new ActionBar.TabListener() 
		{
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
			{
				pager.setCurrentItem(tab.getPosition());
			}
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
			{
			}
			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) 
			{
			}
		};
		// Tabs are added in the adapter's page order (0 request headers, 1 response, 2 data)
		// because tab.getPosition() is used directly as the pager index.
		actionBar.addTab(actionBar.newTab().setText("Headers").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("Response").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("Data").setTabListener(tabListener));
	}
	
	@Override 
	public void onStart() 
	{
		super.onStart();
		// Reports this screen's visible lifetime to the analytics tracker; the call is paired with
		// activityStop in onStop.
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
		getMenuInflater().inflate(R.menu.response, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId()) 
		{
			case R.id.action_map:
				// A null or empty URI shows a message instead of opening the map, because the map
				// screen needs a host to resolve.
				if(request_uri!=null && !request_uri.isEmpty())
				{
					Intent it = new Intent(this,ResponseMapActivity.class);
					it.putExtra("request_uri", request_uri);
					startActivity(it);
				}
				else
				{
					Toast.makeText(this, R.string.response_message_nouri,Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.action_share:
				if(response_toshare!=null && !response_toshare.isEmpty())
				{
					// Sends the text built in onCreate as plain text through a chooser, so the
					// user picks the receiving app.
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "HTTP Tester");
					sendIntent.putExtra(Intent.EXTRA_TEXT, response_toshare);
					startActivity(Intent.createChooser(sendIntent, "Share via"));
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
	 	return true;
	}
	
	/**
	 * Concatenates labelled sections in a fixed order: the request URI, headers and line, then the
	 * response status, elapsed time, protocol version, locale and headers, then the body. Labels
	 * come from string resources, and breaks use the platform line separator. A null field appears
	 * as the text null, and the elapsed time gets an ms suffix, so 250 becomes 250ms.
	 */
	private String buildStringToShare()
	{
		String str = "";
		String lineSepartor = System.getProperty("line.separator");
		str = "Request:";
		str += lineSepartor;
		str += lineSepartor;
		str += lineSepartor;
		str += getString(R.string.request_text_uri);
		str += lineSepartor;
		str += request_uri;
		str += lineSepartor;
		str += lineSepartor;
		str += getString(R.string.request_text_headers);
		str += lineSepartor;
		str += request_headers;
		str += lineSepartor;
		str += lineSepartor;
		str += getString(R.string.request_text_line);
		str += lineSepartor;
		str += request_line;
		str += lineSepartor;
		str += lineSepartor;
		str += lineSepartor;
		str += "Response:";
		str += lineSepartor;
		str += lineSepartor;
		str += lineSepartor;
		str += getString(R.string.response_text_status);
		str += lineSepartor;
		str += response_status;
		str += lineSepartor;
		str += lineSepartor;
		str += getString(R.string.response_text_elapsed);
		str += lineSepartor;
		str += "" + response_elapsed + "ms";
		str += lineSepartor;
		str += lineSepartor;
		str += getString(R.string.response_text_protocol_version);
		str += lineSepartor;
		str += response_protocol_version;
		str += lineSepartor;
		str += lineSepartor;
		str += getString(R.string.response_text_locale);
		str += lineSepartor;
		str += response_locale;
		str += lineSepartor;
		str += lineSepartor;
		str += getString(R.string.response_text_headers);
		str += lineSepartor;
		str += response_headers;
		str += lineSepartor;
		str += lineSepartor;
		str += lineSepartor;
		str += "Response Data:";
		str += lineSepartor;
		str += lineSepartor;
		str += lineSepartor;
		str += response_entity;
		return str;
	}
}
