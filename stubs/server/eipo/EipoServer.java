/*
 * Stand-in for the brokers' e-IPO back-ends (outside servers that can't be had), on the loopback
 * stand-in HTTP server (stubs/server). The app's X_EipoDataService clients POST a JSON object
 * {broker, account, lang, ...} to /eipo/{family}/{action}; this answers each with the family's
 * bean as JSON. It keeps each account's cash and IPO applications (per broker) and computes every
 * answer from them and from stubs/server/eipo/eipo.json: each broker's IPOs with their price
 * range, lot, application window and loan terms. It also serves the quote server's new-stock home
 * page (/jybapp/F10Service/NewStocksHomeNew, an AES-wrapped request) from the same IPOs.
 * A family's reply shapes live in one Family (FAMILIES); the rules of applying, changing and
 * cancelling are shared. An account has one live session: a call without one logs in (ending any
 * other, as a login on another device does), and a call with an ended one gets the relogin code.
 */
package eipo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;

public class EipoServer implements StubServer.Part {

    public static final String DATA_FILE = "stubs/server/eipo/eipo.json";
    static final ZoneId HK = ZoneId.of("Asia/Hong_Kong");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** The key and IV of the app's request wrapping (com.evdevan.comm.http.AESOperator). */
    static final String AES_KEY = "AES_KEY_16_BYTES", AES_IV = "AES_IV__16_BYTES";

    /** A family's calls: the reply of an action, or null for an unknown action. */
    public interface Family {
        Object answer(EipoServer server, Account account, String action, JsonObject body) throws EipoError;
    }

    /** The families this stand-in speaks; a family adds its line. */
    public static final Map<String, Family> FAMILIES = new HashMap<>();

    static {
        FAMILIES.put("cmspayers", new CmspFamily("1", false));
        FAMILIES.put("cmspett", new CmspFamily("1", false));
        FAMILIES.put("cmsphunds", new CmspFamily("100", true));
        FAMILIES.put("cmspiasia", new CmspFamily("1", false));
        FAMILIES.put("ayers", new AyersFamily());
        FAMILIES.put("hunds2nd", new Hunds2ndFamily());
        IzFamilies.register(FAMILIES);
        FAMILIES.put("gtj", FAMILIES.get("iasia"));
        FAMILIES.put("abc", new AbcFamily());
        FAMILIES.put("hunds", new HundsFamily());
        FAMILIES.put("hsg", new HundsFamily.Hsg());
        FAMILIES.put("ecg", new EcgFamily());
        FAMILIES.put("cpy", new CpyFamily());
    }

    /** A refused call; its message goes back in the family's error field. */
    public static class EipoError extends Exception {
        public EipoError(String message) {
            super(message);
        }
    }

    public static class Ipo {
        public String code, floor, ceiling, maxLoan, loanRate;
        public Map<String, String> name = new HashMap<>();
        public int lot, open, close, listing;
        public List<Map<String, String>> loanTiers = new ArrayList<>();

        public String name(String lang) {
            String n = name.get(lang);
            return n != null ? n : name.get("en");
        }

        LocalDate day(int offset) {
            return LocalDate.now(HK).plusDays(offset);
        }

        public String openDay() {
            return day(open).format(DAY);
        }

        public String closeDay() {
            return day(close).format(DAY);
        }

        public String listingDay() {
            return day(listing).format(DAY);
        }

        public boolean isOpen() {
            return open <= 0 && close >= 0;
        }
    }

    /** One application; status PENDING until it is cancelled. */
    public static class Application {
        public String orderId, code, type, time, status = PENDING;
        public long qty;
        public BigDecimal amount, loanRate, loanAmount, fee, frozen;
    }

    public static final String PENDING = "0", CANCELLED = "4";

    public static class Account {
        public final String broker, id;
        public BigDecimal cash;
        public final Map<String, Application> applications = new LinkedHashMap<>();
        /** The account's live session: a call without one logs in and ends any other (one device at a time). */
        public String session;

        Account(String broker, String id, BigDecimal cash) {
            this.broker = broker;
            this.id = id;
            this.cash = cash;
        }

        /** Cash less what the pending applications hold. */
        public synchronized BigDecimal available() {
            BigDecimal held = BigDecimal.ZERO;
            for (Application a : applications.values()) {
                if (PENDING.equals(a.status)) held = held.add(a.frozen);
            }
            return cash.subtract(held);
        }

        public synchronized List<Application> active() {
            List<Application> out = new ArrayList<>();
            for (Application a : applications.values()) {
                if (PENDING.equals(a.status)) out.add(a);
            }
            return out;
        }
    }

    final JsonObject doc;
    final List<Ipo> ipos = new ArrayList<>();
    final Map<String, Account> accounts = new HashMap<>();
    final AtomicInteger seq = new AtomicInteger(100001);
    public final BigDecimal feeRate, cashFee, marginFee;
    public final int loanDays;

    public EipoServer() {
        doc = load();
        Gson g = new Gson();
        for (JsonElement e : doc.getAsJsonArray("ipos")) ipos.add(g.fromJson(e, Ipo.class));
        feeRate = new BigDecimal(doc.get("feeRate").getAsString());
        cashFee = new BigDecimal(doc.getAsJsonObject("handlingFee").get("cash").getAsString());
        marginFee = new BigDecimal(doc.getAsJsonObject("handlingFee").get("margin").getAsString());
        loanDays = doc.get("loanDays").getAsInt();
    }

    static JsonObject load() {
        try {
            File f = new File(DATA_FILE);
            InputStream in = f.exists() ? new FileInputStream(f) : EipoServer.class.getResourceAsStream("/eipo/eipo.json");
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    @Override
    public void register(StubServer s) {
        s.http.route("/eipo/*", this::handle);
        s.http.route("/jybapp/F10Service/NewStocksHomeNew", this::newStocksHome);
    }

    /** The account of a broker, opened with the data file's cash on first use. */
    public synchronized Account account(String broker, String id) {
        String key = broker + "/" + id;
        Account a = accounts.get(key);
        if (a == null) {
            a = new Account(broker, id, new BigDecimal(doc.get("cash").getAsString()));
            accounts.put(key, a);
        }
        return a;
    }

    /** The broker's IPOs ("*" lists them for brokers without a list of their own). */
    public List<Ipo> ipos(String broker) {
        JsonObject b = doc.getAsJsonObject("brokers");
        JsonArray codes = b.has(broker) ? b.getAsJsonArray(broker) : b.getAsJsonArray("*");
        List<Ipo> out = new ArrayList<>();
        for (JsonElement c : codes) {
            Ipo i = ipo(c.getAsString());
            if (i != null) out.add(i);
        }
        return out;
    }

    public List<Ipo> openIpos(String broker) {
        List<Ipo> out = new ArrayList<>();
        for (Ipo i : ipos(broker)) if (i.isOpen()) out.add(i);
        return out;
    }

    /** The IPO of a code, with or without its leading zeros ("2503" is "02503"). */
    public Ipo ipo(String code) {
        String bare = code == null ? "" : code.replaceFirst("^0*", "");
        for (Ipo i : ipos) if (i.code.replaceFirst("^0*", "").equals(bare)) return i;
        return null;
    }

    /** The IPO of a code, or a refusal naming it. */
    public Ipo known(String code) throws EipoError {
        Ipo i = ipo(code);
        if (i == null) throw new EipoError("unknown IPO " + code);
        return i;
    }

    /** The quantities one may apply for: 1 to 5, 10, 20 and 50 lots. */
    public List<Long> tiers(Ipo ipo) {
        List<Long> out = new ArrayList<>();
        for (int k : new int[]{1, 2, 3, 4, 5, 10, 20, 50}) out.add((long) ipo.lot * k);
        return out;
    }

    /** What qty shares cost at the top of the price range, brokerage and levies included. */
    public BigDecimal amount(Ipo ipo, long qty) {
        return new BigDecimal(ipo.ceiling).multiply(BigDecimal.valueOf(qty))
                .multiply(BigDecimal.ONE.add(feeRate)).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Places an application (orderId null) or changes a pending one. loanRate is the loan as a
     * percentage of the amount; the cash held is the amount less the loan plus the fee.
     */
    public Application apply(Account acct, String orderId, String code, String qtyText, String loanRateText) throws EipoError {
        synchronized (acct) {
            Application old = null;
            if (orderId != null) {
                old = acct.applications.get(orderId);
                if (old == null || !PENDING.equals(old.status)) throw new EipoError("no pending application " + orderId);
                code = old.code;
            }
            Ipo ipo = ipo(code);
            if (ipo == null || !ipos(acct.broker).contains(ipo)) throw new EipoError("unknown IPO " + code);
            code = ipo.code;
            if (!ipo.isOpen()) throw new EipoError("application period of " + code + " is closed");
            if (old == null) {
                for (Application a : acct.active()) {
                    if (a.code.equals(code)) throw new EipoError("already applied for " + code);
                }
            }
            long qty;
            try {
                qty = new BigDecimal(qtyText.replace(",", "").trim()).longValueExact(); // "1000" or "1000.00"
            } catch (RuntimeException e) {
                throw new EipoError("bad quantity " + qtyText);
            }
            if (!tiers(ipo).contains(qty)) throw new EipoError("quantity " + qty + " is not an application tier");
            BigDecimal loanRate = num(loanRateText);
            if (loanRate.signum() < 0 || loanRate.compareTo(new BigDecimal(ipo.maxLoan)) > 0) {
                throw new EipoError("loan ratio " + loanRate + "% is above " + ipo.maxLoan + "%");
            }
            Application a = new Application();
            a.code = code;
            a.qty = qty;
            a.amount = amount(ipo, qty);
            a.loanRate = loanRate;
            a.loanAmount = a.amount.multiply(loanRate).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            a.type = loanRate.signum() > 0 ? "2" : "1";
            a.fee = loanRate.signum() > 0 ? marginFee : cashFee;
            a.frozen = a.amount.subtract(a.loanAmount).add(a.fee);
            BigDecimal free = acct.available().add(old != null ? old.frozen : BigDecimal.ZERO);
            if (a.frozen.compareTo(free) > 0) throw new EipoError("insufficient funds: " + free.toPlainString() + " available");
            a.orderId = old != null ? old.orderId : String.valueOf(seq.getAndIncrement());
            a.time = LocalDate.now(HK).format(DAY);
            acct.applications.put(a.orderId, a);
            return a;
        }
    }

    public Application cancel(Account acct, String orderId) throws EipoError {
        synchronized (acct) {
            Application a = acct.applications.get(orderId);
            if (a == null || !PENDING.equals(a.status)) throw new EipoError("no pending application " + orderId);
            if (!ipo(a.code).isOpen()) throw new EipoError("application period of " + a.code + " is closed");
            a.status = CANCELLED;
            return a;
        }
    }

    /** The annual loan interest rate (percent) for a loan of this size. */
    public BigDecimal loanRate(Ipo ipo, BigDecimal loan) {
        BigDecimal rate = new BigDecimal(ipo.loanRate);
        for (Map<String, String> t : ipo.loanTiers) {
            if (loan.compareTo(new BigDecimal(t.get("amount"))) >= 0) rate = new BigDecimal(t.get("rate"));
        }
        return rate;
    }

    /** Interest of the loan over the loan days at the tier's rate. */
    public BigDecimal interest(Ipo ipo, BigDecimal loan) {
        return loan.multiply(loanRate(ipo, loan)).multiply(BigDecimal.valueOf(loanDays))
                .divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
    }

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.replace("%", "").replace(",", "").trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    Object handle(Req req) throws Exception {
        String[] parts = req.path.split("/");
        if (parts.length != 4) return Reply.status(404, "no route " + req.path);
        JsonObject body = req.jsonObject();
        String broker = str(body, "broker");
        String id = str(body, "account");
        if ("exit".equals(parts[3])) {
            String exiting = str(body, "exitAccount");
            Account a = account(broker, exiting.isEmpty() ? id : exiting);
            synchronized (a) {
                // a logout ends only its own session, not one a later login opened
                if (str(body, "exitSession").equals(a.session)) a.session = null;
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            return Reply.json(o);
        }
        Family family = FAMILIES.get(parts[2]);
        if (family == null) return Reply.status(404, "no e-IPO family " + parts[2]);
        if (id.isEmpty()) return Reply.json(error("not logged in"));
        Account acct = account(broker, id);
        String session = str(body, "session");
        synchronized (acct) {
            if (session.isEmpty()) {
                session = acct.session = java.util.UUID.randomUUID().toString();
            } else if (!session.equals(acct.session)) {
                return Reply.json(relogin(parts[2]));
            }
        }
        try {
            Object r = family.answer(this, acct, parts[3], body);
            if (r instanceof JsonObject) ((JsonObject) r).addProperty("session", session);
            return r == null ? Reply.status(404, "no call " + parts[3]) : Reply.json(r);
        } catch (EipoError e) {
            JsonObject o = error(e.getMessage());
            o.addProperty("session", session);
            return Reply.json(o);
        }
    }

    /** A session that ended (a logout, or a login of the account elsewhere): the back-end's relogin code. */
    static JsonObject relogin(String family) {
        JsonObject o = error("session ended, please log in again");
        String code = "gtj".equals(family) ? "-9999" : "-8888";
        o.addProperty("result", code);
        o.addProperty("responseResult", code);
        return o;
    }

    /** {result:"-1", errMsg} */
    static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "-1");
        o.addProperty("errMsg", msg);
        return o;
    }

    /** The quote server's new-stock home page: IPOs open for application, being listed and listed. */
    Object newStocksHome(Req req) {
        String marketType;
        try {
            String secret = new JsonParser().parse(req.bodyText()).getAsJsonObject().get("SecretParam").getAsString();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(secret)), StandardCharsets.UTF_8);
            marketType = str(new JsonParser().parse(plain).getAsJsonObject(), "marketType");
        } catch (Exception e) {
            return Reply.fail(-1, "bad SecretParam");
        }
        JsonObject data = new JsonObject();
        JsonArray apply = new JsonArray(), listing = new JsonArray(), listed = new JsonArray();
        if ("mkt_hk".equals(marketType)) {
            for (Ipo i : ipos) {
                JsonObject o = new JsonObject();
                o.addProperty("code", "E" + i.code);
                o.addProperty("name", i.name(req.lang()));
                JsonObject p = new JsonObject();
                p.addProperty("floor", i.floor);
                p.addProperty("ceiling", i.ceiling);
                o.add("ipoprice", p);
                (i.isOpen() ? apply : i.listing > 0 ? listing : listed).add(o);
            }
        }
        data.add("applystocks", apply);
        data.add("listingstocks", listing);
        data.add("listedstocks", listed);
        return data;
    }
}
