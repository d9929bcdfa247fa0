/*
 * Checks a mini-app package directory against a manifest, verify.json, that maps paths relative to
 * the root to SHA-1 hashes. The manifest is used only after its bytes verify against
 * verify.signature with the embedded public key. It is then parsed and kept, so later checks skip
 * the signature step. verifyAllFiles hashes every listed file and remembers its verdict, while
 * verifyFile checks a single absolute path against its manifest entry.
 */
package com.tencent.edu.lapp.pm;

import android.text.TextUtils;

import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IoUtils;
import com.tencent.edu.utils.digest.DigestSignUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LAppPackageVerify {

    private static final int VERIFY_NO = 1;
    private static final int VERIFY_YES = 2;
    private static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrREOFRN9uYS869mOeLmZXFw3djnofd7wbf3ru6zmRB7P6gTpmnvJNnclCcEC7TOmDImvVl+gVPXQ0AmWAI4q042rALV5NPCJiOpIzSgJH2l0F/ZVbj69QztBiKmSHVHqQ8yemqtFljNEJbE9HL3RXE/uwGmHViFl4fGg9am5w7QIDAQAB";
    private String mRootPath = "";
    private JSONObject mJson = null;
    /**
     * 0 means not yet checked; VERIFY_NO or VERIFY_YES caches the verdict of verifyAllFiles for
     * all later calls.
     */
    private int mVerifyFlag = 0;
    /**
     * Hashes computed by verifyAllFiles, keyed by full file path; an empty cached entry is
     * computed again.
     */
    private Map<String, String> mJsonFileHash = new HashMap<String, String>();

    public LAppPackageVerify(String rootPath) {
        mRootPath = AssertUtils.assertStringNonEmpty(rootPath);
    }

    /**
     * Returns false when either file is missing, the signature does not match or any exception
     * occurs, and in those cases mJson stays unset.
     */
    private boolean verifySignature() {
        InputStream is = null;
        InputStream is2 = null;
        try {
            File jsonFile = new File(mRootPath + "/verify.json");
            if (!jsonFile.exists()) {
                return false;
            }

            is = new FileInputStream(jsonFile);
            byte[] data = FileUtil.inputStream2Byte(is);
            is.close();

            File signFile = new File(mRootPath + "/verify.signature");
            if (!signFile.exists()) {
                return false;
            }
            is2 = new FileInputStream(signFile);
            byte[] sign = FileUtil.inputStream2Byte(is2);
            is2.close();

            // The raw bytes read above are what get verified; the JSON text is then read again
            // from the same file to build mJson.
            if (DigestSignUtil.verify(PUB_KEY, data, sign)) {
                is = new FileInputStream(jsonFile);
                String jsonStr = FileUtil.getFileContent(jsonFile);
                if (jsonStr != null) {
                    mJson = new JSONObject(jsonStr);
                }
                is.close();
            } else {
                return false;
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.close(is);
            IoUtils.close(is2);
        }
        return false;
    }

    public boolean verifyAllFiles() {
        if (mVerifyFlag != 0) {
            if (mVerifyFlag == VERIFY_NO) {
                return false;
            } else if (mVerifyFlag == VERIFY_YES) {
                return true;
            }
        }

        if (mJson == null) {
            // 校验json签名
            if (!verifySignature()) {
                mVerifyFlag = VERIFY_NO;
                return false;
            }
        }

        // Covers the case where the signature checked out but the manifest text could not be read,
        // leaving mJson null.
        if (mJson == null || TextUtils.isEmpty(mRootPath)) {
            mVerifyFlag = VERIFY_NO;
            return false;
        }

        // An empty manifest has no keys, so the loop does nothing and the package passes.
        Iterator it = mJson.keys();
        while (it.hasNext()) {
            String key = it.next().toString();

            try {
                String verifyHash = mJson.getString(key);
                String filePath = mRootPath + File.separator + key;
                String fileHash = mJsonFileHash.get(filePath);
                if (TextUtils.isEmpty(fileHash)) {
                    fileHash = DigestSignUtil.getFileSHA1(filePath);
                    mJsonFileHash.put(filePath, fileHash);
                }
                // Case-sensitive comparison: the computed hash must match the manifest entry
                // character for character.
                if (!verifyHash.equals(fileHash)) {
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
     * Neither reads nor updates the cached verdict or hash table, so it hashes the given file on
     * every call.
     */
    public boolean verifyFile(String filePath) {
        if (mJson == null) {
            // 校验json签名
            if (!verifySignature()) {
                return false;
            }
        }

        if (mJson == null) {
            return false;
        }

        String checkSum = DigestSignUtil.getFileSHA1(filePath);
        // Strips the root plus one separator to form the manifest key: root "/data/app" (9 chars)
        // and "/data/app/js/main.js" give "js/main.js".
        String fileName = filePath.substring(mRootPath.length() + 1, filePath.length());

        try {
            String fileSHA1 = mJson.getString(fileName);
            // Unlike verifyAllFiles, letter case is ignored here; a file absent from the manifest
            // throws, is logged and yields false.
            if (fileSHA1.equalsIgnoreCase(checkSum)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
