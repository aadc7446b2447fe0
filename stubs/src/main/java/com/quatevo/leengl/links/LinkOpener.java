package com.quatevo.leengl.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the engine's link helper: opens a URL in whatever app handles it.
 */
public class LinkOpener {
	public static void open(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
