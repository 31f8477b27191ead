/*
 * Serializable row of the goods-search results: id, image, title and price, each kept as the
 * server's string.
 */
package com.velritia.rrdcommon.business.discover.model;

import java.io.Serializable;

/** One of my goods from goods/search; price is in fen. */
public class SearchGoodsBean implements Serializable {
    private String id, img, title, price;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * A raw fen string, for example "500", which is 5.00 yuan.
     */
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
