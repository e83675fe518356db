package com.belsanex.common.cache;

/** A file download that can go on from a partly written file. */
public class FileDownloader extends HttpRequest {
    public FileDownloader(String url) {
        super(url);
    }

    /** With true, an existing destination is continued with a Range request and appended to. */
    public void setAllowResume(boolean allow) {
        allowResume = allow;
    }
}
