/*
 * Shows one delivery address as a focusable card: a location icon, the consignee's name, a
 * dash-formatted phone number, a divider and a two-line address, all placed with margins scaled by
 * SkyScreenParams. setAddressValue either fills those views from an address or, when given null,
 * swaps them for two centered no-data messages and shrinks the card. It also positions a shared
 * MyFocusFrame after layout, either around the card or around a TextView the caller supplies.
 * refrushAddressValue restores the full card after the empty state by rebuilding the views before
 * filling them.
 */
package com.selsarix.order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarix.sky.ccapi.R;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.elraro.user.api.address.SkyAddressData;

public class OrderFormSureSecondLayout extends FrameLayout
{
	private Context mContext;
	private TextView name, tel, address;
	/**
	 * Last address shown; it stays null until a non-null address is set, and the empty state does
	 * not clear it.
	 */
	private SkyAddressData crtData;

	public OrderFormSureSecondLayout(Context context)
	{
		super(context);
		mContext = context;
		initView();
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(R.drawable.order_form_sure_layout_bg);
	}
	
	/**
	 * Sizes pass through getTextDpiValue first, so the values given here are scaled rather than
	 * handed straight to setTextSize.
	 */
	private void setTextViewAtrribut(TextView view, int size, int color)
	{
		view.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(size));
		view.setTextColor(color);
	}
	
	/**
	 * Creates and attaches every child and reassigns name, tel and address, so calling it after
	 * removeAllViews gives fresh views that later setText calls reach.
	 */
	private void initView()
	{
		ImageView im = new ImageView(mContext);
		im.setImageResource(R.drawable.local_position);
		LayoutParams im_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		im_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(25);
		im_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(15);
		addView(im, im_p);
		
		name = new TextView(mContext);
		setTextViewAtrribut(name, 40, Color.WHITE);
		LayoutParams s_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		s_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(107);
		s_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(30);
		addView(name, s_p);
		tel = new TextView(mContext);
		setTextViewAtrribut(tel, 36, Color.WHITE);
		LayoutParams tel_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tel_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(308);
		tel_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(34);
		addView(tel, tel_p);
		ImageView titleLineView = new ImageView(mContext);
		titleLineView.setBackgroundResource(R.drawable.spe_choose_title_line);
		LayoutParams title_line_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		title_line_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(96);
		addView(titleLineView, title_line_p);

		address = new TextView(mContext);
		setTextViewAtrribut(address, 36, Color.WHITE);
		// Two fixed lines with an end ellipsis keep a long address from changing the card's
		// height.
		address.setLines(2);
		address.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams address_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		address_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(107);
		address_p.rightMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(107);
		address_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(121);
		addView(address, address_p);
	}

	public SkyAddressData getCrtData()
	{
		return crtData;
	}

	/**
	 * choose the adress
	 */
	public void setAddressValue(final SkyAddressData data, final TextView view, final MyFocusFrame focusView)
	{
		// With null, the normal children are discarded and the card becomes a 1330 by 179
		// empty-state panel; with an address, the existing name, phone and address views are
		// filled, so they must still be attached from the constructor or from refrushAddressValue.
		if (data == null)
		{
			removeAllViews();
			LinearLayout.LayoutParams first_p = new LinearLayout.LayoutParams(SkyScreenParams
					.getInstence(mContext).getResolutionValue(1330), SkyScreenParams
					.getInstence(mContext).getResolutionValue(179));
			first_p.gravity = Gravity.CENTER_HORIZONTAL;
			first_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(113);
			setLayoutParams(first_p);
			TextView first = new TextView(mContext);
			setTextViewAtrribut(first, 40, Color.WHITE);
			first.setText(R.string.no_data);
			LayoutParams s_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			s_p.gravity = Gravity.CENTER_HORIZONTAL;
			s_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(38);
			addView(first, s_p);
			TextView second = new TextView(mContext);
			setTextViewAtrribut(second, 32, Color.WHITE);
			second.setText(R.string.no_datas);
			LayoutParams tel_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			tel_p.gravity = Gravity.CENTER_HORIZONTAL;
			tel_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(113);
			addView(second, tel_p);
			setVisibility(VISIBLE);
			// Posted so the card has been laid out and getLocationOnScreen and getWidth report its
			// real placement and size instead of zeros.
			post(new Runnable()
			{
				@Override
				public void run()
				{
					int[] location = new int[2];
					getLocationOnScreen(location);
					// The frame reaches 47 scaled units past every edge: a card at x, y of size W
					// by H gets a frame at x-47, y-47 of size W+94 by H+94.
					int x = location[0] - SkyScreenParams.getInstence(mContext).getResolutionValue(47);
					int y = location[1] - SkyScreenParams.getInstence(mContext).getResolutionValue(47);
					int width = getWidth()
							+ SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2;
					int height = getHeight()
							+ SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2;
					focusView.initStarPosition(x, y, width, height);
					focusView.setVisibility(View.VISIBLE);
				}
			});
			requestFocus();
		}
		else
		{
			view.requestFocus();
			view.setBackground(null);

			// Runs on a later pass of the UI thread, after the focus request above has been
			// handled.
			view.post(new Runnable()
			{
				@Override
				public void run()
				{
					focusView.setVisibility(View.VISIBLE);
					focusView.initStarPosition(view);
				}
			});
			setVisibility(VISIBLE);

			crtData = data;
			name.setText(data.consignee);
			// Splits the mobile into groups of 3, 4 and the rest: 13812345678 becomes
			// 138-1234-5678. The number needs at least seven characters, or substring throws
			// StringIndexOutOfBoundsException.
			tel.setText(data.mobile.substring(0, 3) + "-" + data.mobile.substring(3, 7) + "-"
					+ data.mobile.substring(7));
			address.setText(data.provinceCn + data.cityCn + data.districtCn + data.address);
		}
	}

	/**
	 * Unlike setAddressValue, a null address does nothing here, and the focus frame moves with
	 * changeFocusPos instead of initStarPosition.
	 */
	public void refrushAddressValue(final SkyAddressData data, final TextView view,
			final MyFocusFrame focusView)
	{
		if (data != null)
		{
			removeAllViews();
			// Rebuilding is needed because the empty state removed the name, phone and address
			// views; the card is then resized to the taller 1330 by 250 shape.
			initView();
			LinearLayout.LayoutParams second_p = new LinearLayout.LayoutParams(SkyScreenParams
					.getInstence(mContext).getResolutionValue(1330), SkyScreenParams
					.getInstence(mContext).getResolutionValue(250));
			second_p.gravity = Gravity.CENTER_HORIZONTAL;
			second_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(82);
			setLayoutParams(second_p);
			view.requestFocus();
			view.setBackground(null);

			view.post(new Runnable()
			{
				@Override
				public void run()
				{
					focusView.setVisibility(View.VISIBLE);
					focusView.changeFocusPos(view);
				}
			});
			setVisibility(VISIBLE);

			crtData = data;
			name.setText(data.consignee);
			tel.setText(data.mobile.substring(0, 3) + "-" + data.mobile.substring(3, 7) + "-"
					+ data.mobile.substring(7));
			address.setText(data.provinceCn + data.cityCn + data.districtCn + data.address);
		}
	}

}
