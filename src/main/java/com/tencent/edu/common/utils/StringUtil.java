/*
 * Converts numbers to Chinese numerals, byte counts to readable size text and bytes to hex,
 * computes MD5 and a 32-bit FNV-style hash, and parses numbers leniently. All methods are static
 * and share only the constant hex table. converToChineseNumber and makeNumberToWord(int) split a
 * value into hundreds, tens and ones digits and pass them to the three-argument makeNumberToWord,
 * which looks up each digit word through getNumberWord. converToChineseNumber sends values of 1000
 * and up to NumberToChineseNumber instead. The size formatters differ in thresholds, rounding and
 * assumed input unit, so they are not interchangeable.
 */
package com.tencent.edu.common.utils;

import com.tencent.edutea.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Writes each digit as a character, then walks back from the end inserting each position's
     * unit, so zero digits keep their unit too. For 123, "" goes after 三, 十 after 二 and 百 after 一,
     * giving 一百二十三. A minus sign makes Integer.parseInt throw, so a must be non-negative.
     */
    public static String NumberToChineseNumber(int a) {
        StringBuffer tempString;
        String[] sourceString = new String[10]; // 用来存放中文大小写数字
        sourceString[0] = "零";
        sourceString[1] = "一";
        sourceString[2] = "二";
        sourceString[3] = "三";
        sourceString[4] = "四";
        sourceString[5] = "五";
        sourceString[6] = "六";
        sourceString[7] = "七";
        sourceString[8] = "八";
        sourceString[9] = "九";
        String[] unitString = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百"};//用来存放每个数字对应单位

        // 将阿拉伯数字转变为字符串
        String aString = String.valueOf(a);
        System.out.println(aString);
        tempString = new StringBuffer();

        // 完成字符串大写形式的拼接
        for (int i = 0; i < aString.length(); i++) {
            int index_1 = Integer.parseInt(String.valueOf(aString.charAt(i)));
            tempString.append(sourceString[index_1]);
        }
        // 判断拼接后大写形式字符串的长度
        int length = String.valueOf(tempString).length();
        int n = 0;
        // An int has at most ten digits, so n stays within the eleven units. Inserting from right
        // to left keeps the offsets still to come valid.
        while (length > 0) {
            // 在大写形式的字符串中插入单位
            tempString = tempString.insert(length, unitString[n++]);
            length--;
        }
        return new String(tempString);
    }

    /**
     * 把三位数以下的阿拉数字转换为中文数字 例如：123转换为“一百二十三”， 一百以上的阿拉伯数字采用简单的读写方式
     * 
     * @param a 阿拉伯数字，暂且不用考虑负数
     * @return 返回对应的中文数字
     */
    public static String converToChineseNumber(int a) {
        int tempA; // 百位
        int tempB; // 十位
        int tempC; // 个位
        String str; // 用来返回最终的结果
        // For 105, tempA is 1 and tempB is 0, and every branch below reduces a to its ones digit
        // 5, giving makeNumberToWord(1, 0, 5).
        tempA = a / 100;
        tempB = a / 10 % 10;
        if (a < 10) {
            a = a % 10;
        } else if (a < 100) {
            a = a % 10;
        } else if (a < 1000) {
            a = a % 100;
            a = a % 10;
        } else {
            // 采用中文简单的写法
            return NumberToChineseNumber(a);
        }
        tempC = a;
        str = makeNumberToWord(tempA, tempB, tempC);
        return str;
    }

    // 32位 FNV 哈希
    public static int getFNVHash(byte[] source) {
        final int p = 16777619;
        int x = (int) 2166136261L;
        for (byte b : source) {
            x = (x ^ b) * p;
        }
        x += x << 13;
        x ^= x >> 7;
        x += x << 3;
        x ^= x >> 17;
        x += x << 5;
        return x;

    }

    /**
     * Zero or negative gives "". GB is used only above 1 GB plus 180 MB, so a 1.1 GB file shows as
     * about 1126.4MB. Below that come one-decimal MB, then truncated KB (1500 bytes gives "1KB"),
     * then bytes. Limits are exclusive, so 1024 gives "1024B". The default locale picks the
     * decimal separator.
     */
    public static String getFileSizeStr(long fileSize) {
        String fileSizeStr = "";
        if (fileSize <= 0) {
            fileSizeStr = "";
        } else if (fileSize > 1024 * 1024 * 1024L + 1024 * 1024 * 180L) {
            fileSizeStr = String.format(Locale.getDefault(), "%.1fGB",
                    fileSize / (1024 * 1024 * 1024f));

        } else if (fileSize > 1024 * 1024) {
            fileSizeStr = String.format(Locale.getDefault(), "%.1fMB", fileSize / (1024 * 1024f));
        } else if (fileSize > 1024) {
            fileSizeStr = String.format(Locale.getDefault(), "%dKB", fileSize / 1024);
        } else {
            fileSizeStr = String.format(Locale.getDefault(), "%dB", fileSize);
        }
        return fileSizeStr;
    }

    /**
     * Uses bytes below 102.4, one-decimal KB below 100 KB, one-decimal MB below 11 MB, truncated
     * whole MB below 103 MB, then one-decimal GB. So 103 bytes prints "0.1KB" and 50 MB prints
     * "50MB".
     */
    public static String getFileSizeString(long fileSize) {
        String fileSizeStr;
        float fFileSize = fileSize;
        if (fFileSize < 102.4F) {
            fileSizeStr = String.format(Locale.getDefault(), "%dB", fileSize);
        } else if (fileSize < 102400) { // 100K
            fileSizeStr = String.format(Locale.getDefault(), "%.1fKB", fFileSize / 1024.f);
        } else if (fileSize < 11534336) { // 11M
            fileSizeStr = String.format(Locale.getDefault(), "%.1fMB",
                    fFileSize / (1024.f * 1024.f));
        } else if (fileSize < 103 * 1024 * 1024) { // 103M
            fileSizeStr = String.format(Locale.getDefault(), "%dMB",
                    (int) (fFileSize / (1024.f * 1024.f)));
        } else if (fileSize >= 103 * 1024 * 1024) {
            fileSizeStr = String.format(Locale.getDefault(), "%.1fGB",
                    fFileSize / (1024.f * 1024.f * 1024.f));
        } else {
            fileSizeStr = "0MB";
        }

        return fileSizeStr;
    }

    public static String getFormattedMD5(byte[] text) {
        byte[] cc = getMD5(text);
        if (cc == null || 0 == cc.length) {
            return null;
        }

        return SerializeUtils.serializationBytesToHex(cc);
    }

    /**
     * Returns the 16-byte digest, or null when the platform has no MD5 provider. getFormattedMD5
     * passes that null on as its own result.
     */
    public static byte[] getMD5(byte[] src) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(src);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        return md5.digest();
    }

    /**
     * Values 0 to 10 map to number-word resources through MiscUtils. Anything else returns "",
     * which adds nothing to the text being built.
     */
    private static String getNumberWord(int i) {
        String word = "";

        if (i > 10 || i < 0) {
            return word;
        }

        switch (i) {
            case 0: {
                word = MiscUtils.getString(R.string.zero);
                break;
            }
            case 1: {
                word = MiscUtils.getString(R.string.one);
                break;
            }
            case 2: {
                word = MiscUtils.getString(R.string.two);
                break;
            }
            case 3: {
                word = MiscUtils.getString(R.string.three);
                break;
            }
            case 4: {
                word = MiscUtils.getString(R.string.four);
                break;
            }
            case 5: {
                word = MiscUtils.getString(R.string.five);
                break;
            }
            case 6: {
                word = MiscUtils.getString(R.string.six);
                break;
            }
            case 7: {
                word = MiscUtils.getString(R.string.seven);
                break;
            }
            case 8: {
                word = MiscUtils.getString(R.string.eight);
                break;
            }
            case 9: {
                word = MiscUtils.getString(R.string.nine);
                break;
            }
            case 10: {
                word = MiscUtils.getString(R.string.ten);
                break;
            }
        }
        return word;
    }

    /**
     * Treats size as kilobytes. It prints whole KB up to 1024, then one-decimal MB, then
     * one-decimal GB above 1024 × 1024, so 2048 gives "2.0MB".
     */
    public static String getSizeStr(long size) {
        String fileSizeStr = "";
        if (size <= 0) {
            fileSizeStr = "";
        } else if (size > 1024 * 1024 * 1L) {
            fileSizeStr = String.format(Locale.getDefault(), "%.1fGB", size / (1024 * 1024f));
        } else if (size > 1024) {
            fileSizeStr = String.format(Locale.getDefault(), "%.1fMB", size / (1024f));
        } else {
            fileSizeStr = String.format(Locale.getDefault(), "%dKB", size);
        }

        return fileSizeStr;
    }

    public static String getStringNotNull(String value) {
        String result = "";
        if (value != null) {
            result = value;
        }
        return result;
    }

    public static boolean isEmpty(String src) {
        return (null == src || src.equals(""));
    }

    /**
     * An optional sign followed by zero or more digits matches, so "", "+" and "-" also return
     * true. No length limit applies, so the text may not fit an int or long.
     */
    public static boolean isInteger(String input) {
        if (null != input) {
            Matcher mer = Pattern.compile("^[-\\+]?[\\d]*$").matcher(input);
            return mer.matches();
        }
        return false;
    }

    /**
     * Turns a zero-based index into the word for a + 1: 0 gives the word for one, 9 gives ten, and
     * 98 gives ninety-nine. From a = 999 upward, temp reaches 1000 and the plain decimal digits of
     * a + 1 are returned instead.
     */
    public static String makeNumberToWord(int a) {
        int temp = a + 1; // 用来暂时存放a
        String str; // 用来返回最终的结果
        int tempA = temp / 100; // 百位
        int tempB = temp / 10 % 10; // 十位
        int tempC = 0; // 个位
        if (temp < 10) {
            temp = temp % 10;
        } else if (temp < 100) {
            temp = temp % 10;
        } else if (temp < 1000) {
            temp = temp % 100;
            temp = temp % 10;
        } else {
            // 采用中文简单的写法
            return String.valueOf(temp);
        }
        tempC = temp;
        str = makeNumberToWord(tempA, tempB, tempC);
        return str;
    }

    /**
     * A tens digit of 1 writes only the ten unit, so 15 becomes ten + five. A zero tens digit
     * between nonzero hundreds and ones digits writes the zero word, so 105 becomes one hundred +
     * zero + five, while 100 is just one hundred. All zeros give "".
     */
    private static String makeNumberToWord(int tempA, int tempB, int tempC) {
        String str = "";

        if (0 != tempA) {
            str = getNumberWord(tempA) + MiscUtils.getString(R.string.hundred);
        }
        // 判断十位
        if ((tempB < 10 && tempB > 0) || tempA > 0) {
            // 第一位为一，读十，省略一
            if (tempB != 0) {
                str = str + (tempB == 1 ? "" : getNumberWord(tempB))
                        + MiscUtils.getString(R.string.ten);
            } else if (0 != tempA && 0 == tempB && 0 != tempC) {
                str = str + getNumberWord(tempB);
            }
        }

        // 个位
        if (tempC < 10 && tempC > 0) {
            str = str + getNumberWord(tempC);
        }

        return str;
    }

    /**
     * Returns the parsed double if valid, the default value otherwise.
     */
    public static double parseDouble(String value, double defaultValue) {
        // Double.parseDouble throws NullPointerException on null rather than
        // NumberFormatException, so null is checked first.
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * Returns the parsed integer if valid, the default value otherwise.
     */
    public static int parseInt(String value, int defaultValue) {
        // Integer.parseInt reports null, empty and out-of-range text as NumberFormatException, so
        // all of these yield defaultValue. parseLong behaves the same way.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * Returns the parsed long if valid, the default value otherwise.
     */
    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * Thresholds are strict, so 1024 prints "1024B" and 1536 prints "1.5K".
     */
    public static String size2String(int size) {
        String sizeStr = "";
        if (size > 1024 * 1024) {
            sizeStr = String.format(Locale.getDefault(), "%.1f", size / (1024 * 1024f)) + "M";
        } else if (size > 1024) {
            sizeStr = String.format(Locale.getDefault(), "%.1f", size / (1024f)) + "K";
        } else {
            sizeStr = String.format(Locale.getDefault(), "%d", size) + "B";
        }
        return sizeStr;
    }

    private static final char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
            'b', 'c', 'd', 'e', 'f'};

    /**
     * Writes two lowercase hex digits per byte, high nibble first. Masking before the unsigned
     * shift keeps a negative byte's sign bits out of the index, so 0xAB (-85) gives "ab".
     */
    public static String toHexString(byte[] passbyte) {
        StringBuilder temp = new StringBuilder(passbyte.length * 2);
        for (int i = 0; i < passbyte.length; i++) {
            temp.append(hexChar[(passbyte[i] & 0xf0) >>> 4]);
            temp.append(hexChar[passbyte[i] & 0x0f]);
        }
        return temp.toString();

    }
}
