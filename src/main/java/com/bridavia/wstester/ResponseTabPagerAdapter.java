/*
 * Supplies the three pages of the response screen and creates each fragment on demand with its own
 * argument Bundle. The owning activity sets every value through the setters before attaching the
 * adapter. getItem copies the current field values into the new fragment's arguments, so a value
 * set later reaches only pages created afterwards.
 */
package com.bridavia.wstester;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ResponseTabPagerAdapter extends FragmentStatePagerAdapter {

	private String request_line,request_uri,request_headers,response_entity,response_headers;
	private String response_protocol_version,response_locale,response_status;
	private long response_elapsed;
	
	public void setRequestHeaders(String request_headers)
	{
		this.request_headers = request_headers;
	}
	
	public void setRequestLine(String request_line)
	{
		this.request_line = request_line;
	}
	
	public void setRequestUri(String request_uri)
	{
		this.request_uri = request_uri;
	}
	
	public void setResponseEntity(String response_entity)
	{
		this.response_entity = response_entity;
	}
	
	public void setResponseHeaders(String response_headers)
	{
		this.response_headers = response_headers;
	}
	
	public void setResponseProtocolVersion(String response_protocol_version)
	{
		this.response_protocol_version = response_protocol_version;
	}
	
	public void setResponseLocale(String response_locale)
	{
		this.response_locale = response_locale;
	}
	
	public void setResponseStatus(String response_status)
	{
		this.response_status = response_status;
	}
	
	public void setResponseElapsed(long response_elapsed)
	{
		this.response_elapsed = response_elapsed;
	}
	
	/**
	 * As a FragmentStatePagerAdapter it may destroy off-screen fragments and keep only their saved
	 * state, so pages are rebuilt from their arguments.
	 */
	public ResponseTabPagerAdapter(FragmentManager fm) 
	{
		super(fm);
	}

	/**
	 * Position 0 gets the request values for RequestTab, 1 the response metadata for ResponseTab,
	 * and 2 the body for ResponseDataTab. Each key must match the key the fragment reads. Any
	 * other position returns null, but the pager asks only for positions below getCount.
	 */
	@Override
	public Fragment getItem(int i) 
	{
		Fragment fragment = null;
		switch (i) 
		{
			case 0:
				Bundle args = new Bundle();
				args.putString("request_headers", request_headers);
				args.putString("request_line", request_line);
				args.putString("request_uri", request_uri);
				fragment = new RequestTab();
				fragment.setArguments(args);
				break;
			case 1:
				Bundle argsres = new Bundle();
				argsres.putString("response_headers", response_headers);
				argsres.putString("response_protocol_version", response_protocol_version);
				argsres.putString("response_locale", response_locale);
				argsres.putString("response_status", response_status);
				argsres.putLong("response_elapsed", response_elapsed);
				fragment = new ResponseTab();
				fragment.setArguments(argsres);
				break;
			case 2:
				Bundle argsdat = new Bundle();
				argsdat.putString("response_entity", response_entity);
				fragment = new ResponseDataTab();
				fragment.setArguments(argsdat);
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() 
	{
		// Must equal the number of action bar tabs added in ResponseActivity, because tab and page
		// positions are used interchangeably.
		return 3;
	}
}
