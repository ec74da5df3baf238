/*
 * Keeps one line-based JSON connection to the POS and turns each incoming line into a call on a
 * subclass handler. The constructor connects at once and reports through onConnect or
 * onConnectFail instead of throwing. run() then blocks reading lines until the stream ends or
 * fails, and calls onDisconnect once at the end. send() is synchronized, so it can be called from
 * other threads while run() reads, and each handler runs on the reading thread.
 */
package net.branedor.client;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import net.branedor.protocols.json.RemoteCall;

/**
 * Socket to the POS main server: one JSON object per line each way. run() reads the lines and calls
 * the public handler named by each message's "method" with the parsed object.
 */
public abstract class BraneDorClient extends Socket implements Runnable {

	private static final String TAG = "BraneDorClient";
	private static final int CONNECT_TIMEOUT = 5000;

	public BraneDorClient(String host, int port) {
		super();
		// onConnect and onConnectFail run inside this constructor, before a subclass's own field
		// initialisers, so those handlers must not rely on subclass fields.
		try {
			connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			onConnect("connected to " + host + ":" + port);
		} catch (IOException e) {
			onConnectFail(e);
		}
	}

	public synchronized void send(RemoteCall call) {
		try {
			OutputStream out = getOutputStream();
			// The trailing newline ends the message for a line-reading peer; Gson's compact output
			// has no raw newline, so each call stays on one line.
			out.write((call.toString() + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			Log.i(TAG, "send failed: " + e);
		}
	}

	@Override
	public void run() {
		String reason = "server closed the connection";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty()) {
					// handle catches its own exceptions, so a bad line is logged and the loop
					// keeps reading.
					handle(line);
				}
			}
		} catch (IOException e) {
			reason = e.toString();
		}
		onDisconnect(reason);
	}

	private void handle(String line) {
		String method = null;
		try {
			JsonElement element = JsonParser.parseString(line);
			if (!element.isJsonObject() || !element.getAsJsonObject().has("method")) {
				Log.i(TAG, "no method in: " + line);
				return;
			}
			JsonObject obj = element.getAsJsonObject();
			method = obj.get("method").getAsString();
			// getMethod finds only public methods taking exactly one JsonObject, matched by exact
			// case: {"method":"heartbeat"} ends in heartbeat(obj), while "onConnect" names a
			// protected method and is logged as having no handler.
			getClass().getMethod(method, JsonObject.class).invoke(this, obj);
		} catch (NoSuchMethodException e) {
			Log.i(TAG, "no handler for " + method);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "handler " + method + " failed", e.getTargetException());
		} catch (Exception e) {
			Log.e(TAG, "bad message: " + line, e);
		}
	}

	protected abstract void onConnect(String connectMessage);

	protected abstract void onConnectFail(Exception exception);

	protected abstract void onDisconnect(String disconnectMessage);

	public abstract void onLogin(JsonObject obj);

	public abstract void onLoginError(JsonObject obj);

	public abstract void OnSyncData(JsonObject obj);

	public abstract void OnSyncPrinter(JsonObject obj);

	public abstract void tableInfo(JsonObject obj);

	public abstract void getTableInfo(JsonObject obj);

	public abstract void heartbeat(JsonObject obj);

	public abstract void openTable(JsonObject obj);

	public abstract void changeTable(JsonObject obj);

	public abstract void cancelTable(JsonObject obj);

	public abstract void FinishTable(JsonObject obj);

	public abstract void RetreatOrder(JsonObject obj);

	public abstract void PrintOrder(JsonObject obj);

	public abstract void onChangeError(JsonObject obj);

	public abstract void onOpenError(JsonObject obj);
}
