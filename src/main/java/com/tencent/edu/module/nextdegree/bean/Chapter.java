package com.tencent.edu.module.nextdegree.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter (virtual sub course) of a next-degree course: its lessons, and the part it belongs to.
 */
public class Chapter implements Serializable {
    public int id;
    public String mName;
    public List<Lesson> section = new ArrayList<>();
    public Part part;
    public boolean isExpand;

    public Chapter(String name) {
        mName = name;
    }
}
