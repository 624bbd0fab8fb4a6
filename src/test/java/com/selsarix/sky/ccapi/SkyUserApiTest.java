/*
 * Checks the user client library that ChooseActivity creates, against a user service that answers
 * each command from the JSON data file named by a system property, plus the records and collects
 * added during the test. Each test puts its data in place through Tv.use and then builds the
 * activity, so no test depends on another's file. The history tests build their entries from the
 * current clock, so the day grouping and the "today" and "days ago" labels are known in advance.
 */
package com.selsarix.sky.ccapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elraro.user.api.SkyUserApi;
import com.elraro.user.data.HistoryDomainList;
import com.elraro.user.data.HistorySubTree;
import com.elraro.user.data.HistoryTimeUtil;
import com.elraro.user.data.HistoryTree;
import com.elraro.user.data.MemberInfo;
import com.elraro.user.data.MemberInfoList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The user client library as the app creates it, against the user service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SkyUserApiTest {
	/**
	 * Milliseconds in a day, used to date one history entry two days back and to move the cached
	 * day start back by one day.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Tv.use only sets the file path, and the service reads that file again on every command, so
	 * the data must be written before the first api call. The activity is only created, not
	 * resumed, because the test needs nothing more than its api field.
	 */
	private static SkyUserApi api(JsonObject data) throws Exception {
		Tv.use(data);
		return Robolectric.buildActivity(ChooseActivity.class).create().get().api;
	}

	/**
	 * Only type and uri are set, because the paging, delete, clear and lookup calls below match on
	 * nothing else.
	 */
	private static MemberInfo member(String type, String uri) {
		MemberInfo info = new MemberInfo();
		info.type = type;
		info.uri = uri;
		return info;
	}

	/**
	 * Keeps the page's order, so an assertion checks which members come first as well as which are
	 * present.
	 */
	private static List<String> uris(MemberInfoList list) {
		List<String> uris = new ArrayList<String>();
		for (MemberInfo info : list.curPage) {
			uris.add(info.uri);
		}
		return uris;
	}

	private static List<String> ids(List<HistoryDomain> entries) {
		List<String> ids = new ArrayList<String>();
		for (HistoryDomain entry : entries) {
			ids.add(entry.resId);
		}
		return ids;
	}

	@Test
	public void accountCallsReadTheLoggedInAccount() throws Exception {
		SkyUserApi api = api(Tv.data());
		assertTrue(api.hasLogin());
		assertEquals("session-80012345", api.getSession());
		// A null type falls back to the account's login type. Before any login request, that is
		// the type given in the data file.
		assertEquals("token-selsarix-80012345", api.getToken(null));
		assertEquals("token-qq-80012345", api.getToken("qq"));
		api.loginByType(SkyUserApi.AccountType.qq);
		api.loginByType(null);
		// After the qq login, the null login request did not bring back the file's type, and an
		// empty type also resolves to the current login type.
		assertEquals("token-qq-80012345", api.getToken(""));
		// The loginType shown is the one from the last login request, not the one stored in the
		// data file.
		assertEquals("accountId=80012345, nickName=小林, mobile=13800001111, loginType=qq",
				api.getCurUserInfo().toPrintString());
		assertEquals("13800001111", api.getAccoutInfo().get("mobile"));
		assertEquals(1, api.getAccountList().size());
		SkyUserApi.showAccountManager(RuntimeEnvironment.getApplication());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.settings.ADD_ACCOUNT_SETTINGS", intent.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getStringExtra("pkgName"));
		assertFalse(intent.getBooleanExtra("needFinish", true));
		// With a null context, no activity is started and no exception is thrown.
		SkyUserApi.showAccountManager(null);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void withoutAccountTheCallsGiveNothing() throws Exception {
		// Once the account part is removed, every account call gives false or null instead of
		// failing.
		SkyUserApi api = api(Tv.without("account"));
		assertFalse(api.hasLogin());
		assertNull(api.getToken("qq"));
		assertNull(api.getSession());
		assertNull(api.getCurUserInfo());
		assertNull(api.getAccoutInfo());
		assertNull(api.getAccountList());
	}

	@Test
	public void recordsArePagedDeletedAndClearedByType() throws Exception {
		SkyUserApi api = api(Tv.data());
		for (String uri : new String[] { "m1", "m2", "m3" }) {
			// Each add puts the member first, so the newest addition leads. Adding the same uri
			// again would replace the old entry rather than duplicate it.
			assertTrue(api.addRecord(member("movie", uri)));
		}
		api.addRecord(member("tv", "t1"));
		MemberInfoList page = api.getRecord("movie", 0, 2);
		assertEquals(3, page.totalSize);
		// Page 0 with size 2 holds indexes 0 and 1 of m3, m2, m1. Page 1 starts at 1 * 2 = 2 and
		// holds only m1.
		assertEquals(Arrays.asList("m3", "m2"), uris(page));
		assertEquals(Arrays.asList("m1"), uris(api.getRecord("movie", 1, 2)));
		// An empty uri matches no member, so it removes nothing; the next assertion shows only m2
		// is gone.
		api.delRecord("");
		api.delRecord("m2");
		assertEquals(Arrays.asList("m3", "m1"), uris(api.getRecord("movie", 0, 5)));
		assertTrue(api.clearRecord("movie"));
		assertEquals(0, api.getRecord("movie", 0, 5).totalSize);
		// Clearing by type leaves members of other types in place.
		assertEquals(Arrays.asList("t1"), uris(api.getRecord("tv", 0, 5)));
	}

	@Test
	public void collectsAreAddedFoundDeletedAndCleared() throws Exception {
		SkyUserApi api = api(Tv.data());
		// A null member, or a null or empty uri, is refused or not found rather than causing an
		// error.
		assertFalse(api.addCollect(null));
		assertFalse(api.isCollected((String) null));
		assertFalse(api.isCollected(""));
		assertFalse(api.isCollected((MemberInfo) null));
		assertTrue(api.addCollect(member("movie", "m1")));
		api.addCollect(member("movie", "m2"));
		api.addCollect(member("tv", "t1"));
		assertTrue(api.isCollected("m1"));
		assertTrue(api.isCollected(member("movie", "m2")));
		assertFalse(api.isCollected("m9"));
		MemberInfoList page = api.getCollect("movie", 0, 1);
		assertEquals(2, page.totalSize);
		// The total counts every movie, but a page of size 1 holds only the newest one, m2.
		assertEquals(Arrays.asList("m2"), uris(page));
		api.delCollect("m1");
		assertFalse(api.isCollected("m1"));
		api.clearCollect("movie");
		assertFalse(api.isCollected("m2"));
		assertTrue(api.isCollected("t1"));
	}

	/** Movies and a tv show played today, and a movie two days ago. */
	private static SkyUserApi history() throws Exception {
		// One instant is shared by the three "today" entries, so they all land on the same day.
		long now = System.currentTimeMillis();
		JsonArray history = new JsonArray();
		// The entries are listed newest first, and the days come out in the order they first
		// appear here.
		Object[][] entries = { { "m1", "tencent", "movie", now }, { "m2", "iqiyi", "movie", now },
				{ "t1", "tencent", "tv", now }, { "m3", "tencent", "movie", now - 2 * DAY } };
		for (Object[] entry : entries) {
			JsonObject item = new JsonObject();
			item.addProperty("resId", (String) entry[0]);
			item.addProperty("provider", (String) entry[1]);
			item.addProperty("type", (String) entry[2]);
			item.addProperty("playTime", (Long) entry[3]);
			history.add(item);
		}
		JsonObject data = Tv.data();
		data.add("history", history);
		return api(data);
	}

	@Test
	public void historyListPagesTheEntriesOfATypeAndProvider() throws Exception {
		SkyUserApi api = history();
		// Movies from any provider are m1, m2 and m3. Page 1 of size 2 starts at index 2, which
		// leaves only m3.
		HistoryDomainList list = api.getHistoryList("movie", null, 1, 2);
		assertEquals(3, list.totalSize);
		assertEquals(Arrays.asList("m3"), ids(list.curPage));
		assertEquals(Arrays.asList("m1", "m3"), ids(api.getHistoryList("movie", "tencent", 0, 5).curPage));
	}

	@Test
	public void historyByPageGivesLabelledDayLines() throws Exception {
		SkyUserApi api = history();
		// Two days have movies. Each day line is cut to one entry while its totalSize still counts
		// the whole day.
		HistoryTree tree = api.getHistoryByPage("movie", 0, 1, 5);
		assertEquals(2, tree.totalSize);
		HistorySubTree today = tree.lines.get(0);
		assertEquals(2, today.totalSize);
		assertEquals(Arrays.asList("m1"), ids(today.list));
		long now = System.currentTimeMillis();
		// Each line's dates hold the date, its relative label, and an empty third field.
		assertEquals(Arrays.asList(HistoryTimeUtil.getDate(now), "当天", ""), Arrays.asList(today.dates));
		assertEquals(Arrays.asList(HistoryTimeUtil.getDate(now - 2 * DAY), "2天前", ""),
				Arrays.asList(tree.lines.get(1).dates));
		// Only m2 is an iqiyi movie, so there is only one day.
		assertEquals(1, api.getHistoryByPage("movie", "iqiyi", 0, 5, 5).totalSize);
		// With one day per page, page 1 is the second day, and it holds only m3.
		assertEquals(Arrays.asList("m3"), ids(api.getHistoryByPage("movie", 1, 1, 1).lines.get(0).list));
		// As if the process had been running since yesterday: its midnight moves on to today's.
		Field dayStart = HistoryTimeUtil.class.getDeclaredField("CUR_DAY_START");
		dayStart.setAccessible(true);
		dayStart.setLong(null, dayStart.getLong(null) - DAY);
		// The label still reads two days, so it is not counted from the outdated midnight.
		assertEquals("2天前", api.getHistoryByPage("movie", 0, 1, 5).lines.get(1).dates[1]);
	}

	@Test
	public void historyByLineGivesAPageOfOneDay() throws Exception {
		SkyUserApi api = history();
		// Page 1 of size 1 among today's movies, m1 then m2, gives m2, while totalSize still
		// counts both.
		HistorySubTree day = api.getHistoryByLine("movie", 1, 1, HistoryTimeUtil.getDate(System.currentTimeMillis()));
		assertEquals(2, day.totalSize);
		assertEquals(Arrays.asList("m2"), ids(day.list));
	}

	@Test
	public void historyByIdFindsTheEntryOrNothing() throws Exception {
		SkyUserApi api = history();
		// An entry is found only when both its resId and its provider match; t1 belongs to the
		// tencent provider.
		assertEquals("tv", api.getHistoryById("t1", "tencent").type);
		assertNull(api.getHistoryById("t1", "iqiyi"));
	}
}
