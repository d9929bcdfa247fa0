/*
 * Holds the mutable settings of a live room: room ids, login credentials, app, course and term
 * identifiers, teacher details, stream ids, group-classroom auth data and room flags. The
 * self-bound generic Self lets a subclass chain setters and still get its own type back. Most
 * setters return (Self) this, but ten return void and end a chain: auth bits and buffer, login
 * sig, room mode and type, TX cloud flag, teacher identity, tiny id and video room id, and
 * use-speed-out. Getters return fields as stored, except three: getLongCourseId and getTermId
 * parse strings and fall back to 0, and getStringAppId formats the int.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.edu.utils.EduLog;

/**
 * 直播间配置信息
 */
public class ILiveConfig<Self extends ILiveConfig<Self>>
{
    /**
     * Log tag used only by the two parse-failure logs.
     */
    private static final String TAG = "ILiveConfig";
    //音视频房间id
    private int mGroupRoomID;

    //调试流状态
    private boolean mIsDebugStream;

    //直播间登录信息
    private String  mUin;
    private String  mUserSig;
    private String  mTimAccountType;
    private int     mLoginType;
    private String  mLoginSig;

    //app 和子业务信息
    private int     mAppId;
    /**
     * Set by setTXCloudAppId and read by getTXCloudAppId, separate from mAppId.
     */
    private int     mTxcLoudAppId;
    private long    mLessonId;
    private String  mCourseId;
    private int     type;
    private int     mPayStatus;
    private int     mPayType;
    private String  mWxSdkUid;
    private String  mWxSdkUidKey;
    private int     mAbstractId;

    //音视频后台权限票据
    private String  privilegeKey;
    private String  teacherPrivilegeKey;

    //老师视频房间id
    private int     mVideoRoomId;

    //昵称
    private String  mNickName;

    //老师信息
    private String  mTeacherUin;
    private long    mTeacherTinyId;

    //课程信息
    private String  mTermId;
    private int     mSubTermId;
    private long    mTaskId;

    //音视频流
    private String  mAuxStreamId;
    private String  mMainStreamId;

    //接入方的老师列表管理
    private IIsTeacherProvider mTeacherListProvider;

    // 分组教室
    private long    mAuthBits;
    /**
     * Stored and returned by reference with no copy, so a caller that changes the array also
     * changes this config.
     */
    private byte[]  mAuthBuffer;

    //老师身份
    private long    mTeacherIdentify;

    //上行方式
    private int     mUseSpeedOut;

    private int     mRoomType;
    private int     mRoomMode;

    //是否使用腾讯云
    private boolean isTXCloud;

    private boolean mK12;

    public int getAbstractId()
    {
        return mAbstractId;
    }

    public long getAuthBits()
    {
        return mAuthBits;
    }

    public byte[] getAuthBuffer()
    {
        return mAuthBuffer;
    }

    public String getAuxStreamId()
    {
        return mAuxStreamId;
    }

    public String getCourseId()
    {
        return mCourseId;
    }

    /**
     * Returns mAppId, the value given to setAppId.
     */
    public int getFloorAppId()
    {
        return mAppId;
    }

    public int getGroupRoomID()
    {
        return mGroupRoomID;
    }

    public long getLessonId()
    {
        return mLessonId;
    }

    public String getLoginSig()
    {
        return mLoginSig;
    }

    public int getLoginType()
    {
        return mLoginType;
    }

    /**
     * Parses mCourseId as a long: "12345" gives 12345. A null or non-numeric value such as "abc"
     * throws NumberFormatException, which is caught and logged, and 0 is returned. A result of 0
     * therefore also means unset or unparsable.
     */
    public long getLongCourseId()
    {
        long courseId = 0;
        try
        {
            courseId = Long.parseLong(mCourseId);
        }
        catch(Exception e)
        {
            EduLog.e(TAG, "getLongCourseId parseLong Exception: " + e.toString());
        }
        return courseId;
    }

    public String getMainStreamId()
    {
        return mMainStreamId;
    }

    public String getNickName()
    {
        return mNickName;
    }

    public int getPayStatus()
    {
        return mPayStatus;
    }

    public int getPayType()
    {
        return mPayType;
    }

    public String getPrivilegeKey()
    {
        return privilegeKey;
    }

    public int getRoomMode()
    {
        return mRoomMode;
    }

    public int getRoomType()
    {
        return mRoomType;
    }

    /**
     * Returns the raw term string, while getTermId returns the parsed int form.
     */
    public String getStrTermId()
    {
        return mTermId;
    }

    /**
     * Concatenation turns the int into text: 1400 gives "1400", and an unset id gives "0".
     */
    public String getStringAppId()
    {
        return "" + mAppId;
    }

    public int getSubTermId()
    {
        return mSubTermId;
    }

    public int getTXCloudAppId()
    {
        return mTxcLoudAppId;
    }

    public long getTaskId()
    {
        return mTaskId;
    }

    public long getTeacherIdentity()
    {
        return mTeacherIdentify;
    }

    public IIsTeacherProvider getTeacherListProvider()
    {
        return mTeacherListProvider;
    }

    public String getTeacherPrivilegeKey()
    {
        return teacherPrivilegeKey;
    }

    public long getTeacherTinyId()
    {
        return mTeacherTinyId;
    }

    public String getTeacherUin()
    {
        return mTeacherUin;
    }

    public int getTeacherVideoRoomId()
    {
        return mVideoRoomId;
    }

    /**
     * Uses Integer.parseInt, so a value outside int range such as "3000000000" fails like text
     * does. The failure is logged and 0 is returned.
     */
    public int getTermId()
    {
        int termId = 0;
        try
        {
            termId = Integer.parseInt(mTermId);
        }
        catch(Exception e)
        {
            EduLog.e(TAG, "getTermId parseInt Exception: " + e.toString());
        }
        return termId;
    }

    public String getTimAccountType()
    {
        return mTimAccountType;
    }

    public int getType()
    {
        return type;
    }

    public String getUin()
    {
        return mUin;
    }

    public int getUseSpeedOut()
    {
        return mUseSpeedOut;
    }

    public String getUserSig()
    {
        return mUserSig;
    }

    public String getWxSdkUid()
    {
        return mWxSdkUid;
    }

    public String getWxSdkUidKey()
    {
        return mWxSdkUidKey;
    }

    /**
     * Reads mIsDebugStream, which setDebugStream sets.
     */
    public boolean isDebugStreamState()
    {
        return mIsDebugStream;
    }

    public boolean isK12()
    {
        return mK12;
    }

    public boolean isTXCloud()
    {
        return isTXCloud;
    }

    /**
     * The (Self) cast is unchecked. It matches only when the subclass binds Self to itself, as in
     * class X extends ILiveConfig<X>; otherwise the ClassCastException shows up where the caller
     * uses the result.
     */
    public Self setAbstractId(int abstractId)
    {
        this.mAbstractId = abstractId;
        return (Self) this;
    }

    public Self setAppId(int appId)
    {
        this.mAppId = appId;
        return (Self) this;
    }

    /**
     * Returns void, so it can't sit inside a setter chain.
     */
    public void setAuthBits(long authBits)
    {
        this.mAuthBits = authBits;
    }

    public void setAuthBuffer(byte[] authBuffer)
    {
        this.mAuthBuffer = authBuffer;
    }

    public Self setAuxStreamId(String auxStreamId)
    {
        this.mAuxStreamId = auxStreamId;
        return (Self) this;
    }

    public Self setCourseId(String courseId)
    {
        this.mCourseId = courseId;
        return (Self) this;
    }

    public Self setDebugStream(boolean isDebugStream)
    {
        this.mIsDebugStream = isDebugStream;
        return (Self) this;
    }

    public Self setGroupRoomID(int id)
    {
        this.mGroupRoomID = id;
        return (Self) this;
    }

    public Self setK12(boolean k12)
    {
        this.mK12 = k12;
        return (Self) this;
    }

    public Self setLessonId(long lessonId)
    {
        this.mLessonId = lessonId;
        return (Self) this;
    }

    public void setLoginSig(String loginSig)
    {
        this.mLoginSig = loginSig;
    }

    public Self setLoginType(int loginType)
    {
        this.mLoginType = loginType;
        return (Self) this;
    }

    public Self setMainStreamId(String mainStreamId)
    {
        this.mMainStreamId = mainStreamId;
        return (Self) this;
    }

    public Self setNickName(String nickName)
    {
        this.mNickName = nickName;
        return (Self) this;
    }

    public Self setPayStatus(int payStatus)
    {
        this.mPayStatus = payStatus;
        return (Self) this;
    }

    public Self setPayType(int payType)
    {
        this.mPayType = payType;
        return (Self) this;
    }

    public Self setPrivilegeKey(String privilegeKey)
    {
        this.privilegeKey = privilegeKey;
        return (Self) this;
    }

    public void setRoomMode(int roomMode)
    {
        this.mRoomMode = roomMode;
    }

    public void setRoomType(int roomType)
    {
        this.mRoomType = roomType;
    }

    public Self setSubTermId(int subTermId)
    {
        this.mSubTermId = subTermId;
        return (Self) this;
    }

    public void setTXCloud(boolean txCloud)
    {
        // The field shares its name with the isTXCloud getter and is assigned without this because
        // the parameter is named txCloud.
        isTXCloud = txCloud;
    }

    public Self setTXCloudAppId(int TXCloudAppId)
    {
        this.mTxcLoudAppId = TXCloudAppId;
        return (Self) this;
    }

    public Self setTaskId(long taskId)
    {
        this.mTaskId = taskId;
        return (Self) this;
    }

    /**
     * Stored in mTeacherIdentify, which getTeacherIdentity reads.
     */
    public void setTeacherIdentity(long teacherIdentify)
    {
        this.mTeacherIdentify = teacherIdentify;
    }

    public Self setTeacherListProvider(IIsTeacherProvider teacherListProvider)
    {
        this.mTeacherListProvider = teacherListProvider;
        return (Self) this;
    }

    /**
     * No field backs this value; the base class returns a constant empty string, and as a public
     * non-final method it can be overridden.
     */
    public String getAppVersion()
    {
        return "";
    }

    public Self setTeacherPrivilegeKey(String teacherPrivilegeKey)
    {
        this.teacherPrivilegeKey = teacherPrivilegeKey;
        return (Self) this;
    }

    public void setTeacherTinyId(long teacherTinyId)
    {
        this.mTeacherTinyId = teacherTinyId;
    }

    public Self setTeacherUin(String teacherUin)
    {
        this.mTeacherUin = teacherUin;
        return (Self) this;
    }

    /**
     * Writes mVideoRoomId, which getTeacherVideoRoomId reads.
     */
    public void setTeacherVideoRoomId(int teacherVideoRoomId)
    {
        this.mVideoRoomId = teacherVideoRoomId;
    }

    public Self setTermId(String termId)
    {
        this.mTermId = termId;
        return (Self) this;
    }

    public Self setTimAccountType(String timAccountType)
    {
        this.mTimAccountType = timAccountType;
        return (Self) this;
    }

    public Self setType(int type)
    {
        this.type = type;
        return (Self) this;
    }

    public Self setUin(String uin)
    {
        this.mUin = uin;
        return (Self) this;
    }

    /**
     * No field backs this; the base class always returns false.
     */
    public boolean isFreeCourse()
    {
        return false;
    }

    public void setUseSpeedOut(int useSpeedOut)
    {
        this.mUseSpeedOut = useSpeedOut;
    }

    public Self setUserSig(String userSig)
    {
        this.mUserSig = userSig;
        return (Self) this;
    }

    public Self setWxSdkUid(String wxSdkUid)
    {
        this.mWxSdkUid = wxSdkUid;
        return (Self) this;
    }

    public Self setWxSdkUidKey(String wxSdkUidKey)
    {
        this.mWxSdkUidKey = wxSdkUidKey;
        return (Self) this;
    }
}
