/*
 * Lists the saved requests from DatabaseHelper and offers a long-press context menu on each row.
 * Choosing use returns the request's ID to the calling activity as the request_id extra with
 * RESULT_OK and finishes. Choosing delete asks for confirmation, deletes through DatabaseHelper
 * and rebuilds the list. onStart and onStop report the activity's visible span to EasyTracker
 * analytics.
 */
package com.bridavia.wstester;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class RequestsActivity extends Activity {

	DatabaseHelper dbHelper;
	RequestsAdapter requestsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requests);
		// The helper must exist before loadRequests, which does nothing while it is null.
		dbHelper = new DatabaseHelper(this);
		loadRequests();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getString(R.string.requests_context_menu_title));
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.requests, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = true;
		// The menu info gives the position of the long-pressed row, and the item is read from the
		// list's current adapter at that position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		ListView lvRequests = (ListView) findViewById(R.id.lvRequests);
		// Declared final so the delete confirmation's listener can use it after this method has
		// returned.
		final Request r = (Request) lvRequests.getAdapter().getItem(
				info.position);
		switch (item.getItemId()) {
		case R.id.action_use:
			if (r != null) {
				Intent intent = new Intent();
				intent.putExtra("request_id", r.getId());
				// The caller receives only the request ID, through the result Intent.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.action_delete:
			if (r != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.requests_dialog_delete_title);
				builder.setMessage(R.string.requests_dialog_delete_message);
				builder.setNegativeButton(R.string.requests_dialog_delete_negative, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
				builder.setPositiveButton(R.string.requests_dialog_delete_positive, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// After a successful delete the list is rebuilt from the database; on
							// failure the list stays as it was.
							if (dbHelper.deleteRequest(r.getId())) {
								Toast.makeText(RequestsActivity.this, R.string.requests_message_delete_ok,Toast.LENGTH_SHORT).show();
								loadRequests();
							} else {
								Toast.makeText(RequestsActivity.this,
										R.string.requests_message_delete_ko,
										Toast.LENGTH_LONG).show();
							}
						}
					});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		default:
			// Any other item is passed to the base class's onOptionsItemSelected, and its result
			// is returned.
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Each call runs a fresh query and sets a new adapter instead of updating the old one, so
	 * after a delete the list matches the database. It also registers the ListView for the context
	 * menu again on each call.
	 */
	private void loadRequests() {
		if (dbHelper != null) {
			ArrayList<Request> requests = dbHelper.getAllRequests();
			requestsAdapter = new RequestsAdapter(this, requests);
			ListView lvRequests = (ListView) findViewById(R.id.lvRequests);
			registerForContextMenu(lvRequests);
			lvRequests.setAdapter(requestsAdapter);
		}
	}
}
