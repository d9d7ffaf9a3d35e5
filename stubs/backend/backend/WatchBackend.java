// Stand-in for the watch platform's backend (cannot be had): a small HTTP server on loopback that answers the app's
// "<Controller>/<Action>" POSTs from state kept in memory, and serves the files (photos, voices, avatars) it hands out.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WatchBackend {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Store store;

	private WatchBackend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		store = new Store("http://localhost:" + server.getAddress().getPort() + "/");
		server.createContext("/", this::exchange);
		server.setExecutor(executor);
	}

	/** Starts a stand-in with the seed state on a free loopback port. */
	public static WatchBackend start() {
		try {
			WatchBackend backend = new WatchBackend();
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Base URL the app puts before paths such as "User/Login". */
	public String url() {
		return store.base;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The code the last User/SendSMSCode texted to this phone and not yet used (the SMS the user reads), or null. */
	public synchronized String lastSmsCode(String phone) {
		return store.smsCodes.get(phone);
	}

	/** The security code the watch with this IMEI shows after the app sent it command 0110, or null. */
	public synchronized String securityCode(String imei) {
		JsonObject d = store.deviceByImei(imei);
		return d == null ? null : store.securityCodes.get(Store.i(d, "Id", -1));
	}

	/** Something the watch or the platform does to a device (e.g. "Status" 0: it stops reporting; "_Expired" true: its service runs out). */
	public synchronized void setDevice(String imei, String key, Object value) {
		store.deviceByImei(imei).add(key, Store.json(value));
	}

	/** The admin takes the user off the watch's family. */
	public synchronized void removeLink(String login, String imei) {
		store.links.remove(store.link(Store.i(store.userByLogin(login), "UserId", -1), Store.i(store.deviceByImei(imei), "Id", -1)));
	}

	private void exchange(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().split("/");
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			if (parts.length >= 3 && parts[parts.length - 2].equals("files")) {
				synchronized (this) {
					body = store.files.get(parts[parts.length - 1]);
				}
				String name = parts[parts.length - 1];
				type = name.endsWith(".amr") ? "audio/amr" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			} else if (parts.length >= 2 && parts[parts.length - 1].equals("Agreement.html")) {
				type = "text/html; charset=utf-8";
				body = Store.s(store.seed, "protocol").getBytes(StandardCharsets.UTF_8);
			} else {
				String path = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : "";
				String answer = answer(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (answer == null) {
					status = 404;
					answer = GSON.toJson(Store.o("State", Store.FAIL, "Message", "unknown path " + path));
				}
				body = answer.getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The body is read as JSON whatever the Content-Type says; anything else counts as an empty request. */
	private synchronized String answer(String path, String body) {
		JsonObject q;
		try {
			JsonElement e = JsonParser.parseString(body);
			q = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			q = new JsonObject();
		}
		JsonObject a = Accounts.handle(store, path, q);
		if (a == null) a = Devices.handle(store, path, q);
		if (a == null) a = Records.handle(store, path, q);
		return a == null ? null : GSON.toJson(a);
	}

	/** The watch with this IMEI reports an alarm of this NotificationType now, as it would to the real platform. */
	public synchronized void alarm(String imei, int type) {
		store.messages.add(Store.o("ExceptionID", store.id(), "DataCode", String.valueOf(type), "NotificationType", type, "GeoFenceID", -1, "GeoName", "",
				"FenceNo", -1, "CreateDate", Store.now(), "DeviceDate", Store.now(), "Address", "", "_Device", Store.i(store.deviceByImei(imei), "Id", -1)));
	}
}
