/*
 * Shows help as a full-screen WebView that loads a bundled HTML page picked by the locale's
 * three-letter language code: the spa, fra or deu page for those codes, and the eng page for any
 * other.
 */
package com.cyvimex.distance;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class Help extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView view = new WebView(this);

		String lang = getResources().getConfiguration().locale.getISO3Language();
		String extra;
		if (lang.equals("spa")) {
			extra = "spa";
		} else if (lang.equals("fra")) {
			extra = "fra";
		} else if (lang.equals("deu")) {
			extra = "deu";
		} else {
			extra = "eng";
		}
		view.loadUrl("file:///android_asset/www/" + "index_" + extra + ".html");
		setContentView(view);
	}
}
