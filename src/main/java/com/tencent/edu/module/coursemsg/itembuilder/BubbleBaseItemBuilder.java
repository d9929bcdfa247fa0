package com.tencent.edu.module.coursemsg.itembuilder;

/**
 * Base of the builders that show a chat message as a bubble beside the sender's head
 * (ChatItemLayout), on the left for others and on the right for the current account.
 */
public abstract class BubbleBaseItemBuilder implements ChatItemBuilder {
}
