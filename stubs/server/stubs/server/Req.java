/*
 * A request to the loopback stand-in HTTP server (stubs/server), with the parameter helpers the
 * route handlers use: query string, form-encoded body, JSON body, and the session's user.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {

    /** Thrown by user() when the session is unknown; the router answers result -1000. */
    public static class SessionInvalid extends RuntimeException {
        public SessionInvalid() {
            super("session invalid");
        }
    }

    public final StubServer server;
    public final String method, path, rawQuery;
    public final Map<String, List<String>> headers;
    public final byte[] body;
    public final Map<String, String> query;
    private Map<String, String> form;
    private JsonElement json;
    private boolean jsonParsed;

    public Req(StubServer server, String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.body = body;
        this.query = parsePairs(rawQuery);
    }

    /** Splits a=1&b=2; values are URL-decoded where they can be (the app's UrlBuilder2 does not encode). */
    public static Map<String, String> parsePairs(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!m.containsKey(k)) m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
        }
        return null;
    }

    /** The form-encoded body (empty unless the body is application/x-www-form-urlencoded). */
    public Map<String, String> form() {
        if (form == null) {
            String ct = header("Content-Type");
            form = ct != null && ct.contains("x-www-form-urlencoded") ? parsePairs(bodyText()) : Collections.<String, String>emptyMap();
        }
        return form;
    }

    /** The JSON body, or null when the body is not JSON. */
    public JsonElement json() {
        if (!jsonParsed) {
            jsonParsed = true;
            String t = bodyText().trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    json = new JsonParser().parse(t);
                } catch (RuntimeException e) {
                    json = null;
                }
            }
        }
        return json;
    }

    /** The JSON body as an object (empty when the body is not a JSON object). */
    public JsonObject jsonObject() {
        JsonElement j = json();
        return j != null && j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
    }

    /** A parameter from the query string, else the form body, else a top-level field of the JSON body. */
    public String param(String name) {
        String v = query.get(name);
        if (v == null) v = form().get(name);
        if (v == null) {
            JsonElement e = jsonObject().get(name);
            if (e != null && !e.isJsonNull()) v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return v;
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The parameter "session", or null. */
    public String session() {
        return param("session");
    }

    /** The session's user; throws SessionInvalid (the reply is result -1000) when there is none. */
    public Users.User user() {
        Users.User u = server.users.bySession(session());
        if (u == null) throw new SessionInvalid();
        return u;
    }

    /** The session's user, or null (for calls that also serve guests). */
    public Users.User userOrNull() {
        return server.users.bySession(session());
    }

    /** "chs", "cht" or "en" from the lang parameter (default chs). */
    public String lang() {
        String l = param("lang", "chs");
        return l.startsWith("en") || "1".equals(l) ? "en" : l.equals("cht") || l.equals("3") ? "cht" : "chs";
    }
}
