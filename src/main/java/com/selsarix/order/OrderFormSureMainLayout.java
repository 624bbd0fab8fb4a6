/*
 * Assembles an order confirmation screen as a vertical column: a title, the product row, an
 * address block and a confirm button, with one MyFocusFrame moved between them by the listeners.
 * setData fills the product row and the address block; setAddress, refrushAddAdress and onClick
 * (called by an address chooser) later replace the address. Confirming hands the address block's
 * current data to OnBtnClickListener.click, or sends focus to the address block when there is no
 * data or no listener. Clicking the address block asks the listener to refresh addresses, and
 * getPayCount reads the count from the product row.
 */
package com.selsarix.order;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarix.sky.ccapi.R;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.elraro.user.api.address.SkyAddressData;
import com.elraro.user.api.address.SkyAddressList;

/**
 * As ChooseAdressLayout's item listener, onClick receives the user's pick from an address chooser.
 */
public class OrderFormSureMainLayout extends FrameLayout implements ChooseAdressLayout.OnItemClickListener {
    private TextView titleView;
    private Context mContext;
    private OrderFormSureFirstLayout firstLayout;
    private OrderFormSureSecondLayout secondLayout;
    private LinearLayout contentLayout;
    private OnBtnClickListener listener;
    private ImageView titleLineView;
    private SkyAddressList crtList;
    private TextView sureBtn;
    /**
     * One frame shared by all blocks; each listener below moves it with changeFocusPos to the view
     * that should look focused.
     */
    private MyFocusFrame focusView;

    /**
     * click receives the address shown when confirming; refrushAdress is called when the address
     * block is clicked.
     */
    public interface OnBtnClickListener {
        public void click(SkyAddressData data);
        public void refrushAdress();
    }

    public void setOnbtnClickLisener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public OrderFormSureMainLayout(Context context) {
        super(context);
        mContext = context;
        setBackgroundResource(R.drawable.ui_sdk_app_bg);
        // Added before contentLayout, so FrameLayout draws it beneath the content; it starts
        // hidden at a 5x5 placeholder size.
        focusView = new MyFocusFrame(mContext, SkyScreenParams.getInstence(mContext)
                .getResolutionValue(47));
        focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse);
        focusView.setInterpolator(new AccelerateDecelerateInterpolator());
        focusView.setVisibility(View.INVISIBLE);
        addView(focusView, new FrameLayout.LayoutParams(5, 5));

        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initTitleView();
        initContentView();
    }

    /**
     * Fills the product row and the address block; the button and the frame are handed to the
     * address block along with the address.
     */
    public void setData(SkyAddressData data, String imgUrl, String titleString,
            String subTitleString, int count, String spec, Double price, SkyAddressList list) {
        firstLayout.setAttributData(imgUrl, titleString, subTitleString, count, spec, price);
        secondLayout.setAddressValue(data, sureBtn, focusView);
        crtList = list;
    }

    private void initTitleView() {
        titleView = new TextView(mContext);
        titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(60));
        SkyScreenParams.getInstence(mContext).settextAlpha(titleView, 255, "30383d");
        titleView.setText(R.string.order_sure);
        Paint tPaint = titleView.getPaint();
        LinearLayout.LayoutParams title_p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        title_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(130);
        // Moves the title up by half of |ascent - |descent||: with ascent -40 and descent 10 that
        // is |-50| / 2 = 25, so the margin is the scaled 60 minus 25.
        title_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(60)
                - (int) (Math.abs(tPaint.ascent() - Math.abs(tPaint.descent())) / 2);
        contentLayout.addView(titleView, title_p);
        titleLineView = new ImageView(mContext);
        titleLineView.setBackgroundResource(R.drawable.spe_choose_title_line);
        LinearLayout.LayoutParams title_line_p = new LinearLayout.LayoutParams(
                SkyScreenParams.getInstence(mContext).getResolutionValue(400),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title_line_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(6);
        contentLayout.addView(titleLineView, title_line_p);
    }

    public int getPayCount() {
        return firstLayout.getPayCount();
    }

    public void setAddress(SkyAddressData data) {
        // Refilled, as the card's views are gone after a null address.
        secondLayout.refrushAddressValue(data, sureBtn, focusView);
    }

    private void initContentView() {
        firstLayout = new OrderFormSureFirstLayout(mContext);
        LinearLayout.LayoutParams first_p = new LinearLayout.LayoutParams(
                SkyScreenParams.getInstence(mContext).getResolutionValue(1370),
                SkyScreenParams.getInstence(mContext).getResolutionValue(218));
        first_p.gravity = Gravity.CENTER_HORIZONTAL;
        first_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(20);
        first_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(113);
        contentLayout.addView(firstLayout, first_p);
        // A gain, or a count change, moves the frame onto the reported view; a loss sends it to
        // the address block.
        firstLayout.setOnFirstFocusListener(new OrderFormSureFirstLayout.OnFirstFocusListener() {
            @Override
            public void onItemFocusChange(View view, boolean hasFocus) {
                // The count is left only downwards, onto the address block.
                focusView.changeFocusPos(hasFocus ? view : secondLayout);
            }
        });
        secondLayout = new OrderFormSureSecondLayout(mContext);
        LinearLayout.LayoutParams second_p = new LinearLayout.LayoutParams(
                SkyScreenParams.getInstence(mContext).getResolutionValue(1330),
                SkyScreenParams.getInstence(mContext).getResolutionValue(250));
        second_p.gravity = Gravity.CENTER_HORIZONTAL;
        second_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(82);
        contentLayout.addView(secondLayout, second_p);
        // INVISIBLE rather than GONE, so the block keeps its 250-high slot and the button below
        // does not shift.
        secondLayout.setVisibility(View.INVISIBLE);
        secondLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is used without a null check, so setOnbtnClickLisener must be called
                // before the block can be clicked.
                listener.refrushAdress();
            }
        });
       
        sureBtn = new TextView(mContext);
        sureBtn.setFocusable(true);
        sureBtn.setText(R.string.order_btn_ok);
        sureBtn.setTag("ok");
        sureBtn.setGravity(Gravity.CENTER);
        sureBtn.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener or no current address, confirming instead moves both focus and
                // the frame to the address block.
                if (listener != null && secondLayout.getCrtData() != null) {
                    listener.click(secondLayout.getCrtData());
                } else {
                    secondLayout.requestFocus();
                    focusView.changeFocusPos(secondLayout);
                }
            }
        });
        sureBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {              
                    // Dropping the button's own background on focus lets the frame drawn beneath
                    // show through; losing focus restores the unfocused background.
                    sureBtn.setBackground(null);
                } else {
                    sureBtn.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
                }
            }
        });
        sureBtn.setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires on both the down and the up action of the key; returning false lets the
                // normal focus search move focus up as well.
                if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
                    focusView.changeFocusPos(secondLayout);
                }
                return false;
            }
        });
        sureBtn.requestFocus();
        sureBtn.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
        sureBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams next_p = new LinearLayout.LayoutParams(
                SkyScreenParams.getInstence(mContext).getResolutionValue(710),
                SkyScreenParams.getInstence(mContext).getResolutionValue(98));
        next_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(607);
        next_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(100);
        contentLayout.addView(sureBtn, next_p);
        secondLayout.setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Mirrors the confirm button's up-key handling in the other direction, on the
                // key's down only: its up reaches the block when the key has just moved the
                // focus here from the count.
                if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN&&event.getAction()==KeyEvent.ACTION_DOWN){
                    focusView.changeFocusPos(sureBtn);
                }
                return false;
            }
        });

    }

    /**
     * Picks the first address with isDefault == 1, or passes null if none has it. addressList must
     * be non-null; a null list (no addresses) changes nothing.
     */
    public void refrushAddAdress(SkyAddressList addressList) {
        if (addressList.list == null) {
            return;
        }
        SkyAddressData data = null;
        for(SkyAddressData datas : addressList.list){
            if(datas.isDefault==1){
                data = datas;
                break;
            }
        }
        // Unlike onClick, this goes through refrushAddressValue even when no default was found and
        // data is null.
        secondLayout.refrushAddressValue(data, sureBtn, focusView);
    }

    @Override
    public void onClick(SkyAddressData data) {
        if (data != null) {
            // A non-null pick replaces the shown address through setAddressValue, the same call
            // setData uses.
            secondLayout.setAddressValue(data, sureBtn, focusView);
        } else {
            // no address chosen: open the system address settings
            Intent mIntent = new Intent();
            // NEW_TASK lets startActivity launch from a context that need not be an Activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Targets one activity by explicit package and class name, so no intent resolution is
            // involved; if that activity is not installed, startActivity throws.
            ComponentName comp = new ComponentName("com.elraro.setting",
                    "com.elraro.setting.accountaddress.AccountAddressSetting");
            mIntent.setComponent(comp);
            SkyContext.context.startActivity(mIntent);
        }
    }

}
