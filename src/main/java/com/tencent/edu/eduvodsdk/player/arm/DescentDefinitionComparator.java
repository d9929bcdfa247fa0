package com.tencent.edu.eduvodsdk.player.arm;

import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;

import java.util.Comparator;

/**
 * Orders streams by pixel area, largest first; on equal area the larger file comes first.
 */
public class DescentDefinitionComparator implements Comparator<TranscodeItem> {
    @Override
    public int compare(TranscodeItem object1, TranscodeItem object2) {
        int area1 = object1.getWidth() * object1.getHeight();
        int area2 = object2.getWidth() * object2.getHeight();
        if (area1 != area2) {
            return area2 - area1;
        }
        return Long.compare(object2.getSize(), object1.getSize());
    }
}
