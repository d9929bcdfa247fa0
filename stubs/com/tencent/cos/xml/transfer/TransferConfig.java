// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.transfer.TransferConfig): the stand-in transfers
// every file in one piece, so there is nothing to configure.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
