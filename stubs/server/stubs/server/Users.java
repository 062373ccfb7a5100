/*
 * Stand-in user store of the loopback test servers (stubs/server): the accounts of
 * stubs/server/market.json ("users"), accounts made by third-party and broker (CMS) logins, and
 * the sessions handed out at login. A request whose session is unknown gets result -1000.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Users {

    public static class User {
        public final String uid;
        public String name, password, nick = "", phone = "", mail = "";
        /** Quote level: 0 delayed, 1 real-time, 2 real-time with depth (level 2). */
        public int level;
        /** Third-party bindings: type (wx, qq, fb, trade, ...) to the uid on that platform. */
        public final Map<String, String> bound = new ConcurrentHashMap<>();
        /** The head image the user uploaded (null: a drawn one is served). */
        public byte[] head;
        /** The user's watchlist (my stocks), in order. */
        public final List<String> watch = new ArrayList<>();

        User(String uid) {
            this.uid = uid;
        }
    }

    private final Map<String, User> byUid = new ConcurrentHashMap<>();
    private final Map<String, User> bySession = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 20001;

    public Users(JsonObject doc) {
        for (JsonElement e : doc.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(o.get("uid").getAsString());
            u.name = o.get("name").getAsString();
            u.password = o.get("password").getAsString();
            u.nick = o.get("nick").getAsString();
            u.phone = o.get("phone").getAsString();
            u.mail = o.get("mail").getAsString();
            u.level = o.get("level").getAsInt();
            for (JsonElement w : o.getAsJsonArray("watch")) u.watch.add(w.getAsString());
            byUid.put(u.uid, u);
        }
    }

    public User byUid(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    /** The account with this user name or uid. */
    public User find(String nameOrUid) {
        if (nameOrUid == null) return null;
        for (User u : byUid.values()) {
            if (nameOrUid.equals(u.name)) return u;
        }
        return byUid.get(nameOrUid);
    }

    /** Name (or uid) and password; null when either is wrong. */
    public User check(String nameOrUid, String password) {
        User u = find(nameOrUid);
        return u != null && u.password != null && u.password.equals(password) ? u : null;
    }

    /** The user bound to this platform uid, made on first use (as the real sign-up through a third party). */
    public synchronized User bind(String type, String platformUid, String nick) {
        for (User u : byUid.values()) {
            if (platformUid.equals(u.bound.get(type))) return u;
        }
        User u = new User(String.valueOf(nextUid++));
        u.name = type + "_" + platformUid;
        u.nick = nick;
        u.bound.put(type, platformUid);
        byUid.put(u.uid, u);
        return u;
    }

    /** A new session for the user. */
    public String open(User u) {
        String s = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        bySession.put(s, u);
        return s;
    }

    /** The session's user, or null when the session is unknown or closed. */
    public User bySession(String session) {
        return session == null ? null : bySession.get(session);
    }

    public void close(String session) {
        if (session != null) bySession.remove(session);
    }
}
