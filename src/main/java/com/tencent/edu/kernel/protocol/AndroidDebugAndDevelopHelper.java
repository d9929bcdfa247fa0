/*
 * Connects the app's protobuf request and response traffic to a desktop tool through
 * AndroidToWindowsTransfer, so a developer can inspect, rewrite and replay packets. The server
 * starts lazily: the first OnRevcPB or OnSendPB call runs RunSocketServer, and its listener hands
 * PC commands to OnRecvFromPC on the UI thread. OnRecvFromPC fills shared static tables:
 * command-to-class names, field edits for outgoing and incoming packets, replay buffers and the
 * virtual-server command set. OnRevcPB then uses these tables to build the response class by
 * reflection, decode it with mergeFrom, apply edits and report the result to the PC. OnSendPB
 * reports outgoing packets only once the class table has been loaded.
 */
package com.tencent.edu.kernel.protocol;

import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.webview.util.Base64Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AndroidDebugAndDevelopHelper {
    private static final String TAG = "ADDHelper";
    /**
     * Set once RunSocketServer gets past its guards; until then every OnRevcPB and OnSendPB call
     * tries to start the server and returns without reporting.
     */
    static boolean startSocketServer;
    /**
     * Gate for RunSocketServer: while false, the socket server is never started, however often
     * packets arrive.
     */
    private static boolean isInAppProgress = false;
    /**
     * Plain ArrayList with no locking; it is iterated on the UI thread in OnRecvFromPC.
     */
    static List<IPCCommandListener> sPCCommandListener = new ArrayList<IPCCommandListener>();

    public static void setInAppProgress() {
        isInAppProgress = true;
    }

    public interface IPCCommandListener {
        void OnRecvPCCommand(String command, String value);
    }

    /**
     * Clears any earlier data, raises the waiting flag, then blocks the caller for up to 6000 ms
     * on the shared lock. It returns whatever sVirtualServerRspData holds after the wait, or null,
     * and clears the field so each response is handed out only once. An interrupt ends the wait
     * early and still returns the current value.
     */
    public static byte[] GetVirtualServerRsp() {
        sVirtualServerRspData = null;

        try {
            sWaitingVirtualServerRsp = true;
            synchronized (sWatieForVirtualServerRsp) {
                sWatieForVirtualServerRsp.wait(6000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        byte[] tmp = sVirtualServerRspData;
        sVirtualServerRspData = null;
        return tmp;
    }

    public static int GetVirtualServerRspCode() {
        return sVirtualServerRspCode;
    }

    /**
     * The two edit maps and the replay map stay null until the PC first sends a matching command;
     * modifyPB and OnRevcPB treat null as "nothing to apply".
     */
    static Map<String, List<String>> mapModifyRecvInfo; // 回包修改
    static Map<String, List<String>> mapModifySendInfo; // 请求包修改
    static Map<String, byte[]> mapReplayRecvInfo;  // 回放指定命令

    static boolean sWaitingVirtualServerRsp = false;
    static Object sWatieForVirtualServerRsp = new Object();
    /**
     * Filled by the PC "map" command; OnSendPB returns true only for commands in this set.
     */
    static Set<String> sVirtualServerRspCmds = new HashSet<String>();
    static byte[] sVirtualServerRspData = null;
    static int sVirtualServerRspCode = 0;

    // 接收服务器回包配置表
    static Map<String/**命令**/, String/**Java类的String**/> sMapRspToPBClassString = new HashMap<String, String>();

    /**
     * Each line must be "command className" with exactly one space, e.g. "a.b.GetInfo
     * com.x.GetInfoRsp" maps "a.b.GetInfo" to "com.x.GetInfoRsp". The table is rebuilt from
     * scratch, so entries absent from this message are lost.
     */
    private static void InitRspConfigMap(String strRecv) {
        sMapRspToPBClassString.clear();
        for (String rsp : strRecv.split("\n")) {
            String[] items = rsp.split(" ");
            if (items.length == 2) {
                sMapRspToPBClassString.put(items[0], items[1]);
            } else {
                // Lines of four characters or fewer, such as blank lines or a stray carriage
                // return, are skipped without a warning; longer bad lines are reported to the PC.
                if (rsp.length() > 4) {
                    SendMessageTOPC("无法解析回包配置: " + rsp);
                }
            }
        }
        LogUtils.i(TAG, "初始化回包解包配置表完毕。成功配置的表项数:" + sMapRspToPBClassString.size());
        // The greeting is sent after the rebuild so that its entry count matches the table just
        // loaded.
        onConnectedToPC();
    }


    public static void SendMessageTOPC(String str) { 
        AndroidToWindowsTransfer.sendMessageToOutput(str);
    }

    /**
     * Runs on the sub-thread handler, so formatting and sending happen off the caller's thread.
     * finalRecvBuf is read for its length and must not be null; OnRevcPB passes an empty array
     * instead of null.
     */
    private static void SendNormalRecvPkgToPC(final String cmd, final Object obj,
                                              final int nErrorCode, final String strCallBackID, final long nUseTime,
                                              final byte[] finalRecvBuf) {
        ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                OnRevcPBInternal(cmd, nErrorCode, obj, strCallBackID, nUseTime, finalRecvBuf.length);
                AndroidToWindowsTransfer.sendCmdTOPC("raw_recv_data:" + strCallBackID, Base64.encodeToString(finalRecvBuf, Base64.DEFAULT));
            }
        });
    }


    static PowerManager.WakeLock sWakeLock;

    /**
     * Configuration commands update the static tables at once on the calling thread. All other
     * commands, and also "rsp_map", which has no return, are posted again to the UI thread for the
     * listeners and the built-in actions.
     */
    private static void OnRecvFromPC(final String cmd, final String strRecv) {
        if (cmd.equals("rsp_map")) {
            InitRspConfigMap(strRecv);
        } else if (cmd.equals("map")) {
            // The set is replaced, not merged: "a b c" leaves exactly three commands.
            sVirtualServerRspCmds.clear();
            for (String c : strRecv.split(" ")) {
                sVirtualServerRspCmds.add(c);
            }
            LogUtils.i(TAG, "初始化virtual server 命令字个数:" + sVirtualServerRspCmds.size());
            SendMessageTOPC("virtual server transpond cmd count:" + sVirtualServerRspCmds.size());
            return;
        }
        // 设置修改发送包
        else if (cmd.equals("replay_and_modify_send")) {
            // Expected form is "pbCmd path:value;path:value". The second token counts as an edit
            // list only if it has a ':' after its first character.
            String pbCmd = null;
            String[] items = strRecv.split(" ");
            pbCmd = items[0];

            if (items.length > 1 && items[1].indexOf(':') > 0) {
                String[] changeItems = items[1].split(";");

                if (null == mapModifySendInfo) {
                    mapModifySendInfo = new HashMap<String, List<String>>();
                }

                List<String> newChanges = new ArrayList<String>();
                newChanges.addAll(Arrays.asList(changeItems));

                // New edits are appended to any list already kept for the command, so sending the
                // same edit twice applies it twice.
                List<String> changedItems = mapModifySendInfo.get(pbCmd);
                if (null != changedItems) {
                    changedItems.addAll(newChanges);
                    newChanges = changedItems;
                }

                mapModifySendInfo.put(pbCmd, newChanges);
                LogUtils.i(TAG, "modify send package:" + pbCmd);
                SendMessageTOPC("成功设置 modify send package:" + pbCmd);
            }

            return;
        }

        // 设置回放/修改回包
        else if (cmd.equals("replay_and_modify_recv")) {
            String pbCmd = null;

            String[] items = strRecv.split(" ");

            pbCmd = items[0];

            // Form is "pbCmd [edits] base64". With three or more tokens, the last one is decoded
            // as the replacement response body, and it replaces any earlier replay for that
            // command.
            if (items.length > 2) {
                if (null == mapReplayRecvInfo) {
                    mapReplayRecvInfo = new HashMap<String, byte[]>();
                }

                mapReplayRecvInfo.put(pbCmd, Base64Util.decode(items[items.length - 1].getBytes(), Base64.DEFAULT));
                LogUtils.i(TAG, "replay package:" + pbCmd);
            }

            if (items.length > 1 && items[1].indexOf(':') > 0) {
                String[] changeItems = items[1].split(";");

                if (null == mapModifyRecvInfo) {
                    mapModifyRecvInfo = new HashMap<String, List<String>>();
                }

                List<String> newChanges = new ArrayList<String>();
                newChanges.addAll(Arrays.asList(changeItems));

                List<String> changedItems = mapModifyRecvInfo.get(pbCmd);
                if (null != changedItems) {
                    changedItems.addAll(newChanges);
                    newChanges = changedItems;
                }

                mapModifyRecvInfo.put(pbCmd, newChanges);
                LogUtils.i(TAG, "modify package:" + pbCmd);
            }

            // Sent even when neither a replay buffer nor edits were parsed.
            SendMessageTOPC("成功设置modify/replay recv package:" + pbCmd);
            return;
        }

        // Registered listeners see every command that reaches this point, before the built-in
        // handling below.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "Recv PC Cmd: " + cmd);

                for (IPCCommandListener l : sPCCommandListener) {
                    l.OnRecvPCCommand(cmd, strRecv);
                }

                if (cmd.startsWith("tencentedutea")) {
                    LocalUri.jumpToEduUri(strRecv);
                } else if (cmd.equals("clear_modify_and_replay")) {
                    mapReplayRecvInfo = null;
                    mapModifyRecvInfo = null;
                    mapModifySendInfo = null;
                    Tips.showToast("清空已经生效的篡改/回放");
                } else if (cmd.startsWith("test_push_course")) {
                } else if (cmd.startsWith("test_push_operation")) {
                }
            }
        };

        ThreadMgr.getInstance().getUIThreadHandler().post(task);
    }


    /**
     * A null recvBuf selects the request direction (mapModifySendInfo), a non-null one the
     * response direction (mapModifyRecvInfo). With no edits for the command, the same reference
     * comes back; OnRevcPB and OnSendPB compare against it to detect a change. After edits, the
     * mutated obj is serialized again through its toByteArray.
     */
    private static byte[] modifyPB(String cmd, byte[] recvBuf, Object obj) {
        if (null != recvBuf && null == mapModifyRecvInfo) {
            return recvBuf;
        }
        if (null == recvBuf && null == mapModifySendInfo) {
            return recvBuf;
        }

        List<String> changeItems = null;

        if (null != recvBuf) {
            changeItems = mapModifyRecvInfo.get(cmd); // 回包修改
        } else {
            changeItems = mapModifySendInfo.get(cmd); // 请求包修改
        }

        if (null == changeItems) {
            return recvBuf;
        }

        for (String change : changeItems) {
            modifyPBField(obj, change);
        }

        // If serialization fails, obj stays mutated but the original buffer is returned; in the
        // request direction that means null, which OnSendPB reads as "not modified".
        try {
            Method mothedToArray = obj.getClass().getMethod("toByteArray");

            byte[] res = (byte[]) mothedToArray.invoke(obj);

            return res;
        } catch (Exception e) {
            LogUtils.e(TAG, "modify pb call toByteArray faile!");
        }

        return recvBuf;
    }

    /**
     * Walks a dotted path of public fields from obj, then sets the final node. For example
     * "info.items[1].id:7" reads obj.info, then obj.info.items, calls get(1) on it, reads id, then
     * calls set(7).
     */
    private static void modifyPBField(Object obj, String change) {
        // Only the text before the second ':' is used as the value; a value that itself has a ':'
        // is cut short.
        String[] items = change.split(":");
        if (items.length < 2) {
            return;
        }

        // An all-dot path splits to an empty array and is kept whole, so the field lookup fails
        // and nothing is set.
        String[] cmds = items[0].split("\\.");
        if (cmds.length == 0) {
            cmds = new String[]{items[0]};
        }

        Object node = obj;

        for (String field : cmds) {
            if (field.isEmpty()) {
                continue;
            }
            try {
                int pos = -1;
                // pos must be greater than 0; a segment that starts with '[' is looked up as a
                // field name and fails.
                if ((pos = field.indexOf('[')) > 0) { // 按照 字段名[下标] 访问repeated字段
                    String realFiled = field.substring(0, pos);
                    node = node.getClass().getField(realFiled).get(node);

                    String index = field.substring(pos + 1);
                    index = index.substring(0, index.indexOf(']'));

                    Class[] methodArgsTypes2 = new Class[1];
                    methodArgsTypes2[0] = int.class;
                    Method methodGet = node.getClass().getMethod("get", methodArgsTypes2);
                    node = methodGet.invoke(node, Integer.valueOf(index));
                } else {
                    node = node.getClass().getField(field).get(node);
                }
            } catch (Exception e) {
                e.printStackTrace();
                node = null;
                break;
            }
        }

        // 找不到对应结构
        if (null == node) {
            return;
        }

        // Setter signatures are tried in order String, int, long. A non-numeric value makes the
        // int and long attempts throw NumberFormatException, which is swallowed.
        try {
            Class[] methodArgsTypes4 = new Class[1];
            methodArgsTypes4[0] = String.class;
            Method methodSet = node.getClass().getMethod("set", methodArgsTypes4);
            methodSet.invoke(node, items[1]);
            return;
        } catch (Exception e) {
        }

        try {
            Class[] methodArgsTypes3 = new Class[1];
            methodArgsTypes3[0] = int.class;
            Method methodSet = node.getClass().getMethod("set", methodArgsTypes3);
            methodSet.invoke(node, Integer.valueOf(items[1]));
            return;
        } catch (Exception e) {
        }

        try {
            Class[] methodArgsTypes4 = new Class[1];
            methodArgsTypes4[0] = long.class;
            Method methodSet = node.getClass().getMethod("set", methodArgsTypes4);
            methodSet.invoke(node, Long.valueOf(items[1]));
            return;
        } catch (Exception e) {
        }

        LogUtils.assertCondition(false, TAG, "unsupport type:" + node.getClass());

    }

    /**
     * Returns the buffer the caller should decode: the original, a stored replay buffer, or a
     * re-serialized edited object. Reporting needs a started server, a PC connection and a class
     * mapping for the command; replay needs only the first two.
     */
    public static byte[] OnRevcPB(final String cmd, final int nErrorCode,
                                  byte[] recvBuf, final String strCallBackID, final long nUseTime) {

        // The server may still be off after this call if its guards fail, so later calls keep
        // retrying.
        if (false == startSocketServer) {
            RunSocketServer();
            return recvBuf;
        }

        if (false == AndroidToWindowsTransfer.isConnectedTOPC()) {
            return recvBuf;
        }

        // The error text is passed as the object, so the PC shows it in place of a decoded body.
        if (null == recvBuf || recvBuf.length <= 0) {
            SendNormalRecvPkgToPC(cmd, "recvBuf 为空,无法解包", nErrorCode, strCallBackID, nUseTime,
                  recvBuf == null ? new byte[0] : recvBuf);
            return recvBuf;
        }


        boolean isReplayPkg = false;
        // 回放指定包
        if (null != mapReplayRecvInfo) {
            byte[] newRecvBuf = mapReplayRecvInfo.get(cmd);

            if (newRecvBuf != null) {
                recvBuf = newRecvBuf;
                isReplayPkg = true;

                LogUtils.i(TAG, "replay pb:" + cmd);
            }
        }

        String objString = sMapRspToPBClassString.get(cmd);
        if (objString == null) {
            // Fallback match on the last dotted segment. "svc.GetInfo" takes the class of any key
            // that contains "GetInfo"; when several keys match, the last one in HashMap order
            // wins.
            final String[] items = cmd.split("\\.");
            if (items.length > 1) {
                String cmdLastPart = items[items.length - 1];
                for (String cmdKey : sMapRspToPBClassString.keySet()) {
                    if (cmdKey.indexOf(cmdLastPart) != -1) {
                        objString = sMapRspToPBClassString.get(cmdKey);
                    }
                }
            }
        }
        if (objString == null) {
            SendMessageTOPC("cmd 【" + cmd + "】no_map_rsp_PBObject!");


            LogUtils.i(TAG, "cmd " + cmd + "no map rsp PBObject!");
            OnRevcPBInternal(cmd, nErrorCode, "\n找不到该命令的回包配置，无法解包", strCallBackID, nUseTime, recvBuf.length);

            return recvBuf;
        }

        // 最多尝试3次，每次失败后把最后一个'.'换成'$'按内部类再试
        Object recvObj = null;
        String strTemp = objString;
        // Each failure turns the last '.' into '$' to reach nested classes. "p.A.B.C" tries
        // "p.A.B.C", then "p.A.B$C", then "p.A$B$C", so at most two levels of nesting resolve.
        for (int tryCount = 0; tryCount < 3; tryCount++) {
            try {
                recvObj = Class.forName(strTemp).newInstance();
                break;
            } catch (Exception e1) {
                int nFind = strTemp.lastIndexOf('.');
                if (nFind > 0) {
                    strTemp = strTemp.substring(0, nFind) + "$"
                          + strTemp.substring(nFind + 1, strTemp.length());
                }
            }
        }

        if (recvObj == null) {
            SendMessageTOPC("【错误！】解析[" + cmd + "]时无法创建名为" + objString + "的实例。请检查并修复<回包配置>该项目，然后重新连接再试。");

            OnRevcPBInternal(cmd, nErrorCode, "\n无法根据类名" + objString + "创建类实例，无法解包。详情请查看输出", strCallBackID, nUseTime, recvBuf.length);
            return recvBuf;
        }

        Method mothed = null;

        // A missing mergeFrom(byte[]) leaves the buffer unchanged and sends nothing to the PC.
        try {
            Class[] methodArgsTypes = new Class[1];
            methodArgsTypes[0] = byte[].class;
            mothed = recvObj.getClass().getMethod("mergeFrom", methodArgsTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (null == mothed) {
            return recvBuf;
        }

        // 解包失败时不做修改，直接返回原回包
        try {
            // On decode failure the partly filled object is still reported; the buffer returned is
            // the replay buffer if one was substituted above.
            mothed.invoke(recvObj, recvBuf);
        } catch (Exception e) {
            SendNormalRecvPkgToPC(cmd, recvObj, nErrorCode, strCallBackID, nUseTime, recvBuf);
            return recvBuf;
        }

        byte[] finalRecvBuf = modifyPB(cmd, recvBuf, recvObj);

        // A use time of -2 tells the PC the packet was replayed or edited; modifyPB returns a new
        // array only when it re-serialized.
        SendNormalRecvPkgToPC(cmd, recvObj, nErrorCode, strCallBackID, ( recvBuf == finalRecvBuf && !isReplayPkg) ? nUseTime : -2 /* 标识被修改过*/,
              finalRecvBuf);

        return finalRecvBuf;
    }

    /**
     * Builds a header from error code, elapsed time and length, appends the ObjectPrinter dump of
     * obj and adds it to the "wns" list. A non-zero error code selects the error color.
     */
    private static void OnRevcPBInternal(final String cmd, final int nErrorCode,
                                         final Object obj, final String strCallBackID, final long nUseTime, final long pkgLen) {
        String str = "【recv wns code:" + nErrorCode + " use time:" + nUseTime + " packege len:"
              + pkgLen + "】\n";

        final String info_header = str;
        final String info_body = ObjectPrinter.typeToString("", obj);

        AndroidToWindowsTransfer.insertToList("wns", strCallBackID, cmd,
              (nErrorCode == 0 ? AndroidToWindowsTransfer.ITEM_COLOR.COLOR_NORMAL
                    : AndroidToWindowsTransfer.ITEM_COLOR.COLOR_ERROR), true, info_header
                    + info_body);
    }

    // 监控发包
    public static boolean OnSendPB(String cmd, int nTimeout, Object obj, byte[] sendBuf,
                                   String strCallBackID) {
        // Returning false on every early exit means the command is not in the virtual-server set
        // or the helper is inactive. Logging outgoing packets also needs the class table, so
        // nothing is reported before "rsp_map" arrives.
        if (false == startSocketServer) {
            RunSocketServer();
            return false;
        }

        if (false == AndroidToWindowsTransfer.isConnectedTOPC()) {
            return false;
        }

        if (sMapRspToPBClassString.isEmpty()) {
            return false;
        }

        final String info_header = "【send wns code:" + nTimeout + "callback:" + strCallBackID;

        // modifyPB mutates obj in place; a non-null result means edits were applied, and the
        // header text is then replaced by the marker.
        final String strModify = modifyPB(cmd, null, obj) != null ? " send_modifyed!" : info_header;

        final String info_body = strModify + "】\n" + ObjectPrinter.typeToString("", obj);

        AndroidToWindowsTransfer.insertToList("wns", strCallBackID, cmd,
              AndroidToWindowsTransfer.ITEM_COLOR.COLOR_WARRING, false, info_body);

        // 判断是否为virtual svr的命令字
        if (sVirtualServerRspCmds.contains(cmd)) {
            // 请求命令字+发包数据
            byte[] reqPkg = null;
            byte[] cmdBytes = ("req " + cmd + " ").getBytes();

            reqPkg = new byte[cmdBytes.length + sendBuf.length];
            for (int i = 0; i < reqPkg.length; i++) {
                if (i < cmdBytes.length) {
                    reqPkg[i] = cmdBytes[i];
                } else {
                    reqPkg[i] = sendBuf[i - cmdBytes.length];
                }
            }

            LogUtils.i(TAG, "请求virtual server 回复: " + cmd);
            // true signals to the caller that this command is in the virtual-server set.
            return true;
        }

        return false;
    }

    /**
     * Greets the PC with the app version, the number of loaded class entries and the device id.
     */
    private static void onConnectedToPC() {
        String id = DeviceInfo.getDeviceId(AppRunTime.getApplicationContext());
        SendMessageTOPC("Hello From APP! appVer:[" + VersionUtils.getVersionName() + "]"
              + " RecvConfigCount:[" + sMapRspToPBClassString.size() + "]"
              + " Imei: " + id + "\n"
        );
    }

    /**
     * Runs only when the debug config enables the helper and setInAppProgress has been called.
     * startSocketServer is set before the server starts, so a second call cannot start another.
     */
    private static void RunSocketServer() {
        if (KernelConfig.DebugConfig.ADD_HELPER == 0) {
            return;
        }

        if (!isInAppProgress) {
            return;
        }
        if (true == startSocketServer) {
            return;
        }

        startSocketServer = true;

        AndroidToWindowsTransfer.IPCCommandListener listener = new AndroidToWindowsTransfer.IPCCommandListener() {

            @Override
            public void onConnectedToPC() {
                AndroidToWindowsTransfer.init_SetTitle("腾讯课堂Android版");
                AndroidToWindowsTransfer.init_AddControl("enter_wns_test_env",
                      AndroidToWindowsTransfer.CONTROL_TYPE.TYPE_CHECKBOX, KernelConfig.DebugConfig.WNS_TEST == 1);
                AndroidToWindowsTransfer.init_AddControl("keep_screen_on",
                      AndroidToWindowsTransfer.CONTROL_TYPE.TYPE_CHECKBOX, false);

                AndroidToWindowsTransfer.init_AddControl("open_debug_activity",
                      AndroidToWindowsTransfer.CONTROL_TYPE.TYPE_BUTTON, false);

                AndroidToWindowsTransfer.init_AddListCategory("wns", true);
                AndroidToWindowsTransfer.init_AddListCategory("data_report", false);

                // Asks the PC for the class configuration. Until a "rsp_map" command fills the
                // table, responses cannot be decoded and requests are not logged.
                AndroidToWindowsTransfer.sendCmdTOPC("get_rsp_map", " ");
            }

            @Override
            public void onRecvPCControlCommand(String command, boolean isChecked) {
                // 客户端不处理checkbox事件
            }

            @Override
            public void onRecvPCCommand(final String command, final String value) {
                // PC commands are moved to the UI thread, so the table updates in OnRecvFromPC
                // happen on that one thread.
                ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AndroidDebugAndDevelopHelper.OnRecvFromPC(command, value);
                    }
                });
            }
        };

        AndroidToWindowsTransfer.RunSocketServerOnce(listener, null);
    }

    /**
     * Sends nothing while disconnected. Otherwise each entry becomes a "key=value" line in the
     * "data_report" list, with no callback id; an empty map gives an empty body.
     */
    public static void OnDataReport(String action, Map<String, String> data) {
        if (false == AndroidToWindowsTransfer.isConnectedTOPC()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (String key : data.keySet()) {
            builder.append(key).append("=").append(data.get(key)).append("\n");
        }
        AndroidToWindowsTransfer.insertToList("data_report", null,
              action, AndroidToWindowsTransfer.ITEM_COLOR.COLOR_NORMAL,
              false, builder.toString());
    }

    public static void onJSCall(String tag, String data, String url, boolean isSuccess) {
    }

    /**
     * Duplicates are allowed; the same listener added twice is called twice per command.
     */
    public static void RegeditPCCommandListener(IPCCommandListener l) {
        sPCCommandListener.add(l);
    }

    /**
     * Compares by identity and removes every matching entry, including duplicates.
     */
    public static void UnRegeditPCCommandListener(IPCCommandListener l) {
        for (Iterator<IPCCommandListener> it = sPCCommandListener.iterator(); it.hasNext(); ) {
            if (it.next() == l) {
                it.remove();
            }
        }
    }
}
