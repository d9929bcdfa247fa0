/*
 * Holds a page number and a PDF file path as a plain value, with getters and a readable toString.
 */
package com.tencent.edutea.live.pdf;

public class PdfChangePageItem
{
    int page;
    String filePath;

    public PdfChangePageItem(int page, String filePath) {
        this.page = page;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "PdfChangePageItem{" +
                "page=" + page +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
