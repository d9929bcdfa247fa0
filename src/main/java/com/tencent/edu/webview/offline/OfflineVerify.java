/*
 * Checks the files of an unpacked bundle against a signed manifest. verifySignature reads
 * verify.json and verify.signature from the root directory, checks the signature with the built-in
 * public key through MiscUtil.verify, and only then parses the manifest into mJson, which maps
 * relative paths to SHA-1 hashes. verifyAllFiles hashes every listed file and caches both the
 * per-file hashes and the overall result in the instance. verifyFile checks one absolute path
 * without caching a result. Both load the manifest on first use.
 */
package com.tencent.edu.webview.offline;

import android.text.TextUtils;

import com.tencent.edu.webview.util.MiscUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于对本地文件进行验证
 */
public class OfflineVerify {
    /**
     * Public key that MiscUtil.verify uses to check verify.signature against the raw bytes of
     * verify.json.
     */
    private static String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrREOFRN9uYS869mOeLmZXFw3djnofd7wbf3ru6zmRB7P6gTpmnvJNnclCcEC7TOmDImvVl+gVPXQ0AmWAI4q042rALV5NPCJiOpIzSgJH2l0F/ZVbj69QztBiKmSHVHqQ8yemqtFljNEJbE9HL3RXE/uwGmHViFl4fGg9am5w7QIDAQAB";
    private static final int VERIFY_NO = 1;
    private static final int VERIFY_YES = 2;

    // 根目录
    private String mRootPath = "";
    // json 内容
    private JSONObject mJson = null;
    // 是否验证通过
    private int mVerifyFlag = 0;
    // 保存计算过的文件SHA1值
    private Map<String, String> mJsonFileHash = new HashMap<>();

    public OfflineVerify(String dir) {
        mRootPath = dir;
    }

    // 对zip目录下所有文件进行验证
    public boolean verifyAllFiles() {
        if (mVerifyFlag == VERIFY_NO) {
            return false;
        }
        if (mVerifyFlag == VERIFY_YES) {
            return true;
        }

        // The manifest is loaded only once, and a failed signature check is stored as VERIFY_NO.
        if (mJson == null) {
            if (!verifySignature()) {
                mVerifyFlag = VERIFY_NO;
                return false;
            }
        }
        // verifySignature can return true while leaving mJson null when readFile returns null, so
        // this second check is needed.
        if (mJson == null || TextUtils.isEmpty(mRootPath)) {
            mVerifyFlag = VERIFY_NO;
            return false;
        }

        Iterator<?> fileNameIteratorI = mJson.keys();
        while (fileNameIteratorI.hasNext()) {
            String fileName = fileNameIteratorI.next().toString();
            try {
                String fileHashCode = mJson.getString(fileName);
                // Manifest keys are relative; for example, root "/d/biz" and key "js/a.js" give
                // "/d/biz/js/a.js".
                String fullFileName = mRootPath + File.separator + fileName;
                String sha1Code = mJsonFileHash.get(fullFileName);
                if (TextUtils.isEmpty(sha1Code)) {
                    sha1Code = MiscUtil.getFileSHA1(fullFileName);
                    mJsonFileHash.put(fullFileName, sha1Code);
                }

                // The first hash mismatch fails the whole bundle, stops the loop and stores
                // VERIFY_NO.
                if (!fileHashCode.equals(sha1Code)) {
                    mVerifyFlag = VERIFY_NO;
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mVerifyFlag = VERIFY_NO;
                return false;
            }
        }
        mVerifyFlag = VERIFY_YES;
        return true;
    }

    /**
     * fileName must be a full path that starts with mRootPath plus one separator; for example,
     * root "/d/biz" and "/d/biz/js/a.js" give the key "js/a.js". A missing key or a mismatched
     * hash returns false.
     */
    public boolean verifyFile(String fileName) {
        if (mJson == null) {
            if (!verifySignature()) {
                return false;
            }
        }
        if (mJson == null || TextUtils.isEmpty(mRootPath)) {
            return false;
        }

        String sha1Code = MiscUtil.getFileSHA1(fileName);
        String key = fileName.substring(mRootPath.length() + 1, fileName.length());
        try {
            if (mJson.getString(key).equals(sha1Code)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 验证文件存在，验证文件的签名，读取json文件。
    public boolean verifySignature() {
        try {
            if (TextUtils.isEmpty(mRootPath)) {
                return false;
            }
            // verify.json is read twice: first as raw bytes for the signature check, then, only
            // after that check passes, as text to parse.
            File fileJson = new File(mRootPath + "/verify.json");
            if (!fileJson.exists()) {
                return false;
            }
            InputStream inputJson = null;
            InputStream inputSignature = null;
            try {
                inputJson = new FileInputStream(fileJson);
                byte[] verifyBuffer = MiscUtil.inputStream2Byte(inputJson);
                inputJson.close();
                inputJson = null;

                File fileSignature = new File(mRootPath + "/verify.signature");
                if (!fileSignature.exists()) {
                    return false;
                }
                inputSignature = new FileInputStream(fileSignature);
                byte[] signatureBuffer = MiscUtil.inputStream2Byte(inputSignature);
                inputSignature.close();
                inputSignature = null;

                // MiscUtil.verify checks the raw verify.json bytes against the verify.signature
                // bytes using PUB_KEY; the manifest is parsed only when it returns true.
                boolean verify = MiscUtil.verify(PUB_KEY, verifyBuffer, signatureBuffer);
                if (verify == true) {
                    inputJson = new FileInputStream(fileJson);
                    String jsonValue = MiscUtil.readFile(inputJson);
                    if (jsonValue != null) {
                        mJson = new JSONObject(jsonValue);
                    }
                    inputJson.close();
                    inputJson = null;

                    return true;
                } else {
                    return false;
                }
            } finally {
                if (inputJson != null) {
                    inputJson.close();
                }
                if (inputSignature != null) {
                    inputSignature.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
