/*
 * Shows a one-time dialog with the red packet amount earned on first install, and keeps its state
 * in shared preferences. detection validates the amount, checks a stored flag that defaults to
 * enabled, shows the dialog on the current activity and then clears the flag, so a later call
 * returns false. setRedPacketAmount and getRedPacketAmount store the amount under the same
 * preferences key. getRedPacketAmount returns 0 when nothing is stored, and detection rejects 0.
 * getRedPacket builds a device-info request and sends it, but the response is only logged.
 */
package com.tencent.edu.module.homepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.homepage.newhome.mine.HomepageMineView;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edutea.R;
import com.tencent.pbmyhomepage.PbMyHomePage;

import java.util.Locale;

public class InstallRedPacket {
    public static final String TAG = "InstallRedPacket";
    private static final String INSTALL_RED_PACKET_KEY = "INSTALL_RED_PACKET";
    private static final String INSTALL_RED_PACKET_AMOUNT = "INSTALL_RED_PACKET_AMOUNT";
    private static final String INSTALL_RED_PACKET_STATUS = "INSTALL_RED_PACKET_STATUS";

    /**
     * 禁止安装红包弹框
     */
    private void disableSendRedPacket() {
        // Once this false value is stored, isEnableSendRedPacket returns false on every later
        // call.
        SharedPrefsUtil.putBoolean(INSTALL_RED_PACKET_KEY, INSTALL_RED_PACKET_STATUS, false);
    }

    /**
     * Fills the request with the channel id and the device id, and leaves the remark empty.
     */
    private static PbMyHomePage.GetRedPacketReq getRequestBody() {
        PbMyHomePage.GetRedPacketReq req = new PbMyHomePage.GetRedPacketReq();
        Context appContext = AppRunTime.getInstance().getApplication().getApplicationContext();
        req.deviceInfo.string_channel.set(VersionUtils.getChannelIdFromIni(appContext));
        req.deviceInfo.string_imei.set(DeviceInfo.getDeviceId(appContext));
        req.deviceInfo.string_remark.set("");
        Log.e("dbg", VersionUtils.getChannelIdFromIni(appContext) + " : " + DeviceInfo.getDeviceId(appContext));
        return req;
    }

    /**
     * Sends the request with authentication through the cached executor, and callbacks run on the
     * UI handler. The response is logged and not otherwise used, and errors are ignored.
     */
    private void getRedPacket() {
        WnsRequest request = new WnsRequest<PbMyHomePage.GetRedPacketRsp>(
                AuthType.WithAuth,
                "MyHomePageV2", getRequestBody(), PbMyHomePage.GetRedPacketRsp.class);
        ProtocolManager.getInstance().executeWithCache(request, new ICSRequestListener<PbMyHomePage.GetRedPacketRsp>() {
            @Override
            public void onReceived(int cmdId, String channDscp, PbMyHomePage.GetRedPacketRsp rsp) {
                Log.e("dbg", "onReceived " + cmdId);
            }

            @Override
            public void onError(int cmdId, String msg) {

            }
        }, EduFramework.getUiHandler(), 15L);
    }


    /**
     * Defaults to true, so the dialog is allowed until detection has shown it once.
     */
    public static boolean isEnableSendRedPacket() {
        return SharedPrefsUtil.getBoolean(INSTALL_RED_PACKET_KEY, INSTALL_RED_PACKET_STATUS, true);
    }

    /**
     * Returns true only when the dialog was actually shown. Each early exit returns false and
     * leaves the enabled flag untouched, so the dialog can still be shown on a later call.
     */
    public boolean detection(int amount) {
        if (amount <= 0) {
            LogUtils.w(TAG, "detection amount < 0");
            return false;
        }

        if (!isEnableSendRedPacket()) {
            LogUtils.w(TAG, "isEnableSendRedPacket fail");
            return false;
        }

        final Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(activity, R.layout.dialog_first_install_red_packet);
        dialog.setCustomizedBackground(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));

        TextView tvAmount = (TextView) dialog.findViewById(R.id.tv_amount);
        // The amount is in hundredths, so 1234 is shown as 12.34. The default locale decides the
        // decimal separator.
        tvAmount.setText(String.format(Locale.getDefault(), "%.2f", amount / 100.0f));
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HomepageMineView.gotoMyBalance(activity);
            }
        });
        dialog.show();

        // The flag is cleared right after show is called, so closing the dialog or opening the
        // balance screen does not affect whether it appears again.
        disableSendRedPacket();
        return true;
    }

    void setRedPacketAmount(int amount) {
        SharedPrefsUtil.putInt(INSTALL_RED_PACKET_KEY, INSTALL_RED_PACKET_AMOUNT, amount);
    }

    int getRedPacketAmount() {
        return SharedPrefsUtil.getInt(INSTALL_RED_PACKET_KEY, INSTALL_RED_PACKET_AMOUNT, 0);
    }
}
