// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: the
// chrome client of its in-app web page, with a prompt bridge to Java. A prompt whose text is the prefix
// followed by {"method":"name","args":["a",...]} calls the wrapper's public static method
// name(WebView, String...) and answers with its result.
package cn.jiguang.privates.push.webview.bridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.privates.push.helper.Logger;

public class BaseWebChromeClient extends WebChromeClient {

    private final String prefix;
    private final Class<?> wrapper;

    public BaseWebChromeClient(String prefix, Class<?> wrapper) {
        this.prefix = prefix;
        this.wrapper = wrapper;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (prefix == null || wrapper == null || message == null || !message.startsWith(prefix)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            JSONObject call = new JSONObject(message.substring(prefix.length()));
            JSONArray args = call.optJSONArray("args");
            int n = args == null ? 0 : args.length();
            Class<?>[] types = new Class<?>[n + 1];
            Object[] values = new Object[n + 1];
            types[0] = WebView.class;
            values[0] = view;
            for (int i = 0; i < n; i++) {
                types[i + 1] = String.class;
                values[i + 1] = args.optString(i);
            }
            Object r = wrapper.getMethod(call.getString("method"), types).invoke(null, values);
            result.confirm(r == null ? "" : String.valueOf(r));
        } catch (Exception e) {
            Logger.w("BaseWebChromeClient", "bridge call failed:" + e);
            result.cancel();
        }
        return true;
    }
}
