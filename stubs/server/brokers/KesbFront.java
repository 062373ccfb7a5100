/*
 * Stand-in for the H5 trading SDK's "KESB" front (com.brirovo.trade), which can't be had, on the
 * loopback HTTP server (stubs/server). It speaks the protocol of com.brirovo.trade.network
 * (RequestBuilder / ResponseParser): a POST whose body is the JSON parameters, answered with
 * {"ERROR_NO":0,"ERROR_INFO":"","RESULT_LIST":[brokers],"EXT_PARAMS":{page key: page path}}.
 * The brokers are those of the request's channel (CHANNEL_ID of the body, else ?channel=) in
 * stubs/server/kesb.json; each broker's TRADE_URL points at this server's /h5trade/<id>/, whose
 * pages name the page, the company and the account they were opened for. It also answers the
 * client-IP lookup (/service/getIpInfo.php) with the caller's address.
 * Tests point the app here with UrlConstants.qhtBaseUrl = s.url() + "/qht/" and
 * EnvironmentConfig.ipInfoUrl = s.url() + "/service/getIpInfo.php".
 */
package brokers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;

public class KesbFront implements StubServer.Part {
    public static final String DATA_FILE = "stubs/server/kesb.json";

    private final JsonObject data;

    public KesbFront() {
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    @Override
    public void register(StubServer s) {
        s.http.route("/qht/", req -> answer(s, req));
        s.http.route("/qht/*", req -> answer(s, req));
        s.http.route("/kesb_req", req -> answer(s, req));
        s.http.route("/h5trade/*", req -> page(req));
        s.http.route("/service/getIpInfo.php", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("ip", "127.0.0.1");
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", d);
            return Reply.json(o);
        });
    }

    private Reply answer(StubServer s, Req req) {
        JsonObject o = new JsonObject();
        String channel = req.query.getOrDefault("channel", "");
        try {
            String body = new String(req.body, StandardCharsets.UTF_8).trim();
            JsonElement params = body.isEmpty() ? null : new JsonParser().parse(body);
            if (params != null && params.isJsonObject() && params.getAsJsonObject().has("CHANNEL_ID")) {
                channel = params.getAsJsonObject().get("CHANNEL_ID").getAsString();
            }
        } catch (RuntimeException e) {
            o.addProperty("ERROR_NO", -2);
            o.addProperty("ERROR_INFO", "bad request: " + e.getMessage());
            return Reply.json(o);
        }
        JsonObject channels = data.getAsJsonObject("channels");
        if (!channels.has(channel)) {
            o.addProperty("ERROR_NO", -1);
            o.addProperty("ERROR_INFO", "unknown channel " + channel);
            return Reply.json(o);
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : channels.getAsJsonArray(channel)) {
            for (JsonElement c : data.getAsJsonArray("companies")) {
                JsonObject company = c.getAsJsonObject();
                if (company.get("id").getAsInt() != id.getAsInt()) continue;
                JsonObject row = new JsonObject();
                row.addProperty("COMPANY_ID", company.get("id").getAsInt());
                row.addProperty("COMPANY_NAME", company.get("name").getAsString());
                row.addProperty("LOGO_URL", s.url() + "/h5trade/" + company.get("logo").getAsString());
                row.addProperty("USER_ID_CLS", company.get("userIdCls").getAsString());
                row.addProperty("TRADE_URL", s.url() + "/h5trade/" + company.get("id").getAsInt() + "/");
                list.add(row);
            }
        }
        o.addProperty("ERROR_NO", 0);
        o.addProperty("ERROR_INFO", "");
        o.add("RESULT_LIST", list);
        o.add("EXT_PARAMS", data.getAsJsonObject("pages"));
        return Reply.json(o);
    }

    private Reply page(Req req) {
        List<String> parts = java.util.Arrays.asList(req.path.split("/"));
        String page = parts.get(parts.size() - 1);
        StringBuilder html = new StringBuilder("<html><body><h1>").append(page).append("</h1><ul>");
        req.query.forEach((k, v) -> html.append("<li>").append(k).append(": ").append(v).append("</li>"));
        html.append("</ul></body></html>");
        return Reply.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
