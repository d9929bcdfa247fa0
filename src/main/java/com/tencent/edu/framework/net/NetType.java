/*
 * Integer network-type codes; NetStateReceiver treats G2, G3 and G4 as mobile.
 */
package com.tencent.edu.framework.net;

public interface NetType {
    int NONE = 0;
    int WIFI = 1;
    int G2 = 2;
    int G3 = 3;
    int G4 = 4;
    int CABLE = 5;
}
