package com.velritia.rrdcommon.business.discover.model;

import java.io.Serializable;

/** A picture of a post being edited: local path and, once uploaded, its server url. */
public class PicBean implements Serializable {
    /**
     * Either field may be null: the empty constructor sets neither, and url is set only through
     * setUrl.
     */
    private String path, url;

    public PicBean() {
    }

    public PicBean(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
