/*
 * Builds the URL of an embedded feedback page for the current account. getUrl reads the nickname,
 * avatar URL and account id, turns nulls into empty strings, and passes them to getSupportUrl.
 * getSupportUrl URL-encodes the profile fields and adds an MD5 token of the id plus the key. It
 * encrypts that query block with desCrypto under the same key, then appends unencrypted device,
 * version and network parameters. asHex and byteToString both produce lowercase hex: asHex for the
 * MD5 digest, byteToString for the DES ciphertext.
 */
package com.tencent.edu.module.setting;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.photo.compress.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Tucao {
    private static final String FID = "FEEDBACK_APP_ID";
    private static final String PRIVATE_KEY = "FEEDBACK_PRIVATE_KEY";
    /**
     * Lookup table for asHex: an index from 0 to 15 gives the matching lowercase hex digit.
     */
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    /**
     * The same sixteen digits as strings, used by byteToArrayString.
     */
    private static final String[] strDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "a", "b", "c", "d", "e", "f"};

    /**
     * Each byte becomes two chars, high nibble first. Masking before the shift stops sign
     * extension on negative bytes. For example, byte 0xAB (-85) gives 0xA0 >>> 4 = 10, which is
     * 'a', and a low nibble of 11, which is 'b', so the output is "ab".
     */
    public static String asHex(byte buf[]) {
        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i) {
            chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * A negative byte is moved into 0..255 by adding 256, then split into two digits: -85 + 256 =
     * 171, 171 / 16 = 10 gives "a", and 171 % 16 = 11 gives "b". The result is the same as asHex
     * for one byte.
     */
    private static String byteToArrayString(byte bByte) {
        int iRet = bByte;
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }

    private static String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }


    /**
     * The DES key comes from the password's default-charset bytes, and DESKeySpec needs at least 8
     * of them. Any failure, including a shorter password, is printed and the method returns null.
     * Success returns the ciphertext as hex through byteToString.
     */
    public static String desCrypto(byte[] datasource, String password) {
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            return byteToString(cipher.doFinal(datasource));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hashes the default-charset bytes of val and returns 32 hex chars through asHex, or an empty
     * string if MD5 is not available.
     */
    public static String getMD5(String val) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();
            return asHex(m);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The data block travels encrypted, while device and version fields are sent as plain query
     * parameters after it.
     */
    private static String getSupportUrl(String fid, String privateKey, String userHeadUrl, String nickName, String openid) {
        StringBuilder url = new StringBuilder();
        url.append("https://support.qq.com/embed/app/").append(fid).append("?");
        try {
            StringBuilder data = new StringBuilder();
            data.append("headimgurl=").append(
                    URLEncoder.encode(userHeadUrl, "UTF-8")).append("&");
            data.append("nickname=").append(
                    URLEncoder.encode(nickName, "UTF-8")).append("&");
            // The token is the MD5 of openid followed directly by privateKey, so it depends on
            // both values.
            data.append("token=").append(getMD5(openid + privateKey)).append("&");
            // Under WeChat login the id goes out as weixin with a push flag, and otherwise as qq.
            // The same check is made again for the outer URL.
            if (KernelUtil.isWXLogin()) {
                data.append("weixin=").append(openid).append("&");
                data.append("d-wx-push=1").append("&");
            } else {
                data.append("qq=").append(openid).append("&");
            }
            data.append("openid=").append(openid).append("&");
            // The whole block, trailing '&' included, is encrypted; its hex output needs no URL
            // encoding.
            url.append("data=").append(desCrypto(data.toString().getBytes(), privateKey));
            int verCode = VersionUtils.getVersionCode();
            String versionCode = VersionUtils.getVersionName() + "," + Integer.toString(verCode);
            String osVersion = Build.MODEL + "," + Integer.toString(Build.VERSION.SDK_INT) + "," + Build.VERSION.RELEASE;
            // "1" means Wi-Fi and "2" means any other network.
            String netType = Utils.isWifi() ? "1" : "2";
            url.append("&").append("osVersion=").append(URLEncoder.encode(osVersion, "UTF-8"));
            url.append("&").append("clientVersion=").append(
                    URLEncoder.encode(versionCode, "UTF-8"));
            url.append("&");
            if (KernelUtil.isWXLogin()) {
                url.append("d-wx-push=1").append("&");
            }
            url.append("netType=").append(URLEncoder.encode(netType, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }


    /**
     * Builds the feedback URL from the current account, so an account must be available before
     * this is called.
     */
    public static String getUrl() {
        AccountMgr.AccountData userData = AccountMgr.getInstance().getCurrentAccountData();
        String nickName = userData.getNickName();
        // An empty nickname is replaced by the account id.
        if (TextUtils.isEmpty(nickName)) {
            nickName = userData.getAccountId();
        }
        String userHeadUrl = AccountMgr.getInstance().getCurrentAccountData().getFaceUrl();
        String openid = userData.getAccountId();
        // URLEncoder.encode不接受null,空值置为空串
        if (nickName == null) {
            nickName = "";
        }
        if (userHeadUrl == null) {
            userHeadUrl = "";
        }
        if (openid == null) {
            openid = "";
        }
        LogUtils.i("SuggestionFeedbackActivity", "userHeadUrl:" + userHeadUrl + "nickName:" + nickName + "openid:" + openid);
        return getSupportUrl(FID, PRIVATE_KEY, userHeadUrl, nickName, openid);
    }
}
