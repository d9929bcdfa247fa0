// Stand-in for the WT login SDK's ticket (oicq.wlogin_sdk): one signature of a signed-in account, with the
// per-domain keys when it is the pskey ticket.
package oicq.wlogin_sdk.request;

import java.util.HashMap;
import java.util.Map;

public class Ticket {
    public int _type;
    public byte[] _sig;
    public byte[] _sig_key;
    public long _create_time;
    public Map<String, byte[]> _pskey_map = new HashMap<String, byte[]>();

    public Ticket() {
    }

    public Ticket(int type, byte[] sig, byte[] sigKey, long createTime) {
        _type = type;
        _sig = sig;
        _sig_key = sigKey;
        _create_time = createTime;
    }
}
