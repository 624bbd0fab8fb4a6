/*
 * Runs ChooseActivity under Robolectric and checks its strip of address tiles with remote keys.
 * The strip has one OrderFormSureAdressItem per address plus a final add tile. The tests follow
 * the focus and focus frame along the strip, the left and right arrows, the result sent back on
 * OK, and the reload after the address settings. tiles, arrows and marks read the view tree
 * through TvLauncher.find, and each test calls Tv.use with its data before start.
 */
package com.selsarix.sky.ccapi;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elraro.user.api.address.SkyAddressData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsarix.order.ChooseAdressLayout;
import com.selsarix.order.OrderFormSureAdressItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

	private static ActivityController<ChooseActivity> start() {
		return Tv.start(ChooseActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class));
	}

	private static List<View> tiles(ChooseActivity activity) {
		List<View> tiles = new ArrayList<View>();
		TvLauncher.find(activity.getWindow().getDecorView(), OrderFormSureAdressItem.class, tiles);
		return tiles;
	}

	/** The strip's left and right arrows: shown or not. */
	private static List<Boolean> arrows(ChooseActivity activity) {
		List<View> layouts = new ArrayList<View>();
		TvLauncher.find(activity.getWindow().getDecorView(), ChooseAdressLayout.class, layouts);
		ViewGroup layout = (ViewGroup) layouts.get(0);
		// Children 1 and 2 of the first ChooseAdressLayout are read as the left and right arrows;
		// isShown is true only when every ancestor is visible too.
		return Arrays.asList(layout.getChildAt(1).isShown(), layout.getChildAt(2).isShown());
	}

	/**
	 * Counts the ImageViews in a tile that have a drawable; the first three tiles are expected to
	 * have 1, 2 and 1.
	 */
	private static int marks(View tile) {
		List<View> images = new ArrayList<View>();
		TvLauncher.find(tile, ImageView.class, images);
		int marks = 0;
		for (View image : images) {
			marks += ((ImageView) image).getDrawable() != null ? 1 : 0;
		}
		return marks;
	}

	@Test
	public void showsATilePerAddressAndMovesAlongTheStrip() throws Exception {
		Tv.use(Tv.data());
		ChooseActivity activity = start().get();
		List<View> tiles = tiles(activity);
		// Three addresses plus the add tile, which carries id 999 and comes last.
		assertEquals(4, tiles.size());
		assertEquals(Arrays.asList("林晓", "139-1111-2222", "广东省深圳市南山区科技园南路88号"), TvLauncher.texts(tiles.get(0)));
		assertEquals(Arrays.asList(1, 2, 1), Arrays.asList(marks(tiles.get(0)), marks(tiles.get(1)), marks(tiles.get(2))));
		assertEquals(999, tiles.get(3).getId());
		assertEquals(tiles.get(0), TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, tiles.get(0)));
		// On the first tile only the right arrow shows, on a middle tile both show, and on the add
		// tile only the left one shows.
		assertEquals(Arrays.asList(false, true), arrows(activity));
		Tv.press(activity, KEYCODE_DPAD_RIGHT);
		assertEquals(tiles.get(1), TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, tiles.get(1)));
		assertEquals(Arrays.asList(true, true), arrows(activity));
		Tv.press(activity, KEYCODE_DPAD_RIGHT);
		// Two more RIGHTs take focus from tile 1 to the add tile at index 3.
		Tv.press(activity, KEYCODE_DPAD_RIGHT);
		assertEquals(tiles.get(3), TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, tiles.get(3)));
		assertEquals(Arrays.asList(true, false), arrows(activity));
		Tv.press(activity, KEYCODE_DPAD_LEFT);
		assertEquals(tiles.get(2), TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, tiles.get(2)));
	}

	@Test
	public void twoAddressesShowNoArrows() throws Exception {
		JsonObject data = Tv.data();
		// Removing the third address leaves two address tiles and the add tile, and no arrow shows
		// even after moving right.
		data.getAsJsonArray("addresses").remove(2);
		Tv.use(data);
		ChooseActivity activity = start().get();
		Tv.press(activity, KEYCODE_DPAD_RIGHT);
		assertEquals(Arrays.asList(false, false), arrows(activity));
	}

	@Test
	public void withoutAddressesTheAddTileTakesTheFocus() throws Exception {
		JsonObject empty = Tv.data();
		empty.add("addresses", new JsonArray());
		// An empty address array and data without the key both leave the add tile as the only
		// tile, and it holds the focus.
		for (JsonObject data : Arrays.asList(empty, Tv.without("addresses"))) {
			Tv.use(data);
			ChooseActivity activity = start().get();
			List<View> tiles = tiles(activity);
			assertEquals(1, tiles.size());
			assertEquals(tiles.get(0), TvLauncher.focus(activity));
			assertTrue(TvLauncher.frameOn(activity, tiles.get(0)));
		}
	}

	@Test
	public void okOnATileReturnsItsAddress() throws Exception {
		Tv.use(Tv.data());
		ChooseActivity activity = start().get();
		// Two RIGHTs reach the third tile, whose address has id a3. OK finishes the screen with
		// result code 1 and that SkyAddressData in extra data.
		Tv.press(activity, KEYCODE_DPAD_RIGHT);
		Tv.press(activity, KEYCODE_DPAD_RIGHT);
		Tv.press(activity, KEYCODE_DPAD_CENTER);
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
		SkyAddressData data = (SkyAddressData) shadowOf(activity).getResultIntent().getSerializableExtra("data");
		assertEquals("a3", data.addressId);
	}

	@Test
	public void okOnTheAddTileOpensTheSettingsAndReloadsOnReturn() throws Exception {
		Tv.use(Tv.data());
		ActivityController<ChooseActivity> controller = start();
		ChooseActivity activity = controller.get();
		// Three RIGHTs reach the add tile.
		for (int i = 0; i < 3; i++) {
			Tv.press(activity, KEYCODE_DPAD_RIGHT);
		}
		Tv.press(activity, KEYCODE_DPAD_CENTER);
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.elraro.setting.accountaddress.AccountAddressSetting", settings.getComponent().getClassName());
		JsonObject data = Tv.data();
		// The first address is appended again, so the reload finds four addresses.
		data.getAsJsonArray("addresses").add(data.getAsJsonArray("addresses").get(0));
		Tv.use(data);
		// pause then resume stands for coming back from the settings app. After it, five tiles
		// show and the focus lands on the add tile, now at index 4.
		controller.pause().resume();
		Tv.settle();
		List<View> tiles = tiles(activity);
		assertEquals(5, tiles.size());
		assertEquals(tiles.get(4), TvLauncher.focus(activity));
		assertTrue(TvLauncher.frameOn(activity, tiles.get(4)));
	}
}
