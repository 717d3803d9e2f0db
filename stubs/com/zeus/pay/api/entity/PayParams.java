// Stand-in for the Zeus SDK's order as the game gives it (stubs/, see README); price in fen.
package com.zeus.pay.api.entity;

public class PayParams {
    private String mProductId;
    private String mProductName;
    private int mPrice;
    private String mOrderId;
    private String mDeveloperPayload;

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    @Override
    public String toString() {
        return "productId=" + mProductId + ", productName=" + mProductName + ", price=" + mPrice
                + ", orderId=" + mOrderId + ", payload=" + mDeveloperPayload;
    }
}
