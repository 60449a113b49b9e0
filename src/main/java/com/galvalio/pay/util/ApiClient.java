/*
 * Talks to the payment server with JSON over HTTP through one private request method. Each public
 * call names a path and field pairs, then converts the reply into a model or a boolean. request
 * turns every failure into null, and each caller decides what null means.
 */
package com.galvalio.pay.util;

import android.content.Context;

import com.galvalio.pay.model.ExchangeRequest;
import com.galvalio.pay.model.OrderInfo;
import com.galvalio.pay.model.PayInfo;
import com.galvalio.pay.model.PayOrder;
import com.galvalio.pay.model.RequestResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 支付服务器接口：JSON over HTTP
 */
public class ApiClient {
	private static final String BASE_URL = "http://pay.example/";

	private static ApiClient instance;

	public static ApiClient getInstance(Context context) {
		// Lazily created shared instance; the context argument is neither used nor kept.
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/** 在线配置；网络失败返回null */
	public JSONObject getOnlineConfig() {
		return request("online");
	}

	/** 下单；网络失败返回null，resultCode不为0表示拒绝 */
	public OrderInfo createOrder(int paymentId, double money, String productName) {
		JSONObject o = request("order", "paymentId", paymentId, "money", money, "productName", productName);
		if (o == null) {
			return null;
		}
		OrderInfo order = new OrderInfo();
		// A reply without resultCode gets -1, so the order reads as not created; absent strings
		// stay null rather than empty.
		order.resultCode = o.optInt("resultCode", -1);
		order.resultMessage = o.optString("resultMessage", null);
		order.orderNo = o.optString("orderNo", null);
		order.payInfo = o.optString("payInfo", null);
		order.bargainorId = o.optString("bargainorId", null);
		order.helpMsg = o.optString("helpMsg", null);
		return order;
	}

	/** 扣款；网络失败返回null，resultCode为1表示已支付 */
	public RequestResult charge(OrderInfo order, int paymentId, PayOrder payOrder) {
		// order and payOrder must be non-null; org.json's put drops a key whose value is null, so
		// null card fields are left out.
		return toResult(request("charge", "orderNo", order.orderNo, "paymentId", paymentId, "money", payOrder.money,
				"cardNumber", payOrder.cardNumber, "cardPassword", payOrder.cardPassword, "cardValue", payOrder.cardValue));
	}

	public boolean postPayInfo(PayInfo payInfo) {
		JSONObject o = request("result", "channelType", payInfo.channelType, "orderNo", payInfo.orderNo, "result", payInfo.result);
		// Only resultCode 1 counts as posted; a network failure or any other code gives false.
		return o != null && o.optInt("resultCode") == 1;
	}

	/** 领取活动礼包；网络失败返回失败的结果 */
	public RequestResult exchange(ExchangeRequest request) {
		RequestResult rr = toResult(request("exchange", "activityId", request.getActivityId(), "code", request.getCode()));
		// Never returns null: a network failure becomes code 0 with a fixed message.
		return rr != null ? rr : new RequestResult(0, "", "网络连接失败，请检查网络后重试！");
	}

	private RequestResult toResult(JSONObject o) {
		if (o == null) {
			return null;
		}
		// Absent keys become 0 and empty strings, so a reply lacking resultCode reads as failure.
		return new RequestResult(o.optInt("resultCode"), o.optString("resultData"), o.optString("message"));
	}

	/** 无字段时GET，否则POST字段组成的JSON；任何失败返回null */
	private JSONObject request(String path, Object... fields) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
			// Fields alternate name and value, so ("orderNo", "A1", "paymentId", 2) posts
			// {"orderNo":"A1","paymentId":2}. An odd count fails inside the try and yields null.
			if (fields.length > 0) {
				JSONObject body = new JSONObject();
				for (int i = 0; i < fields.length; i += 2) {
					body.put((String) fields[i], fields[i + 1]);
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			// An HTTP error status makes getInputStream throw, and a body that is not a JSON
			// object fails the parse; both cases end in the catch.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new JSONObject(new String(buf.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			Logger.log("request " + path + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
