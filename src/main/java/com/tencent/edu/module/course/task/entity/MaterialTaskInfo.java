/*
 * Carries a downloadable file's name, size, URLs, MD5 string, chapter and upload time on top of
 * the shared task fields. TaskItemInfo.isCanDownload always returns true for this type.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class MaterialTaskInfo extends TaskItemInfo implements Serializable {
    final static long serialVersionUID = -5505206939631542575L;

    // 用来判断文件是否已经下载完成
    public int downloadstate = 0;

    // 下载、上传使用
    public int fileid = 0;

    // 下载、上传使用
    public String filename = "";

    // 下载、上传使用
    public long filesize = 0;

    // 下载、上传使用
    public String fileurl = "";

    // 下载、上传使用
    public String filepreviewurl = "";

    public String filemd5 = "";

    public String chapterName = "";

    // 文件上传时间
    public long uploadtime = 0;
}
