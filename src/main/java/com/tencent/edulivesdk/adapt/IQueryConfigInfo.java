package com.tencent.edulivesdk.adapt;

import java.util.Map;

/**
 * The host's remote config, read by the SDK for its tunable parameters.
 */
public interface IQueryConfigInfo {
    String queryString(String id, String key);

    Map<String, String> queryValue(String id);
}
