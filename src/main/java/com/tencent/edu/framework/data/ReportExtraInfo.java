/*
 * Carries the fields of one reporting event and flattens them into a string map. A Builder gathers
 * values, filling the event time, version code, channel id and account uin when it is constructed,
 * and build copies them into a new instance. That instance keeps its Builder, and most setters
 * write both to the instance and to that Builder, so getBuilder().build() yields a new report
 * carrying the updates. paramsToMap is the single place where fields become wire keys.
 */
package com.tencent.edu.framework.data;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.StringUtil;
import com.tencent.edu.framework.utils.VersionUtils;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

/*
	上报字段
		数据类型	字段名	赋值
		操作名称	opername	edu（常量）
		事件码	eventcode	pageview（默认值）
		产品ID	product_id	00000Z7TLT0O5ZXE（常量）
		app版本	app_version	应用版本号
		操作类型	phonetype	android（常量）
		页面名称	page_name
		来源页面	refer
		横幅ID	url_page
		项ID	url_module
		索引ID	url_position
		渠道ID	a23
		广告来源类型	sourcetype	applink或apppush
 */
public class ReportExtraInfo {

    // 默认常量参数
    private static final String OPER_NAME = "edu";
    /**
     * Only EVENT_CODE reaches the Builder as a default; the other three constants are used solely
     * by the matching instance fields.
     */
    private static final String EVENT_CODE = "pageview";
    private static final String PRODUCE_ID = "00000Z7TLT0O5ZXE";
    private static final String PHONE_TYPE = "android";

    /**
     * Candidate values for the sourcetype key. They are plain strings, so setSourceType accepts
     * any other value too.
     */
    public static class SourceType {

        public static String DEFAULT = ""; // 默认类型
        public static String PUSH = "apppush"; // 广告来源为push
        public static String APPLINK = "applink"; // 广告来源为外部app
    }

    private Map<String,String> mPageNameMap;

    // 并不需要上报的参数
    private Builder mBuilder;

    /**
     * These four are never taken from the Builder except mEventCode, which the constructor
     * overwrites. The other three keep the constants for every instance.
     */
    private String mOperName = OPER_NAME;
    private String mEventCode = EVENT_CODE;
    private String mProductId  = PRODUCE_ID;
    private String mPhoneType = PHONE_TYPE;

    // 需要上报的参数
    private String mEventTime;
    private String mAppVersion;
    private String mPageName;
    private String mRefer;
    private String mPage;
    private String mModule;
    private String mPosition;
    private String mUrlPage; // 横幅ID
    private String mUrlModule;// 项ID
    private String mUrlPosition; // 索引ID
    private String mAuin;
    private String mA23; // 渠道ID
    private String mSourceFrom;
    private String mSourceType;
    private String mUin;
    private String mA3;
    /**
     * mABTestInfo and mCustomDatas hold the same objects as the Builder, so changing the map or
     * test info afterwards affects both this report and later builds.
     */
    private ABTestInfo mABTestInfo;
    private String mTestId; // 页面级试验ID
    private String mUrlTestId;  // <from>中试验ID
    private Map<String,String> mCustomDatas;

    /**
     * Copies every Builder value except mContext. Later changes made directly on the Builder do
     * not reach this instance, except through the shared map and test-info objects.
     */
    private ReportExtraInfo(Builder builder) {
        mBuilder = builder;

        // mEventCode is the only constant-initialised field replaced here. The Builder defaults it
        // to EVENT_CODE, so a report keeps "pageview" unless setEventCode is called.
        mEventCode = builder.mEventCode;
        mEventTime = builder.mEventTime;
        mAppVersion = builder.mAppVersion;
        mPageName = builder.mPageName;
        mRefer = builder.mRefer;
        mPage = builder.mPage;
        mModule = builder.mModule;
        mPosition = builder.mPosition;
        mUrlPage = builder.mUrlPage;
        mUrlModule = builder.mUrlModule;
        mUrlPosition = builder.mUrlPosition;
        mAuin = builder.mAuin;
        mA23 = builder.mA23;
        mSourceFrom = builder.mSourceFrom;
        mSourceType = builder.mSourceType;
        mUin = builder.mUin;
        mA3 = builder.mA3;
        mABTestInfo = builder.mABTestInfo;
        mTestId = builder.mTestId;
        mUrlTestId = builder.mUrlTestId;
        mCustomDatas = builder.mCustomDatas;
    }

    private void initPageNameMap() {
    }


    /**
     * Like the other mirrored setters, this writes the value here and into the kept Builder, so a
     * report rebuilt from getBuilder carries it too.
     */
    public void setUin(String uin) {
        mUin = uin;
        mBuilder.setUin(uin);
    }

    /**
     * Returns the live Builder, not a copy. Setting values on it changes what the next build
     * produces but not this report.
     */
    public Builder getBuilder() {
        return mBuilder;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getEventCode() {
        return mEventCode;
    }

    public String getProductId() {
        return mProductId;
    }

    /**
     * Returns the constant directly, unlike getProductId, which reads the instance field. Both
     * give the same value because that field is never reassigned.
     */
    public String getProduceId() {
        return PRODUCE_ID;
    }

    public String getPhoneType() {
        return mPhoneType;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getRefer() {
        return mRefer;
    }

    public String getPage() {
        return mPage;
    }

    public String getModule() {
        return mModule;
    }

    public String getPosition() {
        return mPosition;
    }

    public String getUrlPage() {
        return mUrlPage;
    }

    public String getUrlModule() {
        return mUrlModule;
    }

    public String getUrlPosition() {
        return mUrlPosition;
    }

    public String getA23() {
        return mA23;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public String getSourceFrom() {
        return mSourceFrom;
    }

    public String getUin() {
        return mUin;
    }

    public String getA3() {
        return mA3;
    }

    public String getTestId() {
        return mTestId;
    }

    public String getUrlTestId() {
        return mUrlTestId;
    }

    public String getAuin() {
        return mAuin;
    }

    public String getOperName() {
        return mOperName;
    }

    public ABTestInfo getABTestInfo() {
        return mABTestInfo;
    }

    /**
     * Passing null clears the test info both here and in the Builder.
     */
    public void setABTestInfo(ABTestInfo testModule) {
        mABTestInfo = testModule;
        mBuilder.setABTestInfo(mABTestInfo);
    }


    public String getEventTime() {
        return mEventTime;
    }

    public void setTestId(String testId) {
        mTestId = testId;
        mBuilder.setTestId(mTestId);
    }

    public void setEventCode(String eventCode) {
        mEventCode = eventCode;
        mBuilder.setEventCode(mEventCode);
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
        mBuilder.setPageName(mPageName);
    }

    public void setRefer(String refer) {
        mRefer = refer;
        mBuilder.setRefer(mRefer);
    }

    public void setPage(String page) {
        mPage = page;
        mBuilder.setPage(mPage);
    }

    public void setModule(String module) {
        mModule = module;
        mBuilder.setModule(mModule);
    }

    public void setPosition(String position) {
        mPosition = position;
        mBuilder.setPosition(mPosition);
    }

    public void setUrlPage(String urlPage) {
        mUrlPage = urlPage;
        mBuilder.setUrlPage(mUrlPage);
    }

    public void setUrlModule(String urlModule) {
        mUrlModule = urlModule;
        mBuilder.setUrlModule(mUrlModule);
    }

    public void setUrlPosition(String urlPosition) {
        mUrlPosition = urlPosition;
        mBuilder.setUrlPosition(mUrlPosition);
    }

    public void setUrlTestId(String urlTestId) {
        mUrlTestId = urlTestId;
        mBuilder.setUrlTestId(mUrlTestId);
    }

    public Map<String, String> getCustomDatas() {
        return mCustomDatas;
    }


    public void setCustomDatas(Map<String, String> customDatas) {
        this.mCustomDatas = customDatas;
        mBuilder.setCustomDatas(mCustomDatas);
    }

    /**
     * Unlike the other setters, setSourceType and setSourceFrom change only this instance, so a
     * report rebuilt from getBuilder keeps the Builder's values.
     */
    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public void setSourceFrom(String sourceFrom) {
        mSourceFrom = sourceFrom;
    }

    /**
     * Builds a fresh HashMap on every call. Each value except eventcode goes through
     * StringUtil.getStringNotNull. Event time, auin and the AB test object are not written. Custom
     * data is added last, so a custom key such as "refer" overrides the built-in value.
     */
    public Map<String,String> paramsToMap() {
        Map<String,String> params = new HashMap<>();
        params.put("opername", StringUtil.getStringNotNull(getOperName()));
        params.put("eventcode", getEventCode());
        params.put("product_id", StringUtil.getStringNotNull(getProduceId()));
        params.put("app_version", StringUtil.getStringNotNull(getAppVersion()));
        params.put("phonetype", StringUtil.getStringNotNull(getPhoneType()));
        params.put("page_name", StringUtil.getStringNotNull(getPageName()));
        params.put("refer", StringUtil.getStringNotNull(getRefer()));
        params.put("page", StringUtil.getStringNotNull(getPage()));
        params.put("module", StringUtil.getStringNotNull(getModule()));
        params.put("position", StringUtil.getStringNotNull(getPosition()));
        params.put("url_page", StringUtil.getStringNotNull(getUrlPage()));
        params.put("url_module", StringUtil.getStringNotNull(getUrlModule()));
        params.put("url_position", StringUtil.getStringNotNull(getUrlPosition()));
        params.put("a23",  StringUtil.getStringNotNull(getA23()));
        params.put("sourcetype", StringUtil.getStringNotNull(getSourceType()));
        params.put("sourcefrom", StringUtil.getStringNotNull(getSourceFrom()));
        params.put("a3", StringUtil.getStringNotNull(getA3()));
        params.put("uin", StringUtil.getStringNotNull(getUin()));
        params.put("test_id",StringUtil.getStringNotNull(getTestId()));
        params.put("url_testid", StringUtil.getStringNotNull(getUrlTestId()));
        // Custom entries are merged only when a map was supplied, and its entries are copied as
        // they are.
        if (getCustomDatas() != null) {
            params.putAll(getCustomDatas());
        }
        return params;
    }

    @Override
    public String toString() {
        // Formats the same map that paramsToMap returns; HashMap gives no fixed key order.
        return paramsToMap().toString();
    }

    /**
     * Starts most fields as empty strings so they report as empty. uin (unless filled from the
     * account), a3, the test ids, the AB test info and custom data start as null.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Fixed when the Builder is created, not at build. Reusing a Builder for later reports
         * repeats this timestamp unless setEventTime is called.
         */
        private String mEventTime = "";
        private String mAppVersion = "";
        private String mEventCode = EVENT_CODE;

        private String mPageName = "";
        private String mRefer = "";
        private String mPage = "";
        private String mModule = "";
        private String mPosition = "";
        private String mUrlPage = "";
        private String mUrlModule = "";
        private String mUrlPosition = "";

        private String mAuin = "";
        private String mA23 = "";
        private String mSourceType = "";
        private String mSourceFrom = "";
        private String mUin;

        private String mA3;
        private ABTestInfo mABTestInfo;
        private String mTestId;
        private String mUrlTestId;
        private Map<String, String> mCustomDatas;

        /**
         * The context is used only to fill the defaults below.
         */
        public Builder(Context context) {
            mContext = context;
            initialDefalutData();
        }

        /**
         * All four lookups share one try block, so if any throws, the ones after it keep their
         * initial values. For example, a failed version lookup leaves a23 empty and uin null. The
         * exception is logged and swallowed.
         */
        private void initialDefalutData() {
            try {
                mEventTime = String.valueOf(System.currentTimeMillis());
                mAppVersion = String.valueOf(VersionUtils.getVersionCode(mContext));
                mA23 = VersionUtils.getChannelIdFromIni(mContext);
                mUin = EduFramework.getAccountManager().getUin();
            } catch (Exception e) {
                EduLog.dumpStack(e);
            }
        }

        /**
         * Each setter returns this for chaining and stores null as given.
         */
        public Builder setA23(String a23) {
            mA23 = a23;
            return this;
        }

        public Builder setA3(String a3) {
            mA3 = a3;
            return this;
        }

        public Builder setABTestInfo(ABTestInfo mABTestInfo) {
            this.mABTestInfo = mABTestInfo;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            mAppVersion = appVersion;
            return this;
        }

        public Builder setAuin(String auin) {
            mAuin = auin;
            return this;
        }

        /**
         * Stores the map reference itself; paramsToMap later merges its entries into the report
         * map.
         */
        public Builder setCustomDatas(Map<String, String> customDatas) {
            this.mCustomDatas = customDatas;
            return this;
        }

        public Builder setEventCode(String eventCode) {
            mEventCode = eventCode;
            return this;
        }

        public Builder setEventTime(String eventTime) {
            mEventTime = eventTime;
            return this;
        }

        public Builder setModule(String module) {
            mModule = module;
            return this;
        }

        public Builder setPage(String page) {
            mPage = page;
            return this;
        }

        public Builder setPageName(String pageName) {
            mPageName = pageName;
            return this;
        }

        public Builder setPosition(String position) {
            mPosition = position;
            return this;
        }

        public Builder setRefer(String refer) {
            mRefer = refer;
            return this;
        }

        public Builder setSourceFrom(String sourceFrom) {
            mSourceFrom = sourceFrom;
            return this;
        }

        public Builder setSourceType(String sourceType) {
            mSourceType = sourceType;
            return this;
        }

        public Builder setTestId(String testId) {
            this.mTestId = testId;
            return this;
        }

        public Builder setUin(String uin) {
            mUin = uin;
            return this;
        }

        public Builder setUrlModule(String urlModule) {
            mUrlModule = urlModule;
            return this;
        }

        public Builder setUrlPage(String urlPage) {
            mUrlPage = urlPage;
            return this;
        }

        public Builder setUrlPosition(String urlPosition) {
            mUrlPosition = urlPosition;
            return this;
        }

        public Builder setUrlTestId(String urlTestId) {
            mUrlTestId = urlTestId;
            return this;
        }

        public Map<String, String> getCustomDatas() {
            return mCustomDatas;
        }

        /**
         * Each call makes a new, independent instance holding this Builder, so setters on any of
         * those reports all write into this same Builder.
         */
        public ReportExtraInfo build() {
            return new ReportExtraInfo(this);
        }


    }
}
