// Stand-in for the AV SDK's AvMsg (com.tencent.av.Message): a message of the AV channel, as the app
// names it (it only logs one).
package com.tencent.av.Message;

public class AvMsg {
}
