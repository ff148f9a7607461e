package com.torvara.delic.model;

import java.util.List;

/**
 * A customer's review of an order, with the merchant's reply, the rated products and photos.
 */
public class Comment {
    private String orderId;
    private User user;
    private String content;
    /**
     * A float, as in the reply; Gson leaves it 0 when the reply has no score.
     */
    private float score;
    private String createTime;
    /**
     * Gson leaves this null when the reply has no merchantReply key, so check it before reading.
     */
    private MerchantReply merchantReply;
    /**
     * Like images, this is null rather than empty when the reply lacks the key.
     */
    private List<CommentProduct> products;
    private List<ProductImage> images;

    /**
     * The order the review is about; a reply is sent for it.
     */
    public String getOrderId() {
        return orderId;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public MerchantReply getMerchantReply() {
        return merchantReply;
    }

    public List<CommentProduct> getProducts() {
        return products;
    }

    public List<ProductImage> getImages() {
        return images;
    }

    /**
     * The reviewer: name and avatar URL.
     */
    public static class User {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * The merchant's reply to the review.
     */
    public static class MerchantReply {
        private String content;
        private String createTime;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
