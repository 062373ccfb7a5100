/*
 * A reply of the loopback stand-in HTTP server (stubs/server). The app's JSON envelope is
 * {"result":1,"msg":"","data":...}: result 1 is success, -1000 an invalid session (the m_ clients read m_result).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {"result":1,"msg":"","data":data}; data may be a JsonElement, a map, a list or a bean. */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("msg", "");
        o.add("data", GSON.toJsonTree(data));
        return json(o);
    }

    /** {"result":result,"msg":msg} */
    public static Reply fail(int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        return json(o);
    }

    /** The session is unknown or closed: -1000 under both names the routes' replies use, result and m_result. */
    public static Reply sessionInvalid() {
        JsonObject o = new JsonObject();
        o.addProperty("result", -1000);
        o.addProperty("msg", "session invalid");
        o.addProperty("m_result", -1000);
        o.addProperty("m_msg", "session invalid");
        return json(o);
    }

    /** Any object as JSON, as it is (no envelope). */
    public static Reply json(Object any) {
        return new Reply(200, "application/json; charset=utf-8",
                GSON.toJson(any instanceof String ? any : GSON.toJsonTree(any)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] b) {
        return new Reply(200, contentType, b);
    }

    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** A PDF of one page per text, each page showing its text (plain ASCII). */
    public static Reply pdf(List<String> texts) {
        StringBuilder kids = new StringBuilder();
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        for (String t : texts) {
            int page = objects.size() + 1;
            kids.append(page).append(" 0 R ");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents " + (page + 1) + " 0 R >>");
            String text = "BT /F1 12 Tf 20 50 Td (" + t + ") Tj ET";
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + texts.size() + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return bytes("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
