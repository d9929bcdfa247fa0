/*
 * Exposes one IMediaPlayer held by an app component and sets up downloading and the VOD SDK. init
 * registers a single VodDownloaderWrapper under two transfer-engine keys, then gives the VOD SDK
 * manager its context and product type before calling initSDK. onCreate builds the MediaPlayerImpl
 * that getVideoPlayer later reads from the component instance.
 */
package com.tencent.edu.media;

import android.content.Context;

import com.tencent.edu.download.transfer.TransferManagerImpl;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.video.download.VodDownloaderWrapper;

public class EduMediaPlayerEntry extends PersistentAppComponent {
    private IMediaPlayer mMediaPlayer;

    private static EduMediaPlayerEntry getInstance() {
        return EduFramework.getAppComponent(EduMediaPlayerEntry.class);
    }

    /**
     * Returns null until onCreate has run on the component instance, because mMediaPlayer is only
     * assigned there.
     */
    public static IMediaPlayer getVideoPlayer() {
        return getInstance().mMediaPlayer;
    }

    public static void init(Context context, String userId) {
        VodDownloaderWrapper wrapper = new VodDownloaderWrapper(context);
        // The same wrapper instance serves both keys, so any state it keeps is shared by the two
        // engines.
        TransferManagerImpl.getInstance().registerTransferEngine("txv", wrapper);
        TransferManagerImpl.getInstance().registerTransferEngine("qcloud", wrapper);

        EduVodSDKMgr manager = EduVodSDKMgr.getInstance();
        manager.setContext(context);
        manager.setProductType(EduVodSDKMgr.ProductType.COURSE);
        manager.initSDK(4);
    }

    @Override protected void onCreate(Context context) {
        super.onCreate(context);
        mMediaPlayer = new MediaPlayerImpl(context);
    }
}
