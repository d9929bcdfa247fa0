package com.tencent.edu.framework.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * An A/B test id with the algorithm that chose it, as carried in data reports.
 */
public class TestId {
    public final String testId;
    public final String algorithm;

    public TestId(String testId, String algorithm) {
        this.testId = testId;
        this.algorithm = algorithm;
    }

    /**
     * The ids as a JSON array of {"testid", "algorithm"} objects, in list order; "" for a null or
     * empty list.
     */
    public static String toString(List<TestId> testIds) {
        if (testIds == null || testIds.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            for (TestId id : testIds) {
                JSONObject object = new JSONObject();
                object.put("testid", id.testId == null ? "" : id.testId);
                object.put("algorithm", id.algorithm == null ? "" : id.algorithm);
                array.put(object);
            }
        } catch (JSONException e) {
            return "";
        }
        return array.toString();
    }
}
