package com.obbetia.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Stand-in for the maker's UI SDK focus frame: an image placed on a view's on-screen bounds grown
 * by the frame's padding on each side, that moves there with its interpolator.
 */
public class MyFocusFrame extends View {
	private static final long MOVE_MILLIS = 200;
	private final int padding;
	private Interpolator interpolator;
	private ValueAnimator move;

	public MyFocusFrame(Context context, int padding) {
		super(context);
		this.padding = padding;
	}

	public void setImgResourse(int resId) {
		setBackgroundResource(resId);
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/** Places the frame on the view at once. */
	public void initStarPosition(View view) {
		int[] to = boundsOf(view);
		initStarPosition(to[0], to[1], to[2], to[3]);
	}

	/** Places the frame at once on these on-screen bounds, already grown. */
	public void initStarPosition(int x, int y, int width, int height) {
		if (move != null) {
			move.cancel();
		}
		place(x, y, width, height);
	}

	/** Moves the frame from where it is to the view. */
	public void changeFocusPos(View view) {
		final int[] to = boundsOf(view);
		final int[] from = new int[4];
		getLocationOnScreen(from);
		from[2] = getLayoutParams().width;
		from[3] = getLayoutParams().height;
		if (move != null) {
			move.cancel();
		}
		move = ValueAnimator.ofFloat(0f, 1f);
		move.setDuration(MOVE_MILLIS);
		if (interpolator != null) {
			move.setInterpolator(interpolator);
		}
		move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				int[] at = new int[4];
				for (int i = 0; i < 4; i++) {
					at[i] = Math.round(from[i] + (to[i] - from[i]) * f);
				}
				place(at[0], at[1], at[2], at[3]);
			}
		});
		move.start();
	}

	private int[] boundsOf(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new int[] { location[0] - padding, location[1] - padding, view.getWidth() + 2 * padding,
				view.getHeight() + 2 * padding };
	}

	private void place(int x, int y, int width, int height) {
		int[] parent = new int[2];
		((View) getParent()).getLocationOnScreen(parent);
		setX(x - parent[0]);
		setY(y - parent[1]);
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
	}
}
