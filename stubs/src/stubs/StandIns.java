/*
 * Starts both stand-ins of stubs/: the cloud API on port 80 and the POS main server on the given
 * port (8900, networkset's default). Each line typed on standard input goes, as it is, to every
 * display connected to the POS stand-in.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class StandIns {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8900;
		new CloudApi("stubs/data/cloud.json").start(80);
		PosServer pos = new PosServer("stubs/data/pos.json").start(port);
		System.out.println("cloud API stand-in on port 80, POS stand-in on port " + port);
		System.out.println("each line typed here goes to every display");
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = stdin.readLine()) != null) {
			pos.broadcast(line);
		}
	}
}
