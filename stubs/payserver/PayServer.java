/*
 * Stand-in for the pay server at http://pay.example/ (a billing service outside this project:
 * online config, orders, charges, payment results, activity gifts) and for the statistics page
 * http://service.example/statistics.php. A JDK HttpServer on 127.0.0.1 at a free port, reached
 * through the JVM proxy setting (useAsProxy), so requests arrive in absolute form.
 * Its data (channels, phone-bill amounts, activities with the redeem code, service phone, QQ,
 * help) is in payserver.json beside this file. Charges answer unpaid unless setChargePaid(true).
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {
	private static final String DATA_FILE = "stubs/payserver/payserver.json";

	private final HttpServer server;
	private final JSONObject data;
	private volatile boolean chargePaid;
	private final List<String> postedResults = new CopyOnWriteArrayList<String>();
	private final List<String> statisticsRequests = new CopyOnWriteArrayList<String>();
	private final List<String> orders = new CopyOnWriteArrayList<String>();

	private PayServer(HttpServer server, JSONObject data) {
		this.server = server;
		this.data = data;
	}

	public static PayServer start() {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			final PayServer ps = new PayServer(http, data);
			http.createContext("/", ps::handle);
			http.start();
			return ps;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}

	public void setChargePaid(boolean paid) {
		chargePaid = paid;
	}

	public List<String> postedResults() {
		return postedResults;
	}

	public List<String> statisticsRequests() {
		return statisticsRequests;
	}

	public List<String> orders() {
		return orders;
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.split(":")[0];
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer = null;
		String type = "application/json; charset=utf-8";
		try {
			if (host.equals("pay.example")) {
				answer = pay(uri.getPath(), body);
			} else if (host.equals("service.example") && uri.getPath().equals("/statistics.php")) {
				statisticsRequests.add(uri.getRawQuery());
				answer = "ok";
				type = "text/plain; charset=utf-8";
			}
		} catch (JSONException e) {
			answer = null;
		}
		byte[] bytes = (answer != null ? answer : "not found").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(answer != null ? 200 : 404, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String pay(String path, String body) throws JSONException {
		switch (path) {
		case "/online":
			// 兑换码只在服务器上
			JSONObject config = new JSONObject(data.toString());
			JSONArray activities = config.getJSONArray("activities");
			for (int i = 0; i < activities.length(); i++) {
				activities.getJSONObject(i).remove("code");
			}
			return config.toString();
		case "/order":
			return order(new JSONObject(body)).toString();
		case "/charge":
			return charge(new JSONObject(body)).toString();
		case "/result":
			postedResults.add(body);
			return new JSONObject().put("resultCode", 1).toString();
		case "/exchange":
			return exchange(new JSONObject(body)).toString();
		default:
			return null;
		}
	}

	private synchronized JSONObject order(JSONObject req) throws JSONException {
		double money = req.getDouble("money");
		if (money <= 0) {
			return new JSONObject().put("resultCode", -1).put("resultMessage", "订单金额必须大于0！");
		}
		String orderNo = String.format("GP%06d", orders.size() + 1);
		orders.add(orderNo);
		String payInfo = "orderNo=" + orderNo + "&money=" + money + "&product=" + req.optString("productName");
		return new JSONObject().put("resultCode", 0).put("resultMessage", "下单成功").put("orderNo", orderNo)
				.put("payInfo", payInfo).put("helpMsg", data.getString("help"));
	}

	private JSONObject charge(JSONObject req) throws JSONException {
		String orderNo = req.getString("orderNo");
		if (!orders.contains(orderNo)) {
			return result(0, "", "订单不存在！");
		}
		return chargePaid ? result(1, orderNo, "支付成功！") : result(0, orderNo, "支付未完成！");
	}

	private JSONObject exchange(JSONObject req) throws JSONException {
		String id = req.getString("activityId");
		String code = req.optString("code");
		JSONArray activities = data.getJSONArray("activities");
		for (int i = 0; i < activities.length(); i++) {
			JSONObject a = activities.getJSONObject(i);
			if (!a.getString("id").equals(id)) {
				continue;
			}
			switch (a.getInt("status")) {
			case 1:
				return result(1, a.getString("data"), "领取成功！");
			case 3:
				if (code.length() == 0) {
					return result(0, "", "请输入兑换码！");
				}
				return a.getString("code").equals(code) ? result(1, a.getString("data"), "兑换成功！")
						: result(0, "", "兑换码错误！");
			default:
				return result(0, "", "该活动需购买！");
			}
		}
		return result(0, "", "活动不存在！");
	}

	private static JSONObject result(int code, String data, String message) throws JSONException {
		return new JSONObject().put("resultCode", code).put("resultData", data).put("message", message);
	}
}
