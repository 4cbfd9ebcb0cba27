/*
 * Replacement for the merchant API server behind NetConfig's endpoints, which can't be had here.
 * It serves /app/api/merchant/... on this machine from merchant-api-data.json, held in memory
 * while it runs. Every reply is {statusCode, message, data}; statusCode 1 is success, 40008 a
 * token that is not the vendor's current one.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=merchantapi.MerchantApiServer [-Dmerchant.api.port=8080]
 */
package merchantapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MerchantApiServer {
    private static final String BASE = "/app/api/merchant/";
    private static final double NEAR_KM = 10;
    private static final String[] VENDOR_FIELDS = {"id", "name", "headImg", "type", "typeName", "vendornum"};

    private final HttpServer server;
    private JSONArray vendors;
    private JSONArray items;
    private JSONArray orders;

    public MerchantApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        reset();
    }

    public static void main(String[] args) throws IOException {
        MerchantApiServer api = new MerchantApiServer(Integer.getInteger("merchant.api.port", 8080));
        api.start();
        System.out.println("Merchant API replacement at " + api.getAddress());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address for NetConfig's setting merchant.api.address. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Loads the data file afresh; an ended order's end time becomes a date in this or an earlier month. */
    public synchronized void reset() throws IOException {
        try (InputStream in = MerchantApiServer.class.getResourceAsStream("/merchant-api-data.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            vendors = data.getJSONArray("vendors");
            items = data.getJSONArray("items");
            orders = data.getJSONArray("orders");
        }
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.containsKey("endedMonthsAgo")) {
                order.put("endDate", monthStart(order.getIntValue("endedMonthsAgo"))
                        + order.getIntValue("endedAtHour") * 3600000L);
                order.remove("endedMonthsAgo");
                order.remove("endedAtHour");
            }
        }
    }

    /** The stored order with this number, as the server holds it. */
    public synchronized JSONObject getOrder(String orderNumber) {
        return find(orders, "orderNumber", orderNumber);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        JSONObject reply;
        if (path.equals("vendor/login")) {
            reply = login(JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else {
            JSONObject vendor = find(vendors, "id", exchange.getRequestHeaders().getFirst("vendorid"));
            String token = exchange.getRequestHeaders().getFirst("vendortoken");
            if (vendor == null || vendor.getString("token") == null || !vendor.getString("token").equals(token)) {
                reply = reply(40008, "登录已失效,请重新登录", null);
            } else {
                reply = serve(path, vendor, params);
            }
        }
        byte[] body = reply == null ? new byte[0] : reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject serve(String path, JSONObject vendor, Map<String, String> params) {
        String vendorId = vendor.getString("id");
        switch (path) {
            case "vendor/details":
                return details(vendor);
            case "item/list": {
                JSONArray list = new JSONArray();
                for (Object item : items) {
                    JSONObject it = (JSONObject) item;
                    if (vendorId.equals(it.getString("vendorId")) && it.getString("city").equals(params.get("city"))) {
                        list.add(it);
                    }
                }
                return reply(1, "", list);
            }
            case "order/listwaiting":
                return reply(1, "", waiting(Double.parseDouble(params.get("longitude")), Double.parseDouble(params.get("latitude"))));
            case "order/grabOrder": {
                JSONObject order = find(orders, "orderNumber", params.get("orderNumber"));
                if (order == null || order.getIntValue("status") != 0) {
                    return reply(0, "订单已被抢", null);
                }
                order.put("status", 1);
                order.put("vendorId", vendorId);
                return reply(1, "抢单成功", null);
            }
            case "order/list":
                return list(vendorId, Integer.parseInt(params.get("tp")), Integer.parseInt(params.get("pageNo")),
                        Integer.parseInt(params.get("pageSize")));
            case "order/operate":
                return operate(vendorId, params.get("orderNumber"), Integer.parseInt(params.get("type")));
            case "fund/withdraw": {
                int count;
                try {
                    count = Integer.parseInt(params.get("count"));
                } catch (NumberFormatException e) {
                    return reply(0, "提现金额不正确", null);
                }
                if (count < 1 || count > vendor.getIntValue("balance")) {
                    return reply(0, "提现金额超出可提现余额", null);
                }
                vendor.put("balance", vendor.getIntValue("balance") - count);
                return reply(1, "提现成功", null);
            }
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject body) {
        JSONObject vendor = find(vendors, "phone", body.getString("phone"));
        if (vendor == null || !vendor.getString("password").equals(body.getString("password"))) {
            return reply(0, "手机号或密码错误", null);
        }
        vendor.put("token", UUID.randomUUID().toString());
        JSONObject info = vendorInfo(vendor);
        info.put("token", vendor.getString("token"));
        return reply(1, "登录成功", info);
    }

    /** This month's completed orders (status 3 or 4): their count and summed vendor price. */
    private JSONObject details(JSONObject vendor) {
        long thisMonth = monthStart(0);
        int count = 0;
        int profit = 0;
        for (Object o : orders) {
            JSONObject order = (JSONObject) o;
            int status = order.getIntValue("status");
            if (vendor.getString("id").equals(order.getString("vendorId")) && (status == 3 || status == 4)
                    && order.getLongValue("endDate") >= thisMonth) {
                count++;
                profit += order.getIntValue("vendorPrice");
            }
        }
        JSONObject data = new JSONObject();
        data.put("orderInMonth", count);
        data.put("profitInMonth", profit);
        data.put("inviteCount", vendor.getIntValue("invited"));
        data.put("cash", vendor.getIntValue("balance"));
        data.put("vendor", vendorInfo(vendor));
        return reply(1, "", data);
    }

    private JSONArray waiting(final double longitude, final double latitude) {
        List<JSONObject> near = new ArrayList<JSONObject>();
        for (Object o : orders) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("status") == 0 && distanceKm(order, longitude, latitude) <= NEAR_KM) {
                near.add(order);
            }
        }
        near.sort(Comparator.comparingDouble(order -> distanceKm(order, longitude, latitude)));
        return new JSONArray(new ArrayList<Object>(near));
    }

    /** tp 1: the vendor's orders in status 1 or 2; tp 2: in status 3 or 4; one page of them. */
    private JSONObject list(String vendorId, int tp, int pageNo, int pageSize) {
        List<Object> mine = new ArrayList<Object>();
        for (Object o : orders) {
            JSONObject order = (JSONObject) o;
            int status = order.getIntValue("status");
            if (vendorId.equals(order.getString("vendorId"))
                    && (tp == 1 ? status == 1 || status == 2 : status == 3 || status == 4)) {
                mine.add(order);
            }
        }
        int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, mine.size());
        int to = Math.min(from + pageSize, mine.size());
        JSONObject data = new JSONObject();
        data.put("hasNext", to < mine.size());
        data.put("result", new JSONArray(new ArrayList<Object>(mine.subList(from, to))));
        return reply(1, "", data);
    }

    /** type 1 starts service (status 1 to 2), type 2 completes it (2 to 3). */
    private JSONObject operate(String vendorId, String orderNumber, int type) {
        JSONObject order = find(orders, "orderNumber", orderNumber);
        if (order == null || !vendorId.equals(order.getString("vendorId"))) {
            return reply(0, "订单不存在", null);
        }
        int status = order.getIntValue("status");
        if (type == 1 && status == 1) {
            order.put("status", 2);
        } else if (type == 2 && status == 2) {
            order.put("status", 3);
            order.put("endDate", System.currentTimeMillis());
        } else {
            return reply(0, "订单当前状态不能进行此操作", null);
        }
        return reply(1, "操作成功", null);
    }

    /** Midnight on the 1st of the month that lies this many months back. */
    private static long monthStart(int monthsAgo) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -monthsAgo);
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }

    private static double distanceKm(JSONObject order, double longitude, double latitude) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(order.getDoubleValue("latitude"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(order.getDoubleValue("longitude") - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject vendorInfo(JSONObject vendor) {
        JSONObject info = new JSONObject();
        for (String field : VENDOR_FIELDS) {
            info.put(field, vendor.get(field));
        }
        return info;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (Object o : array) {
            if (((JSONObject) o).getString(key) != null && ((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject reply(int statusCode, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("statusCode", statusCode);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
