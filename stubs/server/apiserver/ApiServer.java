package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the app's web API (the real server can't be reached here): a small in-memory
 * server with the endpoints the app calls under /blueSystem/api/. Every request is a form-encoded
 * POST carrying key, time, user_token, auth (base32 of the signed parameter names, comma-joined)
 * and token (MD5 hex of those parameters' values in that order), as JsonInputStream.requestData
 * builds them; a bad or missing signature is refused. Answers are {"reCode":"0", ...payload} or
 * {"reCode":"1","reMsg":"..."}. Users, uploaded history rows, device analyses and the mails it
 * "sends" live in memory only. Its settings (server.properties) and the about-us article
 * (aboutus.html) sit beside this file and are read from the classpath or, failing that, from
 * stubs/server/apiserver/ under the working directory.
 */
public class ApiServer {

	private static final String BASE = "/blueSystem/api/";
	private static final String[] REQUIRED = {"key", "time", "user_token", "auth", "token"};

	/** An endpoint's refusal: answered as a non-0 reCode with this message. */
	private static class Refusal extends Exception {
		Refusal(String reMsg) {
			super(reMsg);
		}
	}

	private interface Endpoint {
		/** Adds the payload to answer (which already holds reCode "0"). */
		void answer(Map<String, String> params, JsonObject answer) throws Refusal;
	}

	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	private final List<Map<String, String>> users = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> history = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> analyses = new ArrayList<Map<String, String>>();
	private final List<String> mails = new ArrayList<String>();
	private int lastUserId;
	private String newestVersion;
	private String apkUrl;
	private String aboutUs;

	public static ApiServer start(int port) throws IOException {
		ApiServer apiServer = new ApiServer(port);
		apiServer.server.start();
		return apiServer;
	}

	public static void main(String[] args) throws IOException {
		ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 9091);
		// The server's dispatcher thread is not a daemon, so it keeps running after main returns.
		System.out.println(apiServer.url());
	}

	private ApiServer(int port) throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		endpoints.put(BASE + "user/setPassWord.do", this::register);
		endpoints.put(BASE + "user/login.do", this::login);
		endpoints.put(BASE + "user/login2.do", this::otherLogin);
		endpoints.put(BASE + "user/findPWD.do", this::findPassword);
		endpoints.put(BASE + "user/searchUserInfo.do", this::searchUserInfo);
		endpoints.put(BASE + "user/updateInfo.do", this::updateInfo);
		endpoints.put(BASE + "user/analysis/save.do", this::saveAnalysis);
		endpoints.put(BASE + "article/aboutUS.do", this::aboutUs);
		endpoints.put(BASE + "version/updateversion.do", this::updateVersion);
		endpoints.put(BASE + "history/saveHistory.do", this::saveHistory);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Forgets all users, history rows, analyses and mails and reads the settings file again. */
	public synchronized void reset() throws IOException {
		users.clear();
		history.clear();
		analyses.clear();
		mails.clear();
		lastUserId = 1000;
		Properties settings = new Properties();
		settings.load(new StringReader(readDataFile("server.properties")));
		newestVersion = settings.getProperty("newest.version");
		apkUrl = settings.getProperty("apkfile.url");
		aboutUs = readDataFile("aboutus.html");
	}

	public synchronized void setNewestVersion(String version) {
		newestVersion = version;
	}

	public synchronized void setApkUrl(String url) {
		apkUrl = url;
	}

	/** Registers a user as setPassWord.do would (password in plain text); returns a copy of it. */
	public synchronized Map<String, String> addUser(String uname, String password, String email,
			String contactWay) {
		return new LinkedHashMap<String, String>(newUser(uname, md5(password), email, contactWay));
	}

	/** Copies of the users: user_id, user_token, uname, pwd (MD5), email, contact_way, user_headIcon, other_type, other_id. */
	public synchronized List<Map<String, String>> users() {
		return copy(users);
	}

	/** Copies of the uploaded history rows, each as the app sent it (values as strings). */
	public synchronized List<Map<String, String>> history() {
		return copy(history);
	}

	/** Copies of the device analyses: user_id, device_type, device_version, platform. */
	public synchronized List<Map<String, String>> analyses() {
		return copy(analyses);
	}

	/** The mails "sent" by findPWD.do, each as "To: address" and the text. */
	public synchronized List<String> mails() {
		return new ArrayList<String>(mails);
	}

	// ---------------------------------------------------------------- request handling

	private void handle(HttpExchange exchange) throws IOException {
		Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
		if (endpoint == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		readForm(exchange.getRequestURI().getRawQuery(), params);
		readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		JsonObject answer = new JsonObject();
		answer.addProperty("reCode", "0");
		synchronized (this) {
			try {
				checkSignature(params);
				endpoint.answer(params, answer);
			} catch (Refusal refusal) {
				answer = new JsonObject();
				answer.addProperty("reCode", "1");
				answer.addProperty("reMsg", refusal.getMessage());
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Adds the url-encoded pairs to params. A name without "=" gets null: the app's client sends
	 * a null value that way, and signs it as the text "null".
	 */
	private static void readForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), null);
			} else {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** auth names the signed parameters; token must be the MD5 of their values in that order. */
	private static void checkSignature(Map<String, String> params) throws Refusal {
		for (String name : REQUIRED) {
			if (!params.containsKey(name)) {
				throw new Refusal("缺少参数 " + name);
			}
		}
		String names = base32Decode(params.get("auth"));
		if (names == null || names.isEmpty()) {
			throw new Refusal("token error");
		}
		StringBuilder values = new StringBuilder();
		for (String name : names.split(",")) {
			if (!params.containsKey(name)) {
				throw new Refusal("token error");
			}
			values.append(params.get(name));
		}
		if (!md5(values.toString()).equalsIgnoreCase(String.valueOf(params.get("token")))) {
			throw new Refusal("token error");
		}
	}

	// ---------------------------------------------------------------- endpoints

	/** user/setPassWord.do: email, uname, pwd, confpwd (both MD5 of the password). */
	private void register(Map<String, String> p, JsonObject answer) throws Refusal {
		String uname = text(p, "uname");
		if (uname.isEmpty() || text(p, "pwd").isEmpty()) {
			throw new Refusal("用户名和密码不能为空");
		}
		if (!text(p, "pwd").equals(text(p, "confpwd"))) {
			throw new Refusal("两次密码不一致");
		}
		if (findUser("uname", uname) != null) {
			throw new Refusal("用户名已存在");
		}
		answer.add("userInfo", userInfo(newUser(uname, text(p, "pwd"), text(p, "email"), "")));
	}

	/** user/login.do: uname, pwd (MD5), push_channlid, push_userid. */
	private void login(Map<String, String> p, JsonObject answer) throws Refusal {
		Map<String, String> user = findUser("uname", text(p, "uname"));
		if (user == null || user.get("pwd").isEmpty() || !user.get("pwd").equalsIgnoreCase(text(p, "pwd"))) {
			throw new Refusal("用户名或密码错误");
		}
		answer.add("userInfo", userInfo(user));
	}

	/** user/login2.do: other_id, other_type (1 QQ, 2 Sina, 3 Renren), push_channlid, push_userid. */
	private void otherLogin(Map<String, String> p, JsonObject answer) throws Refusal {
		String otherId = text(p, "other_id");
		String otherType = text(p, "other_type");
		if (otherId.isEmpty() || otherType.isEmpty()) {
			throw new Refusal("第三方账号无效");
		}
		Map<String, String> user = null;
		for (Map<String, String> u : users) {
			if (otherId.equals(u.get("other_id")) && otherType.equals(u.get("other_type"))) {
				user = u;
				break;
			}
		}
		if (user == null) {
			user = newUser("", "", "", "");
			user.put("uname", "user" + user.get("user_id"));
			user.put("other_type", otherType);
			user.put("other_id", otherId);
		}
		answer.add("userInfo", userInfo(user));
	}

	/** user/findPWD.do: email. "Sends" a mail to a registered address. */
	private void findPassword(Map<String, String> p, JsonObject answer) throws Refusal {
		String email = text(p, "email");
		Map<String, String> user = email.isEmpty() ? null : findUser("email", email);
		if (user == null) {
			throw new Refusal("邮箱未注册");
		}
		String mail = "To: " + email + "\n" + user.get("uname") + "，您好！您申请了找回密码，请按邮件中的说明重新设置密码。";
		mails.add(mail);
		System.out.println("[apiserver] mail sent\n" + mail);
	}

	/** user/searchUserInfo.do: user_id (with user_token). */
	private void searchUserInfo(Map<String, String> p, JsonObject answer) throws Refusal {
		answer.add("userInfo", userInfo(loggedInUser(p)));
	}

	/** user/updateInfo.do: user_id (with user_token) and any of uname, contact_way, email, user_headIcon. */
	private void updateInfo(Map<String, String> p, JsonObject answer) throws Refusal {
		Map<String, String> user = loggedInUser(p);
		String uname = p.get("uname");
		if (uname != null && !uname.equals(user.get("uname"))) {
			if (uname.isEmpty()) {
				throw new Refusal("用户名不能为空");
			}
			if (findUser("uname", uname) != null) {
				throw new Refusal("用户名已存在");
			}
			user.put("uname", uname);
		}
		for (String field : new String[] {"contact_way", "email", "user_headIcon"}) {
			if (p.get(field) != null) {
				user.put(field, p.get(field));
			}
		}
		answer.add("userInfo", userInfo(user));
	}

	/** user/analysis/save.do: user_id, device_type, device_version, platform. */
	private void saveAnalysis(Map<String, String> p, JsonObject answer) {
		Map<String, String> analysis = new LinkedHashMap<String, String>();
		for (String field : new String[] {"user_id", "device_type", "device_version", "platform"}) {
			analysis.put(field, text(p, field));
		}
		analyses.add(analysis);
	}

	/** article/aboutUS.do: no parameters. The article goes HTML-escaped into entity.entity_desc. */
	private void aboutUs(Map<String, String> p, JsonObject answer) {
		JsonObject entity = new JsonObject();
		entity.addProperty("entity_desc", aboutUs.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;"));
		answer.add("entity", entity);
	}

	/**
	 * version/updateversion.do: version, platform, resolution, packagename. entity.apkfile_url is
	 * the download address when the newest version is above the app's, else "".
	 */
	private void updateVersion(Map<String, String> p, JsonObject answer) {
		JsonObject entity = new JsonObject();
		entity.addProperty("version", newestVersion);
		entity.addProperty("apkfile_url", compareVersions(newestVersion, text(p, "version")) > 0 ? apkUrl : "");
		answer.add("entity", entity);
	}

	/**
	 * history/saveHistory.do: historyList, {"historylist":[row, ...]} as BaseFragment.productionJson
	 * builds it (a bare array is taken too). Stores each row and answers client_ids: the rows'
	 * data_id values (the app's own row ids), comma-joined, which the app marks as uploaded.
	 */
	private void saveHistory(Map<String, String> p, JsonObject answer) throws Refusal {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			JsonElement list = JsonParser.parseString(text(p, "historyList"));
			if (list.isJsonObject()) {
				list = list.getAsJsonObject().get("historylist");
			}
			for (JsonElement element : list.getAsJsonArray()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
					row.put(field.getKey(), field.getValue().isJsonNull() ? "" : field.getValue().getAsString());
				}
				rows.add(row);
			}
		} catch (RuntimeException e) {
			throw new Refusal("数据格式错误");
		}
		StringBuilder ids = new StringBuilder();
		for (Map<String, String> row : rows) {
			history.add(row);
			if (row.get("data_id") != null) {
				ids.append(ids.length() == 0 ? "" : ",").append(row.get("data_id"));
			}
		}
		answer.addProperty("client_ids", ids.toString());
	}

	// ---------------------------------------------------------------- helpers

	private Map<String, String> newUser(String uname, String pwdMd5, String email, String contactWay) {
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("user_id", String.valueOf(++lastUserId));
		user.put("user_token", UUID.randomUUID().toString().replace("-", ""));
		user.put("uname", uname);
		user.put("pwd", pwdMd5);
		user.put("email", email);
		user.put("contact_way", contactWay);
		user.put("user_headIcon", "");
		users.add(user);
		return user;
	}

	private Map<String, String> findUser(String field, String value) {
		for (Map<String, String> user : users) {
			if (value.equals(user.get(field))) {
				return user;
			}
		}
		return null;
	}

	/** The user named by user_id whose token is user_token. */
	private Map<String, String> loggedInUser(Map<String, String> p) throws Refusal {
		Map<String, String> user = findUser("user_id", text(p, "user_id"));
		if (user == null || !user.get("user_token").equals(text(p, "user_token"))) {
			throw new Refusal("用户未登录或登录已失效");
		}
		return user;
	}

	/** The "userInfo" object the app reads into MyUserInfo; all fields are strings. */
	private static JsonObject userInfo(Map<String, String> user) {
		JsonObject info = new JsonObject();
		for (String field : new String[] {"user_id", "user_token", "user_headIcon", "uname", "contact_way"}) {
			info.addProperty(field, user.get(field));
		}
		return info;
	}

	private static String text(Map<String, String> p, String name) {
		String value = p.get(name);
		return value == null ? "" : value;
	}

	/** Compares dotted version numbers part by part ("1.10" > "1.9"); missing or odd parts count as 0. */
	private static int compareVersions(String a, String b) {
		String[] pa = a == null ? new String[0] : a.trim().split("\\.");
		String[] pb = b == null ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int c = Integer.compare(versionPart(pa, i), versionPart(pb, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<Map<String, String>> copy(List<Map<String, String>> list) {
		List<Map<String, String>> copies = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : list) {
			copies.add(new LinkedHashMap<String, String>(map));
		}
		return copies;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** RFC 4648 base32 (padding optional); null when the text is not base32 or not UTF-8 names. */
	static String base32Decode(String text) {
		if (text == null) {
			return null;
		}
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
		byte[] out = new byte[text.length() * 5 / 8];
		int length = 0;
		int buffer = 0;
		int bits = 0;
		for (char c : text.replace("=", "").toUpperCase().toCharArray()) {
			int v = alphabet.indexOf(c);
			if (v < 0) {
				return null;
			}
			buffer = (buffer << 5) | v;
			bits += 5;
			if (bits >= 8) {
				bits -= 8;
				out[length++] = (byte) (buffer >> bits);
			}
		}
		return new String(Arrays.copyOf(out, length), StandardCharsets.UTF_8);
	}

	/** A file beside this class: from the classpath, else from stubs/server/apiserver/ under the working directory. */
	private static String readDataFile(String name) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
			if (in != null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		Path file = Paths.get("stubs", "server", "apiserver", name);
		if (!Files.isRegularFile(file)) {
			throw new IOException("apiserver data file not found: " + name
					+ " (neither on the classpath nor at " + file.toAbsolutePath() + ")");
		}
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
