/*
 * Wraps the server's order endpoints, including the contract-room ("契约房") variants, behind static
 * calls that each return a typed result object. Every method follows one path: it builds a failure
 * result with a generic error message, returns it when HttpDownloader reports no connection, sends
 * its parameters through HttpUtil.getJsonWithParams, and parses the reply with JsonUtil into the
 * same result type. A method never returns null, so callers decide by checking Successed. The
 * static OrderModel exists only to instantiate the inner result classes.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.OrderModel;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public final class OrderApi {
	/**
	 * The result types are inner (non-static) classes of OrderModel, so `model.new X()` needs an
	 * enclosing instance; this one is shared by every method and never modified here.
	 */
	private static OrderModel model = new OrderModel();

	public static OrderModel.DeleteOrderResult deleteOrder(int orderId, Context context) {
		HttpDownloader http = HttpDownloader.getInstance(context);
		// This default failure result is what every early exit returns, so callers always get
		// Successed=false plus a message rather than null.
		OrderModel.DeleteOrderResult result = model.new DeleteOrderResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		// When offline, no request is attempted and the default failure result comes back.
		if (http.isConnected() == false) {
			return result;
		}

		// 组装URL及参数，获得json对象
		Map<String, String> args = new HashMap<String, String>();
		args.put("orderid", String.valueOf(orderId));
		String url = "/Orders/Delete";
		String value = HttpUtil.getJsonWithParams(url, args);
		// A null reply is treated as a failed request and keeps the default result.
		if (value == null) {
			return result;
		}
		OrderModel.DeleteOrderResult temp = JsonUtil.fromJson(value, OrderModel.DeleteOrderResult.class);
		// A null parse also keeps the default; otherwise the server's own Successed and
		// ErrorMessage replace the defaults entirely.
		if (temp != null) {
			result = temp;
		}

		return result;
	}

	public static OrderModel.OrdersListResult getOrdersList(int indexPage, int limit, Context context) {
		OrderModel.OrdersListResult result = model.new OrdersListResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		// A limit of 0 means "unspecified" and becomes 100; e.g. getOrdersList(2, 0, ctx) sends
		// pageIndex=2&limit=100, while any nonzero limit, even a negative one, is sent unchanged.
		if (limit == 0) {
			limit = 100;
		}

		// 组装URL及参数，获得json对象
		Map<String, String> args = new HashMap<String, String>();
		args.put("pageIndex", String.valueOf(indexPage));
		args.put("limit", String.valueOf(limit));
		String url = "/Orders/List";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}
		OrderModel.OrdersListResult temp = JsonUtil.fromJson(value, OrderModel.OrdersListResult.class);
		if (temp != null) {
			result = temp;
		}

		return result;
	}

	public static OrderModel.OrdersDetailsResult getOrderDetails(int orderId, Context context) {
		OrderModel.OrdersDetailsResult result = model.new OrdersDetailsResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		// 组装URL及参数，获得json对象
		Map<String, String> args = new HashMap<String, String>();
		// The details endpoint takes the order under key "id", whereas deleteOrder sends
		// "orderid".
		args.put("id", String.valueOf(orderId));
		String url = "/Orders/Details/";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}
		OrderModel.OrdersDetailsResult temp = JsonUtil.fromJson(value, OrderModel.OrdersDetailsResult.class);
		if (temp != null) {
			result = temp;
		}

		return result;
	}
	
	//契约房订单列表
	public static OrderModel.OrdersListResult getContractOrdersList(int indexPage, int limit, Context context) {
		// Same paging and defaults as getOrdersList and the same OrdersListResult type; only the
		// endpoint differs.
		OrderModel.OrdersListResult result = model.new OrdersListResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		if (limit == 0) {
			limit = 100;
		}

		// 组装URL及参数，获得json对象
		Map<String, String> args = new HashMap<String, String>();
		args.put("pageIndex", String.valueOf(indexPage));
		args.put("limit", String.valueOf(limit));
		String url = "/contractsOrders/List";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}
		OrderModel.OrdersListResult temp = JsonUtil.fromJson(value, OrderModel.OrdersListResult.class);
		if (temp != null) {
			result = temp;
		}

		return result;
	}

	//契约房订单详情
	public static OrderModel.OrdersDetailsResult getContractOrderDetails(int orderId, Context context) {
		// Mirrors getOrderDetails against the contract-order details endpoint, reusing
		// OrdersDetailsResult.
		OrderModel.OrdersDetailsResult result = model.new OrdersDetailsResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		HttpDownloader http = HttpDownloader.getInstance(context);
		if (http.isConnected() == false) {
			return result;
		}

		// 组装URL及参数，获得json对象
		Map<String, String> args = new HashMap<String, String>();
		args.put("id", String.valueOf(orderId));
		String url = "/contractsOrders/Details/";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}
		OrderModel.OrdersDetailsResult temp = JsonUtil.fromJson(value, OrderModel.OrdersDetailsResult.class);
		if (temp != null) {
			result = temp;
		}

		return result;
	}
	
	//契约房订单取消
	public static OrderModel.CancelOrderContractsResult cancelContractOrder(int orderId, Context context) {
		HttpDownloader http = HttpDownloader.getInstance(context);
		OrderModel.CancelOrderContractsResult result = model.new CancelOrderContractsResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		if (http.isConnected() == false) {
			return result;
		}

		// 组装URL及参数，获得json对象
		Map<String, String> args = new HashMap<String, String>();
		// Cancellation sends the order under "id", like the details calls, and parses into its own
		// CancelOrderContractsResult type.
		args.put("id", String.valueOf(orderId));
		String url = "/contractsOrders/cancel/";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value == null) {
			return result;
		}
		OrderModel.CancelOrderContractsResult temp = JsonUtil.fromJson(value, OrderModel.CancelOrderContractsResult.class);
		if (temp != null) {
			result = temp;
		}

		return result;
	}
}
