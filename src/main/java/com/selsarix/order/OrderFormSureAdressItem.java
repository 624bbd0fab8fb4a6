/*
 * Draws a single focusable tile of the address strip. The one-argument constructor builds the
 * icon, name, divider, phone and address views and shows a SkyAddressData through setItemData. The
 * two-argument constructor builds a bare focusable tile with no child views. Both pass the view's
 * own focus changes through changeListener to an OnItemFocusChangeListener.
 */
package com.selsarix.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsarix.sky.ccapi.R;
import com.obbetia.util.SkyScreenParams;
import com.elraro.user.api.address.SkyAddressData;

public class OrderFormSureAdressItem extends FrameLayout {
	private ImageView addressIconView, selectIconView;
	private TextView nameView, phoneTextView, addressTextView;
	private Context mContext;
	private OnItemFocusChangeListener mListener;
	private ImageView titleLineView;
	/**
	 * Last address given to setItemData; it stays null until non-null data arrives, and
	 * getItemData returns it to click handlers.
	 */
	private SkyAddressData mData;
	public OrderFormSureAdressItem(Context context) {
		super(context);
		mContext = context;
		initView();
		setFocusable(true);
		setClickable(true);
		setFocusableInTouchMode(true);
		setBackgroundResource(R.drawable.item_shape);
		// The tile listens to its own focus. Replacing this listener from outside would stop
		// mListener from hearing anything.
		setOnFocusChangeListener(changeListener);
	}
	
	/**
	 * No child views and no background are made here, so only the one-argument form can display
	 * address data.
	 */
	public OrderFormSureAdressItem(Context context,boolean isAdd) {
		super(context);
		mContext = context;
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(changeListener);
	}
	
	public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
		mListener = listener;
	}

	/**
	 * A gain is posted while a loss is reported at once. When focus moves between tiles, the old
	 * tile's loss therefore reaches mListener before the new tile's gain.
	 */
	OnFocusChangeListener changeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(final View v, boolean hasFocus) {
		
			if (hasFocus) {
				v.post(new Runnable() {
					
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onFocusChange(v, true);
						}
					}
				});
			} else {
				if (mListener != null) {
					mListener.onFocusChange(v, false);
				}
			}
			
		}
	};

	@SuppressLint("RtlHardcoded")
	private void initView() {
		addressIconView = new ImageView(mContext);
		addressIconView.setImageResource(R.drawable.local_position);
		android.widget.FrameLayout.LayoutParams a_p = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		a_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20);
		a_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(5);
		addView(addressIconView, a_p);

		selectIconView = new ImageView(mContext);
		android.widget.FrameLayout.LayoutParams s_p = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		s_p.gravity = Gravity.RIGHT;
		s_p.rightMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(35);
		s_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20);
		addView(selectIconView, s_p);

		nameView = new TextView(mContext);
		nameView.setTextColor(Color.WHITE);
		nameView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(38));
		Paint namePain = nameView.getPaint();
		android.widget.FrameLayout.LayoutParams n_p = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		n_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(94);
		// This subtracts half the line height from the design offset. For example, with ascent -30
		// and descent 8, |(-30) - 8| / 2 = 19, so the text line is centred on the scaled y of 43.
		n_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(43)
				- (int) (Math.abs(namePain.ascent()
						- Math.abs(namePain.descent()))/2);
		addView(nameView, n_p);

		titleLineView = new ImageView(mContext);
		android.widget.FrameLayout.LayoutParams tl_p = new android.widget.FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(378),
				SkyScreenParams.getInstence(mContext).getResolutionValue(2));
		tl_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(90);
		tl_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(93);
		titleLineView.setBackgroundColor(0xff237bbb);
		addView(titleLineView, tl_p);
		
		phoneTextView = new TextView(mContext);
		phoneTextView.setTextColor(Color.WHITE);
		phoneTextView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(30));
		Paint phonePain = phoneTextView.getPaint();
		android.widget.FrameLayout.LayoutParams p_p = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(94);
		p_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(125)
				- (int) (Math.abs(phonePain.ascent()
						- Math.abs(phonePain.descent()))/2);
		addView(phoneTextView, p_p);

		addressTextView = new TextView(mContext);
		addressTextView.setTextColor(Color.WHITE);
		addressTextView.setEllipsize(TextUtils.TruncateAt.END);
		// The address keeps three lines and is cut with an ellipsis at the end.
		addressTextView.setLines(3);
		addressTextView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(30));
		// Takes its metrics from the phone paint, which has the same text size of 30.
		Paint addressPain = phoneTextView.getPaint();
		android.widget.FrameLayout.LayoutParams add_p = new android.widget.FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(380),
				LayoutParams.WRAP_CONTENT);
		add_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(94);
		add_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(175)
				- (int) (Math.abs(addressPain.ascent()
						- Math.abs(addressPain.descent()))/2);
		addView(addressTextView, add_p);
	}

	/**
	 * Null input keeps the previous data. When isDefault is not 1, the marker image is left
	 * unchanged, so a fresh tile shows none.
	 */
	public void setItemData(SkyAddressData addressData) {
		if (addressData == null)
			return;
		mData = addressData;
		if (addressData.isDefault == 1) {
			selectIconView.setImageResource(R.drawable.spe_choose);
		}
		nameView.setText(addressData.consignee);
		// Splits the mobile number 3-4-rest, so "12345678901" becomes "123-4567-8901". A string
		// shorter than 7 characters throws StringIndexOutOfBoundsException.
		phoneTextView.setText(addressData.mobile.substring(0, 3)+"-"+addressData.mobile.substring(3, 7)+"-"+addressData.mobile
				.substring(7));
		// The parts are joined with no separators, and any null part shows as "null".
		addressTextView.setText(addressData.provinceCn + addressData.cityCn
				+ addressData.districtCn + addressData.address);
	}
	
	public SkyAddressData getItemData () {
		return mData;
	}

	public interface OnItemFocusChangeListener {
		/**
		 * v is the tile and focuse is its new focus state.
		 */
		void onFocusChange(View v, boolean focuse);
	}
}
