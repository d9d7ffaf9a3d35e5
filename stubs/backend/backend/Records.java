// Stand-in for the watch platform's backend (cannot be had): what the watches record and the lists around them —
// geofences, positions and addresses, health readings, alarm messages, voice chat and photos, languages and time zones
// (paths Geofence/*, Location/*, Health/*, ExceptionMessage/*, Files/*, DataList/*).
package backend;

import static backend.Store.all;
import static backend.Store.b;
import static backend.Store.d;
import static backend.Store.find;
import static backend.Store.i;
import static backend.Store.norm;
import static backend.Store.o;
import static backend.Store.s;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Each request path is dispatched to one case over the shared Store's fences, positions, health
 * readings, alarm messages, voices and photos, or the seed's lists, answering a State code; a path
 * with no case gives null. Time windows compare normalised time strings lexicographically: the
 * start is exclusive for history and inclusive for health. Paging is done with skip and limit for
 * messages and by counting back from the newest for voices, and photos are grouped by the first
 * ten characters of Created. Each user's alarm types are copied from the seed on first use, and
 * later switches change that copy.
 */
final class Records {
	private Records() {
	}

	static JsonObject handle(Store st, String path, JsonObject q) {
		switch (path) {
		case "Geofence/GeofenceList": {
			List<JsonObject> items = all(st.fences, f -> i(f, "DeviceId", -1) == i(q, "DeviceId", -2));
			return o("State", items.isEmpty() ? 100 : 0, "Items", items);
		}
		case "Geofence/CreateGeofence":
		case "Geofence/EditGeofence": {
			JsonObject item = q.has("Item") ? q.getAsJsonObject("Item").deepCopy() : new JsonObject();
			item.addProperty("Token", "");
			if (path.equals("Geofence/CreateGeofence")) {
				if (st.device(i(item, "DeviceId", -1)) == null) return o("State", Store.FAIL);
				item.addProperty("FenceId", st.id());
			} else {
				JsonObject old = fence(st, item);
				if (old == null) return o("State", Store.FAIL);
				item.addProperty("DeviceId", i(old, "DeviceId", -1));
				st.fences.remove(old);
			}
			st.fences.add(item);
			return o("State", 0, "FenceId", i(item, "FenceId", -1));
		}
		case "Geofence/DeleteGeofence":
			return o("State", st.fences.remove(fence(st, q)) ? 0 : Store.FAIL);
		case "Geofence/ChangeFenceStatus": {
			JsonObject f = fence(st, q);
			if (f == null) return o("State", Store.FAIL);
			f.addProperty("InUse", b(q, "InUse"));
			return o("State", 0);
		}
		case "Location/History": {
			String from = norm(s(q, "StartTime")), to = norm(s(q, "EndTime"));
			int count = i(q, "SelectCount", -1);
			List<JsonObject> items = all(st.history, p -> i(p, "_Device", -1) == i(q, "DeviceId", -2) && s(p, "Time").compareTo(from) > 0
					&& s(p, "Time").compareTo(to) <= 0 && (i(q, "ShowLbs", 0) == 1 || !s(p, "DataType").equals("2")));
			items.sort(Comparator.comparing(p -> s(p, "Time")));
			if (count > 0 && items.size() > count) items = items.subList(0, count);
			JsonObject last = items.isEmpty() ? null : items.get(items.size() - 1);
			return o("State", items.isEmpty() ? 100 : 0, "LastLocationId", last == null ? 0 : i(last, "LocationId", 0),
					"LastDeviceUtcDate", s(last, "Time"), "Items", Store.pub(items));
		}
		case "Location/Address": { // the nearest known place, else the coordinates themselves
			double lat = d(q, "Lat"), lng = d(q, "Lng");
			JsonObject best = null;
			for (JsonObject p : Store.list(st.seed, "places"))
				if (best == null || dist(p, lat, lng) < dist(best, lat, lng)) best = p;
			return o("State", 0, "Address", best != null && dist(best, lat, lng) < 0.01 ? s(best, "Name") : String.format("%.5f, %.5f", lat, lng));
		}
		case "Location/SearchAddress": { // known places whose name holds the text
			String text = s(q, "Address").trim();
			List<JsonObject> result = new ArrayList<>();
			for (JsonObject p : Store.list(st.seed, "places"))
				if (!text.isEmpty() && s(p, "Name").toLowerCase().contains(text.toLowerCase()))
					result.add(o("name", s(p, "Name"), "location", o("lat", s(p, "Lat"), "lng", s(p, "Lng"))));
			return o("status", "0", "result", result);
		}
		case "Health/GetHealth": {
			String from = norm(s(q, "StartTime")), to = norm(s(q, "EndTime"));
			List<JsonObject> rs = all(st.health, h -> i(h, "_Device", -1) == i(q, "DeviceId", -2)
					&& s(h, "LastUpdate").compareTo(from) >= 0 && s(h, "LastUpdate").compareTo(to) <= 0);
			if (rs.isEmpty()) return o("State", 2001);
			rs.sort(Comparator.comparing(h -> s(h, "LastUpdate")));
			String imei = s(st.device(i(q, "DeviceId", -1)), "SerialNumber");
			List<JsonObject> out = rs.stream().map(h -> reading(h, imei)).collect(Collectors.toList());
			List<JsonObject> pressure = pick(out, "Shrink");
			int high = 0, low = 0, deep = 0, light = 0, wake = 0, roll = 0, steps = 0;
			for (JsonObject p : pressure) {
				if (d(p, "Shrink") >= 140 || d(p, "Diastolic") >= 90) high++;
				else if (d(p, "Shrink") < 90 || d(p, "Diastolic") < 60) low++;
			}
			for (JsonObject h : rs) {
				deep += i(h, "DeepSleepSec", 0);
				light += i(h, "LightSleepSec", 0);
				wake += i(h, "Wake", 0);
				roll += i(h, "Roll", 0);
				steps = Math.max(steps, i(h, "Steps", 0));
			}
			return o("State", 0, "StepCount", steps, "Items", pick(out, "Steps"), "HeartItems", pick(out, "Heartbeat"), "BloodPressureItems", pressure,
					"BloodSugarItems", pick(out, "BloodSugar"), "HealthRatio", o("High", high, "Normal", pressure.size() - high - low, "Low", low,
							"Total", pressure.size()),
					"SleepRatio", o("TotalSec", deep + light, "DeepSleepSec", deep, "LightSleepSec", light, "Wake", wake, "Roll", roll));
		}
		case "Health/GetHealthForDay": { // the day is the phone's: its midnight lies TimeOffset hours before UTC's
			JsonObject dev = st.deviceByImei(s(q, "Imei"));
			LocalDateTime start;
			try {
				start = LocalDateTime.parse(s(q, "Date").trim() + "T00:00:00").minusMinutes(Math.round(d(q, "TimeOffset") * 60));
			} catch (RuntimeException e) {
				return o("State", Store.FAIL);
			}
			String from = start.format(Store.TIME), to = start.plusDays(1).format(Store.TIME);
			int steps = all(st.health, h -> dev != null && i(h, "_Device", -1) == i(dev, "Id", -1) && i(h, "Steps", 0) > 0
					&& s(h, "LastUpdate").compareTo(from) >= 0 && s(h, "LastUpdate").compareTo(to) < 0).stream()
					.mapToInt(h -> i(h, "Steps", 0)).max().orElse(-1);
			return steps < 0 ? o("State", 2001) : o("State", 0, "StepsCount", String.valueOf(steps));
		}
		case "ExceptionMessage/ExceptionTypeList":
			return o("State", 0, "Items", types(st, i(q, "UserId", -1)));
		case "ExceptionMessage/SetExceptionType": {
			JsonObject t = find(types(st, i(q, "UserId", -1)), x -> s(x, "DataCode").equals(s(q, "DataCode")));
			if (t == null) return o("State", Store.FAIL);
			t.addProperty("IsON", b(q, "IsON"));
			return o("State", 0);
		}
		case "ExceptionMessage/ExceptionMessageList":
		case "ExceptionMessage/ExcdeptionListWhitoutCode": {
			int id = i(q, "Id", -1) > 0 ? i(q, "Id", -1) : i(q, "UserID", -1), page = Math.max(1, i(q, "PageNo", 1)), size = i(q, "PageCount", 10);
			// ExceptionMessageList names the device by TypeID 1 (LoginType_Device); ExcdeptionListWhitoutCode sends Id only for one device
			boolean one = path.endsWith("ExcdeptionListWhitoutCode") ? i(q, "Id", -1) > 0 : i(q, "TypeID", 0) == 1;
			Set<Integer> devs = one ? Set.of(id)
					: all(st.links, l -> i(l, "UserId", -1) == id).stream().map(l -> i(l, "DeviceId", -1)).collect(Collectors.toSet());
			List<JsonObject> ms = all(st.messages, m -> devs.contains(i(m, "_Device", -1))
					&& (s(q, "DataCode").isEmpty() || s(m, "DataCode").equals(s(q, "DataCode"))));
			ms.sort(Comparator.comparing((JsonObject m) -> s(m, "CreateDate")).reversed());
			List<JsonObject> items = ms.stream().skip((long) (page - 1) * size).limit(size).map(m -> {
				JsonObject dev = st.device(i(m, "_Device", -1));
				JsonObject t = find(Store.list(st.seed, "exceptionTypes"), x -> s(x, "DataCode").equals(s(m, "DataCode")));
				return Store.with(Store.pub(m), "DeviceName", s(dev, "NickName"), "ModelName", s(dev, "TypeValue"), "SerialNumber", s(dev, "SerialNumber"),
						"DeviceID", i(dev, "Id", -1), "Deleted", 0, "Exception", s(t, "Exception"));
			}).collect(Collectors.toList());
			return o("State", items.isEmpty() ? 100 : 0, "Items", items);
		}
		case "Files/VoiceFileListByTime": { // page 1 holds the newest, each page runs from old to new
			JsonObject dev = st.deviceByImei(s(q, "Imei"));
			int size = Math.max(1, i(q, "pageCount", 10)), page = Math.max(1, i(q, "pageNo", 1));
			List<JsonObject> vs = all(st.voices, v -> dev != null && i(v, "_Device", -1) == i(dev, "Id", -1));
			vs.sort(Comparator.comparing(v -> s(v, "Created")));
			int end = Math.max(0, vs.size() - (page - 1) * size);
			return o("State", 0, "Items", vs.subList(Math.max(0, end - size), end).stream().map(v -> voice(st, v)).collect(Collectors.toList()));
		}
		case "Files/VoiceUpload": {
			JsonObject dev = st.deviceByImei(s(q, "SerialNumber"));
			if (dev == null || s(q, "Command").isEmpty()) return o("State", Store.FAIL);
			int id = st.id();
			String file = st.saveFile(s(q, "Command"), "voice", ".amr");
			st.voices.add(o("FileId", id, "UserId", i(q, "UserId", -1), "IdentityID", s(q, "IdentityID"), "_File", file, "IsRead", true,
					"Created", s(q, "VoiceTime").isEmpty() ? Store.now() : norm(s(q, "VoiceTime")), "Long", s(q, "Long"), "SourceType", "4",
					"_Device", i(dev, "Id", -1)));
			return o("State", 0, "FileId", id);
		}
		case "Files/GetVoice": {
			JsonObject v = voiceById(st, q);
			return v == null ? o("State", Store.FAIL, "Items", List.of()) : o("State", 0, "Items", List.of(voice(st, v)));
		}
		case "Files/UpdateFileForRead": {
			JsonObject v = voiceById(st, q);
			if (v == null) return o("State", Store.FAIL);
			v.addProperty("IsRead", true);
			return o("State", 0);
		}
		case "Files/DeleteFileByIds": {
			List<String> ids = Arrays.stream(s(q, "FileIds").split(",")).map(String::trim).collect(Collectors.toList());
			boolean any = st.voices.removeIf(v -> ids.contains(s(v, "FileId"))) | st.photos.removeIf(p -> ids.contains(s(p, "FileId")));
			return o("State", any ? 0 : Store.FAIL);
		}
		case "Files/GetPicture": { // up to DayPerPage days before MinDate, newest first
			JsonObject dev = st.deviceByImei(s(q, "Imei"));
			String before = s(q, "MinDate").trim().isEmpty() ? Store.now() : norm(s(q, "MinDate"));
			List<JsonObject> ps = all(st.photos, p -> dev != null && i(p, "_Device", -1) == i(dev, "Id", -1) && s(p, "Created").compareTo(before) < 0);
			ps.sort(Comparator.comparing((JsonObject p) -> s(p, "Created")).reversed());
			Map<String, List<JsonObject>> days = new LinkedHashMap<>();
			for (JsonObject p : ps)
				if (days.size() < i(q, "DayPerPage", 5) || days.containsKey(s(p, "Created").substring(0, 10)))
					days.computeIfAbsent(s(p, "Created").substring(0, 10), k -> new ArrayList<>()).add(Store.pub(p));
			List<JsonObject> groups = days.entrySet().stream().map(e -> o("Date", e.getKey(), "Items", e.getValue())).collect(Collectors.toList());
			return o("State", groups.isEmpty() ? 100 : 0, "FileUrl", st.base + "files/", "Items", groups);
		}
		case "DataList/LanguageList":
			return o("State", 0, "Items", Store.list(st.seed, "languages"));
		case "DataList/TimeZoneList":
			return o("State", 0, "Items", Store.list(st.seed, "timeZones"));
		default:
			return null;
		}
	}

	private static JsonObject fence(Store st, JsonObject q) {
		return find(st.fences, f -> i(f, "FenceId", -1) == i(q, "FenceId", -2));
	}

	private static double dist(JsonObject place, double lat, double lng) {
		return Math.hypot(d(place, "Lat") - lat, d(place, "Lng") - lng);
	}

	private static JsonObject reading(JsonObject h, String imei) {
		return o("IMEI", imei, "Roll", i(h, "Roll", 0), "Steps", i(h, "Steps", 0), "Heartbeat", i(h, "Heartbeat", 0), "BloodPressure", d(h, "Shrink"),
				"BodyTemperature", d(h, "BodyTemperature"), "Shrink", d(h, "Shrink"), "Diastolic", d(h, "Diastolic"), "LastUpdate", s(h, "LastUpdate"),
				"BloodSugar", d(h, "BloodSugar"));
	}

	private static List<JsonObject> pick(List<JsonObject> readings, String field) {
		return readings.stream().filter(r -> d(r, field) > 0).collect(Collectors.toList());
	}

	private static List<JsonObject> types(Store st, int user) {
		return st.exceptionTypes.computeIfAbsent(user, u -> Store.list(st.seed, "exceptionTypes").stream()
				.map(t -> Store.with(t, "UserId", u, "IsON", true, "Token", "")).collect(Collectors.toList()));
	}

	private static JsonObject voiceById(Store st, JsonObject q) {
		return find(st.voices, v -> i(v, "FileId", -1) == i(q, "FileId", -2));
	}

	private static JsonObject voice(Store st, JsonObject v) {
		JsonObject from = s(v, "SourceType").equals("4") ? st.user(i(v, "UserId", -1)) : st.device(i(v, "_Device", -1));
		return Store.with(Store.pub(v), "FileUrl", st.url(s(v, "_File")), "VoiceTimeChange", "", "Avatar", st.url(s(from, "Avatar")),
				"IsPlay", false, "isCheck", false);
	}
}
