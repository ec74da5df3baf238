/*
 * Stand-in for the shop's cloud account server (the API behind the login screen's four server
 * names), which can't be had here. It serves HTTP on port 80 and answers only the endpoints the app
 * calls, from its own data file: it reads the encrypted user back, issues and checks the hash key,
 * and returns each list's rows whose id is above the one asked for.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudApi {

	// the key and IV the app's MCrypt encrypts the user id with
	private static final byte[] KEY = "kdsCloudUserKey1".getBytes(StandardCharsets.UTF_8);
	private static final byte[] IV = "kdsCloudUserIv01".getBytes(StandardCharsets.UTF_8);

	private final JsonArray accounts;
	private final Map<String, String> hashKeys = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	public CloudApi(String dataFile) throws IOException {
		accounts = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject().getAsJsonArray("accounts");
	}

	public CloudApi start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		JsonObject reply = answer(name, q);
		byte[] body = (reply == null ? "not found" : reply.toString()).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	JsonObject answer(String endpoint, Map<String, String> q) {
		JsonObject reply = new JsonObject();
		if (endpoint.equals("get_time.php")) {
			reply.addProperty("nowHour", String.valueOf(LocalTime.now().getHour()));
			return reply;
		}
		String login = decrypt(q.get("user"));
		JsonObject account = account(login);
		switch (endpoint) {
		case "get_hash.php":
			if (account == null) {
				reply.addProperty("code", 1);
				reply.addProperty("msg", "unknown user");
			} else {
				String key = new BigInteger(64, random).toString(16);
				hashKeys.put(login, key);
				reply.addProperty("code", 0);
				reply.addProperty("msg", key);
			}
			return reply;
		case "get_auth_ver2.php": {
			String key = login == null ? null : hashKeys.get(login);
			boolean ok = account != null && key != null
					&& md5(account.get("password").getAsString() + key).equals(q.get("pwd"));
			for (String f : new String[] { "User_id", "Dev", "Ord", "email" }) {
				reply.addProperty(f, ok ? account.get(f).getAsInt() : 0);
			}
			reply.addProperty("ip", ok ? account.get("ip").getAsString() : "");
			return reply;
		}
		case "get_table_update.php":
			return rows(account, "table", "table", q);
		case "get_dishes_update_ver_2.php":
			return rows(account, "dish_" + q.get("lan"), "dish", q);
		case "get_contact.php":
			return rows(account, "contact_" + q.get("lan"), "contact", q);
		case "get_user_update.php":
			return rows(account, "user", "user", q);
		case "get_room_update.php":
			return rows(account, "room", "room", q);
		case "get_printer_update_ver_2.php":
			return rows(account, "printer", "printer", q);
		default:
			return null;
		}
	}

	/** The account's rows of one list whose id is above the id asked for (all when none is). */
	private JsonObject rows(JsonObject account, String list, String key, Map<String, String> q) {
		JsonArray out = new JsonArray();
		long above = q.containsKey("id") ? Long.parseLong(q.get("id")) : Long.MIN_VALUE;
		if (account != null && account.has(list)) {
			for (JsonElement row : account.getAsJsonArray(list)) {
				JsonObject r = row.getAsJsonObject();
				if (!r.has("id") || r.get("id").getAsLong() > above) {
					out.add(r);
				}
			}
		}
		JsonObject reply = new JsonObject();
		reply.add(key, out);
		return reply;
	}

	private JsonObject account(String login) {
		for (JsonElement a : accounts) {
			if (a.getAsJsonObject().get("login").getAsString().equals(login)) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}

	static String decrypt(String hex) {
		if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
			return null;
		}
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}
}
