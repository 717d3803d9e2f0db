// Stand-in for the Zeus SDK's channel account (stubs/, see README).
package com.zeus.user.impl.ifc.entity;

public class ChannelUserInfo {
    private String mChannelName;
    private String mChannelUserId;
    private String mChannelUserName;
    private String mChannelExtraInfo;

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setChannelUserId(String channelUserId) {
        mChannelUserId = channelUserId;
    }

    public void setChannelUserName(String channelUserName) {
        mChannelUserName = channelUserName;
    }

    /**
     * For the UC channel, the session id.
     */
    public String getChannelExtraInfo() {
        return mChannelExtraInfo;
    }

    public void setChannelExtraInfo(String channelExtraInfo) {
        mChannelExtraInfo = channelExtraInfo;
    }

    @Override
    public String toString() {
        return "channel=" + mChannelName + ", userId=" + mChannelUserId + ", userName=" + mChannelUserName
                + ", extra=" + mChannelExtraInfo;
    }
}
