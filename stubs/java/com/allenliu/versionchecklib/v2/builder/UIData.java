package com.allenliu.versionchecklib.v2.builder;

/**
 * Stand-in for AllenVersionChecker's prompt content (see AllenVersionChecker).
 */
public class UIData {
    private String title;
    private String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    /** Nothing is downloaded (see AllenVersionChecker). */
    public UIData setDownloadUrl(String downloadUrl) {
        // Drops the URL; the library keeps it to download from.
        return this;
    }
}
