// Stand-in for the Zeus SDK's order as a channel gets it (stubs/, see README): the game's order
// and the id Zeus gave it.
package com.zeus.pay.impl.ifc.entity;

import com.zeus.pay.api.entity.PayParams;

public class PayInfo {
    private final PayParams mPayParams;
    private final String mZeusOrderId;

    public PayInfo(PayParams payParams, String zeusOrderId) {
        mPayParams = payParams;
        mZeusOrderId = zeusOrderId;
    }

    public PayParams getPayParams() {
        return mPayParams;
    }

    public String getZeusOrderId() {
        return mZeusOrderId;
    }

    @Override
    public String toString() {
        return "zeusOrderId=" + mZeusOrderId + ", " + mPayParams;
    }
}
