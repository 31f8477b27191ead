package com.velritia.rrdcommon.business.discover.model;

/** A share target of the QR code share sheet. */
public class TuwenShareItem extends ShareItem {
    /**
     * Adds no state or behaviour and differs only in type.
     */
    public TuwenShareItem(String id, int imgRes, String text) {
        super(id, imgRes, text);
    }
}
