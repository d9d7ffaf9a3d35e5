// Stand-in for the watch platform's backend (cannot be had): accounts, SMS codes, third-party logins, groups (roles)
// and push settings (paths User/*, ThirdParty/*, Group/*, Push/*).
package backend;

import static backend.Store.b;
import static backend.Store.find;
import static backend.Store.i;
import static backend.Store.o;
import static backend.Store.s;

import com.google.gson.JsonObject;

/**
 * Each request path is dispatched to one case that reads or changes the shared Store's users, SMS
 * codes, groups and push settings, and answers a JSON object whose State is 0 on success or a
 * numeric code; a path with no case gives null. User/SendSMSCode must run before the NeedSMSCode
 * register or password change, because useSmsCode removes the stored six-digit code once it
 * matches, so each code works only once. Passwords are kept under _Password and compared as plain
 * strings. A push setting is created with defaults on its first read or save, keyed by LoginType
 * and Id.
 */
final class Accounts {
	private Accounts() {
	}

	static JsonObject handle(Store st, String path, JsonObject q) {
		switch (path) {
		case "User/Login": {
			JsonObject u = st.userByLogin(s(q, "Name"));
			if (u == null) return o("State", 1000);
			return s(q, "Pass").equals(s(u, "_Password")) ? st.loginAnswer(u) : o("State", 1004);
		}
		case "User/SendSMSCode": {
			String phone = s(q, "Phone");
			if (phone.isEmpty()) return o("State", 4000);
			st.smsCodes.put(phone, String.format("%06d", st.random.nextInt(1000000)));
			return o("State", 0);
		}
		case "User/Register":
		case "User/RegisterNeedSMSCode": {
			boolean sms = path.endsWith("NeedSMSCode");
			String login = s(q, "LoginName").isEmpty() ? s(q, "Username") : s(q, "LoginName");
			if (login.isEmpty()) return o("State", Store.FAIL);
			if (st.userByLogin(login) != null) return o("State", 1001);
			if (sms) {
				int state = useSmsCode(st, login, s(q, "SMSCode"));
				if (state != 0) return o("State", state);
			}
			int id = st.id();
			JsonObject u = o("UserId", id, "LoginName", login, "Username", s(q, "Username"), "Email", s(q, "Email"),
					"CellPhone", sms ? login : "", "Timezone", s(st.seed, "defaultTimezone"), "Avatar", "", "_Password", s(q, "Password"),
					"ThirdID", s(q, "ThirdID"), "ThirdType", s(q, "ThirdID").isEmpty() ? -1 : i(q, "ThirdType", -1),
					"ThirdName", s(q, "ThirdName"), "ThirdImg", s(q, "ThirdImg"));
			st.users.add(u);
			st.defaultGroups(id);
			return o("State", 0, "AccessToken", st.token(id), "User", st.userInfo(u), "ThirdParty", st.third(u));
		}
		case "User/ChangePasswordNeedSMSCode": {
			JsonObject u = st.userByLogin(s(q, "LoginName"));
			if (u == null) return o("State", 1000);
			int state = useSmsCode(st, s(q, "LoginName"), s(q, "SMSCode"));
			if (state == 0) u.addProperty("_Password", s(q, "NewPass"));
			return o("State", state);
		}
		case "User/FindPassword": {
			JsonObject u = st.userByLogin(s(q, "Username"));
			if (u == null) return o("State", 1000);
			return o("State", s(u, "Email").equalsIgnoreCase(s(q, "Email")) ? 0 : 1005);
		}
		case "User/ChangePassword": {
			JsonObject u = i(q, "LoginType", -1) == 0 ? st.user(i(q, "Id", -1)) : null;
			if (u == null) return o("State", 1000);
			if (!s(u, "_Password").equals(s(q, "OldPass"))) return o("State", 1004);
			u.addProperty("_Password", s(q, "NewPass"));
			return o("State", 0);
		}
		case "User/UserInfo": {
			JsonObject u = st.user(i(q, "UserId", -1));
			return u == null ? o("State", 1000) : o("State", 0, "UserInfo", st.userInfo(u));
		}
		case "User/EditUserInfo": {
			JsonObject u = st.user(i(q, "UserId", -1));
			if (u == null) return o("State", 1000);
			for (String k : new String[] { "Username", "Email", "CellPhone" })
				if (q.has(k)) u.addProperty(k, s(q, k));
			if (!s(q, "Avatar").isEmpty()) u.addProperty("Avatar", st.saveFile(s(q, "Avatar"), "user", ".png"));
			return o("State", 0);
		}
		case "ThirdParty/ValidateThird": {
			JsonObject u = thirdUser(st, q);
			return u == null ? o("State", 1702) : st.loginAnswer(u);
		}
		case "ThirdParty/BindThirdParty": {
			JsonObject u = st.userByLogin(s(q, "LoginName"));
			if (u == null) return o("State", 1000);
			if (!s(u, "_Password").equals(s(q, "Password"))) return o("State", 1004);
			JsonObject other = thirdUser(st, q);
			if (s(q, "ThirdID").isEmpty() || other != null && other != u) return o("State", 1700);
			for (String k : new String[] { "ThirdID", "ThirdName", "ThirdImg" })
				u.addProperty(k, s(q, k));
			u.addProperty("ThirdType", i(q, "ThirdType", -1));
			return st.loginAnswer(u);
		}
		case "ThirdParty/UnBindThirdParty": {
			JsonObject u = st.user(i(q, "UserID", -1));
			if (u == null) return o("State", 1000);
			u.addProperty("ThirdID", "");
			u.addProperty("ThirdType", -1);
			return o("State", 0);
		}
		case "Group/UesrGroupList": {
			int user = i(q, "UserId", -1);
			return o("State", 0, "Items", Store.all(st.groups, g -> i(g, "UserId", -1) == user));
		}
		case "Group/SaveUserGroup": {
			int user = i(q, "UserId", -1), parent = i(q, "ParentId", 0), id = st.id();
			if (st.user(user) == null) return o("State", 1000);
			if (parent == 0) {
				st.groups.add(o("Id", id, "GroupName", s(q, "GroupName"), "Icon", s(q, "Icon"), "UserId", user, "SubGroups", new java.util.ArrayList<>(),
						"ParentId", 0, "Token", "", "Selected", false));
			} else {
				JsonObject g = find(st.groups, x -> i(x, "Id", -1) == parent && i(x, "UserId", -1) == user);
				if (g == null) return o("State", Store.FAIL);
				g.getAsJsonArray("SubGroups").add(o("SubGroupId", id, "GroupName", s(q, "GroupName"), "Icon", s(q, "Icon"), "UserId", user));
			}
			return o("State", 0, "Id", id);
		}
		case "Push/GetPushSetting": {
			JsonObject item = Store.pub(pushSetting(st, q));
			item.addProperty("Token", s(q, "Token"));
			return o("State", 0, "Item", item);
		}
		case "Push/SavePushSetting": {
			JsonObject p = pushSetting(st, q);
			for (String k : new String[] { "IsPush", "Sound", "Shock", "AllDayPush" })
				if (q.has(k)) p.addProperty(k, b(q, k));
			for (String k : new String[] { "StartTime", "EndTime" })
				if (q.has(k)) p.addProperty(k, s(q, k));
			return o("State", 0);
		}
		default:
			return null;
		}
	}

	/** 0 and the code is used up; 3701 when none was sent to this phone; 3700 when it does not match. */
	private static int useSmsCode(Store st, String phone, String code) {
		String sent = st.smsCodes.get(phone);
		if (sent == null) return 3701;
		if (!sent.equals(code.trim())) return 3700;
		st.smsCodes.remove(phone);
		return 0;
	}

	private static JsonObject thirdUser(Store st, JsonObject q) {
		String id = s(q, "ThirdID");
		int type = i(q, "ThirdType", -1);
		return id.isEmpty() ? null : find(st.users, u -> s(u, "ThirdID").equals(id) && i(u, "ThirdType", -1) == type);
	}

	private static JsonObject pushSetting(Store st, JsonObject q) {
		int type = i(q, "LoginType", 0), id = i(q, "Id", -1);
		return st.pushSettings.computeIfAbsent(type + "/" + id, k -> o("Id", id, "IsPush", true, "Client", 1, "LoginType", type, "Sound", true,
				"Shock", true, "AllDayPush", true, "StartTime", "08:00", "EndTime", "22:00"));
	}
}
