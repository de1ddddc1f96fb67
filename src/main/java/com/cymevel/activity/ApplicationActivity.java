/*
 * Lists applications from the shared lists in GlobalVariables and lets the user narrow them in two
 * ways: the spinner picks a source list and order, and the search box filters that pick by label
 * text. The spinner listener stores its pick in listSpinnerApp, and both the text watcher and the
 * row click read that field, so search and click lookups work from the spinner's current pick.
 * Each change builds a new ApplicationAdapter and sets it on the ListView instead of updating the
 * old one. Clicking a row opens the system details screen for that package, or the general apps
 * screen if that fails.
 */
package com.cymevel.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cymevel.adapter.ApplicationAdapter;
import com.cymevel.common.GlobalVariables;
import com.cymevel.entities.ApplicationEntity;
import com.cymevel.myandroid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplicationActivity extends Activity {
	private ListView lvApplication;
	private EditText editSearch;
	private ImageView imgDelete;
	private Spinner spFilterApps;
	private Context context;

	/**
	 * Replaced, not updated, on every spinner pick and every search keystroke; only the newest
	 * instance is attached to the list.
	 */
	private ApplicationAdapter adapter;
	// The list the spinner shows, which the search box filters.
	private List<ApplicationEntity> listSpinnerApp = GlobalVariables.listAllApplication;

	private TextWatcher editSearchTextChange = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every keystroke. Filtering starts from the list the spinner currently shows.
			loadFilterApplication();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private AdapterView.OnItemClickListener listAppOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// Look up the package name inside the clicked row itself
			TextView tvPackageName = (TextView) view.findViewById(R.id.tvPackageName);
			// The entry of the shown list whose package name is the row's text is opened.
			for (ApplicationEntity app : listSpinnerApp) {
				// Matching by package name text instead of by position is needed because the list
				// may show a search-filtered subset, whose positions differ from those in
				// listSpinnerApp. The first match wins, and if none matches, nothing opens.
				if (app.getPackageName().equals(tvPackageName.getText().toString())) {
					openAppInfo(app.getPackageName());
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);
		context = this.getApplicationContext();
		lvApplication = (ListView) findViewById(R.id.lvApplication);
		imgDelete = (ImageView) findViewById(R.id.imgDelete);
		editSearch = (EditText) findViewById(R.id.editSearch);
		spFilterApps = (Spinner) findViewById(R.id.spFilterApps);
		spFilterApps.setOnItemSelectedListener(spFilterAppsOnItemSelected);
		
		// The order of this string array must match the switch in spFilterAppsOnItemSelected:
		// positions 0 to 3 pick specific lists, and any higher position takes the default branch.
		String[] languages = this.getResources().getStringArray(
				R.array.filter_apps);
		ArrayAdapter<String> adapterFilter = new ArrayAdapter<String>(context,
				R.layout.filter_app_dropdown_item, languages);
		adapterFilter
				.setDropDownViewResource(R.layout.filter_app_spinner_dropdown_item);
		spFilterApps.setAdapter(adapterFilter);
		// Until the spinner reports a pick, the full list is shown unsorted.
		adapter = new ApplicationAdapter(context, GlobalVariables.listAllApplication);
		lvApplication.setAdapter(adapter);
		lvApplication.setOnItemClickListener(listAppOnItemClick);
		imgDelete.setOnClickListener(imgDeleteOnClick);
		editSearch.addTextChangedListener(editSearchTextChange);
	}

	/****
	 * Open app info
	 * @param appPkg
	 */
	private void openAppInfo(String appPkg) {
		try {
			// The data is a package URI such as "package:" followed by the name. If no activity
			// handles the details action, startActivity throws ActivityNotFoundException and the
			// catch opens the general manage-applications screen instead.
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + appPkg));
		    startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
		    startActivity(intent);
		}
	    
	}
	
	private View.OnClickListener imgDeleteOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Setting the text fires onTextChanged, so the list is filtered again from
			// listSpinnerApp with no search text, which keeps every entry.
			editSearch.setText("");
		}
	};
	
	/**
	 * Case-insensitive substring match on the label, so "map" matches "Sitemap Viewer". Entries
	 * keep their order from listSpinnerApp, so a sorted spinner pick stays sorted after filtering.
	 */
	private void loadFilterApplication() {
		List<ApplicationEntity> listFilterApp = new ArrayList<ApplicationEntity>();
		String constraint = editSearch.getText().toString();
		constraint = constraint.toLowerCase();
		for (ApplicationEntity app : listSpinnerApp) {
			if (app.getLabelName().toLowerCase().contains(constraint)) {
				listFilterApp.add(app);
			}
		}
		adapter = new ApplicationAdapter(context, listFilterApp);
		lvApplication.setAdapter(adapter);
	}

	private AdapterView.OnItemSelectedListener spFilterAppsOnItemSelected = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			List<ApplicationEntity> listFilterApp = new ArrayList<ApplicationEntity>();
			switch (position) {
			case 0:
				// Show all apps
				listFilterApp = GlobalVariables.listAllApplication;
				break;
			case 1:
				// Show all apps sorted by name
				listFilterApp = sortByName(GlobalVariables.listAllApplication);
				break;
			case 2:
				// Show all apps sorted by date
				listFilterApp = sort(GlobalVariables.listAllApplication);
				break;
			case 3:
				// Show installed apps
				listFilterApp = GlobalVariables.listApplicationInstalled;
				break;
			default:
				// Show installed apps sorted by date
				listFilterApp = sort(GlobalVariables.listApplicationInstalled);
				break;
			}
			// Stored so that later keystrokes and row clicks use this pick. The current search
			// text is not applied here; the next keystroke filters the new pick.
			listSpinnerApp = listFilterApp;
			adapter = new ApplicationAdapter(context, listFilterApp);
			lvApplication.setAdapter(adapter);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	// Sort by date
	private List<ApplicationEntity> sort(
			List<ApplicationEntity> listFilterApp) {
		// Ascending by getDateTime, despite the parameter names. A sorted copy is returned, so the
		// shared list keeps its order.
		listFilterApp = new ArrayList<ApplicationEntity>(listFilterApp);
		// Collections.sort is stable, so apps with equal dates keep their order from the source
		// list.
		Collections.sort(listFilterApp, new Comparator<ApplicationEntity>() {
			@Override
			public int compare(final ApplicationEntity item2,
					final ApplicationEntity item1) {
				return item2.getDateTime()
						.compareTo(item1.getDateTime());
			}

		});
		return listFilterApp;
	}

	// Sort by name
	private List<ApplicationEntity> sortByName(
			List<ApplicationEntity> listFilterApp) {
		listFilterApp = new ArrayList<ApplicationEntity>(listFilterApp);
		// The sort is stable, so labels that are equal ignoring case keep their source order.
		Collections.sort(listFilterApp, new Comparator<ApplicationEntity>() {
			@Override
			public int compare(final ApplicationEntity item2,
					final ApplicationEntity item1) {
				// Ignores case, so "apple" sorts before "Zoo".
				return item2.getLabelName().compareToIgnoreCase(
						item1.getLabelName());
			}

		});
		return listFilterApp;
	}

}
