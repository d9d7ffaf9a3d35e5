// Stand-in for the watch platform's backend (cannot be had): watches, their owners and followers, commands, reminders,
// profiles, calls and service products (paths Device/*, Person/*, AuthShare/*, Command/*, WhiteList/*, JsService/*,
// Products/*, Payment/*).
package backend;

import static backend.Store.all;
import static backend.Store.b;
import static backend.Store.d;
import static backend.Store.find;
import static backend.Store.i;
import static backend.Store.o;
import static backend.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Each request path is dispatched to one case over the shared Store's devices, links, follow
 * requests, commands and reminders, answering a State code; a path with no case gives null. For a
 * watch with _NeedCode, binding runs in this order: Command/SendCommand 0110 stores a four-digit
 * code, Device/ValidateCode records the user and device pair, and AddDeviceToUserGroup uses that
 * record up. When the watch already has an admin, AddDeviceToUserGroup stores a request instead,
 * and AuthShare/Process with TypeId 1 adds a non-admin link. Each command's Params are kept per
 * device and code, and CommandList shows them. Reminders fill free slots 0 to 9.
 */
final class Devices {
	private Devices() {
	}

	static JsonObject handle(Store st, String path, JsonObject q) {
		switch (path) {
		case "Device/CheckDevice": {
			JsonObject d = st.deviceByImei(s(q, "SerialNumber").trim());
			if (d == null) return o("State", 1101);
			int id = i(d, "Id", -1);
			if (st.link(i(q, "UserId", -1), id) != null) return o("State", 1102);
			int state = st.admin(id) != null ? 1107 : b(d, "_NeedCode") ? 3900 : 0;
			return o("State", state, "DeviceId", id, "Model", s(d, "TypeValue"), "NeedPhone", b(d, "_NeedPhone"), "IsActivation", false);
		}
		case "Device/ValidateCode": {
			JsonObject d = st.device(i(q, "DeviceId", -1));
			if (d == null) return o("State", 1101);
			String code = st.securityCodes.get(i(d, "Id", -1));
			if (code == null || !code.equals(s(q, "ValidateCode").trim())) return o("State", 4000);
			st.validated.add(st.userOf(q) + "/" + i(d, "Id", -1));
			return o("State", 0);
		}
		case "Device/AddDeviceToUserGroup": {
			int user = i(q, "UserId", -1), id = i(q, "DeviceId", -1);
			JsonObject d = st.device(id);
			if (d == null || st.user(user) == null) return o("State", Store.FAIL);
			if (st.link(user, id) != null) return o("State", 1100);
			JsonObject admin = st.admin(id);
			if (admin != null) { // the watch has an admin: the user asks to follow it
				if (find(st.requests, r -> i(r, "UserId", -1) == user && i(r, "DeviceId", -1) == id && i(r, "Status", -1) == 0) != null)
					return o("State", 1101);
				st.requests.add(o("RequestId", st.id(), "DeviceId", id, "UserId", user, "Info", s(q, "info"), "Status", 0, "Created", Store.now(),
						"_Admin", i(admin, "UserId", -1), "_GroupId", i(q, "GroupId", -1), "_Relation", s(q, "RelationName"),
						"_RelationPhone", s(q, "RelationPhone")));
				return o("State", 1500);
			}
			if (b(d, "_NeedCode") && !st.validated.remove(user + "/" + id)) return o("State", Store.FAIL);
			st.links.add(Store.link(user, id, i(q, "GroupId", -1), s(q, "RelationName"), s(q, "RelationPhone"), true));
			return o("State", 0);
		}
		case "Device/PersonDeviceList": {
			int user = i(q, "UserId", -1);
			return o("State", 0, "Items", all(st.links, l -> i(l, "UserId", -1) == user).stream()
					.map(l -> st.deviceOut(st.device(i(l, "DeviceId", -1)), l)).collect(Collectors.toList()));
		}
		case "Device/DeviceFriends": {
			JsonObject d = st.device(i(q, "DeviceId", -1));
			if (d == null) return o("State", Store.FAIL);
			JsonArray items = new JsonArray();
			d.getAsJsonArray("_Friends").forEach(f -> items.add(o("IMEI", f)));
			return o("State", items.size() == 0 ? 100 : 0, "Items", items);
		}
		case "Device/RemoveDeviceFriends": {
			JsonObject d = st.device(i(q, "DeviceId", -1));
			if (d == null) return o("State", Store.FAIL);
			d.getAsJsonArray("_Friends").remove(new com.google.gson.JsonPrimitive(s(q, "FriendImei")));
			return o("State", 0);
		}
		case "Person/GetPersonProfile": {
			JsonObject d = st.device(i(q, "DeviceId", -1));
			return d == null ? o("State", 1101) : o("State", 0, "Item", profile(st, d, i(q, "UserId", -1)), "Token", "");
		}
		case "Person/SavePersonProfile": {
			JsonObject item = q.has("Item") ? q.getAsJsonObject("Item") : new JsonObject();
			JsonObject d = st.device(i(item, "DeviceID", -1));
			if (d == null) return o("State", 1101);
			d.addProperty("NickName", s(item, "Nickname"));
			for (String k : new String[] { "Height", "Weight", "Grade", "Sim", "Birthday" })
				d.addProperty(k, s(item, k));
			d.addProperty("Gender", i(item, "Gender", 0));
			d.addProperty("UpdateTime", Store.now());
			if (!s(item, "Avatar").isEmpty()) d.addProperty("Avatar", st.saveFile(s(item, "Avatar"), "device", ".png"));
			return o("State", 0);
		}
		case "Person/SubmitImg":
			return o("State", 0, "Message", st.saveFile(s(q, "Data"), "img", ".png"));
		case "Person/DeviceValiName": { // the user's watch with that SIM, the three pictures sent: verified (not activated: that is paid)
			JsonObject d = find(st.devices, x -> !s(x, "_Iccid").isEmpty() && s(x, "_Iccid").equals(s(q, "ICCID").trim()));
			if (d == null || st.link(st.userOf(q), i(d, "Id", -1)) == null) return o("State", 1101, "Message", "None of your watches has this ICCID");
			for (String f : new String[] { "File1", "File2", "File3" })
				if (!s(q, f).startsWith("img") || !st.files.containsKey(s(q, f))) return o("State", Store.FAIL, "Message", "A picture is missing");
			d.addProperty("IsValiName", 2);
			return o("State", 0, "Message", "");
		}
		case "AuthShare/RequestList": {
			int user = i(q, "UserId", -1);
			return o("State", 0, "Items", all(st.requests, r -> i(r, "_Admin", -1) == user).stream().map(r -> {
				JsonObject from = st.user(i(r, "UserId", -1));
				return Store.with(Store.pub(r), "UserName", s(from, "Username"), "Avatar", st.url(s(from, "Avatar")),
						"Nickname", s(st.device(i(r, "DeviceId", -1)), "NickName"), "Language", "", "TypeId", 0, "Token", "");
			}).collect(Collectors.toList()));
		}
		case "AuthShare/Process": {
			JsonObject r = find(st.requests, x -> i(x, "RequestId", -1) == i(q, "RequestId", -2));
			if (r == null) return o("State", 4500, "Message", "This request no longer exists");
			int type = i(q, "TypeId", -1);
			if (type == 3) {
				st.requests.remove(r);
				return o("State", 0);
			}
			if (i(r, "Status", -1) != 0) return o("State", 5001);
			if (type == 1) {
				int user = i(r, "UserId", -1), id = i(r, "DeviceId", -1);
				if (st.link(user, id) == null)
					st.links.add(Store.link(user, id, i(r, "_GroupId", -1), s(r, "_Relation"), s(r, "_RelationPhone"), false));
			} else if (type != 2) return o("State", Store.FAIL);
			r.addProperty("Status", type);
			return o("State", 0);
		}
		case "AuthShare/ShareList": {
			int id = i(q, "DeviceId", -1);
			JsonObject d = st.device(id);
			List<JsonObject> ls = all(st.links, l -> i(l, "DeviceId", -1) == id);
			ls.sort(Comparator.comparing(l -> !b(l, "IsAdmin")));
			return o("State", 0, "Items", ls.stream().map(l -> {
				JsonObject u = st.user(i(l, "UserId", -1));
				return o("Nickname", s(u, "Username"), "UserId", i(u, "UserId", -1), "UserGroupId", i(l, "UserGroupId", -1), "DeviceId", id,
						"GroupName", s(l, "RelationName"), "RelationName", s(l, "RelationName"), "RelationPhone", s(l, "RelationPhone"),
						"LoginName", s(u, "LoginName"), "Username", s(u, "Username"), "DeviceName", s(d, "NickName"),
						"SerialNumber", s(d, "SerialNumber"), "Avatar", st.url(s(u, "Avatar")), "IsAdmin", b(l, "IsAdmin"), "Token", "", "IsEdit", false);
			}).collect(Collectors.toList()));
		}
		case "AuthShare/RemoveShare": {
			int id = i(q, "DeviceId", -1);
			JsonObject l = st.link(i(q, "UserId", -1), id);
			if (l == null) return o("State", Store.FAIL);
			if (b(l, "IsAdmin")) { // the owner unbinds: the watch is free again
				st.links.removeIf(x -> i(x, "DeviceId", -1) == id);
				st.requests.removeIf(x -> i(x, "DeviceId", -1) == id);
			} else st.links.remove(l);
			return o("State", 0);
		}
		case "AuthShare/UpdateRelationName": {
			JsonObject l = st.link(i(q, "UserId", -1), i(q, "DeviceId", -1));
			if (l == null) return o("State", Store.FAIL);
			l.addProperty("RelationName", s(q, "RelationName"));
			return o("State", 0);
		}
		case "Command/CommandList": {
			JsonObject d = st.device(i(q, "DeviceId", -1));
			if (d == null) return o("State", Store.FAIL);
			JsonArray items = new JsonArray();
			JsonElement set = st.seed.getAsJsonObject("commands").get(s(d, "TypeValue"));
			if (set != null) for (JsonElement c : set.getAsJsonArray()) {
				JsonArray e = c.getAsJsonArray(); // [Code, Name] or, for a command the phone texts to the watch, [Code, Name, SMSType, SMSContent]
				String code = e.get(0).getAsString();
				items.add(o("Code", code, "Name", e.get(1).getAsString(),
						"CmdValue", st.cmdValues.getOrDefault(i(d, "Id", -1) + "/" + code, ""), "SMSType", e.size() > 2 ? e.get(2).getAsString() : "0",
						"SMSContent", e.size() > 3 ? e.get(3).getAsString() : ""));
			}
			return o("State", items.size() == 0 ? 100 : 0, "Items", items);
		}
		case "Command/SendCommand": {
			JsonObject d = st.device(i(q, "DeviceId", -1));
			if (d == null) return o("State", Store.FAIL);
			int id = i(d, "Id", -1);
			String code = s(q, "CmdCode"), params = s(q, "Params");
			if (b(d, "_Expired")) return o("State", 1801); // the watch's service has run out
			if (!code.equals("0110") && st.userOf(q) != -1 && st.link(st.userOf(q), id) == null) return o("State", 1802); // not in the watch's family (0110 comes before binding)
			boolean offline = i(d, "Status", 1) != 1 && i(d, "Status", 1) != 2; // the app shows Status 1 and 2 as online
			if (offline && (code.equals("0039") || code.equals("0072"))) return o("State", 1800); // needs the watch now
			switch (code) {
			case "0110": // the watch shows a security code for binding
				st.securityCodes.put(id, String.format("%04d", st.random.nextInt(10000)));
				break;
			case "0072": // call back the monitor (main) number
				if (s(d, "MainPhone").isEmpty()) return o("State", 2200);
				break;
			case "0024":
			case "0071": // monitor number
				d.addProperty("MainPhone", params.split(",")[0].trim());
				break;
			case "0039": // locate now: the watch reports in
				d.addProperty("DeviceUtcTime", Store.now());
				d.addProperty("LastCommunication", Store.now());
				break;
			default:
			}
			st.cmdValues.put(id + "/" + code, params);
			return o("State", offline ? 1803 : 0); // an offline watch gets the stored value when it comes online
		}
		case "Command/EventRemindList": {
			int id = i(q, "DeviceId", -1);
			List<JsonObject> items = all(st.reminders, r -> i(r, "DeviceId", -1) == id);
			items.sort(Comparator.comparingInt(r -> i(r, "EIndex", 0)));
			return o("State", items.isEmpty() ? 100 : 0, "Items", items);
		}
		case "Command/SetEventRemind": {
			int id = i(q, "DeviceId", -1), index = i(q, "EIndex", -1);
			if (st.device(id) == null) return o("State", Store.FAIL);
			JsonObject old = find(st.reminders, r -> i(r, "DeviceId", -1) == id && i(r, "EIndex", -1) == index);
			int slot = index;
			if (old == null) {
				slot = 0;
				while (slot < 10 && hasReminder(st, id, slot)) slot++;
				if (slot == 10) return o("State", 5);
			}
			JsonObject r = q.deepCopy();
			r.addProperty("EIndex", slot);
			r.addProperty("VoiceBase64", "");
			r.addProperty("Token", "");
			if (b(q, "IsVoice") && !s(q, "VoiceBase64").isEmpty()) r.addProperty("VoiceUrl", st.url(st.saveFile(s(q, "VoiceBase64"), "remind", ".amr")));
			else if (!b(q, "IsVoice")) r.addProperty("VoiceUrl", "");
			st.reminders.remove(old);
			st.reminders.add(r);
			return o("State", 0);
		}
		case "Command/DeleteEventRemind": {
			int id = i(q, "DeviceId", -1), index = i(q, "EIndex", -1);
			st.reminders.removeIf(r -> i(r, "DeviceId", -1) == id && i(r, "EIndex", -1) == index);
			return o("State", 0);
		}
		case "WhiteList/UserToDeviceClickToDial": {
			JsonObject u = st.user(i(q, "UserId", -1)), d = st.device(i(q, "DeviceId", -1));
			if (u == null || d == null) return o("State", Store.FAIL);
			if (s(u, "CellPhone").isEmpty()) return o("State", 1006);
			return o("State", s(d, "Sim").isEmpty() ? 1108 : 0); // the platform rings the user, then the watch
		}
		case "JsService/NewsGetCardInfo": {
			JsonObject d = st.deviceByImei(s(q, "IMEI").trim());
			return d == null ? o("State", 1101) : o("Imsi", s(d, "_Imsi"), "Iccid", s(d, "_Iccid"), "Msisdn", s(d, "Sim"), "State", 0);
		}
		case "Products/GetProduct": // nothing is ever paid, so no service time remains; IsAll is kept per watch
			return o("State", 0, "IsAll", i(st.deviceByImei(s(q, "Imei")), "_IsAll", 0), "ProtocolUrl", st.base + "Agreement.html", "residuetime", "0", "residuedays", 0, "counttime", 0,
					"Item", Store.list(st.seed, "products"));
		case "Payment/PostPayment": { // the order is kept unpaid: no payment ever reaches this stand-in; no order for nothing
			if (d(q, "Money") <= 0) return o("State", Store.FAIL);
			String order = "order" + st.id();
			st.orders.add(Store.with(q.deepCopy(), "_Order", order));
			return o("State", 0, "prepay_id", order, "MchId", "", "WeChatAppId", "");
		}
		default:
			return null;
		}
	}

	private static boolean hasReminder(Store st, int device, int index) {
		return find(st.reminders, r -> i(r, "DeviceId", -1) == device && i(r, "EIndex", -1) == index) != null;
	}

	private static JsonObject profile(Store st, JsonObject d, int user) {
		return o("DeviceID", i(d, "Id", -1), "UserId", user, "Birthday", s(d, "Birthday"), "Gender", i(d, "Gender", 0), "Grade", s(d, "Grade"),
				"Sim", s(d, "Sim"), "Height", s(d, "Height"), "Id", i(d, "Id", -1), "Nickname", s(d, "NickName"), "UpdateTime", s(d, "UpdateTime"),
				"Weight", s(d, "Weight"), "Avatar", st.url(s(d, "Avatar")));
	}
}
