package com.tencent.edu.eduvodsdk.player;

/**
 * A video definition: the name the servers use (defn) and the one shown to the user.
 */
public class VideoDefinitionInfo {

    public static final VideoDefinitionInfo MSD = new VideoDefinitionInfo("msd", "流畅");
    public static final VideoDefinitionInfo SD = new VideoDefinitionInfo("sd", "标清");
    public static final VideoDefinitionInfo HD = new VideoDefinitionInfo("hd", "高清");
    public static final VideoDefinitionInfo SHD = new VideoDefinitionInfo("shd", "超清");
    public static final VideoDefinitionInfo FHD = new VideoDefinitionInfo("fhd", "蓝光");

    private static final VideoDefinitionInfo[] ALL = {MSD, SD, HD, SHD, FHD};

    private final String mDefn;
    private final String mDefnName;

    public VideoDefinitionInfo(String defn, String defnName) {
        mDefn = defn;
        mDefnName = defnName;
    }

    /**
     * Matches the name ignoring case; a null or unknown name gives HD, the default definition.
     */
    public static VideoDefinitionInfo getVideoDefinitionFrom(String defn) {
        for (VideoDefinitionInfo info : ALL) {
            if (info.mDefn.equalsIgnoreCase(defn)) {
                return info;
            }
        }
        return HD;
    }

    public String getDefn() {
        return mDefn;
    }

    public String getDefnName() {
        return mDefnName;
    }

    @Override
    public String toString() {
        return mDefn;
    }
}
