/*
 * Stand-in for the price server's broker pages ("jybapp" family, which can't be had) on the
 * loopback HTTP server (stubs/server): POST /jybapp/price/GetUserProContent {uid, type} answers
 * data.info, the text of that content type in stubs/server/broker_contents.json, for a logged-in
 * session (else result -1000); an unknown type is result -1.
 */
package brokers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.Reply;
import stubs.server.StubServer;

public class BrokerPriceRoutes implements StubServer.Part {
    public static final String DATA_FILE = "stubs/server/broker_contents.json";

    private final JsonObject contents;

    public BrokerPriceRoutes() {
        try {
            contents = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    @Override
    public void register(StubServer s) {
        s.http.route("/jybapp/price/GetUserProContent", req -> {
            req.user();
            String type = req.param("type", "");
            if (!contents.has(type)) {
                return Reply.fail(-1, "no content of type " + type);
            }
            JsonObject d = new JsonObject();
            d.addProperty("info", contents.get(type).getAsString());
            return Reply.ok(d);
        });
    }
}
