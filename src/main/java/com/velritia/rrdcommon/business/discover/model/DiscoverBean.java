/*
 * Serializable model of a discover post, filled from server JSON. Field names use the server's
 * snake_case keys, and the getters and setters are named to match, so a bean-based JSON mapper can
 * fill them. Numeric values such as ids, counts and prices are kept as strings. Nested classes
 * hold the shop, the image list and the linked goods.
 */
package com.velritia.rrdcommon.business.discover.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A discover post as the server sends it (type "1" = shop post; status "10"/"20" = in review). */
public class DiscoverBean implements Serializable {
    /**
     * Every field is a String, so share_num "12" must be parsed before any arithmetic. A missing
     * key leaves the field null.
     */
    private String id, type, status, nickname, avatar, created_at_now, title, description, discover_url, goods_id, share_num;
    private ShopInfo shop_info;
    /**
     * Null when the JSON has no discover_img key. Callers check it before iterating.
     */
    private ArrayList<DiscoverImgBean> discover_img;
    private GoodsInfoBean goods_info;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public ShopInfo getShop_info() { return shop_info; }
    public void setShop_info(ShopInfo shop_info) { this.shop_info = shop_info; }
    public String getCreated_at_now() { return created_at_now; }
    public void setCreated_at_now(String created_at_now) { this.created_at_now = created_at_now; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDiscover_url() { return discover_url; }
    public void setDiscover_url(String discover_url) { this.discover_url = discover_url; }
    public ArrayList<DiscoverImgBean> getDiscover_img() { return discover_img; }
    public void setDiscover_img(ArrayList<DiscoverImgBean> discover_img) { this.discover_img = discover_img; }
    public String getGoods_id() { return goods_id; }
    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
    public GoodsInfoBean getGoods_info() { return goods_info; }
    /**
     * Holds the goods this post links to. It sits alongside goods_id, which is kept separately as
     * a string.
     */
    public void setGoods_info(GoodsInfoBean goods_info) { this.goods_info = goods_info; }
    public String getShare_num() { return share_num; }
    public void setShare_num(String share_num) { this.share_num = share_num; }

    /**
     * Shop that published a shop post: its name and share image.
     */
    public static class ShopInfo implements Serializable {
        private String name, share_img;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getShare_img() { return share_img; }
        public void setShare_img(String share_img) { this.share_img = share_img; }
    }

    /**
     * Wrapper for one picture url, matching the server's list of objects with an img key.
     */
    public static class DiscoverImgBean implements Serializable {
        private String img;

        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
    }

    /** Goods of a post; price is in fen. */
    public static class GoodsInfoBean implements Serializable {
        private String img, title, price, detail_url, description;

        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getPrice() { return price; }
        /**
         * Kept as the raw string. "1990" means 1990 fen, which is 19.90 yuan.
         */
        public void setPrice(String price) { this.price = price; }
        public String getDetail_url() { return detail_url; }
        public void setDetail_url(String detail_url) { this.detail_url = detail_url; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }
}
