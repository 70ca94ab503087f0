/*
 * Lists launcher apps, minus a few excluded packages, so the user can tick which ones to lock, and
 * saves the ticked package names through AppLockerPreference. onCreate first sends the user to the
 * password or pattern lock screen when a password is stored, and shows a set-password dialog until
 * one has been saved. It then loads apps in LoadApplicationTask, whose onPostExecute sorts them
 * into Applications and binds a MyListAdapter. Row checkboxes, the search filter and the three
 * bulk buttons all change the shared AppItem objects and call saveToPreference, which rewrites the
 * whole saved list from Applications. DetectorService is started after the lock check, on pause
 * and destroy, and after an interstitial closes.
 */
package com.ci.applocker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ApplicationListActivity extends FragmentActivity implements
		View.OnClickListener {
	ListView list_app;
	MyListAdapter adpt;
	AppLockerPreference app_pre;
	SharedPreferences sh_Pref;
	LinearLayout bottomtab;
	ImageView tabsetting;
	private AdView mAdView;
	/**
	 * Master list, filled once by LoadApplicationTask. Filtering never removes from it, so items
	 * hidden by the search box still keep their state, and saveToPreference and the bulk buttons
	 * still see them.
	 */
	public final ArrayList<AppItem> Applications = new ArrayList<AppItem>();
	public LinearLayout applistlayout;
	/**
	 * Theme index read from "ThemeIdPref"; values 0 to 7 pick a background colour for the layout
	 * and for each row, and any other value leaves the layout's own background.
	 */
	int themeid;
	/**
	 * Rebuilt on every keystroke; it holds the same AppItem objects as Applications, so a toggle
	 * made in a filtered view changes the master item too.
	 */
	ArrayList<AppItem> filter_list;
	ProgressDialog loading;
	SharedPreferences sharedpreferences;
	Button default_button, allow_all_button, block_all_button;
	InterstitialAd mInterstitialAd;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Carries the delayed interstitial reload; onPause and onDestroy empty its queue.
	 */
	Handler handler = new Handler();
	AdRequest adRequest = new AdRequest.Builder().build();
	/**
	 * Filled by the setPassword watchers only once a field reaches 4 characters.
	 */
	String password, confirmpassword;
	SharedPreferences mPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filter_list = new ArrayList<AppItem>();
		// Initialised with ids from string resources before showStartAppAds can load a StartApp
		// ad.
		StartAppSDK.init(
				ApplicationListActivity.this,
				getResources().getString(R.string.startapp_dev_id),
				getResources().getString(R.string.startapp_app_id), false);
		setContentView(R.layout.applicationlist);
		applistlayout = (LinearLayout) findViewById(R.id.applistlayout);
		bottomtab = (LinearLayout) findViewById(R.id.bottomtab);
		tabsetting = (ImageView) findViewById(R.id.tabsetting);
		tabsetting.setOnClickListener(this);
		default_button = (Button) findViewById(R.id.default_button);
		default_button.setOnClickListener(this);
		block_all_button = (Button) findViewById(R.id.block_all_button);
		block_all_button.setOnClickListener(this);
		allow_all_button = (Button) findViewById(R.id.allow_all_button);
		allow_all_button.setOnClickListener(this);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(adRequest);
		Log.d(ApplicationListActivity.class.getName(),
				" ApplicationListActivity call");
		mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// An empty stored password means none is set: then no lock screen opens here and
		// DetectorService is not started below. A LockType other than "Password" or "Pattern"
		// opens neither screen.
		if (!mPref.getString("password", "").equals("")) {
			if (mPref.getString("LockType", "Password").equals("Password")) {
				Intent lockIntent = new Intent(getApplicationContext(),
						LockScreenActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// These extras tell the lock screen which screen and package it is guarding.
				lockIntent.putExtra("locked activity name",
						"ApplicationListActivity");
				lockIntent.putExtra("locked package name", getPackageName());
				lockIntent.putExtra("isOurPackage", true);
				startActivity(lockIntent);
			} else if (mPref.getString("LockType", "Password")
					.equals("Pattern")) {
				Intent lockIntent = new Intent(this,
						SetPatternLockActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lockIntent.putExtra("isOurPackage", true);
				startActivity(lockIntent);
			}
		}
		// The interstitial is created here but only loaded in onResume when AppzLock.isadload is
		// set; the listener attached by showAdmobAds shows it as soon as it loads.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		
		showAdmobAds();
		sharedpreferences = getSharedPreferences("ThemeIdPref",
				Context.MODE_PRIVATE);
		// With no saved theme the default 0 selects the nature colour.
		themeid = sharedpreferences.getInt("selectedthemeid", 0);
		if (themeid == 5) {
			applistlayout.setBackgroundResource(R.color.headercolor);

		} else if (themeid == 1) {
			applistlayout.setBackgroundResource(R.color.blue);
		} else if (themeid == 2) {
			applistlayout.setBackgroundResource(R.color.green);
		} else if (themeid == 3) {
			applistlayout.setBackgroundResource(R.color.purple);
		} else if (themeid == 4) {
			applistlayout.setBackgroundResource(R.color.pink);
		} else if (themeid == 0) {
			applistlayout.setBackgroundResource(R.color.nature);
		} else if (themeid == 6) {
			applistlayout.setBackgroundResource(R.color.nimbuzz);
		} else if (themeid == 7) {
			applistlayout.setBackgroundResource(R.color.red);
		}
		list_app = (ListView) findViewById(R.id.app_list);
		app_pre = new AppLockerPreference(getApplicationContext());
		sh_Pref = getSharedPreferences("data", Context.MODE_PRIVATE);

		// "isfirst" becomes true only after the dialog saves a password, so until then the dialog
		// appears on every onCreate.
		if (!sh_Pref.getBoolean("isfirst", false)) {
			setPassword();
		}

		EditText edttxt = (EditText) findViewById(R.id.textSearch);

		edttxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Case-insensitive prefix match in the default locale: typing "ma" keeps "Maps"
				// and "Mail" but not "Gmail". Cleared text matches every label. Text typed before
				// loading finishes filters an empty Applications and yields an empty list.
				filter_list = new ArrayList<AppItem>();
				for (int i = 0; i < Applications.size(); i++) {
					AppItem data = Applications.get(i);
					String data_string = data.Label.toLowerCase(Locale
							.getDefault());

					if (data_string.startsWith((s.toString())
							.toLowerCase(Locale.getDefault()))) {
						filter_list.add(data);
					}
				}
				if (getApplicationContext() != null) {
					// A new adapter is bound on each keystroke rather than filtering the existing
					// one.
					adpt = new MyListAdapter(ApplicationListActivity.this,
							R.layout.applicationlist_item, filter_list);
					list_app.setAdapter(adpt);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Dismissed in LoadApplicationTask.onPostExecute once the list is ready.
		loading = ProgressDialog.show(this, getResources().getString(
				R.string.please_wait), getResources().getString(
				R.string.gathering_application));
		new LoadApplicationTask().execute();

		if (!mPref.getString("password", "").equals("")) {
			// Uses a fresh Handler rather than the handler field, so the
			// removeCallbacksAndMessages calls in onPause and onDestroy do not cancel this 200 ms
			// delayed start.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startService();

				}
			}, 200);
			
		}
		 // On API 21 and later without usage access, this opens the system usage-access settings
		 // screen.
		 if (needsUsageStatsPermission()) {
		        requestUsageStatsPermission();
		    }
	}
	
	  private boolean needsUsageStatsPermission() {
		    // True only on Lollipop or later when the usage-stats app-op is not granted; older
		    // versions never request it.
		    return postLollipop() && !hasUsageStatsPermission(this);
		  }

		  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
		  private void requestUsageStatsPermission() {
		    if (!hasUsageStatsPermission(this)) {
		      startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
		    }
		  }

		  private boolean postLollipop() {
		    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		  }

		  @TargetApi(Build.VERSION_CODES.KITKAT)
		  private boolean hasUsageStatsPermission(Context context) {
		    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		    // Checks the app-op for this process's uid and package; any mode other than
		    // MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, counts as not granted.
		    int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
		    return mode == AppOpsManager.MODE_ALLOWED;
		  }
	private void startService() {
		// Context.startService hands the intent to an already running service instead of creating
		// a second instance, which is why the many calls below are repeated without checks.
		startService(new Intent(this, DetectorService.class));

	}

	// Array adapter for package list in list view
	public class MyListAdapter extends ArrayAdapter<AppItem> {
		Activity activity;
		int resource_id;
		ArrayList<AppItem> item_list;

		/**
		 * The same list is handed to ArrayAdapter and kept as item_list; getCount and getView read
		 * item_list directly.
		 */
		public MyListAdapter(Activity activity, int resource_id,
				ArrayList<AppItem> browser_grid_data) {
			super(activity, resource_id, browser_grid_data);
			this.activity = activity;
			this.resource_id = resource_id;
			this.item_list = browser_grid_data;

		}

		@Override
		public int getCount() {
			return item_list.size();
		}

		/**
		 * Uses the holder pattern: views are looked up and themed only when a row is inflated, and
		 * recycled rows reuse the holder stored in the view's tag.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View myView = convertView;
			MyHolder holder = null;

			if (convertView == null) {
				holder = new MyHolder();
				LayoutInflater inflater = activity.getLayoutInflater();
				myView = inflater.inflate(resource_id, parent, false);
				assert myView != null;
				holder.app_text = (TextView) myView.findViewById(R.id.app_text);
				holder.checkboxbgapplist = (LinearLayout) myView
						.findViewById(R.id.checkboxbgapplist);

				if (themeid == 5) {
					holder.checkboxbgapplist
							.setBackgroundResource(R.color.headercolor);

				} else if (themeid == 1) {
					holder.checkboxbgapplist.setBackgroundResource(R.color.blue);
				} else if (themeid == 2) {
					holder.checkboxbgapplist
							.setBackgroundResource(R.color.green);
				} else if (themeid == 3) {
					holder.checkboxbgapplist
							.setBackgroundResource(R.color.purple);
				} else if (themeid == 4) {
					holder.checkboxbgapplist.setBackgroundResource(R.color.pink);
				} else if (themeid == 0) {
					holder.checkboxbgapplist
							.setBackgroundResource(R.color.nature);
				} else if (themeid == 6) {
					holder.checkboxbgapplist
							.setBackgroundResource(R.color.nimbuzz);
				} else if (themeid == 7) {
					holder.checkboxbgapplist.setBackgroundResource(R.color.red);
				}

				holder.app_icon = (ImageView) myView
						.findViewById(R.id.app_icon);
				holder.checkbox = (CheckBox) myView.findViewById(R.id.checkbox);

				myView.setTag(holder);

			} else {
				holder = (MyHolder) myView.getTag();
				// The old listener is detached before setChecked runs below, otherwise restoring a
				// recycled row's checkbox would fire the previous item's listener and save a wrong
				// state.
				holder.checkbox.setOnCheckedChangeListener(null);
			}
			final AppItem myitem = item_list.get(position);

			holder.app_text.setText(myitem.Label);
			if (myitem.Icon != null)
				holder.app_icon.setImageDrawable(myitem.Icon);
			holder.checkbox.setChecked(myitem.Included);
			holder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							System.out.println("get Application list");
							// Changes the shared AppItem, so Applications sees the change even
							// when item_list is filter_list, then saves the whole master list.
							myitem.Included = isChecked;
							item_list.set(position, myitem);
							saveToPreference();
						}
					});
			return myView;
		}
	}

	static class MyHolder {
		TextView app_text;
		ImageView app_icon;
		CheckBox checkbox;
		LinearLayout checkboxbgapplist;
	}

	// Application item for list view with the application information
	public class AppItem implements Comparable<AppItem> {
		public String Label = "";
		public String Name = "";
		public String PackageName = "";
		public Drawable Icon;
		/**
		 * Included means the package is in the saved lock list; Important marks items that the
		 * default button keeps locked.
		 */
		public Boolean Included = false;
		public Boolean Important = false;

		public AppItem(String Label, String Name, String PackageName,
				Drawable Icon, boolean Included, boolean Important) {
			super();

			this.Label = Label;
			this.Name = Name;
			this.Icon = Icon;
			this.PackageName = PackageName;
			this.Included = Included;
			this.Important = Important;
		}

		public String getLabel() {
			return Label;
		}

		public void setLabel(String label) {
			Label = label;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getPackageName() {
			return PackageName;
		}

		public void setPackageName(String packageName) {
			PackageName = packageName;
		}

		public Drawable getIcon() {
			return Icon;
		}

		public void setIcon(Drawable icon) {
			Icon = icon;
		}

		public Boolean getIncluded() {
			return Included;
		}

		public void setIncluded(Boolean included) {
			Included = included;
		}

		public Boolean getImportant() {
			return Important;
		}

		public void setImportant(Boolean important) {
			Important = important;
		}

		// Important items first, then by label
		@Override
		public int compareTo(AppItem another) {
			if (this.Important && !another.Important) {
				return -1;
			} else if (!this.Important && another.Important) {
				return 1;
			} else {
				// String.compareTo is case-sensitive, so among equally important items "Zoom"
				// sorts before "alarm" because uppercase letters have lower char values.
				return this.Label.compareTo(another.Label);
			}
		}
	}

	// Load the application list to array list object into background thread
	private class LoadApplicationTask extends
			AsyncTask<Integer, Integer, Integer> {
		/**
		 * Built on the background thread and only handed to Applications in onPostExecute, on the
		 * UI thread.
		 */
		private ArrayList<AppItem> items;

		public LoadApplicationTask() {
			items = new ArrayList<AppItem>();

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Sorting puts Important items first, then orders by label, before the list becomes
			// visible.
			Collections.sort(items);
			Applications.addAll(items);

			loading.dismiss();
			adpt = new MyListAdapter(ApplicationListActivity.this,
					R.layout.applicationlist_item, Applications);
			list_app.setAdapter(adpt);
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// Queries every activity with ACTION_MAIN and CATEGORY_LAUNCHER; a package with two
			// launcher activities yields two items.
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			try {
				List<ResolveInfo> mApps = getPackageManager()
						.queryIntentActivities(mainIntent, 0);
				// Saved locked package names; each app is marked included by a linear scan of this
				// array.
				String[] list = AppLockerPreference.getInstance(
						ApplicationListActivity.this).getApplicationList();
				int len = list.length;
				int length = mApps.size();
				System.out.println("my package " + getPackageName());
				if (getApplicationContext() != null
						&& getApplicationContext().getPackageManager() != null) {
					for (int i = 0; i < length; i++) {

						ResolveInfo info = mApps.get(i);

						if (info != null) {
							Drawable image = info.loadIcon(getApplicationContext()
									.getPackageManager());

							boolean included = false;
							for (int j = 0; j < len; j++) {
								if (info.activityInfo.packageName
										.equals(list[j])) {
									included = true;
									break;
								}
							}
							if (ApplicationListActivity.this != null
									&& ApplicationListActivity.this
											.getPackageManager() != null) {
								System.out.println("info.pak "
										+ info.activityInfo.packageName);

								// Skips this app's own package, two named system packages, and any
								// package whose name contains "com.google.android".
								if (!info.activityInfo.packageName
										.equals(getPackageName())
										&& !info.activityInfo.packageName
												.equals("com.android.vending")
										&& !info.activityInfo.packageName
												.equals("com.android.settings")
										&& !info.activityInfo.packageName
												.contains("com.google.android")) {

									items.add(new AppItem(
											info.activityInfo
													.loadLabel(getPackageManager())
													.toString(),
											info.activityInfo.name,
											info.activityInfo.packageName,
											image,
											included,
											checkImportance(info.activityInfo.packageName)));
								}
							}

						}

					}
				}
				for (int j = 0; j < len
						&& !"com.android.packageinstaller".equals(list[j]); j++) {

				}
				// The package installer is added outside the loop with Included and Important both
				// true whatever the saved list says, so it sorts first and shows as locked. If it
				// is not installed, the lookup throws and the entry is skipped.
				try {

					ApplicationInfo info = getPackageManager()
							.getApplicationInfo(
									"com.android.packageinstaller", 0);
					items.add(new AppItem(info
							.loadLabel(getPackageManager()).toString(),
							info.name, info.packageName, info
									.loadIcon(getPackageManager()), true, true));
					System.out.println("info  ............."
							+ info.loadLabel(getPackageManager()).toString());

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}

		private boolean checkImportance(String PackageName) {
			return "com.android.vending".equals(PackageName)
					|| "com.android.settings".equals(PackageName);
		}

	}

	// on resume is used for resume the ad
	@Override
	public void onResume() {
		// onPause removes the ad listener, so it is set again here.
		showAdmobAds();
		// AppzLock.isadload is a one-shot flag: it is cleared after one interstitial load request.
		if (AppzLock.isadload) {
			mInterstitialAd.loadAd(adRequest);
			AppzLock.isadload = false;
		}
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();

		}

	}

	// on pause used for pause the ad
	@Override
	public void onPause() {
		// Leaving this screen marks the lock as enabled again and restarts the detector service.
		AppzLock.isLockEnabled = true;
		if (mAdView != null) {
			mAdView.pause();
		}
		if (handler != null) {
			// Drops the pending 60-second interstitial reload posted by onAdClosed.
			handler.removeCallbacksAndMessages(null);
		}
		if (mInterstitialAd != null) {
			mInterstitialAd.setAdListener(null);

		}
		startService();
		super.onPause();
	}

	// on destroy using for destroy the ad
	@Override
	protected void onDestroy() {
		// Same steps as onPause, but the banner is destroyed rather than paused.
		AppzLock.isLockEnabled = true;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (mInterstitialAd != null) {
			mInterstitialAd.setAdListener(null);

		}
		startService();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AppzLock.isappclose = true;
		super.onBackPressed();

		showStartAppAds();

		// When "checkonoff" is "on" in ShowNumPref, this activity's component is disabled with
		// DONT_KILL_APP, so it cannot be started again until it is re-enabled.
		if (getSharedPreferences("ShowNumPref", Context.MODE_PRIVATE).getString("checkonoff", "")
				.equals("on")) {
			PackageManager packageManager = getApplicationContext()
					.getPackageManager();
			ComponentName componentName = new ComponentName(this,
					ApplicationListActivity.class);
			packageManager.setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
		finish();

		System.out.println("on back");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Opens the preference screen and finishes this one.
		case R.id.tabsetting:
			Intent i = new Intent(ApplicationListActivity.this,
					AppLockerPreferenceActivity.class);
			startActivity(i);
			finish();
			break;
		case R.id.default_button:

			// Afterwards only Important items stay included, so the saved list holds just those
			// packages, such as the package installer entry.
			for (AppItem app : Applications) {
				bottomtab.setBackgroundResource(R.drawable.default_btn);
				if (app.Important) {
					app.Included = true;
				} else {
					app.Included = false;
				}
			}

			saveToPreference();
			if (adpt != null) {
				adpt.notifyDataSetChanged();
			}
			break;

		case R.id.allow_all_button:
			// Clears every item so the saved lock list becomes empty.
			bottomtab.setBackgroundResource(R.drawable.allow_all_btn);
			for (AppItem app : Applications) {
				app.Included = false;
			}
			saveToPreference();

			if (adpt != null) {
				adpt.notifyDataSetChanged();
			}
			break;

		case R.id.block_all_button:
			// Marks every item, including ones hidden by the search filter, so every listed
			// package is saved as locked.
			bottomtab.setBackgroundResource(R.drawable.block_all_btn);
			for (AppItem app : Applications) {

				app.Included = true;
			}
			saveToPreference();

			if (adpt != null) {
				adpt.notifyDataSetChanged();
			}

			break;
		default:
			break;
		}
	}

	// save the data into shared preference
	private void saveToPreference() {
		// Rebuilds the list from all of Applications on each call and replaces the stored list, so
		// a single toggle saves the full set.
		ArrayList<String> allowed = new ArrayList<String>();
		for (AppItem app : Applications) {
			boolean isIncluded = app.Included;
			if (isIncluded) {
				System.out
						.println("saveprefrance included .........." + isIncluded);
				allowed.add(app.PackageName);
				System.out.println("packafge name........." + app.PackageName);
			}
		}

		AppLockerPreference.getInstance(getApplicationContext())
				.saveApplicationList(
						allowed.toArray(new String[allowed.size()]));
	}

	// Used for get the ads from admob for application list
	private void showAdmobAds() {

		// The listener shows the interstitial as soon as a load finishes. After it closes, a
		// reload and a service start are posted 60000 ms (one minute) later, and the new load is
		// shown again, which repeats the cycle while the listener stays attached.
		mInterstitialAd.setAdListener(new AdListener() {

			public void onAdLoaded() {

				if (mInterstitialAd.isLoaded()) {

					mInterstitialAd.show();

				}

			}

			public void onAdClosed() {

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mInterstitialAd.loadAd(adRequest);

						startService();
					}
				}, 60000);

				super.onAdClosed();
			}

		});

	}

	// Used for get the ads from startapp
	private void showStartAppAds() {
		// With no connection no ad is requested and isLockEnabled is set at once. Otherwise it is
		// set when the ad arrives or fails.
		if (NetworkConnection.hasConnection(getApplicationContext())) {
			// StartApp shows its ad when it arrives; isLockEnabled is set on either outcome.
			startAppAd.loadAd(new AdEventListener() {

				@Override
				public void onReceiveAd(Ad arg0) {
					startAppAd.showAd();
					AppzLock.isLockEnabled = true;

				}

				@Override
				public void onFailedToReceiveAd(Ad arg0) {
					AppzLock.isLockEnabled = true;

				}
			});

		} else {

			AppzLock.isLockEnabled = true;

		}

	}

	/**
	 * Shows a non-cancelable dialog that unlocks its fields in order: the confirm field needs at
	 * least 4 characters in the password, the security answer needs a confirmation of at least 4
	 * characters that equals it, and OK needs an answer of at least 2 characters. For example,
	 * "1234" then "1234" enables the answer field.
	 */
	public void setPassword() {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mylayout = li
				.inflate(R.layout.custom_setpwd_dialog, null, false);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		final AlertDialog myDialog = alertDialogBuilder.create();
		myDialog.setTitle("Set Password");
		myDialog.setView(mylayout, 0, 0, 0, 0);
		myDialog.setCancelable(false);
		myDialog.show();
		final EditText editTextPWD = (EditText) mylayout
				.findViewById(R.id.editTextPWD);
		final EditText editTextPWDConfirm = (EditText) mylayout
				.findViewById(R.id.editTextPWDRepet);
		final EditText editTextSQ = (EditText) mylayout
				.findViewById(R.id.editTextSA);
		final Button ok = (Button) mylayout.findViewById(R.id.button_ok);
		editTextPWD.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The password is stored only while the field holds 4 or more characters; shorter
				// text disables the confirmation field again.
				if (editTextPWD.getText().toString().length() >= 4) {
					password = editTextPWD.getText().toString();
					editTextPWDConfirm.setEnabled(true);

				} else {
					editTextPWDConfirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editTextPWDConfirm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (editTextPWDConfirm.getText().toString().length() >= 4) {
					confirmpassword = editTextPWDConfirm.getText().toString();
					// Any mismatch, even after earlier success, disables the answer field again.
					if (password.equals(confirmpassword)) {
						editTextSQ.setEnabled(true);
						System.out.println("Password Match");

					} else {
						editTextSQ.setEnabled(false);
						System.out.println("Password Not Match");
					}

				} else {
					editTextSQ.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editTextSQ.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (editTextSQ.getText().toString().length() >= 2) {
					ok.setEnabled(true);
				} else {
					ok.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This compares the password field as it is now with the confirmation the watcher
				// captured, then saves that text.
				if (editTextPWD.getText().toString().equals(confirmpassword)) {
					String password = editTextPWD.getText().toString();
					String strSecAns = editTextSQ.getText().toString();

					if (strSecAns.equals("")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.enter_answer), Toast.LENGTH_SHORT)
								.show();

					} else {
						myDialog.dismiss();
						// Password and answer go to AppLockerPreference, and "isfirst" stops the
						// dialog from appearing again on later starts.
						app_pre.savePassword(password);
						app_pre.saveSecQue(strSecAns);

						SharedPreferences.Editor editor = sh_Pref.edit();
						editor.putBoolean("isfirst", true);
						editor.commit();

						// An instruction dialog follows. Its OK button requests usage access when
						// needed and starts the detector service, which is also started if that
						// request throws.
						final Dialog dialog = new Dialog(
								ApplicationListActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.service_start_instruction);
						dialog.setCancelable(true);
						TextView okbtn = (TextView) dialog
								.findViewById(R.id.okbtn);
						dialog.show();
						okbtn.setOnClickListener(new View.OnClickListener() {
							@SuppressLint("InlinedApi")
							@Override
							public void onClick(View arg0) {

								dialog.dismiss();

								try {
									if (needsUsageStatsPermission() ) {
										 requestUsageStatsPermission();
								    }
									startService();
								} catch (Exception e) {
									e.printStackTrace();
									startService();
								}

							}
						});
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.your_password_is_not_match_try_again),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		myDialog.show();
	}

}
