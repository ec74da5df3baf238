package net.branedor.protocols.json;

import com.google.gson.JsonObject;

/**
 * One JSON message to the server. The call's name goes in "method", the field the receiver reads
 * to pick its handler.
 */
public class RemoteCall {

	private final JsonObject json = new JsonObject();

	public RemoteCall(String name) {
		json.addProperty("method", name);
	}

	public void put(String key, String value) {
		json.addProperty(key, value);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
