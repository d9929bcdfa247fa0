package com.tencent.edutea.appupdate;

/**
 * Desc: CSC Result
 */
public enum CSCResult {
    invalid, // 错误,
    notFound, // 没有找到结果
    notUpdated,  // 没有更新
    updated, // 更新成功
    error, // 获取CSC错误
}
