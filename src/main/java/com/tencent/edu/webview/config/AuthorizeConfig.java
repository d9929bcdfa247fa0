package com.tencent.edu.webview.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.webview.offline.AkOfflinePkgManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which pages may call which JS commands ("module.method"), and how each site's offline package
 * is checked for updates. Rules match the page's host by a domain pattern ("ke.qq.com",
 * "*.qq.com": a leading "*." takes the domain itself and every subdomain) and the command by a
 * pattern ("*", "edu.*", "edu.openUrl"). Pages of a local offline package count as their site.
 */
public class AuthorizeConfig {

    private static final String DEFAULT_CONFIG = "{"
            + "\"jsapi\":[{\"match\":[\"*.qq.com\"],\"cmds\":[\"*\"]}],"
            + "\"checkup\":[]"
            + "}";

    private static AuthorizeConfig sInstance;

    private final List<Rule> mJsApiRules = new ArrayList<>();
    private final List<Rule> mCheckUpRules = new ArrayList<>();

    private static class Rule {
        final List<String> domains = new ArrayList<>();
        final List<String> values = new ArrayList<>();
    }

    AuthorizeConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);
            parseRules(json.optJSONArray("jsapi"), "cmds", mJsApiRules);
            parseRules(json.optJSONArray("checkup"), "type", mCheckUpRules);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized AuthorizeConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthorizeConfig(DEFAULT_CONFIG);
        }
        return sInstance;
    }

    private static void parseRules(JSONArray array, String valueKey, List<Rule> out) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Rule rule = new Rule();
            JSONArray match = item.optJSONArray("match");
            for (int j = 0; match != null && j < match.length(); j++) {
                rule.domains.add(match.optString(j));
            }
            JSONArray values = item.optJSONArray(valueKey);
            if (values != null) {
                for (int j = 0; j < values.length(); j++) {
                    rule.values.add(values.optString(j));
                }
            } else if (item.has(valueKey)) {
                rule.values.add(item.optString(valueKey));
            }
            out.add(rule);
        }
    }

    /**
     * True when the domain is the pattern, or, for a "*." pattern, the domain after it or one of
     * its subdomains. Case is ignored.
     */
    public static boolean isDomainMatch(String regex, String domain) {
        if (TextUtils.isEmpty(regex) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String pattern = regex.toLowerCase(Locale.US);
        String host = domain.toLowerCase(Locale.US);
        if ("*".equals(pattern)) {
            return true;
        }
        if (pattern.startsWith("*.")) {
            String suffix = pattern.substring(2);
            return host.equals(suffix) || host.endsWith("." + suffix);
        }
        return host.equals(pattern);
    }

    private static boolean isCommandMatch(String pattern, String command) {
        if ("*".equals(pattern)) {
            return true;
        }
        if (pattern.endsWith(".*")) {
            return command.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        return pattern.equals(command);
    }

    /**
     * The host a page counts as: its own for http(s); for a page of an offline package (a file
     * under the offline folder, laid out as &lt;bid&gt;/&lt;host&gt;/&lt;path&gt;) the host it
     * was saved from; null for anything else.
     */
    private static String getPageHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return uri.getHost();
        }
        if ("file".equalsIgnoreCase(scheme) && uri.getPath() != null) {
            String offlineDir = AkOfflinePkgManager.get().getOfflineDir();
            if (TextUtils.isEmpty(offlineDir)) {
                return null;
            }
            try {
                String base = new File(offlineDir).getCanonicalPath() + File.separator;
                String path = new File(uri.getPath()).getCanonicalPath();
                if (!path.startsWith(base)) {
                    return null;
                }
                String[] parts = path.substring(base.length()).split(File.separator);
                return parts.length > 2 ? parts[1] : null;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Whether the page at url may call command ("module.method").
     */
    public boolean hasCommandRight(String url, String command) {
        String host = getPageHost(url);
        if (host == null || command == null) {
            return false;
        }
        for (Rule rule : mJsApiRules) {
            for (String domain : rule.domains) {
                if (isDomainMatch(domain, host)) {
                    for (String cmd : rule.values) {
                        if (isCommandMatch(cmd, command)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The update check type set for the page's site ("1": the page checks its offline package
     * itself), or "" when none is set and the app checks it.
     */
    public String getCheckUpType(String url) {
        String host = getPageHost(url);
        if (host == null) {
            return "";
        }
        for (Rule rule : mCheckUpRules) {
            for (String domain : rule.domains) {
                if (isDomainMatch(domain, host) && !rule.values.isEmpty()) {
                    return rule.values.get(0);
                }
            }
        }
        return "";
    }
}
