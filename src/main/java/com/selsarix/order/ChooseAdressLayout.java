/*
 * Builds and refreshes a horizontal, focus-driven strip of address tiles. setChooseAddressValue
 * makes one tile per address plus a trailing add tile, routes clicks to the OnItemClickListener
 * and puts the first focus on a tile. Each tile reports focus gains to changeListener. That
 * listener uses the tile's id to choose which scroll arrows show and moves the shared MyFocusFrame
 * onto the tile. lastFramePosition is shared between these steps and holds where the frame last
 * moved, so a focus gain at the same x does not move it again. All sizes and offsets are design
 * units passed through SkyScreenParams.getResolutionValue.
 */
package com.selsarix.order;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsarix.sky.ccapi.R;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.elraro.user.api.address.SkyAddressData;
import com.elraro.user.api.address.SkyAddressList;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdressLayout extends FrameLayout {

	private Context mContext;
	private OnItemClickListener clickListener;
	private LinearLayout contentLayout;
	private ImageView left;
	private ImageView right;
	private OrderFormSureAdressItem addItem;
	private HorizontalScrollView scrollView;
	private MyFocusFrame focusView;
	private List<OrderFormSureAdressItem> items;
	/**
	 * Screen location of the tile the frame last moved to. Only index 0 (x) is compared, and it
	 * starts as {0,0}.
	 */
	private int[] lastFramePosition= new int[2];

	public ChooseAdressLayout(Context context) {
		super(context);
		mContext = context;
		initView();
		setBackgroundResource(R.drawable.choose);
	}

	/**
	 * Click handlers read this field at click time, so it can be set after the strip is built;
	 * while it is null, clicks do nothing.
	 */
	public void setClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Builds the fixed views once. The add tile is created here and added again by every rebuild,
	 * while the arrows and the focus frame stay hidden until needed.
	 */
	private void initView() {
		items = new ArrayList<OrderFormSureAdressItem>();
		scrollView = new HorizontalScrollView(mContext);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setFocusable(false);
		android.widget.FrameLayout.LayoutParams s_p = new android.widget.FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(1580),
				SkyScreenParams.getInstence(mContext).getResolutionValue(289));
		s_p.gravity = Gravity.CENTER;
		addView(scrollView,s_p);

		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollView.addView(contentLayout);
		
		addItem = new OrderFormSureAdressItem(mContext, true);
		// Id 999 is how changeListener tells the add tile apart; address tiles take their list
		// index as id.
		addItem.setId(999);
		addItem.setBackgroundResource(R.drawable.add_address);
		
		left = new ImageView(mContext);
		left.setImageResource(R.drawable.left);
		android.widget.FrameLayout.LayoutParams left_p = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		left_p.gravity = Gravity.CENTER_VERTICAL;
		left_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(77);
		left.setVisibility(View.INVISIBLE);
		addView(left, left_p);

		right = new ImageView(mContext);
		right.setImageResource(R.drawable.right);
		android.widget.FrameLayout.LayoutParams right_p = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		right_p.gravity = Gravity.CENTER_VERTICAL;
		right_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(1828);
		right.setVisibility(View.INVISIBLE);
		addView(right, right_p);
		
		focusView = new MyFocusFrame(mContext, SkyScreenParams.getInstence(mContext).getResolutionValue(60));
		focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
		focusView.setInterpolator(new AccelerateDecelerateInterpolator());
		// Added last, so FrameLayout draws it above the scroll view and both arrows.
		addView(focusView, new LayoutParams(5, 5));
		focusView.setVisibility(View.INVISIBLE);
	}
	
	// Shows the left/right scroll arrows (only when more than two addresses exist):
	// 0 both, 1 none, 2 left only, 3 right only
	public void setJiantou(int state){
		// items holds address tiles only. With two addresses plus the add tile, no case changes
		// anything, and the arrows keep their current visibility.
		switch (state) {
		case 0:
			if (items.size() > 2) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (items.size() > 2) {
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			if (items.size() > 2) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.INVISIBLE);
			}
			break;
		case 3:
			if (items.size() > 2) {
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Shared by every tile and reacts only to focus gains. The add tile (last) shows the left
	 * arrow only, tile 0 (first) shows the right arrow only, and any middle tile shows both.
	 */
	OrderFormSureAdressItem.OnItemFocusChangeListener changeListener = new OrderFormSureAdressItem.OnItemFocusChangeListener() {
		
		@Override
		public void onFocusChange(final View v, boolean hasFocus) {
			if (hasFocus) {
				if(v.getId()==999){
					setJiantou(2);
				}else if(v.getId()==0){
					setJiantou(3);
				}else{
					setJiantou(0);
				}
				// Posting delays the location read until the work already queued ahead of it has
				// run.
				v.post(new Runnable() {
					
					@Override
					public void run() {
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						// Compares x only. Because setChooseAddressValue resets this to {0,0}, the
						// first focus after a rebuild moves the frame unless the tile sits at
						// screen x 0.
						if(lastFramePosition[0] != location[0]){
							// Keeps the fresh array itself, which the next focus gain compares
							// against.
							lastFramePosition=location;
							Log.i("ccapi", location[0]+">>"+location[1]);
							focusView.changeFocusPos(v);
						}
					}
				});
			}
			
		}
	};
	/**
	 * A null argument leaves the current strip untouched. A non-null one with a null list builds
	 * only the add tile.
	 */
	public void setChooseAddressValue(final SkyAddressList lists,final int itemId) {
		if (lists == null)
			return;
		// The rebuilt strip's tiles sit elsewhere, so the frame must follow the next focus.
		lastFramePosition = new int[2];
		// Arrows of the old strip go while items still holds its tiles; setJiantou(3) below shows
		// them again only for more than two.
		setJiantou(1);
		items.clear();
		contentLayout.removeAllViews();
		// Tile i gets id i, which is how changeListener recognises tile 0 as the first.
		for(int i=0;lists.list!=null&&i<lists.list.size();i++){
			final OrderFormSureAdressItem item = new OrderFormSureAdressItem(mContext);
			item.setOnItemFocusChangeListener(changeListener);
			items.add(item);
			item.setId(i);
			item.setItemData(lists.list.get(i));
			// The handler captures this tile and passes its current data to the listener.
			item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(clickListener!=null){
						clickListener.onClick(item.getItemData());
					}
				}
			});
			android.widget.LinearLayout.LayoutParams item_p = new android.widget.LinearLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(500),
					SkyScreenParams.getInstence(mContext).getResolutionValue(289));
			// Every tile is 500 wide, with a gap of 40 before each tile except the first. For
			// example, two addresses plus the add tile take 500+40+500+40+500 = 1580, exactly the
			// scroll view's width.
			if(i!=0){
				item_p.leftMargin=SkyScreenParams.getInstence(mContext).getResolutionValue(40);
			}else{
				item_p.leftMargin=0;
			}
			item.setLayoutParams(item_p);
			contentLayout.addView(item);
		}
		// The add tile always gets the 40 gap, even when no address tile comes before it.
		android.widget.LinearLayout.LayoutParams item_p = new android.widget.LinearLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(500),
				SkyScreenParams.getInstence(mContext).getResolutionValue(289));
		item_p.leftMargin=SkyScreenParams.getInstence(mContext).getResolutionValue(40);
		addItem.setOnItemFocusChangeListener(changeListener);
		addItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickListener!=null){
					clickListener.onClick(null);
				}
			}
		});
		// removeAllViews above detached the add tile, so it is put back here as the last child.
		contentLayout.addView(addItem,item_p);
		
		// 0 puts the initial focus on the first address; any other value, or no address, puts it on
		// the add tile.
		if (itemId == 0 && !items.isEmpty()) {
			// Posting waits until the new tiles are attached. The frame then snaps to the tile
			// before focus is requested, and that request fires changeListener.
			items.get(itemId).post(new Runnable() {
				
				@Override
				public void run() {
					focusView.initStarPosition(items.get(itemId));
					items.get(itemId).requestFocus();
					focusView.setVisibility(View.VISIBLE);
				}
			});
		}else{
			addItem.post(new Runnable() {
					
				@Override
				public void run() {
					focusView.initStarPosition(addItem);
					addItem.requestFocus();
					focusView.setVisibility(View.VISIBLE);
				}
			});
		}
		// This runs before the posted focus request, so the focused tile's handler can still
		// change the arrows afterwards; for example, focus landing on the add tile switches to the
		// left arrow only.
		setJiantou(3);
	}

	/**
	 * Receives the tile's address data, or null when the add tile is clicked.
	 */
	public interface OnItemClickListener {
		void onClick(SkyAddressData skyAddressData);
	}

}
