package com.tencent.edu.media;

/**
 * A definition as the app shows it: the name players know it by (sd, hd, shd, ...) and the label
 * for the user, which may be null.
 */
public class DefinitionInfo {
    private final String mDefinition;
    private final String mName;

    public DefinitionInfo(String definition, String name) {
        mDefinition = definition;
        mName = name;
    }

    public String getDefinition() {
        return mDefinition;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mDefinition + "(" + mName + ")";
    }
}
