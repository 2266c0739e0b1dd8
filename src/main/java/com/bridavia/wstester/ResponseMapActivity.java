/*
 * Places a map marker at the approximate location of the host named in the request URI. onCreate
 * gets the map, shows a blocking spinner and extracts the host. Two AsyncTasks then chain the work
 * off the main thread. The first resolves the host to an IP address; the second fetches
 * geolocation JSON for that address over HTTP and parses it into a MapMarkerInfo. The failure
 * paths dismiss the spinner and show a toast, while success centres the camera on the point and
 * adds a marker listing the lookup details.
 */
package com.bridavia.wstester;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseMapActivity extends Activity
{
	/**
	 * Taken from the map fragment in onCreate and used later by GetLocationFromIpAddressTask on
	 * the main thread.
	 */
	GoogleMap googleMap;
	/**
	 * Shown in onCreate and dismissed by whichever step ends the lookup chain.
	 */
	ProgressDialog progress;

	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_response_map);
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("request_uri");
		// With no URI nothing is looked up, no spinner is shown and the map stays empty.
		if(url!=null && !url.isEmpty())
		{
			try 
			{
				if(googleMap == null)
				{
					googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
				// The dialog cannot be cancelled by the user, so only a malformed URI or the task
				// callbacks below close it.
				progress = new ProgressDialog(this);
				progress.setMessage(getString(R.string.map_message_progress));
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.setCancelable(false);
				progress.show();
				// Only the host part is resolved, so the scheme, port and path are dropped. A
				// MalformedURLException from this constructor arrives after the dialog is shown,
				// which is why the catch dismisses it.
				URL aURL = new URL(url) ;
				String host = aURL.getHost() ;
				GetIpAddressFromUrlTask getipaddress = new GetIpAddressFromUrlTask();
				getipaddress.execute(host);
			} 
			catch (MalformedURLException muex)
			{
				muex.printStackTrace();
				progress.dismiss();
				Toast.makeText(this, "",Toast.LENGTH_LONG).show();
			}	
		}
	}

	/**
	 * First step of the chain: resolves the host in the background and, on the main thread, starts
	 * the location lookup only when a non-empty address came back.
	 */
	private class GetIpAddressFromUrlTask extends AsyncTask<String, Void, String> 
	{
		protected String doInBackground(String...urls) 
		{
			return executeGetIpAddressCall(urls[0]);
		}
		protected void onPostExecute(String result) 
		{
			if(result!=null && !result.isEmpty())
			{
				GetLocationFromIpAddressTask getlocation = new GetLocationFromIpAddressTask();
				getlocation.execute(result);
			}
			else
			{
				progress.dismiss();
				Toast.makeText(ResponseMapActivity.this, "",Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Second step: fetches and parses the geolocation for one address in the background, then
	 * updates the map on the main thread.
	 */
	private class GetLocationFromIpAddressTask extends AsyncTask<String, Void, MapMarkerInfo> 
	{
		protected MapMarkerInfo doInBackground(String...ips) 
		{
			return executeGetLocationCall(ips[0]);
		}
		protected void onPostExecute(MapMarkerInfo result) 
		{
			if(result!=null && googleMap!=null)
			{
				LatLng latlng = new LatLng(result.getLatitude(), result.getLongitude());
				String lineSepartor = System.getProperty("line.separator");
				String ip = "IP Address: " + result.getIp();
				String country = "Country: " + result.getCountry();
				String city = "City: " + result.getCity();
				String timezone = "Timezone: " + result.getTimezone();
				String isp = "Isp: " + result.getIsp();
				String as = "As: " + result.getAs();
				// getInfoWindow returns null, so the default frame is kept and only its contents
				// come from getInfoContents. That method puts the multi-line marker title into one
				// view, inflated once per adapter and reused for each marker.
				googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() 
				{
					private final View view = getLayoutInflater().inflate(R.layout.activity_response_map_window, null);
					@Override
					public View getInfoWindow(Marker marker) 
					{
						return null;
					}
					@Override
					public View getInfoContents(Marker marker) 
					{
						TextView tvMarker = (TextView) view.findViewById(R.id.tvMarker);
						tvMarker.setText(marker.getTitle());
						return view;
					}
				});
				// Centres the camera on the point at zoom level 10, then adds the marker whose
				// title joins the six labelled values with line separators.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));
				googleMap.addMarker(new MarkerOptions().position(latlng).title(ip+lineSepartor+country+lineSepartor+city+lineSepartor+timezone+lineSepartor+isp+lineSepartor+as));
			}
			else
			{
				Toast.makeText(ResponseMapActivity.this, "",Toast.LENGTH_LONG).show();
			}
			// Runs on both branches and ends the chain started in onCreate.
			progress.dismiss();
		}
	}

	/**
	 * Called from doInBackground because name resolution can block on the network. An unresolvable
	 * host yields an empty string, which onPostExecute treats as failure.
	 */
	private static String executeGetIpAddressCall(String host) 
	{
		InetAddress retval = null;
		try 
		{
			retval = InetAddress.getByName(host);
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
			return "";
		}
		return retval.getHostAddress();
	}

	/**
	 * The request URL is the address appended to the base URL from the system property
	 * wstester.geolocation.url, or to the built-in default. The body is read line by line and
	 * joined without separators, which the JSON parser accepts. A non-200 status leaves the buffer
	 * empty, so nothing is parsed. Any exception is logged and null is returned, and the finally
	 * block shuts down the connection manager on every path.
	 */
	private static MapMarkerInfo executeGetLocationCall(String ip) 
	{
		MapMarkerInfo info = null;
		StringBuilder sb = new StringBuilder();
		HttpClient oHttpClient = new DefaultHttpClient();
		try
		{
			String sUrl = System.getProperty("wstester.geolocation.url", "http://ip-api.com/json/") + ip;
			HttpGet oHttpGet = new HttpGet(sUrl);
			HttpResponse oResponse = oHttpClient.execute(oHttpGet);
			StatusLine oStatusLine = oResponse.getStatusLine();
			int iStatusCode = oStatusLine.getStatusCode();
			if(iStatusCode==200) 
			{
				HttpEntity oHttpEntity = oResponse.getEntity();
				InputStream oInputStream = oHttpEntity.getContent();
				BufferedReader oReader = new BufferedReader(new InputStreamReader(oInputStream));
				String sLine = "";
				while((sLine = oReader.readLine()) != null) 
				{
					sb.append(sLine);
				}
				oReader.close();
			}
			if(sb.length()>0)
			{
				info = parseJson(sb.toString());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			oHttpClient.getConnectionManager().shutdown();
		}
		return info;
	}

	/**
	 * Expects a JSON object with the keys lat, lon, country, regionName, city, query, timezone,
	 * isp and as. lat and lon are read as strings and parsed to doubles. A missing key, a
	 * non-object value or an unparsable number is logged and yields null.
	 */
	private static MapMarkerInfo parseJson(String sJson) 
	{
		MapMarkerInfo info = null;
		try 
		{
			JSONObject jsonObj = (JSONObject) new JSONTokener(sJson).nextValue();
			info = new MapMarkerInfo(Double.parseDouble(jsonObj.getString("lat")),Double.parseDouble(jsonObj.getString("lon")),jsonObj.getString("country"),jsonObj.getString("regionName"),jsonObj.getString("city"),jsonObj.getString("query"),jsonObj.getString("timezone"),jsonObj.getString("isp"),jsonObj.getString("as"));
		} 
		catch (JSONException je)
		{
			je.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return info;
	}
}
