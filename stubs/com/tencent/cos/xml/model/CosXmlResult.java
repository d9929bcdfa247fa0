// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.model.CosXmlResult): what the server answered,
// and the address of the object.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;

    public String printResult() {
        return httpCode + " " + httpMessage + "\n" + accessUrl;
    }
}
