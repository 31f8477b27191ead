/*
 * Serializable data holder for a share: an id, an image, a title, a description and the page url.
 * Every field starts null until its setter is called, and the class has no logic beyond its
 * getters and setters.
 */
package com.velritia.rrdcommon.base.model;

import java.io.Serializable;

/**
 * What a share sheet shares: a page (url) with its title, description and image.
 */
public class ShareBean implements Serializable {
    private String id;
    private String img;
    private String title;
    private String description;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
