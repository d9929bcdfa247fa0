package com.tencent.edu.eduvodsdk.player.arm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the mp4 parts of a downloaded TVK video: the file itself, or the mp4 files of a folder
 * in name order. Nothing found gives an empty array.
 */
class TVKHelper {

    static String[] getTVKMp4Path(String localPath) {
        File file = new File(localPath);
        if (file.isFile()) {
            return new String[]{file.getAbsolutePath()};
        }
        List<String> paths = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File part : files) {
                if (part.isFile() && part.getName().toLowerCase().endsWith(".mp4")) {
                    paths.add(part.getAbsolutePath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }
}
