// Stand-in for the home core service, the server that commands home devices; it is not rebuilt.
// On 127.0.0.1 only, it serves what the app's callers use: the web interface at /, its WAN
// address, the sign-in that issues security tokens, the secured device and scene API read from
// a data file, and the answer to Discoverer's UDP broadcast.
// Run: java stubs/CoreService.java [port 80] [data file stubs/data.json] [user admin]
//      [password PASSWORD_PLACEHOLDER] [WAN address 127.0.0.1]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import static java.nio.charset.StandardCharsets.UTF_8;

public class CoreService {
	// Port and message of Discoverer's broadcast.
	static final int DISCOVERY_PORT = 47001;
	static final String DISCOVERY_REQUEST = "ALDERA_DISCOVER";

	private final String user, password, wanAddress;
	private final Map<String, String> data = new HashMap<>();
	private final Map<String, Boolean> scenePower = new HashMap<>();
	private final Set<String> tokens = new HashSet<>();
	private final HttpServer http;
	private final DatagramSocket discovery;

	public CoreService(int port, Path dataFile, String user, String password, String wanAddress) throws IOException {
		this.user = user;
		this.password = password;
		this.wanAddress = wanAddress;
		readData(Files.readString(dataFile));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		discovery = new DatagramSocket(new InetSocketAddress("127.255.255.255", DISCOVERY_PORT));
	}

	public void start() {
		http.start();
		Thread answering = new Thread(this::answerDiscovery);
		answering.setDaemon(true);
		answering.start();
	}

	public void stop() {
		http.stop(0);
		discovery.close();
	}

	// Keeps the data file's "devices" and "scenes" arrays as they stand, and each scene's
	// sceneValue with its power off.
	private void readData(String json) {
		Matcher token = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"|[\\[\\]{}]").matcher(json);
		int depth = 0, start = 0;
		String key = "", prev = "";
		while (token.find()) {
			String t = token.group();
			if (t.equals("[") || t.equals("{")) {
				if (depth++ == 1) {
					start = token.start();
					key = prev;
				}
			} else if (t.equals("]") || t.equals("}")) {
				if (--depth == 1) data.put(key, json.substring(start, token.end()));
			} else {
				String text = t.substring(1, t.length() - 1);
				if (depth == 3 && key.equals("scenes") && prev.equals("sceneValue")) scenePower.put(text, false);
				prev = text;
			}
		}
	}

	private void answerDiscovery() {
		try (DatagramSocket reply = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
			while (true) {
				DatagramPacket request = new DatagramPacket(new byte[256], 256);
				discovery.receive(request);
				if (new String(request.getData(), 0, request.getLength(), UTF_8).equals(DISCOVERY_REQUEST)) {
					byte[] answer = "ALDERA_CORE".getBytes(UTF_8);
					reply.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
				}
			}
		} catch (IOException closed) {
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
		}
		int status = 200;
		String body = "";
		if (path.equals("/")) {
			body = "<html><body><h1>Core service</h1><p>Home devices and scenes.</p></body></html>";
		} else if (path.equals("/AldeRa/service2/web/GetWanIpAddress/")) {
			body = "\"" + wanAddress + "\"";
		} else if (path.equals("/AldeRa/service2/web/AuthenticateUser")) {
			if (user.equals(decrypt(query.get("Username"))) && password.equals(decrypt(query.get("Password")))) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				body = "{\"securityToken\":\"" + token + "\"}";
			} else {
				status = 401;
			}
		} else if (path.startsWith("/AldeRa/service/web/") && !signedIn(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"core\"");
			status = 401;
		} else if (path.equals("/AldeRa/service/web/GetDevices/")) {
			body = data.get("devices");
		} else if (path.equals("/AldeRa/service/web/GetScenes/")) {
			body = data.get("scenes");
		} else if (path.equals("/AldeRa/service/web/ToggleScenePower") && scenePower.containsKey(query.get("sceneId"))) {
			scenePower.put(query.get("sceneId"), Boolean.parseBoolean(query.get("power")));
			body = scenePower.get(query.get("sceneId")).toString();
		} else {
			status = 404;
		}
		byte[] bytes = body.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", path.equals("/") ? "text/html" : "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	// Basic credentials: the encrypted user name, and an encrypted token that was issued.
	private boolean signedIn(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) return false;
		String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)), UTF_8).split(":", 2);
		return pair.length == 2 && user.equals(decrypt(pair[0])) && tokens.contains(decrypt(pair[1]));
	}

	// Three decimal digits a byte, AES/CBC/PKCS5Padding under the shared all-zero key and IV.
	static String decrypt(String digits) {
		try {
			byte[] bytes = new byte[digits.length() / 3];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(digits.substring(3 * i, 3 * i + 3));
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[32], "AES"), new IvParameterSpec(new byte[16]));
			return new String(cipher.doFinal(bytes), UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	public static void main(String[] args) throws IOException {
		String[] given = {"80", "stubs/data.json", "admin", "PASSWORD_PLACEHOLDER", "127.0.0.1"};
		System.arraycopy(args, 0, given, 0, Math.min(args.length, given.length));
		new CoreService(Integer.parseInt(given[0]), Path.of(given[1]), given[2], given[3], given[4]).start();
		System.out.println("Core service stand-in on 127.0.0.1:" + given[0]);
	}
}
