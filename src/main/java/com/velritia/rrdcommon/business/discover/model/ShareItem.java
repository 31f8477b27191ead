/*
 * Immutable share-sheet entry. The string id identifies the target in code, imgRes is the icon
 * drawable and text is the label shown under it.
 */
package com.velritia.rrdcommon.business.discover.model;

import java.io.Serializable;

/** A share target: id, icon resource and label. */
public class ShareItem implements Serializable {
    private final String id;
    private final int imgRes;
    private final String text;

    public ShareItem(String id, int imgRes, String text) {
        this.id = id;
        this.imgRes = imgRes;
        this.text = text;
    }

    public String getId() { return id; }
    public int getImgRes() { return imgRes; }
    public String getText() { return text; }
}
