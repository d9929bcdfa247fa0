// Stand-in for the WT login SDK's basic account info (oicq.wlogin_sdk).
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
    public long _uin;
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
}
