// Stand-in for the NGA ad SDK's error (stubs/, see README).
package cn.alletia.nga.ad;

public final class NGAdError {
    private final int mCode;
    private final String mMsg;

    public NGAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
