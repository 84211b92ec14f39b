/*
 * Plain stand-in for the OpenYouTubePlayerActivity of the YouTube player library, written for this
 * app from its caller (Util.openHelpVideo). It is not the original library: no player is built.
 *
 * Started with data "ytv://VIDEO_ID", it hands the video's watch address to an ACTION_VIEW intent
 * (a browser or the YouTube app shows it) and finishes.
 */
package com.keyes.youtube;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class OpenYouTubePlayerActivity extends Activity {

	public static final String SCHEME = "ytv";
	public static final String WATCH_URL = "https://www.youtube.com/watch?v=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = videoId(getIntent() == null ? null : getIntent().getData());
		if (id != null) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(WATCH_URL + Uri.encode(id)));
			try {
				startActivity(view);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, WATCH_URL + id, Toast.LENGTH_LONG).show();
			}
		}
		finish();
	}

	/** The id in "ytv://VIDEO_ID", or null when the data is not of that form. */
	static String videoId(Uri data) {
		if (data == null || !SCHEME.equalsIgnoreCase(data.getScheme())) return null;
		String s = data.getSchemeSpecificPart(); // "//VIDEO_ID"
		if (s == null) return null;
		while (s.startsWith("/")) s = s.substring(1);
		int end = s.length();
		for (char c : new char[] { '/', '?', '#' }) {
			int i = s.indexOf(c);
			if (i >= 0 && i < end) end = i;
		}
		s = s.substring(0, end).trim();
		return s.length() == 0 ? null : s;
	}
}
