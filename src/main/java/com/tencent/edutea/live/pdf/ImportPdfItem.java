/*
 * Carries the cache path of an imported PDF as the payload of the import-success event.
 */
package com.tencent.edutea.live.pdf;

public class ImportPdfItem {
    private String filePath;

    public ImportPdfItem(String path) {
        filePath = path;
    }

    public String getFilePath() {
        return filePath;
    }
}
