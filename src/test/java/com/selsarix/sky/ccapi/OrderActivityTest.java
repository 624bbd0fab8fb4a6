/*
 * Runs OrderActivity under Robolectric with native graphics and checks what the order screen shows
 * and does. The tests cover product and address texts, and D-pad focus between the count, the
 * address card and the confirm button. They also cover the intents started for payment, for
 * choosing an address, for the address settings and for account login, the failure broadcast, and
 * the product image download. card and image find views through TvLauncher.find, and image waits
 * on the main looper for the download's result.
 */
package com.selsarix.sky.ccapi;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.user.api.address.SkyAddressData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsarix.ccapi.ApiDefData;
import com.selsarix.order.OrderFormSureSecondLayout;
import com.selsarix.order.RoundImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Calls Tv.use with the data before building the activity, then returns the built activity.
	 */
	private OrderActivity start(JsonObject data, Intent intent) throws Exception {
		Tv.use(data);
		return Tv.start(OrderActivity.class, intent).get();
	}

	private static View card(OrderActivity activity) {
		List<View> cards = new ArrayList<View>();
		TvLauncher.find(activity.getWindow().getDecorView(), OrderFormSureSecondLayout.class, cards);
		return cards.get(0);
	}

	@Test
	public void showsProductAndDefaultAddressWithFocusOnConfirm() throws Exception {
		OrderActivity activity = start(Tv.data(), Tv.product());
		// Texts come in tree order: title, product name and sub name, count, price, spec, then the
		// default address's consignee, phone and region names joined with the street, then the
		// confirm label. The card shows the mobile split 3-4-4 with dashes.
		assertEquals(Arrays.asList("确认订单", "智能音箱", "蓝牙版", "数量：", "2", "价格：", "￥99.5", "规格：", "黑色",
				"林大明", "138-0000-1111", "北京市北京市朝阳区建国路1号", "确认下单"),
				TvLauncher.texts(activity.getWindow().getDecorView()));
		// Focus starts on the confirm button, tagged ok.
		View confirm = TvLauncher.focus(activity);
		assertEquals("ok", confirm.getTag());
		assertTrue(TvLauncher.frameOn(activity, confirm));
		// UP from confirm moves to the address card, and DOWN brings the focus back.
		Tv.press(activity, KEYCODE_DPAD_UP);
		assertEquals(card(activity), TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, card(activity)));
		Tv.press(activity, KEYCODE_DPAD_DOWN);
		assertEquals(confirm, TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, confirm));
	}

	@Test
	public void confirmStartsThePaymentStepWithTheOrder() throws Exception {
		// "x" is not a loadable address; the test only checks that it is passed on to the payment
		// step.
		OrderActivity activity = start(Tv.data(), Tv.product().putExtra("imgUrl", "x"));
		Tv.press(activity, KEYCODE_DPAD_CENTER);
		// OK on confirm starts MActivity with the product extras and the address as a JSON string
		// in order_Address.
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.selsarix.sky.ccapi.MActivity", pay.getComponent().getClassName());
		assertEquals("智能音箱", pay.getStringExtra("ProductName"));
		assertEquals(99.5, pay.getDoubleExtra("amount", 0), 0);
		assertEquals("x", pay.getStringExtra("imgUrl"));
		JsonObject address = JsonParser.parseString(pay.getStringExtra("order_Address")).getAsJsonObject();
		assertEquals("林大明", address.get("name").getAsString());
		// The order carries the mobile bare, 13800001111, while the card shows it with dashes.
		assertEquals("13800001111", address.get("tel").getAsString());
		assertEquals("北京市", address.get("provinceCn").getAsString());
		// *CnId fields carry the region ids and *Cn fields the names; the default address in the
		// data is the second one, a2.
		assertEquals("110000", address.get("provinceCnId").getAsString());
		assertEquals("110100", address.get("cityCnId").getAsString());
		assertEquals("朝阳区", address.get("districtCn").getAsString());
		assertEquals("110105", address.get("districtCnId").getAsString());
		assertEquals("建国路1号", address.get("address").getAsString());
		assertEquals("a2", address.get("addressId").getAsString());
	}

	@Test
	public void withoutDefaultAddressTheCardAsksAndOpensTheChooser() throws Exception {
		JsonObject data = Tv.data();
		// Clearing isDefault on the second address, the default one, leaves the card asking for a
		// choice, and focus starts on it.
		data.getAsJsonArray("addresses").get(1).getAsJsonObject().addProperty("isDefault", 0);
		OrderActivity activity = start(data, Tv.product());
		View card = card(activity);
		assertEquals(Arrays.asList("您还没有默认收货地址", "按确认键选择或添加收货地址"), TvLauncher.texts(card));
		assertEquals(card, TvLauncher.focus(activity));
		Tv.press(activity, KEYCODE_DPAD_DOWN);
		Tv.press(activity, KEYCODE_DPAD_CENTER);
		// After DOWN and OK, focus is on the card again and nothing has started; only the next OK,
		// on the card, opens ChooseActivity with request code 1.
		assertEquals(card, TvLauncher.focus(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
		Tv.press(activity, KEYCODE_DPAD_CENTER);
		ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
		assertEquals(1, choose.requestCode);
	}

	@Test
	public void withoutAddressesTheCardOpensTheAddressSettings() throws Exception {
		Tv.use(Tv.without("addresses"));
		ActivityController<OrderActivity> controller = Tv.start(OrderActivity.class, Tv.product());
		OrderActivity activity = controller.get();
		// With no addresses at all, the first OK starts the account address settings of another
		// package instead of the chooser.
		Tv.press(activity, KEYCODE_DPAD_CENTER);
		assertEquals("com.elraro.setting.accountaddress.AccountAddressSetting",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// back from the settings app, still without addresses
		controller.pause().resume();
		Tv.settle();
		// The card keeps asking after the return.
		assertEquals(Arrays.asList("您还没有默认收货地址", "按确认键选择或添加收货地址"), TvLauncher.texts(card(activity)));
	}

	@Test
	public void chosenAddressFillsTheCardAndGoesWithTheOrder() throws Exception {
		JsonObject data = Tv.data();
		data.getAsJsonArray("addresses").get(1).getAsJsonObject().addProperty("isDefault", 0);
		OrderActivity activity = start(data, Tv.product());
		// The third address, a3, taken from the same api the screen reads.
		SkyAddressData chosen = activity.addressApi.getAddressList().list.get(2);
		// Result code 1 with the address in extra data is what ChooseActivity sends on OK, as
		// ChooseActivityTest checks.
		shadowOf(activity).callOnActivityResult(1, 1, new Intent().putExtra("data", chosen));
		Tv.settle();
		assertEquals(Arrays.asList("陈小红", "137-2222-3333", "上海市上海市浦东新区世纪大道100号"), TvLauncher.texts(card(activity)));
		// The card shows the chosen address, and the focus frame is on whatever view holds focus.
		assertTrue(TvLauncher.frameOn(activity, TvLauncher.focus(activity)));
		Tv.press(activity, KEYCODE_DPAD_CENTER);
		String order = shadowOf(activity).getNextStartedActivity().getStringExtra("order_Address");
		assertEquals("a3", JsonParser.parseString(order).getAsJsonObject().get("addressId").getAsString());
	}

	@Test
	public void withoutAccountTheAccountPageOpensAndComingBackWithoutOneFails() throws Exception {
		Tv.use(Tv.without("account"));
		ActivityController<OrderActivity> controller = Tv.start(OrderActivity.class, Tv.product());
		// With no account, the screen starts the add-account settings action as soon as it is
		// built, passing its package name and needFinish true.
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.ADD_ACCOUNT_SETTINGS", login.getAction());
		assertEquals(app.getPackageName(), login.getStringExtra("pkgName"));
		assertTrue(login.getBooleanExtra("needFinish", false));
		// Resuming still without an account broadcasts com.selsarix.onpurchBack with status
		// PAYERROR and tradeID -1, and finishes the screen.
		controller.pause().resume();
		Intent failed = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.selsarix.onpurchBack", failed.getAction());
		assertEquals(ApiDefData.PAYERROR, failed.getIntExtra("status", 0));
		assertEquals("-1", failed.getStringExtra("tradeID"));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void anAccountMadeMeanwhileBuildsTheScreen() throws Exception {
		Tv.use(Tv.without("account"));
		ActivityController<OrderActivity> controller = Tv.start(OrderActivity.class, Tv.product());
		// An account with no addresses appears while the login page is open, so on resume the
		// screen is built instead of failing.
		Tv.use(Tv.without("addresses"));
		controller.pause().resume();
		Tv.settle();
		assertFalse(controller.get().isFinishing());
		assertTrue(TvLauncher.texts(card(controller.get())).contains("您还没有默认收货地址"));
		// back once more, after an address was added
		Tv.use(Tv.data());
		controller.pause().resume();
		Tv.settle();
		assertTrue(TvLauncher.texts(card(controller.get())).contains("林大明"));
	}

	@Test
	public void productImageIsFetchedAndShownRounded() throws Exception {
		// A 40x40 red PNG is served by a local HttpServer; port 0 lets the system pick a free
		// port.
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The handler waits on this latch until start has returned. So the screen is built before
		// any image bytes arrive, which shows it does not wait for the download.
		CountDownLatch started = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/p.png", exchange -> {
			try {
				started.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png.toByteArray());
			}
		});
		server.start();
		try {
			OrderActivity activity = start(Tv.data(),
					Tv.product().putExtra("imgUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png"));
			started.countDown();
			RoundImageView image = image(activity);
			assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
			// The image fades in with an AlphaAnimation; the animation is checked while running,
			// and the pixels only after Tv.settle.
			assertTrue(image.getAnimation() instanceof AlphaAnimation);
			Tv.settle();
			Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
			image.draw(new Canvas(shown));
			// The corner pixel (0,0) lies outside the rounded clip and stays transparent, while
			// the centre shows the red image.
			assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
			assertEquals(Color.RED, shown.getPixel(image.getWidth() / 2, image.getHeight() / 2));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aFailingImageLeavesTheBlockEmpty() throws Exception {
		// A download that fails still sets the scale type, with a BitmapDrawable whose bitmap is
		// null, and the screen stays open.
		OrderActivity activity = start(Tv.data(), Tv.product().putExtra("imgUrl", "http://127.0.0.1:1/none.png"));
		RoundImageView image = image(activity);
		assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		assertFalse(activity.isFinishing());
	}

	/** The product image once the download thread has handed its result to the screen. */
	private static RoundImageView image(OrderActivity activity) throws InterruptedException {
		List<View> images = new ArrayList<View>();
		TvLauncher.find(activity.getWindow().getDecorView(), RoundImageView.class, images);
		RoundImageView image = (RoundImageView) images.get(0);
		// the screen sets the scale type when it takes the download's result
		for (int i = 0; i < 500 && image.getScaleType() != ImageView.ScaleType.CENTER_CROP; i++) {
			Thread.sleep(10);
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
		return image;
	}

	@Test
	public void countChangesOnTheCountAndGoesWithTheOrder() throws Exception {
		OrderActivity activity = start(Tv.data(), Tv.product());
		// Two UPs from confirm reach the count, by way of the card.
		Tv.press(activity, KEYCODE_DPAD_UP);
		Tv.press(activity, KEYCODE_DPAD_UP);
		TextView count = (TextView) TvLauncher.focus(activity);
		assertEquals("2", count.getText().toString());
		assertTrue(TvLauncher.frameOn(activity, count));
		// RIGHT raises the count from 2 to 3. Three LEFTs then go 3 to 2, 2 to 1, and stay at 1,
		// so the count stops at 1 and the focus stays on the count.
		Tv.press(activity, KEYCODE_DPAD_RIGHT);
		assertEquals("3", count.getText().toString());
		for (int i = 0; i < 3; i++) {
			Tv.press(activity, KEYCODE_DPAD_LEFT);
		}
		assertEquals("1", count.getText().toString());
		assertEquals(count, TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, count));
		Tv.press(activity, KEYCODE_DPAD_DOWN);
		assertEquals(card(activity), TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, card(activity)));
		Tv.press(activity, KEYCODE_DPAD_DOWN);
		Tv.press(activity, KEYCODE_DPAD_CENTER);
		// The order carries the changed count, 1, as an int extra.
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("count", 0));
	}
}
