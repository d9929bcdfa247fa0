/*
 * Gson model for a JSON object whose log_paths array lists log folder paths.
 */
package com.tencent.edu.module.log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LogPathModel {

    @SerializedName("log_paths")
    private ArrayList<String> logPaths;

    public ArrayList<String> getLogPaths() {
        return logPaths;
    }

    public void setLogPaths(ArrayList<String> logPaths) {
        this.logPaths = logPaths;
    }

    @Override
    public String toString() {
        StringBuilder paths = new StringBuilder();
        // A single quote follows each path. logPaths must be non-null here, which holds once Gson
        // has read log_paths or setLogPaths has been called.
        for (int i = 0; i < logPaths.size(); i++) {
            paths.append(logPaths.get(i) + "\'");
        }
        return "LogPathModel{" +
                "" + paths.toString() +
                '}';
    }
}
