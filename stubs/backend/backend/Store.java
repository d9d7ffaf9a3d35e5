// Stand-in for the watch platform's backend (cannot be had): its state in memory, loaded from /seed.json, and JSON helpers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Entities are JsonObjects shaped like the app's models; keys starting with "_" are kept back from answers. */
final class Store {
	static final int FAIL = 1; // a state no caller names: the generic failure toast
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final String base;
	final JsonObject seed;
	final List<JsonObject> users = new ArrayList<>(), groups = new ArrayList<>(), devices = new ArrayList<>(),
			links = new ArrayList<>(), requests = new ArrayList<>(), fences = new ArrayList<>(), reminders = new ArrayList<>(),
			history = new ArrayList<>(), health = new ArrayList<>(), messages = new ArrayList<>(), photos = new ArrayList<>(),
			voices = new ArrayList<>(), orders = new ArrayList<>();
	final Map<String, String> cmdValues = new HashMap<>(); // "deviceId/CmdCode" -> Params last sent
	final Map<Integer, List<JsonObject>> exceptionTypes = new HashMap<>(); // per user
	final Map<String, JsonObject> pushSettings = new HashMap<>(); // "LoginType/Id"
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>(); // phone -> code not used yet
	final Map<Integer, String> securityCodes = new HashMap<>(); // deviceId -> code shown on the watch
	final Set<String> validated = new HashSet<>(); // "userId/deviceId" whose security code was entered
	final Map<String, Integer> tokens = new HashMap<>();
	final Random random = new Random();
	private int nextId = 1000;

	Store(String base) {
		this.base = base;
		try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet())
			files.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue().getAsString()));
		for (JsonObject u : list(seed, "users")) {
			users.add(u);
			defaultGroups(i(u, "UserId", -1));
		}
		for (JsonObject d : list(seed, "devices")) {
			JsonObject full = seed.getAsJsonObject("deviceDefaults").deepCopy();
			bare(d).entrySet().forEach(e -> full.add(e.getKey(), e.getValue()));
			full.addProperty("DeviceUtcTime", stamp(d));
			full.addProperty("LastCommunication", stamp(d));
			devices.add(full);
		}
		for (JsonObject l : list(seed, "links")) {
			int user = i(l, "User", -1);
			links.add(link(user, deviceId(l), subGroup(user, s(l, "Relation")), s(l, "Relation"), s(l, "RelationPhone"), b(l, "IsAdmin")));
		}
		for (JsonObject q : list(seed, "requests")) {
			int user = i(q, "User", -1), device = deviceId(q);
			requests.add(o("RequestId", id(), "DeviceId", device, "UserId", user, "Info", s(q, "Info"), "Status", 0, "Created", stamp(q),
					"_Admin", i(admin(device), "UserId", -1), "_GroupId", subGroup(user, s(q, "Relation")), "_Relation", s(q, "Relation"), "_RelationPhone", ""));
		}
		for (JsonObject f : list(seed, "fences")) fences.add(with(bare(f), "FenceId", id(), "DeviceId", deviceId(f)));
		for (JsonObject p : list(seed, "history")) history.add(with(bare(p), "LocationId", id(), "Time", stamp(p), "_Device", deviceId(p)));
		for (JsonObject h : list(seed, "health")) health.add(with(bare(h), "LastUpdate", stamp(h), "_Device", deviceId(h)));
		for (JsonObject m : list(seed, "messages")) messages.add(with(bare(m), "ExceptionID", id(), "CreateDate", stamp(m), "DeviceDate", stamp(m), "_Device", deviceId(m)));
		for (JsonObject p : list(seed, "photos")) {
			int id = id();
			String name = "photo" + id + ".png";
			files.put(name, files.get(s(p, "Image")));
			photos.add(o("FileId", id, "FileName", name, "Created", stamp(p), "SerialNumber", s(p, "Imei"), "IsDelect", false, "_Device", deviceId(p)));
		}
		for (JsonObject v : list(seed, "voices")) {
			int id = id();
			String name = "voice" + id + ".amr";
			files.put(name, files.get(s(v, "Image")));
			voices.add(o("FileId", id, "UserId", i(v, "UserId", 0), "IdentityID", "seed-" + id, "_File", name, "IsRead", b(v, "IsRead"),
					"Created", stamp(v), "Long", s(v, "Long"), "SourceType", s(v, "SourceType"), "_Device", deviceId(v)));
		}
	}

	// ---- ids, time, files, tokens

	int id() {
		return nextId++;
	}

	static String now() {
		return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
	}

	/** A seed entry's "Day" (days before today, UTC) and "At" (HH:mm:ss) as "yyyy-MM-dd HH:mm:ss". */
	static String stamp(JsonObject e) {
		return LocalDate.now(ZoneOffset.UTC).minusDays(i(e, "Day", 0)) + " " + (e.has("At") ? s(e, "At") : "00:00:00");
	}

	/** A seed entry without the keys that place it (Imei, Day, At). */
	static JsonObject bare(JsonObject e) {
		JsonObject out = e.deepCopy();
		out.remove("Imei");
		out.remove("Day");
		out.remove("At");
		return out;
	}

	/** A time the app sent, brought to "yyyy-MM-dd HH:mm:ss" so that times compare as strings. */
	static String norm(String t) {
		t = t.trim().replace('T', ' ').replace('/', '-');
		if (t.length() == 10) t += " 00:00:00";
		if (t.length() == 16) t += ":00";
		return t.length() > 19 ? t.substring(0, 19) : t;
	}

	String url(String file) {
		return file.isEmpty() ? "" : base + "files/" + file;
	}

	/** Decodes a Base64 upload (Android's DEFAULT flavour breaks lines) and keeps it under a new name. */
	String saveFile(String base64, String prefix, String ext) {
		String name = prefix + id() + ext;
		files.put(name, Base64.getMimeDecoder().decode(base64));
		return name;
	}

	String token(int userId) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, userId);
		return t;
	}

	int userOf(JsonObject q) {
		return tokens.getOrDefault(s(q, "Token"), -1);
	}

	// ---- look-ups

	static JsonObject find(List<JsonObject> in, Predicate<JsonObject> p) {
		return in.stream().filter(p).findFirst().orElse(null);
	}

	static List<JsonObject> all(List<JsonObject> in, Predicate<JsonObject> p) {
		return in.stream().filter(p).collect(Collectors.toList());
	}

	JsonObject user(int id) {
		return find(users, u -> i(u, "UserId", -1) == id);
	}

	JsonObject userByLogin(String login) {
		return login.isEmpty() ? null : find(users, u -> s(u, "LoginName").equals(login));
	}

	JsonObject device(int id) {
		return find(devices, d -> i(d, "Id", -1) == id);
	}

	JsonObject deviceByImei(String imei) {
		return imei.isEmpty() ? null : find(devices, d -> s(d, "SerialNumber").equals(imei));
	}

	private int deviceId(JsonObject seedEntry) {
		return i(deviceByImei(s(seedEntry, "Imei")), "Id", -1);
	}

	JsonObject link(int user, int device) {
		return find(links, l -> i(l, "UserId", -1) == user && i(l, "DeviceId", -1) == device);
	}

	JsonObject admin(int device) {
		return find(links, l -> i(l, "DeviceId", -1) == device && b(l, "IsAdmin"));
	}

	static JsonObject link(int user, int device, int group, String relation, String phone, boolean admin) {
		return o("UserId", user, "DeviceId", device, "UserGroupId", group, "RelationName", relation, "RelationPhone", phone, "IsAdmin", admin);
	}

	void defaultGroups(int user) {
		for (JsonObject g : list(seed, "defaultGroups")) {
			JsonArray subs = new JsonArray();
			for (JsonElement name : g.getAsJsonArray("SubGroups"))
				subs.add(o("SubGroupId", id(), "GroupName", name.getAsString(), "Icon", "Default", "UserId", user));
			groups.add(o("Id", id(), "GroupName", s(g, "GroupName"), "Icon", "", "UserId", user, "SubGroups", subs, "ParentId", 0, "Token", "", "Selected", false));
		}
	}

	/** Id of the user's role (sub-group) of that name, -1 if none. */
	int subGroup(int user, String name) {
		for (JsonObject g : all(groups, g -> i(g, "UserId", -1) == user))
			for (JsonElement sg : g.getAsJsonArray("SubGroups"))
				if (s(sg.getAsJsonObject(), "GroupName").equals(name)) return i(sg.getAsJsonObject(), "SubGroupId", -1);
		return -1;
	}

	// ---- answers built from the state

	JsonObject userInfo(JsonObject u) {
		return o("UserId", i(u, "UserId", -1), "Username", s(u, "Username"), "LoginName", s(u, "LoginName"), "Timezone", s(u, "Timezone"),
				"Avatar", url(s(u, "Avatar")), "Email", s(u, "Email"), "CellPhone", s(u, "CellPhone"), "Token", "",
				"CodeUrl", s(seed, "codeUrl"), "DeviceCount", all(links, l -> i(l, "UserId", -1) == i(u, "UserId", -1)).size(),
				"ThirdID", s(u, "ThirdID"), "ThirdType", i(u, "ThirdType", -1));
	}

	JsonObject third(JsonObject u) {
		return o("ThirdID", s(u, "ThirdID"), "ThirdType", i(u, "ThirdType", -1), "ThirdName", s(u, "ThirdName"), "ThirdImg", s(u, "ThirdImg"),
				"UserID", i(u, "UserId", -1), "LoginName", s(u, "LoginName"), "Password", "", "AppId", "108", "Language", "");
	}

	JsonObject loginAnswer(JsonObject u) {
		return o("State", 0, "LoginType", 0, "AccessToken", token(i(u, "UserId", -1)), "Item", userInfo(u), "ThirdParty", third(u));
	}

	/** DeviceListModel of a device as one linked user sees it. */
	JsonObject deviceOut(JsonObject d, JsonObject link) {
		JsonObject out = pub(d);
		int id = i(d, "Id", -1);
		out.addProperty("UserGroupId", i(link, "UserGroupId", -1));
		out.addProperty("IsShared", !b(link, "IsAdmin"));
		out.addProperty("Avatar", url(s(d, "Avatar")));
		out.addProperty("NewVoiceCount", all(voices, v -> i(v, "_Device", -1) == id && !b(v, "IsRead") && !s(v, "SourceType").equals("4")).size());
		out.addProperty("IsActivation", false); // activation is a paid service: no device is reported activated
		return out;
	}

	// ---- JSON helpers

	static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<>();
		if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject().deepCopy());
		return out;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static int i(JsonObject o, String k, int def) {
		try {
			return (int) Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean b(JsonObject o, String k) {
		return s(o, k).equalsIgnoreCase("true");
	}

	static JsonObject o(Object... kv) {
		return with(new JsonObject(), kv);
	}

	static JsonObject with(JsonObject o, Object... kv) {
		for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], json(kv[n + 1]));
		return o;
	}

	@SuppressWarnings("unchecked")
	static JsonElement json(Object v) {
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			((Collection<Object>) v).forEach(x -> a.add(json(x)));
			return a;
		}
		return new JsonPrimitive(v == null ? "" : v.toString());
	}

	/** Copy without the keys kept back ("_..."). */
	static JsonObject pub(JsonObject e) {
		JsonObject out = new JsonObject();
		e.entrySet().forEach(x -> {
			if (!x.getKey().startsWith("_")) out.add(x.getKey(), x.getValue().deepCopy());
		});
		return out;
	}

	static List<JsonObject> pub(List<JsonObject> in) {
		return in.stream().map(Store::pub).collect(Collectors.toList());
	}
}
