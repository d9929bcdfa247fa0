package com.tencent.edutea.appupdate;

/**
 * Desc: IAppUpdateResult
 */
public interface IAppUpdateResult {
    /**
     * App更新结果
     * @param updateInfo       APP更新信息
     */
    void onSuccess(AppUpdateResult updateInfo);

    /**
     * 发生错误
     * @param errcode 错误码
     * @param error 错误信息
     */
    void onError(int errcode, String error);
}
