/*
 * Holds, as string constants, the fixed web page addresses the app opens. Patterns with %s
 * placeholders are filled by String.format in the order of the placeholders, matching the query or
 * fragment keys beside them.
 */
package com.tencent.edu.module.webapi;

public class H5Config {

    /**
     * Its placeholder sits after #, so page script reads the course id from the fragment and it is
     * never sent to the server.
     */
    public static final String COMMENTLIST = "https://m.ke.qq.com/comment.html?_bid=167#course_id=%s";
    public static final String ACTIVE_ACCOUNT = "https://m.ke.qq.com/activeAccount.html?_bid=167&_wv=3#from=%s";
    public static final String ACTIVE_KINGCARD = "https://txwk.10010.com/kcardorder/QQKe/goto?channel=66&ADTAG=66";
    public static final String NEW_COMER_WELFARE = "https://m.ke.qq.com/m-core/newcomerWelfare.html?_bid=3986";

    // 我的
    public static final String PERSONAL = "https://m.ke.qq.com/personal.html?_bid=167&_wv=1027";
    // 奖学金
    public static final String SCHOLARSHIP = "https://m.ke.qq.com/scholarship.html?_bid=167&_wv=5123";
    // 联系方式
    public static final String CONTACT_INFO = "https://m.ke.qq.com/myContactInfo.html?_bid=167&_wv=1027#from=mine";
    // 我的余额
    public static final String MY_BALANCE = "https://m.ke.qq.com/myBalance.html?_bid=167";

    /**
     * Takes two arguments in order: package id, then the from value. The from value stays in the
     * fragment.
     */
    public static final String PACKAGE_DETAIL_URL_PATTERN = "https://m.ke.qq.com/coursePackage.html?_bid=167&_wv=5121&pkg_id=%s#from=%s";
    public static final String COURSE_REFUND = "https://m.ke.qq.com/refund.html?_bid=167&_wv=4097&oid=%s#from=%s";
    /**
     * Takes four arguments: course, term, task and exam id. The whole query sits inside the
     * fragment, where page script reads it.
     */
    public static final String EXAM = "https://m.ke.qq.com/exam/core.html#/question?cid=%s&termid=%s&taskid=%s&eid=%s&from=app";
    /**
     * Ends with ?, so callers append query pairs directly, without a separator.
     */
    public static final String PAY_BASE = "https://m.ke.qq.com/h5pay.html?";
    public static final String PAY_PACKAGE = "https://m.ke.qq.com/h5pay.html?pkg_id=%s";

    public static final String PAY_COURSE = "https://m.ke.qq.com/h5pay.html?course_id=%s&term_id=%s";
    public static final String CHAT_RULES = "https://m.ke.qq.com/chatRules.html?_bid=167&_wv=4097";
    /**
     * Takes five arguments, filled in the order of its five placeholders.
     */
    public static final String EditAddressUrl = "https://m.ke.qq.com/addrEdit.html?_bid=167&productid_fid=%s&productid_sid=%s&productid_type=%s&p=%s&t=%s&bind=1&fr=1";

    // 学证考试相关
    public static final String EXAM_GRADE = "https://m.ke.qq.com/exam/core.html#/transcripts/%s?etype=1&cid=%s&taskid=%s&termid=%s&from=app";

    // 第三方合作行业协议
    public static final String THIRD_PART_SERVICE = "https://ke.qq.com/article/660";
    // 第三方信息共享及合作行业说明
    public static final String THIRD_PART_SHARE_SERVICE = "https://ke.qq.com/article/659";
    // 隐私政策
    public static final String PRIVACY_AGREEMENT = "https://ke.qq.com/article/661";
    // 儿童隐私保护指引
    public static final String CHILDREN_PRIVACY = "https://ke.qq.com/article/657";
    // ke.qq.com 服务协议
    public static final String SERVICE_AGREEMENT = "https://ke.qq.com/article/530";

}
