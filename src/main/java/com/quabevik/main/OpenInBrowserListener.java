package com.quabevik.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Answer to the ad browser's "open in browser?" dialog: the positive button opens the current
 * URL in the system browser.
 */
class OpenInBrowserListener implements DialogInterface.OnClickListener {
	private final QuabevikBrowser browser;

	OpenInBrowserListener(QuabevikBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE)
			return;
		try {
			browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(browser.currentUrl)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
