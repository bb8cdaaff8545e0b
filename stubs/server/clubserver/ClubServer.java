/*
 * Stand-in for the club app's backend server, which can't be had here: plain Java on the JDK's
 * HttpServer, on loopback only. Its state lives in memory, loaded at start from seed.tsv beside
 * this file; pictures (and the update package) come from stubs/server/files, uploads are kept in
 * memory. Every answer is computed from that state, as ../shared/API.md describes each call.
 * Run it alone with: java stubs/server/clubserver/ClubServer.java [port]
 */
package clubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class ClubServer {
	static final Path DIR = Paths.get("stubs/server");
	static final Set<String> NUMBERS = Set.of("Latitude", "Longitude", "Price", "MarketPrice", "Money", "Total",
			"Mount", "Version");
	static final String[] CLUB = { "ID", "ClubName", "ClubContent", "ContactNumber", "Address", "ClubPic",
			"Latitude", "Longitude", "WebUrl", "ShareUrl", "WineUrl", "StartWith" };
	static final String[] ITEM = { "ItemName", "ItemContent", "Price", "Capacity", "MarketPrice", "ItemPic",
			"ClubID", "ID" };
	static final String[] GIRL = { "ID", "Name", "ContactNumber", "MicroMsg", "Image", "ClubID" };
	static final String[] USER = { "UserName", "ID", "RealName", "Mobile", "Password", "Money", "HeadIcon",
			"NickName", "Sex", "Region" };
	static final String[] MESSAGE = { "ID", "Title", "Content", "UserID", "SendDate" };
	static final String[] ORDER_VIEW = { "ItemName", "ID", "ClubID", "ItemID", "UserID", "Price", "Mount", "Total",
			"OrderTime", "Status", "PayMethod", "ClubName", "UserName", "Money", "ContactNumber", "ContactPerson",
			"OrderNumber", "ArriveTime", "PaymentCode", "UserBill", "SupplierBill" };

	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, Set<String>> selectedGirls = new HashMap<>();
	private HttpServer http;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		start(port);
		System.out.println("club stand-in server on http://127.0.0.1:" + port);
	}

	public static ClubServer start(int port) throws IOException {
		ClubServer server = new ClubServer();
		server.load();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	// The rows of one table of the state: club, item, girl, user, message, order, feedback, version.
	public List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private void load() throws IOException {
		String[] columns = null;
		List<Map<String, String>> rows = null;
		for (String line : Files.readAllLines(DIR.resolve("clubserver/seed.tsv"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (cells[0].startsWith("@")) {
				rows = table(cells[0].substring(1));
				columns = cells;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < columns.length; i++) {
				row.put(columns[i], i - 1 < cells.length ? cells[i - 1] : "");
			}
			rows.add(row);
		}
	}

	private Map<String, String> find(String table, String key, String value) {
		return first(table, r -> r.get(key).equals(value));
	}

	private Map<String, String> first(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> found = select(table, p);
		return found.isEmpty() ? null : found.get(0);
	}

	private List<Map<String, String>> select(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> r : table(table)) {
			if (p.test(r)) {
				found.add(r);
			}
		}
		return found;
	}

	static String json(Map<String, String> row, String[] keys) {
		StringBuilder sb = new StringBuilder("{");
		for (String k : keys) {
			String v = row.getOrDefault(k, "");
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append('"').append(k).append("\":");
			if (NUMBERS.contains(k)) {
				sb.append(v.isEmpty() ? "0" : v);
			} else if (k.equals("OrderTime") || k.equals("SendDate")) {
				sb.append("\"/Date(").append(v).append(")/\"");
			} else {
				sb.append('"').append(v.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append('"');
			}
		}
		return sb.append('}').toString();
	}

	static String array(List<Map<String, String>> rows, String[] keys) {
		List<String> parts = new ArrayList<>();
		for (Map<String, String> r : rows) {
			parts.add(json(r, keys));
		}
		return "[" + String.join(",", parts) + "]";
	}

	// An order as the app sees it: joined with its item, club and user.
	private Map<String, String> orderView(Map<String, String> order) {
		Map<String, String> view = new HashMap<>(order);
		view.put("ItemName", find("item", "ID", order.get("ItemID")).get("ItemName"));
		view.put("ClubName", find("club", "ID", order.get("ClubID")).get("ClubName"));
		Map<String, String> user = find("user", "ID", order.get("UserID"));
		view.put("UserName", user.get("UserName"));
		view.put("Money", user.get("Money"));
		return view;
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> map = new HashMap<>();
		if (s == null || s.isEmpty()) {
			return map;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String fresh(int digits) {
		return String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())).substring(0, digits);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String lower = path.toLowerCase();
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		Map<String, String> f = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String key = f.getOrDefault("Key", ""), value = f.getOrDefault("Value", "");
		Object[] reply;
		synchronized (this) {
			reply = route(ex, lower, path, q, f, key, value);
		}
		if (reply == null) {
			send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
		} else if (reply[0] instanceof byte[]) {
			send(ex, 200, "image/png", (byte[]) reply[0]);
		} else {
			String body = (String) reply[0];
			boolean isJson = body.startsWith("[{") || body.equals("[]") || body.startsWith("{");
			send(ex, 200, isJson ? "application/json" : "text/plain", body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Object[] text(String s) {
		return new Object[] { s };
	}

	private Object[] route(HttpExchange ex, String lower, String path, Map<String, String> q,
			Map<String, String> f, String key, String value) throws IOException {
		for (String folder : new String[] { "/images/", "/headicon/", "/girl/", "/files/" }) {
			if (lower.startsWith(folder)) {
				String name = path.substring(folder.length());
				Path file = DIR.resolve("files").resolve(name).normalize();
				if (uploads.containsKey(name)) {
					return new Object[] { uploads.get(name) };
				}
				return file.startsWith(DIR.resolve("files")) && Files.isRegularFile(file)
						? new Object[] { Files.readAllBytes(file) } : null;
			}
		}
		if (lower.startsWith("/club/getclublist/")) {
			return text(array(table("club"), CLUB));
		}
		Map<String, String> user = find("user", "ID", key);
		Map<String, String> order = find("order", "ID", key);
		switch (lower) {
		case "/club/getclub": {
			Map<String, String> club = find("club", "ID", q.getOrDefault("clubID", ""));
			return club == null ? null : text(array(List.of(club), CLUB));
		}
		case "/club/getitemlist":
			return text(array(select("item", r -> r.get("ClubID").equals(q.get("clubID"))), ITEM));
		case "/club/getitemview": {
			Map<String, String> item = find("item", "ID", q.getOrDefault("itemID", ""));
			return item == null ? null : text(json(item, ITEM));
		}
		case "/club/queryclub":
			return text(array(select("club", r -> !key.isEmpty()
					&& (r.get("ClubName").contains(key) || r.get("Address").contains(key))), CLUB));
		case "/user/login":
			return text(array(select("user", r -> r.get("UserName").equals(key) && r.get("Password").equals(value)),
					USER).replaceAll("\"Password\":\"[^\"]*\"", "\"Password\":\"\""));
		case "/user/getuserinfo": {
			Map<String, String> u = find("user", "ID", q.getOrDefault("userID", ""));
			return u == null ? null : text(json(u, USER).replaceAll("\"Password\":\"[^\"]*\"", "\"Password\":\"\""));
		}
		case "/user/modifynickname":
			return text(modify(user, "NickName", value));
		case "/user/modifysex":
			return text(modify(user, "Sex", value));
		case "/user/modifyregion":
			return text(modify(user, "Region", value));
		case "/user/changemobile":
			return text(modify(user, "Mobile", value));
		case "/user/checkpassword":
			return text(user != null && user.get("Password").equals(value) ? "密码正确" : "密码错误");
		case "/user/uploadheadicon": {
			if (user == null) {
				return text("上传失败");
			}
			String name = "head_" + key + "_" + fresh(6) + ".jpg";
			uploads.put(name, Base64.getDecoder().decode(value));
			user.put("HeadIcon", name);
			return text("上传成功");
		}
		case "/order/addorder": {
			if (find("user", "ID", f.getOrDefault("UserID", "")) == null
					|| find("item", "ID", f.getOrDefault("ItemID", "")) == null) {
				return text("[订单失败]");
			}
			Map<String, String> o = new LinkedHashMap<>();
			for (String k : new String[] { "ID", "UserID", "ClubID", "ItemID", "Price", "Mount", "Total",
					"PayMethod", "ContactPerson", "ContactNumber", "ArriveTime" }) {
				o.put(k, f.getOrDefault(k, ""));
			}
			o.put("Status", "未付款");
			o.put("OrderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + fresh(4));
			o.put("OrderTime", String.valueOf(System.currentTimeMillis()));
			o.put("PaymentCode", "");
			o.put("UserBill", "");
			o.put("SupplierBill", "");
			table("order").add(o);
			return text("[订单成功]");
		}
		case "/order/getorderview": {
			Map<String, String> o = find("order", "ID", q.getOrDefault("orderID", ""));
			return o == null ? null : text(json(orderView(o), ORDER_VIEW));
		}
		case "/order/payorder":
			return text(pay(find("order", "ID", f.getOrDefault("ID", "")), f.getOrDefault("PayMethod", "")));
		case "/order/queryorderviewlist": {
			List<Map<String, String>> views = new ArrayList<>();
			for (Map<String, String> o : select("order",
					r -> r.get("UserID").equals(key) && r.get("Status").equals(value))) {
				views.add(orderView(o));
			}
			return text(array(views, ORDER_VIEW));
		}
		case "/order/returnmoney":
			return text(setStatus(order, Set.of("已付款", "已消费"), "退款中") ? "[退款成功]" : "[退款失败]");
		case "/order/cancelreturnmoney":
			return text(setStatus(order, Set.of("退款中"), "已付款") ? "[取消退款成功]" : "[取消退款失败]");
		case "/order/uploadbill": {
			if (order == null) {
				return text("上传失败");
			}
			String name = "bill_" + key + "_" + fresh(6) + ".jpg";
			uploads.put(name, Base64.getDecoder().decode(value));
			order.put("UserBill", name);
			return text("上传成功");
		}
		case "/order/obtaingirllist":
			return text(order == null ? "[]"
					: array(select("girl", r -> r.get("ClubID").equals(order.get("ClubID"))), GIRL));
		case "/order/isgirlselected":
			return text(selectedGirls.getOrDefault(key, Set.of()).contains(value) ? "已选" : "未选");
		case "/order/girlselected": {
			Set<String> girls = selectedGirls.computeIfAbsent(key, k -> new HashSet<>());
			return text(girls.remove(value) ? "删除" : girls.add(value) ? "添加" : "");
		}
		case "/common/querymessagecount":
			return text(String.valueOf(select("message", r -> r.get("UserID").equals(key)).size()));
		case "/common/fetchmessage":
			return text(array(select("message", r -> r.get("UserID").equals(key)), MESSAGE));
		case "/common/addfeedback":
			table("feedback").add(new HashMap<>(f));
			return text("[反馈成功]");
		case "/common/getversion": {
			Map<String, String> v = table("version").get(0);
			return text("{\"Version\":" + v.get("Version") + ",\"Url\":\"http://"
					+ ex.getRequestHeaders().getFirst("Host") + v.get("Url") + "\"}");
		}
		}
		return null;
	}

	private static String modify(Map<String, String> user, String field, String value) {
		if (user == null) {
			return "修改失败";
		}
		user.put(field, value);
		return "修改成功";
	}

	private static boolean setStatus(Map<String, String> order, Set<String> from, String to) {
		if (order == null || !from.contains(order.get("Status"))) {
			return false;
		}
		order.put("Status", to);
		return true;
	}

	// 账户支付 takes the total from the user's money; 支付宝支付 and 微信支付 come after the app's
	// payment SDK said paid; 银联支付 is an outside billing service this stand-in never reaches.
	private String pay(Map<String, String> order, String method) {
		if (order == null || !order.get("Status").equals("未付款")) {
			return "[支付失败]";
		}
		if (method.equals("账户支付")) {
			Map<String, String> user = find("user", "ID", order.get("UserID"));
			double money = Double.parseDouble(user.get("Money"));
			double total = Double.parseDouble(order.get("Total"));
			if (money < total) {
				return "[余额不足]";
			}
			user.put("Money", String.valueOf(money - total));
		} else if (!method.equals("支付宝支付") && !method.equals("微信支付")) {
			return "[支付失败]";
		}
		order.put("Status", "已付款");
		order.put("PayMethod", method);
		order.put("PaymentCode", fresh(8));
		return "[支付成功]";
	}
}
