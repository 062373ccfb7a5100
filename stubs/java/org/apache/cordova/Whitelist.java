// Stand-in for org.apache.cordova.Whitelist (removed in cordova-android 10, which is served):
// a list of URL patterns ("*", "scheme://host/path*", "*.host") and a match test.
package org.apache.cordova;

import android.net.Uri;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Whitelist {

    private static class Entry {
        final Pattern scheme, host, path;
        final Integer port;

        Entry(String scheme, String host, Integer port, String path) {
            this.scheme = glob(scheme == null || scheme.equals("*") ? null : scheme);
            this.host = host == null || host.equals("*") ? null
                    : host.startsWith("*.") ? Pattern.compile("([a-z0-9.-]*\\.)?" + Pattern.quote(host.substring(2)), Pattern.CASE_INSENSITIVE)
                    : Pattern.compile(Pattern.quote(host), Pattern.CASE_INSENSITIVE);
            this.port = port;
            this.path = glob(path == null || path.equals("/*") ? null : path);
        }

        private static Pattern glob(String s) {
            if (s == null) return null;
            StringBuilder b = new StringBuilder();
            String[] parts = s.split("\\*", -1);
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) b.append(".*");
                b.append(Pattern.quote(parts[i]));
            }
            return Pattern.compile(b.toString(), Pattern.CASE_INSENSITIVE);
        }

        boolean matches(Uri uri) {
            try {
                return (scheme == null || scheme.matcher(uri.getScheme()).matches())
                        && (host == null || (uri.getHost() != null && host.matcher(uri.getHost()).matches()))
                        && (port == null || port == uri.getPort())
                        && (path == null || path.matcher(uri.getPath() == null ? "" : uri.getPath()).matches());
            } catch (Exception e) {
                return false;
            }
        }
    }

    private static final Pattern ORIGIN = Pattern.compile("^((\\*|[A-Za-z-]+):(//)?)?(\\*|((\\*\\.)?[^*/:]+))?(:(\\d+))?(/.*)?");

    private ArrayList<Entry> entries = new ArrayList<Entry>();

    /** Adds an origin pattern; "*" allows every http(s) URL. */
    public void addWhiteListEntry(String origin, boolean subdomains) {
        if (entries == null) return;
        if (origin.equals("*")) {
            entries = null;
            return;
        }
        java.util.regex.Matcher m = ORIGIN.matcher(origin);
        if (!m.matches()) return;
        // A pattern without a scheme matches every scheme here, unlike Cordova, which adds one
        // http and one https entry for it.
        String scheme = m.group(2);
        String host = m.group(4);
        if (subdomains && host != null && !host.startsWith("*")) host = "*." + host;
        Integer port = m.group(8) == null ? null : Integer.parseInt(m.group(8));
        String path = m.group(9);
        if (("file".equals(scheme) || "content".equals(scheme)) && host == null) host = "*";
        entries.add(new Entry(scheme, host, port, path));
    }

    public boolean isUrlWhiteListed(String uri) {
        if (entries == null) return true;
        Uri parsed = Uri.parse(uri);
        for (Entry e : entries) {
            if (e.matches(parsed)) return true;
        }
        return false;
    }
}
