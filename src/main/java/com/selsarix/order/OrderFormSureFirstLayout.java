/*
 * Shows one product row of an order confirmation: an image on the left, then a name and subtitle,
 * and a row of count, price and spec values, all placed by scaled fixed margins. setAttributData
 * fills the text at once and starts a thread that downloads the image with getHttpBitmap, then
 * sends the Bitmap through handler, which sets it with a fade-in on the handler's thread. The
 * count value is the only focusable view: left and right keys change payCount. Its focus changes
 * and count changes are reported to the optional OnFirstFocusListener, so a host can move its
 * focus frame. getPayCount returns the current count.
 */
package com.selsarix.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsarix.sky.ccapi.R;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OrderFormSureFirstLayout extends FrameLayout {
    /**
     * Optional; every call site checks it for null, so without it focus and count changes only
     * update this view.
     */
    private OnFirstFocusListener mListener;
    private TextView productName;
    private TextView productSubName;
    private TextView countValueView;
    private TextView priceValueView;
    private TextView speValueView;
    private Context mContext;
    private TextView countView;
    private TextView priceView;
    private TextView speView;
    /**
     * Receives the downloaded product image in the handler, never on the download thread.
     */
    private RoundImageView spec_Img;
    /**
     * The count to buy: setAttributData starts it at the caller's count, and the left key never
     * takes it below 1.
     */
    private int payCount=1;

    /**
     * initView runs after the field initializers, so keyListener, changeListener and handler
     * already exist when the count view is wired up; mContext must be set first because initView
     * reads it.
     */
    public OrderFormSureFirstLayout(Context context) {
        super(context);
        mContext = context;
        initView();

    }
    
    public void setOnFirstFocusListener(OnFirstFocusListener listener) {
        this.mListener = listener;
    }
    
    /**
     * Posting defers placing the frame until the count view has been through layout and has real
     * bounds; called straight after construction, the view may still be unmeasured.
     */
    public void initFocusPosition(final MyFocusFrame focusView) {
        countValueView.post(new Runnable() {         
            @Override
            public void run() {
                focusView.initStarPosition(countValueView);
                focusView.setVisibility(View.VISIBLE);
                
            }
        });
    }
    /**
     * Positions are design values scaled by getResolutionValue: the text column starts at 359,
     * just past the 287-wide image, and the count, price and spec label/value pairs share one row
     * at top 153, with their values at 481, 729 and 1088.
     */
    private void initView() {
        spec_Img = new RoundImageView(mContext);
        // The image fills the full height of this block.
        FrameLayout.LayoutParams img_p =new FrameLayout.LayoutParams(SkyScreenParams
                .getInstence(mContext).getResolutionValue(287), LayoutParams.MATCH_PARENT);
        addView(spec_Img, img_p);
        productName = new TextView(mContext);
        SkyScreenParams.getInstence(mContext).settextAlpha(productName, 255, "c3c8ce");
        productName.setSingleLine();
        productName.setEllipsize(TextUtils.TruncateAt.END);
        setTextViewAtrribut(productName, 43);
        FrameLayout.LayoutParams product_p =new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        product_p.leftMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(359);
        addView(productName, product_p);
        productSubName = new TextView(mContext);
        productSubName.setSingleLine();
        productSubName.setEllipsize(TextUtils.TruncateAt.END);
        SkyScreenParams.getInstence(mContext).settextAlpha(productSubName, 127, "c3c8ce");
        setTextViewAtrribut(productSubName, 30);
        FrameLayout.LayoutParams productSub_p =new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        productSub_p.leftMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(359);
        productSub_p.topMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(64);
        addView(productSubName, productSub_p);

        ImageView titleLineView = new ImageView(mContext);
        titleLineView.setBackgroundResource(R.drawable.spe_choose_title_line);
        FrameLayout.LayoutParams title_line_p = new FrameLayout.LayoutParams(
                SkyScreenParams.getInstence(mContext).getResolutionValue(971),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title_line_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(359);
        title_line_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(136);
        addView(titleLineView, title_line_p);
        countView = new TextView(mContext);
        countView.setText(R.string.spe_count);
        setTextViewAtrribut(countView, 36);
        SkyScreenParams.getInstence(mContext).settextAlpha(countView, 127, "c3c8ce");
        FrameLayout.LayoutParams count_p =new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        count_p.leftMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(359);
        count_p.topMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(153);
        addView(countView, count_p);
        countValueView = new TextView(mContext);
        setTextViewAtrribut(countValueView, 36,Color.WHITE);
        // The only focusable view in this block, so all key handling and focus reporting for it
        // goes through the two listeners set next.
        countValueView.setFocusable(true);
        countValueView.setOnKeyListener(keyListener);
        countValueView.setOnFocusChangeListener(changeListener);
        FrameLayout.LayoutParams countValue_p =new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countValue_p.leftMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(481);
        countValue_p.topMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(153);
        addView(countValueView, countValue_p);
        
        priceView = new TextView(mContext);
        priceView.setText(R.string.spe_price);
        setTextViewAtrribut(priceView, 36);
        SkyScreenParams.getInstence(mContext).settextAlpha(priceView, 127, "c3c8ce");
        FrameLayout.LayoutParams price_p =new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        price_p.leftMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(618);
        price_p.topMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(153);
        addView(priceView, price_p);
        priceValueView = new TextView(mContext);
        setTextViewAtrribut(priceValueView, 36,0xffff9b23);
        FrameLayout.LayoutParams priceValue_p =new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceValue_p.leftMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(729);
        priceValue_p.topMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(153);
        addView(priceValueView, priceValue_p);
        
        speView = new TextView(mContext);
        speView.setText(R.string.spe_choose);
        setTextViewAtrribut(speView, 36);
        SkyScreenParams.getInstence(mContext).settextAlpha(speView, 127, "c3c8ce");
        FrameLayout.LayoutParams spe_p =new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spe_p.leftMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(968);
        spe_p.topMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(153);
        addView(speView, spe_p);
        speValueView = new TextView(mContext);
        setTextViewAtrribut(speValueView, 36,Color.WHITE);
        speValueView.setSingleLine();
        // -1 repeats the marquee without end; setSelected(true) makes it scroll even though this
        // view never takes focus.
        speValueView.setMarqueeRepeatLimit(-1);
        speValueView.setSelected(true);
        speValueView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        FrameLayout.LayoutParams speValue_p =new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        speValue_p.leftMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(1088);
        speValue_p.topMargin = SkyScreenParams
                .getInstence(mContext).getResolutionValue(153);
        addView(speValueView, speValue_p);
        ImageView bottomTitleLineView = new ImageView(mContext);
        bottomTitleLineView.setBackgroundResource(R.drawable.spe_choose_title_line);
        FrameLayout.LayoutParams bottomTitleLine_p = new FrameLayout.LayoutParams(
                SkyScreenParams.getInstence(mContext).getResolutionValue(971),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom edge by gravity instead of a top margin, so it follows the block's
        // height.
        bottomTitleLine_p.gravity = Gravity.BOTTOM;
        bottomTitleLine_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(359);
        addView(bottomTitleLineView, bottomTitleLine_p);
    }
    /**
     * Text fields are set at once on the calling thread while the image arrives later; each call
     * starts its own download thread, and the last message handled decides the image shown.
     */
    public void setAttributData(final String imgUrl,String titleString,String subTitleString,int count
            ,String spec,Double price){
        // the image is loaded off the UI thread and handed to the handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null when the download or decode failed; the message is still sent and the
                // handler sets that null.
                Bitmap bitmap = getHttpBitmap(imgUrl);               
                Message msg = new Message();
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }).start();
        productName.setText(titleString);
        productSubName.setText(subTitleString);
        // No lower bound is applied here: a count of 0 stays 0 until the right key raises it,
        // because the left key only acts above 1.
        payCount=count;
        // Concatenated to a String, since setText with an int would be read as a string resource
        // id.
        countValueView.setText(count+"");
        speValueView.setText(spec);
        // Appends the Double's string form after a fixed character, so 12.5 shows as that
        // character then 12.5, and a null price shows as that character then null.
        priceValueView.setText("\uffe5"+price);
    }
    /**
     * Built with the no-argument constructor, it uses the Looper of the thread that constructs
     * this view, so handleMessage touches spec_Img on that thread rather than on the download
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The fade-in restarts on every delivered message, including one carrying a null
            // bitmap.
            Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.alpha_10_100);
            spec_Img.setImageBitmap((Bitmap) msg.obj);
            spec_Img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            spec_Img.startAnimation(fadeIn);
        }
    };
    /**
     * Blocking network call, so it must not run on the UI thread; any exception, such as a
     * malformed URL, a connect taking over 6000 ms or an HTTP error status, is printed and turns
     * into a null return, and BitmapFactory also gives null for data it cannot decode.
     */
    public static Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Forwards both gaining and losing focus, so the host decides where the frame goes when focus
     * leaves the count.
     */
    OnFocusChangeListener changeListener= new OnFocusChangeListener() {
        
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(mListener!=null){
                mListener.onItemFocusChange(v, hasFocus);
            }
        }
    };
    // left/right change the purchase count, which never drops below 1
    OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the down action is handled; up actions fall through to false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Worked case: at 2, left gives 1 and notifies; at 1 the key is still
                    // consumed, so focus cannot move left out of the count, and nothing changes.
                    if (payCount > 1) {
                        payCount--;
                        countValueView.setText(payCount+"");
                        // Posted so the listener runs on a later pass of the message queue, after
                        // the new text is in place; it reports hasFocus true because the count
                        // keeps focus.
                        countValueView.post(new Runnable() {                            
                            @Override
                            public void run() {
                                if(mListener!=null){
                                    mListener.onItemFocusChange(countValueView, true);
                                }                               
                            }
                        });
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Has no upper bound; returning true keeps focus from moving right out of the
                    // count.
                    payCount++;
                    countValueView.setText(payCount+"");
                    countValueView.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            if(mListener!=null){
                                mListener.onItemFocusChange(countValueView, true);
                            }                           
                        }
                    });
                    return true;
                }
            }
            // Other keys, including up and down, are left to the normal focus search.
            return false;
        }
    };

    /**
     * Sizes are design values converted by getTextDpiValue.
     */
    private void setTextViewAtrribut(TextView view, int textSize,int color) {
        view.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(textSize));
        view.setTextColor(color);
    }
    /**
     * Sets only the size, so a colour applied by settextAlpha before or after this call is kept.
     */
    private void setTextViewAtrribut(TextView view, int textSize) {
        view.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(textSize));
    }
    /**
     * Reflects the latest key presses, not only the count passed to setAttributData.
     */
    public int getPayCount() {
        return payCount;
    }
    /**
     * Called on focus changes of the count and, with hasFocus true, after each count change.
     */
    public interface OnFirstFocusListener{
        public void onItemFocusChange(View view,boolean hasFocus);
    }

}
