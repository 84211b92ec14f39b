/*
 * Checks the store listing for a newer app version in the background and reports the result in a
 * dialog. onPreExecute builds the progress dialog. doInBackground reads the installed version,
 * fetches the store page with Jsoup, and fills the version and changelog fields. onPostExecute
 * then compares both versions through getVersion to choose an update, error or up-to-date dialog.
 */
package com.dalvanix.divip.lib;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalvanix.divip.R;
import com.dalvanix.divip.Settings;
import com.dalvanix.divip.dialog.CustomDialog_UpRate;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CheckForUpdate extends AsyncTask<Void, Void, Void> {
	private String curVersion = "", newVersion = "", changelog = "";
	private CustomDialog_UpRate dialog;
	private Boolean errCheckUpdate = false, isCheckWhenStart = false;
	private ProgressDialog progD_Update;

	public CheckForUpdate() {
	}

	public CheckForUpdate(Boolean isCheckWhenStart) {
		this.isCheckWhenStart = isCheckWhenStart;
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progD_Update = new ProgressDialog(Util.activity, ProgressDialog.THEME_HOLO_LIGHT);
		progD_Update.setMessage(Util.context.getString(R.string.up_check));
		progD_Update.setCanceledOnTouchOutside(false);
		progD_Update.setIndeterminate(false);

		// Show loading only when the check is not run at App start
		if (!isCheckWhenStart) {
			progD_Update.show();
		}
	}

	@Override
	protected Void doInBackground(Void... voids) {
		try {
			// The installed version name comes from the package named in resources; the store URL
			// adds the saved language setting as hl.
			curVersion = Util.context.getPackageManager().getPackageInfo(Util.context.getString(R.string.app_package), 0).versionName;
			newVersion = curVersion;

			String url = "https://play.google.com/store/apps/details?id=" + Util.context.getString(R.string.app_package) + "&hl=" + Settings.readString(Util.context, "pref_language");

			Document document = Jsoup.connect(url)
					                    .timeout(15 * 1000)
					                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					                    .referrer("http://www.google.com")
					                    .get();
			// The first softwareVersion element holds the listed version; if the page has none,
			// the null access lands in the catch as a failed check.
			Element softElement = document.select("div[itemprop=softwareVersion]").first();

			newVersion = softElement.ownText();
			// A listed version with other text in it fails here, as a failed check.
			getVersion(newVersion);

			// Each recent-change block adds one line to the changelog shown in the update dialog.
			for (Element cl : document.select("div[class=recent-change]")) {
				changelog += cl.text() + "\r\n";
			}
		} catch (Exception e) {
			// Equal versions stop onPostExecute from offering an update, so errCheckUpdate alone
			// picks the message.
			newVersion = curVersion;
			errCheckUpdate = true;
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		progD_Update.dismiss();

		if (getVersion(curVersion) < getVersion(newVersion)) {
			dialog = new CustomDialog_UpRate(Util.activity,
					Util.context.getString(R.string.up_HasUpdate) + curVersion + Util.context.getString(R.string.up_NewestVersion) + newVersion + Util.context
							.getString(R.string.up_changelog) + changelog + Util.context.getString(R.string.up_GoToStore), true, 0);
		} else {
			if (errCheckUpdate) {
				dialog = new CustomDialog_UpRate(Util.activity, Util.context.getString(R.string.up_CantUpdate), false, 0);
			} else {
				dialog = new CustomDialog_UpRate(Util.activity, Util.context.getString(R.string.up_UpToDate) + curVersion + Util.context.getString(R.string.up_NewestVersion) + newVersion, false, 0);
			}
		}
		dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;

		// At app start only an available update is shown; error and up-to-date dialogs stay
		// hidden.
		if (!isCheckWhenStart) {
			dialog.show();
		} else if (getVersion(curVersion) < getVersion(newVersion)) {
			dialog.show();
		}
	}

	/**
	 * Each dotted part takes two decimal places: "1.2.10" splits at the last dot into "1.2" and
	 * "10", giving 100 * (100 * 1 + 2) + 10 = 10210.
	 */
	private long getVersion(String string) {
		long result;

		string = string.trim();
		if (string.contains(".")) {
			final int index = string.lastIndexOf(".");

			result = 100 * getVersion(string.substring(0, index));
			result += getVersion(string.substring(index + 1));
		} else {
			result = Long.parseLong(string);
		}

		return result;
	}
}
