/*
 * Clips the image's drawing to a rounded rectangle of the view's size on each draw, with a 20-unit
 * corner radius scaled for the screen by SkyScreenParams.
 */
package com.selsarix.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.obbetia.util.SkyScreenParams;

/**
 * ImageView whose content is drawn with rounded corners.
 */
public class RoundImageView extends ImageView {
	private final Path clip = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = SkyScreenParams.getInstence(getContext()).getResolutionValue(20);
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// save and restore limit the clip to onDraw, so drawing done after it in draw, such as the
		// foreground, is not clipped.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
