package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * A picked or taken photo: its local path, and status "uploading", "failed" or the uploaded URL.
 */
public class LocalMedia {

    private String path;
    private String status;

    public LocalMedia(String path, String status) {
        this.path = path;
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
