package com.elraro.user.service;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;
import com.elraro.user.data.ByteUtil;
import com.elraro.user.data.HistoryDomainList;
import com.elraro.user.data.HistorySubTree;
import com.elraro.user.data.HistoryTimeUtil;
import com.elraro.user.data.HistoryTree;
import com.elraro.user.data.MemberInfo;
import com.elraro.user.data.MemberInfoList;
import com.elraro.user.data.MemberParams;
import com.elraro.user.data.UserCmdDefine;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV's user service, another program reached by command. It answers the
 * commands of SkyUserApi and the address api from its data file (the account, its addresses and
 * its play history; the file named by the system property userservice.data, else
 * stubs/user-service.json, read anew for each command as the settings app may change it) and from
 * the records and collects that callers add.
 */
public class UserService implements SkyApplication.SkyCmdConnectorListener {
	public static final String DATA_PROPERTY = "userservice.data";
	private static final String PREFIX = "com.elraro.user.";
	private static final Gson gson = new Gson();

	private final List<MemberInfo> records = new ArrayList<MemberInfo>();
	private final List<MemberInfo> collects = new ArrayList<MemberInfo>();
	/** The account type of the last login request; the data file's loginType until then. */
	private String loginType;

	@Override
	public void onCmdConnectorInit() {
	}

	@Override
	public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
		if (cmd.equals(UserCmdDefine.ThirdAccountCmd.THIRD_ACCOUNT_LOGIN.toString())) {
			loginType = (String) SkyObjectByteSerialzie.toObject(body, String.class);
			return null;
		}
		JsonObject data = readData();
		JsonObject account = data.has("account") && data.get("account").isJsonObject()
				? data.getAsJsonObject("account") : null;
		String text = ByteUtil.getStringFromBytes(body);
		switch (cmd.substring(PREFIX.length())) {
		case "account_has_login":
			return ByteUtil.getByteFromBool(account != null);
		case "account_get_token":
			if (account == null) {
				return null;
			}
			JsonElement token = account.getAsJsonObject("tokens").get(text == null ? loginType(account) : text);
			return token == null ? null : token.getAsString().getBytes();
		case "get_session":
			return account == null ? null : account.get("session").getAsString().getBytes();
		case "account_get_info":
		case "user_info":
			return account == null ? null : SkyObjectByteSerialzie.toBytes(info(account));
		case "account_get_info_list":
			return account == null ? null : SkyObjectByteSerialzie.toBytes(Arrays.asList(info(account)));
		case "address_get_list":
			JsonObject addresses = new JsonObject();
			addresses.add("list", data.get("addresses"));
			return SkyObjectByteSerialzie.toBytes(addresses);
		case "record":
			return ByteUtil.getByteFromBool(add(records, new MemberInfo(body)));
		case "collect":
			return ByteUtil.getByteFromBool(add(collects, new MemberInfo(body)));
		case "get_record":
		case "get_record_async":
			return SkyObjectByteSerialzie.toBytes(page(records, new MemberParams(body)));
		case "get_collect":
			return SkyObjectByteSerialzie.toBytes(page(collects, new MemberParams(body)));
		case "clear_records":
			remove(records, text, null);
			return ByteUtil.getByteFromBool(true);
		case "clear_collects":
			remove(collects, text, null);
			return ByteUtil.getByteFromBool(true);
		case "del_record":
			return ByteUtil.getByteFromBool(remove(records, null, text));
		case "del_collect":
			return ByteUtil.getByteFromBool(remove(collects, null, text));
		case "is_collect":
			return ByteUtil.getByteFromBool(find(collects, text));
		case "is_collect_new":
			return ByteUtil.getByteFromBool(find(collects, new MemberInfo(body).uri));
		default:
			return history(cmd.substring(PREFIX.length()), new MemberParams(body), data);
		}
	}

	private static JsonObject readData() {
		try (Reader reader = new FileReader(System.getProperty(DATA_PROPERTY, "stubs/user-service.json"))) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("user service data file: " + e.getMessage(), e);
		}
	}

	private String loginType(JsonObject account) {
		return loginType != null ? loginType : account.get("loginType").getAsString();
	}

	/** The account's fields that callers may see: all but its tokens and session. */
	private Map<String, Object> info(JsonObject account) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, JsonElement> field : account.entrySet()) {
			if (!field.getKey().equals("tokens") && !field.getKey().equals("session")) {
				info.put(field.getKey(), field.getValue().getAsString());
			}
		}
		info.put("loginType", loginType(account));
		return info;
	}

	/** Puts info first, in place of an earlier one with the same uri. */
	private static boolean add(List<MemberInfo> store, MemberInfo info) {
		remove(store, null, info.uri);
		store.add(0, info);
		return true;
	}

	/** Removes the members of the type (any type when null) and uri (any uri when null). */
	private static boolean remove(List<MemberInfo> store, String type, String uri) {
		boolean removed = false;
		for (Iterator<MemberInfo> it = store.iterator(); it.hasNext();) {
			MemberInfo info = it.next();
			if ((type == null || type.equals(info.type)) && (uri == null || uri.equals(info.uri))) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	private static boolean find(List<MemberInfo> store, String uri) {
		for (MemberInfo info : store) {
			if (uri != null && uri.equals(info.uri)) {
				return true;
			}
		}
		return false;
	}

	private static MemberInfoList page(List<MemberInfo> store, MemberParams params) {
		String type = params.getString("memberType");
		List<MemberInfo> ofType = new ArrayList<MemberInfo>();
		for (MemberInfo info : store) {
			if (type == null || type.equals(info.type)) {
				ofType.add(info);
			}
		}
		MemberInfoList list = new MemberInfoList();
		list.totalSize = ofType.size();
		list.curPage = page(ofType, params.getInt("pageIndex"), params.getInt("pageSize"));
		return list;
	}

	/** Page index (from 0) of size items; empty past the end. */
	private static <T> List<T> page(List<T> all, int index, int size) {
		int from = Math.min(all.size(), Math.max(0, index * size));
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + Math.max(0, size))));
	}

	private static byte[] history(String cmd, MemberParams params, JsonObject data) {
		String type = params.getString("memberType");
		String provider = params.getString("memberProvider");
		List<HistoryDomain> entries = new ArrayList<HistoryDomain>();
		HistoryDomain[] all = data.has("history") ? gson.fromJson(data.get("history"), HistoryDomain[].class)
				: new HistoryDomain[0];
		for (HistoryDomain entry : all) {
			if ((type == null || type.equals(entry.type)) && (provider == null || provider.equals(entry.provider))) {
				entries.add(entry);
			}
		}
		switch (cmd) {
		case "get_history_by_list":
			HistoryDomainList list = new HistoryDomainList();
			list.totalSize = entries.size();
			list.curPage = page(entries, params.getInt("pageIndex"), params.getInt("pageSize"));
			return SkyObjectByteSerialzie.toBytes(list);
		case "get_history_by_page":
			Map<String, List<HistoryDomain>> days = days(entries);
			HistoryTree tree = new HistoryTree();
			tree.totalSize = days.size();
			for (String date : page(new ArrayList<String>(days.keySet()), params.getInt("pageIndex"), params.getInt("pageRow"))) {
				tree.lines.add(line(date, days.get(date), 0, params.getInt("pageColumn")));
			}
			return SkyObjectByteSerialzie.toBytes(tree);
		case "get_history_by_line":
			String date = params.getString("keyDate");
			List<HistoryDomain> day = days(entries).get(date);
			return SkyObjectByteSerialzie.toBytes(line(date, day == null ? new ArrayList<HistoryDomain>() : day,
					params.getInt("pageIndex"), params.getInt("pageSize")));
		case "get_history_by_resid":
			for (HistoryDomain entry : entries) {
				if (entry.resId.equals(params.getString("keyResId"))) {
					return SkyObjectByteSerialzie.toBytes(entry);
				}
			}
			return null;
		default:
			return null;
		}
	}

	/** The entries by day (yyyy-MM-dd), in the data file's order: newest first. */
	private static Map<String, List<HistoryDomain>> days(List<HistoryDomain> entries) {
		Map<String, List<HistoryDomain>> days = new LinkedHashMap<String, List<HistoryDomain>>();
		for (HistoryDomain entry : entries) {
			String date = HistoryTimeUtil.getDate(entry.playTime);
			if (!days.containsKey(date)) {
				days.put(date, new ArrayList<HistoryDomain>());
			}
			days.get(date).add(entry);
		}
		return days;
	}

	private static HistorySubTree line(String date, List<HistoryDomain> day, int index, int size) {
		HistorySubTree line = new HistorySubTree();
		line.date = date;
		line.totalSize = day.size();
		line.list = page(day, index, size);
		return line;
	}
}
