/*
 * Picks the ChatItemBuilder for a message by its msgType and the current orientation. Each builder
 * kind is created on first need and cached, so the same instance comes back for every later
 * message of that kind. Before returning a builder, the factory pushes its current info holder
 * into it, which lets a later setInfoHolder reach builders made earlier. Image, text and flower
 * messages have separate portrait and landscape builders; frequency-control and guide messages
 * share one builder in both orientations.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;

/**
 * 课中信息条目建造者工厂类
 * <p>
 * 返回信息条目构造器,步骤如下:
 * 1. 找出条目类型：文本，图片，点赞或其它,判断是横屏还是竖屏
 * <p>
 */
public class ItemBuilderFactory {

    /**
     * Starts true, so portrait builders are chosen until setIsPortrait(false) is called.
     */
    private boolean mIsPortrait = true;
    private ClassroomInfoHolder mInfoHolder;

    private ChatTextItemBuilder mChatTextItemBuilder;
    private ChatImageItemBuilder mChatImageItemBuilder;
    private FrequencyCtrlItemBuilder mFrequencyItemBuilder;
    private ChatFlowerItemBuilder mFlowerItemBuilder;

	private LandscapeChatTextItemBuilder mLandscapeChatTextItemBuilder;
	private LandscapeChatImageItemBuilder mLandscapeChatImageItemBuilder;
	private LandscapeChatFlowerItemBuilder mLandscapeChatFlowerItemBuilder;

    private EduGuiderItemBuilder mEduGuiderItemBuilder;


    /**
     * 获取消息体类型
     */
    public int getMessageType(BaseMessage msgItem) {
        // msgItem must not be null; a null message throws here.
        return msgItem.msgType;
    }

    /**
     * 获取信息条目构造器
     */
    public ChatItemBuilder findItemBuilder(BaseMessage msgItem) {
        int msgType = getMessageType(msgItem);
        // Example: a TEXT message after setIsPortrait(false) returns LandscapeChatTextItemBuilder,
        // which is built on the first such call and reused after that.
        switch (msgType) {
            // image
            case BaseMessage.Type.IMAGE:
                if (mIsPortrait) {
                    if (mChatImageItemBuilder == null) {
                        mChatImageItemBuilder = new ChatImageItemBuilder();
                    }

                    mChatImageItemBuilder.setInfoHolder(mInfoHolder);
                    return mChatImageItemBuilder;
                } else {
                	if (mLandscapeChatImageItemBuilder == null) {
						mLandscapeChatImageItemBuilder = new LandscapeChatImageItemBuilder();
					}

                	// The landscape builders ignore the info holder, so this call has no effect
                	// for them.
                	mLandscapeChatImageItemBuilder.setInfoHolder(mInfoHolder);
					return mLandscapeChatImageItemBuilder;
				}
            // text
            case BaseMessage.Type.TEXT:
                if (mIsPortrait) {
                    if (mChatTextItemBuilder == null) {
                        mChatTextItemBuilder = new ChatTextItemBuilder();
                    }
                    mChatTextItemBuilder.setInfoHolder(mInfoHolder);
                    return mChatTextItemBuilder;
                } else {
					if (mLandscapeChatTextItemBuilder == null) {
						mLandscapeChatTextItemBuilder = new LandscapeChatTextItemBuilder();
					}
					mLandscapeChatTextItemBuilder.setInfoHolder(mInfoHolder);
					return mLandscapeChatTextItemBuilder;
				}
            // frequency control
            case BaseMessage.Type.FREQUENCY_CTRL:
                if (mFrequencyItemBuilder == null) {
                    mFrequencyItemBuilder = new FrequencyCtrlItemBuilder();
                }
                mFrequencyItemBuilder.setInfoHolder(mInfoHolder);
                return mFrequencyItemBuilder;
            // flower
            case BaseMessage.Type.FLOWERS:
                if (mIsPortrait) {
                    if (mFlowerItemBuilder == null) {
                        mFlowerItemBuilder = new ChatFlowerItemBuilder();
                    }
                    mFlowerItemBuilder.setInfoHolder(mInfoHolder);
                    return mFlowerItemBuilder;
                } else {
                	if (mLandscapeChatFlowerItemBuilder == null) {
                		mLandscapeChatFlowerItemBuilder = new LandscapeChatFlowerItemBuilder();
					}

					mLandscapeChatFlowerItemBuilder.setInfoHolder(mInfoHolder);
                	return mLandscapeChatFlowerItemBuilder;
				}


            // edu guider
            case BaseMessage.Type.EDU_GUIDER:
                // The guide builder reads the info holder only when a link is tapped, so
                // refreshing it here keeps that read current.
                if (mEduGuiderItemBuilder == null) {
                    mEduGuiderItemBuilder = new EduGuiderItemBuilder();
                }
                mEduGuiderItemBuilder.setInfoHolder(mInfoHolder);
                return mEduGuiderItemBuilder;
            default:
                // Any unknown type falls back to the portrait text builder, even in landscape.
                if (mChatTextItemBuilder == null) {
                    mChatTextItemBuilder = new ChatTextItemBuilder();
                }
                mChatTextItemBuilder.setInfoHolder(mInfoHolder);
                return mChatTextItemBuilder;
        }
    }


    /**
     * Only stored here; builders receive it on their next lookup through findItemBuilder.
     */
    public void setInfoHolder(ClassroomInfoHolder info) {
        mInfoHolder = info;
    }

    /**
     * Takes effect from the next findItemBuilder call.
     */
    public void setIsPortrait(boolean isPortrait) {
        mIsPortrait = isPortrait;
    }

}
