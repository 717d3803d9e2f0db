// Stand-in for the Zeus SDK's personalised-ads switch type (stubs/, see README).
package com.zeus.core.impl.base;

public interface PersonalizedSwitchListener {
    void personalizedSwitch(boolean personalized);
}
