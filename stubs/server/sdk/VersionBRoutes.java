// Stand-in for the broker build's servers (the versionb services): broker notices of the cloud API, the
// app-update check of the config server and the certificate list of the SSL server. Answers are computed
// from the request and stubs/server/sdk/versionb.json.
package sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;

/**
 * Serves broker notices, the app-update check and the certificate list from versionb.json, which
 * register reads and every handler then uses; register also refills the notices and the
 * certificates, keyed by the lowercase hex SHA-1 of each PEM text. The update check decrypts the
 * posted key with the fixed AES/CBC key and IV and compares dotted versions part by part, where
 * missing or non-numeric parts count as 0. It encrypts its reply the same way, as do the
 * certificate list and each certificate.
 */
public class VersionBRoutes implements StubServer.Part {

    /** The key and IV of the app's AES wrapping (com.evdevan.comm.http.AESOperator). */
    static final String AES_KEY = "AES_KEY_16_BYTES", AES_IV = "AES_IV__16_BYTES";

    private JsonObject data;
    /** Certificates (PEM) by their SHA-1 hash. */
    private final Map<String, String> certs = new LinkedHashMap<>();
    /** Notices posted while running, newest last. */
    public final List<JsonObject> notices = new ArrayList<>();

    @Override
    public void register(StubServer s) {
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/sdk/versionb.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            notices.clear();
            certs.clear();
            for (JsonElement n : data.getAsJsonArray("notices")) notices.add(n.getAsJsonObject());
            for (JsonElement c : data.getAsJsonArray("certs")) certs.put(sha1(c.getAsString()), c.getAsString());
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/sdk/versionb.json", e);
        }
        s.http.route("/News/Notice/brokerNotifications", this::notices);
        s.http.route("/jybapp/Config/cv", this::update);
        s.http.route("/htce/android", req -> certList(s, req));
        s.http.route("/htce/cert/*", req -> {
            String pem = certs.get(req.path.substring("/htce/cert/".length()));
            return pem == null ? Reply.status(404, "no cert") : Reply.text(aes(Cipher.ENCRYPT_MODE, pem));
        });
    }

    /** The notices of the org, newest first, in the request's language. */
    private Reply notices(Req req) {
        String org = req.param("org", "");
        String lang = req.lang();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject n : notices) if (org.equalsIgnoreCase(n.get("org").getAsString())) own.add(n);
        own.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject n : own) {
            JsonObject o = new JsonObject();
            o.addProperty("id", n.get("id").getAsString());
            o.addProperty("title", n.getAsJsonObject("title").get(lang).getAsString());
            o.addProperty("content", n.getAsJsonObject("content").get(lang).getAsString());
            o.addProperty("time", n.get("time").getAsString());
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** Body {"key": AES(JSON{appID, ver})}: the newest version, forced when ver is below the minimum. */
    private Reply update(Req req) {
        String ver;
        try {
            String key = URLDecoder.decode(req.jsonObject().get("key").getAsString(), "UTF-8");
            ver = new JsonParser().parse(aes(Cipher.DECRYPT_MODE, key)).getAsJsonObject().get("ver").getAsString();
        } catch (Exception e) {
            return Reply.fail(-1, "bad key");
        }
        JsonObject latest = data.getAsJsonObject("latest");
        JsonObject reply = new JsonObject();
        reply.addProperty("ver", latest.get("ver").getAsString());
        reply.addProperty("url", req.server.url() + "/app/" + latest.get("ver").getAsString() + ".apk");
        reply.addProperty("force", compare(ver, latest.get("minVer").getAsString()) < 0 ? 1 : 0);
        reply.addProperty("desc", latest.getAsJsonObject("desc").get(req.lang()).getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("msg", "");
        o.addProperty("data", aes(Cipher.ENCRYPT_MODE, reply.toString()));
        return Reply.json(o);
    }

    /** {data: AES(JSON{list:[{url, hash}]})}: every certificate the server knows. */
    private Reply certList(StubServer s, Req req) {
        JsonArray list = new JsonArray();
        for (String hash : certs.keySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("url", s.url() + "/htce/cert/" + hash);
            o.addProperty("hash", hash);
            list.add(o);
        }
        JsonObject plain = new JsonObject();
        plain.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("data", aes(Cipher.ENCRYPT_MODE, plain.toString()));
        return Reply.json(o);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String aes(int mode, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
