// Stand-in for the WT login SDK's signature set (oicq.wlogin_sdk): the tickets of one login, by type, and the
// domains whose pskeys the caller asks for.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WUserSigInfo {
    public List<String> _domains = new ArrayList<String>();
    public String uin;
    final Map<Integer, Ticket> tickets = new HashMap<Integer, Ticket>();
}
