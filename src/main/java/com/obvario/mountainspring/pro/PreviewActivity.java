/*
 * Launcher screen for the wallpaper: it shows a preview image and four buttons, all routed to one
 * onClick. The set button asks the system to preview this package's AndroidLauncher component as a
 * live wallpaper. If that fails, it opens the generic live-wallpaper chooser with a toast naming
 * the entry to pick. The other buttons and the image open store, publisher and social pages,
 * trying an app URI before a web URL.
 */
package com.obvario.mountainspring.pro;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class PreviewActivity extends Activity implements View.OnClickListener {
	Button btnSetLWP;
	Button btnRateApp;
	Button btnGetProVersion;
	Button btnGetOthersLWP;
	ImageView imageView;

	Uri uri;
	Intent intent;

	private String sToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Built once as the select text, a colon and the app name, and shown only when the generic
		// chooser has to be used.
		sToast = getResources().getString(R.string.toastBackgroundSelect)
				+ ": " + getResources().getString(R.string.app_name);

		setContentView(R.layout.menu);

		btnSetLWP = findViewById(R.id.btnSetLWP);

		// The rate button's view id is R.id.btnRareApp, and onClick switches on that same id.
		btnRateApp = findViewById(R.id.btnRareApp);
		btnGetProVersion = findViewById(R.id.btnGetProVersion);
		btnGetOthersLWP = findViewById(R.id.btnGetOthersLWP);
		imageView = findViewById(R.id.imageView);

		btnSetLWP.setOnClickListener(this);
		btnRateApp.setOnClickListener(this);
		btnGetProVersion.setOnClickListener(this);
		btnGetOthersLWP.setOnClickListener(this);
		imageView.setOnClickListener(this);

		imageView.setImageResource(R.drawable.acs_512_512);
	}

	@Override
	public void onClick(View v) {

		// Resource ids used as case labels must be compile-time constants, which holds in an
		// application module but not in a library module.
		switch (v.getId()) {

		case R.id.imageView:

			uri = Uri.parse("http://facebook.com/ExampleStudio");
			try {
				// Any exception, not only a missing handler, sends the user to the web page
				// instead.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
				startActivity(intent);
			} catch (Exception e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.facebook.com/ExampleStudio")));
			}

			break;

		case R.id.btnSetLWP:

			// open this wallpaper directly; fall back to the general chooser
			try {
				// Assumes the wallpaper component class is named the package name plus
				// .AndroidLauncher; with ACTION_CHANGE_LIVE_WALLPAPER and this extra, the system
				// previews that component directly.
				ComponentName cn = new ComponentName(getPackageName(),
						getPackageName() + ".AndroidLauncher");
				intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e1) {
				// Reached on devices without the direct preview activity; the general chooser
				// lists every live wallpaper, so the toast tells the user which one to select.
				try {
					intent = new Intent(
							WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivityForResult(intent, 1);
					Toast.makeText(this, sToast, Toast.LENGTH_LONG).show();
				} catch (ActivityNotFoundException e2) {
					// Shown only when neither wallpaper activity exists on the device.
					Toast.makeText(this, "Could not set wallpaper",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.btnRareApp:

			uri = Uri.parse("market://details?id=com.obvario.mountainspring.pro");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.obvario.mountainspring.pro")));
			}
			break;

		case R.id.btnGetProVersion:

			uri = Uri.parse("market://details?id=com.obvario.beautifuldesert.pro");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.obvario.beautifuldesert.pro")));
			}
			break;

		case R.id.btnGetOthersLWP:

			uri = Uri.parse("market://search?q=pub:ExampleStudio");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/search?q=pub:ExampleStudio")));
			}
			break;
		}
	}
}
