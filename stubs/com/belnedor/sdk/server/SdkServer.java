/*
 * Stand-in for the SDK's server, which cannot be had here: a small HTTP server on loopback, at the
 * address that the manifest's BELNEDOR_PLUGIN_API_DOMAIN setting names. It keeps what it is sent
 * and answers from that: saved orders with new order ids, role reports, debug reports, the server
 * list from servers.json beside it, the last server a uid's role report named, the web pay's
 * channel orders, and OAuth: a QQ or Sina code for a token, a QQ token for its openid.
 */
package com.belnedor.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SdkServer {

	private static SdkServer running;

	private final HttpServer http;
	private final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> debugReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final Map<String, Map<String, String>> roles = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
	private final List<Map<String, String>> payOrders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The client id each QQ token was given to. */
	private final Map<String, String> qqTokens = Collections.synchronizedMap(new HashMap<String, String>());
	private int lastId;

	private SdkServer(InetSocketAddress address) throws IOException {
		http = HttpServer.create(address, 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server at the given address (such as http://127.0.0.1:18765), once. */
	public static synchronized SdkServer start(String domain) throws IOException {
		if (running == null) {
			URI uri = URI.create(domain);
			running = new SdkServer(new InetSocketAddress(uri.getHost(), uri.getPort()));
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	/** The orders kept, in the order they came. */
	public List<Map<String, String>> orders() {
		return orders;
	}

	public List<Map<String, String>> debugReports() {
		return debugReports;
	}

	/** The web pay's channel orders, in the order they came. */
	public List<Map<String, String>> payOrders() {
		return payOrders;
	}

	/** The latest role report of each uid. */
	public Map<String, Map<String, String>> roles() {
		return roles;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		try (InputStream body = exchange.getRequestBody()) {
			params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
		}
		String answer;
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/serverlist.php")) {
			answer = serverList();
		} else if (path.endsWith("/lastserver.php")) {
			Map<String, String> role = roles.get(params.get("uid"));
			answer = role == null ? "" : role.get("serverId");
		} else if (path.endsWith("/sdkapi.php")) {
			answer = api(params);
		} else {
			answer = null;
		}
		byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String api(Map<String, String> params) {
		String ac = String.valueOf(params.get("ac"));
		JSONObject answer = new JSONObject();
		try {
			if (ac.equals("orderinfo")) {
				if (isEmpty(params.get("uid")) || isEmpty(params.get("money"))) {
					answer.put("status", "error");
				} else {
					String orderId = newId("SO");
					params.put("orderid", orderId);
					orders.add(params);
					answer.put("status", "ok").put("money", params.get("money")).put("orderid", orderId);
				}
			} else if (ac.equals("roleinfo")) {
				if (isEmpty(params.get("uid")) || isEmpty(params.get("serverId"))) {
					answer.put("status", "error");
				} else {
					roles.put(params.get("uid"), params);
					answer.put("status", "ok");
				}
			} else if (ac.equals("debug")) {
				debugReports.add(params);
				answer.put("status", "ok");
			} else if (ac.equals("pay_order")) {
				payOrders.add(params);
				return payOrder(params);
			} else if (ac.equals("qqtoken")) {
				if (isEmpty(params.get("code"))) {
					return "error=invalid_code";
				}
				String token = newId("QT");
				qqTokens.put(token, params.get("client_id"));
				return "access_token=" + token + "&expires_in=7776000&refresh_token=" + newId("QR");
			} else if (ac.equals("qqopenid")) {
				String token = params.get("access_token");
				if (!qqTokens.containsKey(token)) {
					return "callback( {\"error\":100016} );";
				}
				String openId = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
				return "callback( " + answer.put("client_id", qqTokens.get(token)).put("openid", openId) + " );";
			} else if (ac.equals("sinatoken")) {
				if (isEmpty(params.get("code"))) {
					answer.put("error", "invalid_code");
				} else {
					String token = newId("ST");
					answer.put("access_token", token).put("expires_in", "157679999").put("uid", String.valueOf(Math.abs(token.hashCode())));
				}
			} else {
				return null;
			}
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		return answer.toString();
	}

	/** Each pay channel's order for the cp order id and money that the pay link gave. */
	private String payOrder(Map<String, String> params) throws org.json.JSONException {
		String channel = String.valueOf(params.get("paychannel"));
		String cpOrderId = params.get("cporderid");
		String money = params.get("money");
		String billNo = newId("PO");
		if (channel.startsWith("heepay")) {
			return new JSONObject().put("token_id", isEmpty(cpOrderId) ? "error" : "HT" + billNo).put("agent_id", "1000")
					.put("billno", billNo).put("paytype", channel.equals("heepaywx") ? "30" : "22").put("cporderid", cpOrderId).toString();
		} else if (channel.equals("shengpay")) {
			return new JSONObject().put("orderNo", billNo).put("merchantOrderNo", cpOrderId).put("orderAmount", money).toString();
		} else if (channel.equals("alipay")) {
			return "out_trade_no=" + cpOrderId + "&trade_no=" + billNo + "&total_fee=" + money;
		} else if (channel.equals("18zfwx")) {
			InetSocketAddress address = http.getAddress();
			return new JSONObject().put("code", 200).put("url", "http://" + address.getHostString() + ":" + address.getPort()
					+ "/18zf/pay?billno=" + billNo).toString();
		}
		return null;
	}

	private synchronized String newId(String prefix) {
		return prefix + (++lastId);
	}

	private static String serverList() throws IOException {
		try (InputStream in = SdkServer.class.getResourceAsStream("servers.json")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
