package com.tencent.edu.module.emotionpanel;

/**
 * One key of the emoticon panel, handed to the panel's CallBack when it is tapped.
 */
public class EmoticonInfo {
}
