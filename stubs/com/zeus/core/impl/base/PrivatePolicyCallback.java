// Stand-in for the Zeus SDK's privacy callback (stubs/, see README): the host calls it on agreement.
package com.zeus.core.impl.base;

public interface PrivatePolicyCallback {
    void onPrivacyPolicyAgree();
}
