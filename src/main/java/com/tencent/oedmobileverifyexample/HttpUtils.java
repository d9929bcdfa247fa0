/*
 * Sends blocking HTTP GET and POST requests with HttpURLConnection, reads a 200 response body
 * fully into a string, and reports each outcome both as the return value and through an optional
 * IRequestCallback with a result code. requestByNet forces a GET over mobile data. Below API 21 it
 * enables the HIPRI feature by reflection, waits for it, and routes the target host's IPv4 address
 * onto it before calling the public doGet. From API 21 it asks ConnectivityManager for a cellular
 * network and runs the Network-bound doGet once that network becomes available. isMobleConnected
 * checks SIM state and the mobile-data switch, and ipToInt produces the integer address the route
 * request needs.
 */
package com.tencent.oedmobileverifyexample;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Has no instance state; every member is static and only TAG is shared, so each request opens and
 * disconnects its own connection.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /**
     * 发送get请求
     * @param path 请求地址
     * @param callback 回调
     * @return 获得服务端返回给客户端的流
     */
    public static String doGet(String path, IRequestCallback callback) {
        // Callback codes here are -1 for an empty path, the HTTP status itself for both 200 and
        // other statuses, and -10001 for any exception. The method returns the body, the error
        // text or the exception message, and that message may be null.
        String ret = null;
        if(TextUtils.isEmpty(path)){
            ret = "parameter is null";
            if(callback!=null)callback.onResult(-1, ret);
            return ret;
        }
        URL url;
        HttpURLConnection conn = null;
        //定义一个输入流，来获得服务端返回给客户端的流
        InputStream inputStream = null;
        //用于接收inputStream的内容
        ByteArrayOutputStream outputStream = null;
        try {
            //创建URL对象
            url = new URL(path);
            //利用URL对象提供的openConnection来获得HttpURLConnection对象
            conn = (HttpURLConnection)url.openConnection();
            //设置请求
            conn.setReadTimeout(10000);//读取超时 单位毫秒
            conn.setConnectTimeout(50000);//连接超时 单位毫秒
            conn.setRequestMethod("GET");//请求方式
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection","Keep-Alive");//维持长链接
            // getResponseCode sends the request and blocks until the status line arrives; a
            // timeout or I/O failure throws into the catch below.
            int responseCode = conn.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                outputStream = new ByteArrayOutputStream();
                // Copies the stream in 128-byte chunks until read returns -1, then toString
                // decodes the whole buffer with the platform default charset.
                byte[] data = new byte[128];
                int len = 0;
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                outputStream.flush();
                ret = outputStream.toString();
                if(callback!=null)callback.onResult(responseCode, ret);
            }
            else{
                ret = String.format("http error: %d", responseCode);
                Log.i(TAG, ret);
                if(callback!=null)callback.onResult(responseCode, ret);
                return ret;
            }
        } catch (Exception e) {
            if(callback!=null)callback.onResult(-10001, e.getMessage());
            return e.getMessage();
        } finally {
            // Runs on every path, including the early returns above. If a close throws, this
            // return replaces the value from the try or catch, the callback is called a second
            // time with -10001, and disconnect is skipped.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                if(callback!=null)callback.onResult(-10001, e.getMessage());
                return e.getMessage();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }

    /**
     * 发送get请求
     * @param path 请求地址
     * @param network 网络
     * @param callback 回调
     * @return 获得服务端返回给客户端的流
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static String doGet(String path, Network network, IRequestCallback callback) {
        // Follows the same flow as the public doGet, but opens the connection on the given Network
        // so traffic uses that network rather than the default one. Its codes differ: -1 for an
        // empty path or null network, 0 on success, and -20001 for any status other than 200 or
        // 302 and for any exception.
        String ret = null;
        if(TextUtils.isEmpty(path) || network == null){
            ret = "parameter is null";
            if(callback!=null)callback.onResult(-1, ret);
            return ret;
        }
        URL url;
        HttpURLConnection conn = null;
        //定义一个输入流，来获得服务端返回给客户端的流
        InputStream inputStream = null;
        //用于接收inputStream的内容
        ByteArrayOutputStream outputStream = null;
        try {
            url = new URL(path);
            conn = (HttpURLConnection)network.openConnection(url);
            //设置请求
            conn.setReadTimeout(10000);//读取超时 单位毫秒
            conn.setConnectTimeout(50000);//连接超时 单位毫秒
            conn.setRequestMethod("GET");//请求方式
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection","Keep-Alive");//维持长链接
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] data = new byte[128];
                int len = 0;
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                outputStream.flush();
                ret = outputStream.toString();
                if(callback!=null)callback.onResult(0, ret);
            }
            else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
                //302
                Log.i(TAG, "302, url is " + conn.getHeaderField("Location"));
                // Follows a 302 by calling this method again on the same network with the Location
                // header. A missing header gives a null path, which TextUtils.isEmpty treats as
                // empty, so the result is -1. Each hop's connection is disconnected by its own
                // finally block after the nested call returns.
                return doGet(conn.getHeaderField("Location"), network, callback);
            }
            else{
                ret = String.format("http error: %d", responseCode);
                Log.e(TAG, ret);
                if(callback!=null)callback.onResult(-20001, ret);
                return ret;
            }
        } catch (Exception e) {
            if(callback!=null)callback.onResult(-20001, e.getMessage());
            return e.getMessage();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                if(callback!=null)callback.onResult(-20001, e.getMessage());
                return e.getMessage();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return ret;
    }
    /**
     * 发送post请求
     * @param path 请求地址
     * @param params  请求参数
     * @return 获得服务端返回给客户端的流
     */
    public static String doPost(String path, HashMap<String, String> params, IRequestCallback callback){
        // Codes are -1 for an empty path or a value that fails to encode, 0 on a 200, the HTTP
        // status for other statuses, and -30001 for exceptions. A null params map throws
        // NullPointerException at keySet, which is caught and reported as -30001.
        if(TextUtils.isEmpty(path)){
            if(callback!=null)callback.onResult(-1, "parameter is null");
            return "parameter is null";
        }
        String res = null;
        URL url;
        HttpURLConnection conn = null;
        //定义一个输入流，来获得服务端返回给客户端的流
        InputStream inputStream = null;
        //用于接收inputStream的内容
        ByteArrayOutputStream outputStream = null;
        try {
            url = new URL(path);
            //利用URL对象提供的openConnection来获得HttpURLConnection对象
            conn = (HttpURLConnection)url.openConnection();
            //设置请求
            conn.setDoOutput(true);//输出
            conn.setRequestMethod("POST");//请求方式
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setReadTimeout(10000);//读取超时 单位毫秒
            conn.setConnectTimeout(15000);//连接超时 单位毫秒
            // Opens the connection before the body is built; getOutputStream below writes on this
            // same connection.
            conn.connect();//连接
            //拼接参数，格式a=param1&b=param2&c=param3
            StringBuilder sb = new StringBuilder();
            // For params {a=1, b=x y} this loop builds a=1&b=x+y. Only the values pass through
            // URLEncoder, and the pair order follows HashMap iteration, not insertion order.
            Iterator<String> iterator = params.keySet().iterator();
            boolean startAdd = false; //是否拼接过参数
            while (iterator.hasNext()){
                String key = iterator.next();
                try {
                    if(startAdd){
                        sb.append("&");
                    }
                    sb.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
                    startAdd = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(-1, "http post parameter error:"+e.getMessage());
                    return "http post parameter error:"+e.getMessage();
                }
            }
            String parameter = sb.toString();
            Log.i("OEDMobileVerify",parameter);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, which leaves the URL-encoded
            // ASCII values unchanged.
            dos.writeBytes(parameter);
            dos.flush();
            dos.close();
            // Reading the status after the body stream is closed completes the exchange; any
            // failure from here on is reported as -30001.
            int code = conn.getResponseCode();
            if(code == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] data = new byte[128];
                int len = 0;
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                outputStream.flush(); //强制输出
                res = outputStream.toString();//将流转为字符串
                if(callback!=null)callback.onResult(0, res);
            }
            else{
                res = String.format("http error: %d", code);
                Log.i(TAG, res);
                if(callback!=null)callback.onResult(code, res);
                return res;
            }
        } catch (Exception e) {
            if(callback!=null)callback.onResult(-30001, e.getMessage());
            return e.getMessage();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                if(callback!=null)callback.onResult(-30001, e.getMessage());
                return e.getMessage();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return res;
    }

    /**
     * Gets one call per request in the normal case, and a second call if closing a stream fails.
     * Code meanings depend on the calling method, and result holds either the body or an error
     * text.
     */
    public interface IRequestCallback{
        /**
         * 请求结果
         * @param code 结果码
         * @param result paramater is body or error msg
         */
        void onResult(int code, String result);
    }

    /**
     * 检查移动数据是否打开
     */
    public static boolean isMobleConnected(Context context) {
        // Returns false at once when the SIM is absent or its state is unknown, without querying
        // ConnectivityManager.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        boolean dateCapbile = true;
        boolean dateSwitch = false;
        if(simState == TelephonyManager.SIM_STATE_ABSENT ||
                simState == TelephonyManager.SIM_STATE_UNKNOWN){
            dateCapbile = false;
        }
        if(!dateCapbile){
            return dateSwitch;
        }
        ConnectivityManager connctivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled is reached by reflection and setAccessible allows the call even
            // if the method is not public. Any reflection failure is printed and leaves the result
            // false.
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            dateSwitch = (boolean)getMobileDataEnabledMethod.invoke(connctivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateSwitch;
    }

    /**
     * ip地址转int
     */
    private static int ipToInt(String ipAddress) {
        if(TextUtils.isEmpty(ipAddress)){
            Log.e(TAG, "ipToInt error: parameter is null");
            return 0;
        }
        int result = 0;
        try {
            String[] ipAddressInArray = ipAddress.split("\\.");

            for (int i = 0; i < ipAddressInArray.length; i++) {
                result |= (Integer.parseInt(ipAddressInArray[i]) & 0xFF) << (8 * i);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "ipToInt error: " + e.getMessage());
            return 0;
        }
        return result;
    }

    /**
     * 通过数据网络发起http请求，api <= 20 使用HIPRI，api >= 21 使用requestNetwork
     * @param context 环境变量
     * @param path 请求地址
     * @param callback 回调
     */
    public static void requestByNet(Context context, final String path, final IRequestCallback callback){
        //切换网络可以使用ConnectivityManager.requestRouteToHost,这是系统提供的方法，我们需要做的是拿到ConnectivityManager的对象
        //ConnectivityManager导包是import android.net.ConnectivityManager
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below API 21 the whole exchange runs synchronously on the calling thread and can wait
        // about 30 seconds before the request even starts, so callers need a background thread.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                //通过反射调用startUsingNetworkFeature和requestRouteToHost
                Class connectivityManagerClass = Class.forName("android.net.ConnectivityManager");

                //先让HiPri可用
                Method startUsingNetworkFeature = connectivityManagerClass.getMethod("startUsingNetworkFeature", int.class, String.class);
                // Enables the HIPRI mobile feature. The finally block undoes it with
                // stopUsingNetworkFeature whether the request succeeds or throws.
                startUsingNetworkFeature.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE, "enableHIPRI");

                // 等待HIPRI数据网络连接，最多30秒
                int i = 0;
                int maxRetryTime = 30;
                // Polls once a second. After 30 checks without reaching CONNECTED, the code still
                // goes on to the route request.
                while (i < maxRetryTime){
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                    //判断是否已连接
                    if (mobileInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0)
                        break;
                    i++;
                    Thread.sleep(1000);
                }

                URL url = new URL(path);
                String host = url.getHost();
                // Resolves the host name so the route can target its address. A DNS failure throws
                // and is reported to the callback as -20001.
                InetAddress inetAddress = InetAddress.getByName(host);
                String hostAddress = inetAddress.getHostAddress();

                int former = ipToInt(hostAddress); //ip地址转换成整数

                //通过requestRouteToHost让到目标主机的请求走数据网络
                Method requestRouteToHost = connectivityManagerClass.getMethod("requestRouteToHost", int.class, int.class);
                boolean res = (boolean) requestRouteToHost.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE_HIPRI, former);
                Log.i(TAG, "切换数据网络结果：" + res);
                // On success the public doGet reports through the callback itself with its own
                // codes (the HTTP status or -10001). Here -20001 only marks a failure to route or
                // set up.
                if (res) {
                    String ret = HttpUtils.doGet(path, callback);
                    Log.i(TAG, String.format("code is %d, result is %s", -1, ret));
                } else {
                    Log.e(TAG, "切换网络失败or无数据网络");
                    if (callback != null) callback.onResult(-20001, "切换数据网络失败");
                }
            } catch (Exception e) {
                Log.e(TAG, String.format("check hipri failed, msg is %s", e.getMessage()));
                if (callback != null) callback.onResult(-20001, e.getMessage());
            } finally {
                try {
                    Method stopUsingNetworkFeature = ConnectivityManager.class.getMethod("stopUsingNetworkFeature", int.class, String.class);
                    stopUsingNetworkFeature.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
                } catch (Exception e) {
                    Log.e(TAG, String.format("stop hipri failed, msg is %s", e.getMessage()));
                }
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From API 21 this branch returns at once, and the request runs later inside
            // onAvailable on the thread that ConnectivityManager delivers callbacks on.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //能力
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //传输方式
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            // Only onAvailable sends a result, since the other overrides just call super. If no
            // usable cellular network appears, the caller's callback is never called.
            connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback(){
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onAvailable(Network network) {
                    Log.i(TAG, "onAvailable:开始使用数据网络");
                    // Runs the Network-bound doGet synchronously inside the callback.
                    // Unregistering afterwards releases the request, so a later onAvailable does
                    // not repeat it.
                    String s = doGet(path, network, callback);
                    Log.i(TAG, "result>>" + s);
                    connectivityManager.unregisterNetworkCallback(this);
                    super.onAvailable(network);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onCapabilitiesChanged(Network network,                           NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                }


                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            });
        }

    }
}
