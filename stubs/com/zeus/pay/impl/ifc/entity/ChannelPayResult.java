// Stand-in for the Zeus SDK's channel pay result (stubs/, see README).
package com.zeus.pay.impl.ifc.entity;

public class ChannelPayResult {
    private String mOrderId;
    private String mZeusOrderId;
    private String mProductId;
    private String mProductName;
    private String mDeveloperPayload;

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getZeusOrderId() {
        return mZeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        mZeusOrderId = zeusOrderId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    @Override
    public String toString() {
        return "orderId=" + mOrderId + ", zeusOrderId=" + mZeusOrderId + ", productId=" + mProductId
                + ", productName=" + mProductName + ", payload=" + mDeveloperPayload;
    }
}
