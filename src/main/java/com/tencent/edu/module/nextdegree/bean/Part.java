package com.tencent.edu.module.nextdegree.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A part (virtual chapter) of a next-degree course: its name, introduction and chapters.
 */
public class Part implements Serializable {
    public int id;
    public String name;
    public String desc;
    public List<Chapter> classList = new ArrayList<>();
}
