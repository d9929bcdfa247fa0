// Stand-in for the WT login SDK's helper functions (oicq.wlogin_sdk): hex dump of a signature and the codes
// that mean the stored login is no longer valid.
package oicq.wlogin_sdk.tools;

public class util {
    public static boolean LOGCAT_OUT = true;

    /** No stored ticket for the account (the stand-in's own code). */
    public static final int E_NO_TICKET = 15;
    /** The stored ticket has expired (the stand-in's own code). */
    public static final int E_TICKET_EXPIRED = 16;

    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static boolean shouldKick(int ret) {
        return ret == E_NO_TICKET || ret == E_TICKET_EXPIRED;
    }
}
