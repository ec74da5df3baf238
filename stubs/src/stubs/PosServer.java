/*
 * Stand-in for the restaurant's main POS terminal, which commands the kitchen displays; the real
 * one can't be had here. TCP, one JSON object per line each way, the handler's name in "method".
 * It answers login, askAllOnlineTable and waiteraskTableInfo from its own data file, sends a
 * heartbeat every few seconds, and sends each line typed on its standard input, as it is, to every
 * connected display: that is how an operator raises the POS's events.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PosServer {

	private final JsonObject data;
	private final long startedAt = System.currentTimeMillis();
	private final List<Socket> displays = new CopyOnWriteArrayList<>();
	private ServerSocket server;
	private ScheduledExecutorService heartbeat;

	public PosServer(String dataFile) throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
	}

	public PosServer start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					displays.add(s);
					new Thread(() -> serve(s), "pos-display").start();
				}
			} catch (IOException e) {
				// closed by stop()
			}
		}, "pos-accept");
		accept.setDaemon(true);
		accept.start();
		heartbeat = Executors.newSingleThreadScheduledExecutor();
		heartbeat.scheduleAtFixedRate(() -> broadcast("{\"method\":\"heartbeat\"}"), 3, 3, TimeUnit.SECONDS);
		return this;
	}

	/** Closes the port and every display's connection. */
	public void stop() throws IOException {
		heartbeat.shutdownNow();
		server.close();
		for (Socket s : displays) {
			s.close();
		}
	}

	public void broadcast(String line) {
		for (Socket s : displays) {
			send(s, line);
		}
	}

	private void serve(Socket s) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				JsonObject reply = answer(JsonParser.parseString(line).getAsJsonObject());
				if (reply != null) {
					send(s, reply.toString());
				}
			}
		} catch (Exception e) {
			// the display went away
		}
		displays.remove(s);
	}

	private static synchronized void send(Socket s, String line) {
		try {
			OutputStream out = s.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			// the display went away; its reader notices
		}
	}

	JsonObject answer(JsonObject call) {
		JsonObject reply = new JsonObject();
		switch (call.get("method").getAsString()) {
		case "login":
			reply.addProperty("method", "onLogin");
			reply.addProperty("serverResponse", "welcome " + call.get("deviceroom").getAsString());
			reply.addProperty("prnsize", data.getAsJsonArray("printers").size());
			return reply;
		case "askAllOnlineTable": {
			StringBuilder info = new StringBuilder();
			for (JsonElement e : data.getAsJsonArray("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (info.length() > 0) {
					info.append(';');
				}
				info.append(o.get("table").getAsInt()).append('=').append(o.get("group").getAsInt()).append('=')
						.append(o.get("orderid").getAsLong()).append('=').append(o.get("code").getAsString()).append('=')
						.append(o.get("orderstatus").getAsInt()).append('=').append(o.get("tables").getAsString());
			}
			reply.addProperty("method", "getTableInfo");
			reply.addProperty("info", info.toString());
			return reply;
		}
		case "waiteraskTableInfo":
			return tableInfo(call.get("tableid").getAsString());
		default:
			return null;
		}
	}

	private JsonObject tableInfo(String tableid) {
		JsonObject reply = new JsonObject();
		reply.addProperty("method", "tableInfo");
		reply.addProperty("deviceid", tableid);
		JsonObject order = null;
		for (JsonElement e : data.getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("table").getAsString().equals(tableid)) {
				order = e.getAsJsonObject();
			}
		}
		if (order == null) {
			reply.addProperty("status", 0);
			reply.addProperty("orderid", 0);
			reply.addProperty("orderstatus", 0);
			reply.addProperty("staffid", "");
			return reply;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String start = df.format(new Date(startedAt - order.get("started_minutes_ago").getAsLong() * 60000));
		reply.addProperty("status", 2);
		reply.addProperty("orderid", order.get("orderid").getAsLong());
		reply.addProperty("orderstatus", order.get("orderstatus").getAsInt());
		reply.addProperty("staffid", order.get("staff").getAsString());
		reply.addProperty("number", order.get("people").getAsInt());
		reply.addProperty("discount", order.get("discount").getAsInt());
		reply.addProperty("starttime", start);
		reply.addProperty("ordertime", start);
		JsonArray detail = new JsonArray();
		for (JsonElement e : order.getAsJsonArray("lines")) {
			JsonObject l = e.getAsJsonObject();
			double price = l.get("price").getAsDouble() * l.get("number").getAsInt();
			JsonObject d = new JsonObject();
			d.addProperty("orderid", order.get("orderid").getAsLong());
			d.addProperty("dishid", l.get("dish").getAsString());
			d.addProperty("printer", l.get("printer").getAsString());
			d.addProperty("number", l.get("number").getAsString());
			d.addProperty("totalprice", String.valueOf(price));
			d.addProperty("subtotalprice", "0");
			d.addProperty("extraPrice", "0");
			d.addProperty("memo", l.get("memo").getAsString());
			d.addProperty("additions", l.get("additions").getAsString());
			d.addProperty("addtionids", "");
			d.addProperty("discount", "100");
			d.addProperty("seq", l.get("seq").getAsInt());
			d.addProperty("status", l.get("status").getAsInt());
			d.addProperty("num", l.get("num").getAsInt());
			detail.add(d);
		}
		reply.add("detail", detail);
		return reply;
	}
}
