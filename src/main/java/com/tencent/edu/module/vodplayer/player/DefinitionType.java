/*
 * Maps each video quality level to a numeric index, a lowercase key and a display string resource.
 * The two static lookups turn a key or an index back into a constant and fall back to NONE when
 * nothing matches.
 */
package com.tencent.edu.module.vodplayer.player;

import com.tencent.edutea.R;

public enum DefinitionType {
    NONE(-1, "", 0),
    MSD(0, "msd", R.string.msd),
    SD(1, "sd", R.string.sd),
    HD(2, "hd", R.string.hd),
    MP4(3, "mp4", R.string.mp4),
    HD540P(4, "hd540P", R.string.hd540P),
    SHD(5, "shd", R.string.shd),
    FHD(6, "fhd", R.string.fhd);

    public final int index;
    public final String definition;
    public final int definitionRes;

    private DefinitionType(int index, String definition, int definitionRes) {
        this.index = index;
        this.definition = definition;
        this.definitionRes = definitionRes;
    }

    /**
     * Scans every constant and compares keys ignoring case, so "HD" and "hd" both give HD; a null
     * or unknown key matches no entry and returns NONE.
     */
    public static DefinitionType definitionOf(String definition) {
        for (DefinitionType t : DefinitionType.values()) {
            if (t.definition.equalsIgnoreCase(definition)) {
                return t;
            }
        }
        return NONE;
    }

    /**
     * Index -1 matches NONE itself, and any index outside -1..6 also falls through to NONE.
     */
    public static DefinitionType indexOf(int index) {
        for (DefinitionType t : DefinitionType.values()) {
            if (t.index == index) {
                return t;
            }
        }
        return NONE;
    }
}
