// Stand-in for the WNS SDK's PushData (com.tencent.wns.data): one WNS push, as the app names it (its
// push service only logs that pushes came).
package com.tencent.wns.data;

public class PushData {
}
