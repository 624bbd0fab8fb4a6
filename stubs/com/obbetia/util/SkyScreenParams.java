package com.obbetia.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * Stand-in for the maker's UI SDK screen helper: sizes are given for a 1920-pixel-wide screen and
 * scaled to the real screen's width.
 */
public class SkyScreenParams {
	private static final float DESIGN_WIDTH = 1920f;
	private final DisplayMetrics metrics;

	private SkyScreenParams(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static SkyScreenParams getInstence(Context context) {
		return new SkyScreenParams(context);
	}

	/** A design size in pixels of this screen. */
	public int getResolutionValue(int value) {
		return Math.round(value * metrics.widthPixels / DESIGN_WIDTH);
	}

	/** A design text size (pixels) as the sp value that TextView.setTextSize takes. */
	public float getTextDpiValue(int size) {
		return size * metrics.widthPixels / DESIGN_WIDTH / metrics.scaledDensity;
	}

	/** Sets the text colour from an rrggbb hex string and an alpha of 0 to 255. */
	public void settextAlpha(TextView view, int alpha, String rgb) {
		view.setTextColor((alpha << 24) | Integer.parseInt(rgb, 16));
	}
}
