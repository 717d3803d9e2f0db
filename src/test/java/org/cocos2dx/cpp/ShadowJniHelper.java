package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the native game behind JniHelper's native methods: records each call as
 * "name" or "name:argument", and answers GetLocalPushStatesNative with pushStates.
 */
@Implements(JniHelper.class)
public class ShadowJniHelper {
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static int[] pushStates = {};

    public static void reset() {
        calls.clear();
        pushStates = new int[0];
    }

    private static void record(String call) {
        calls.add(call);
    }

    @Implementation
    protected static void OnCompleteAdVideoNative() { record("OnCompleteAdVideoNative"); }

    @Implementation
    protected static void OnAdVideoLoadedNative() { record("OnAdVideoLoadedNative"); }

    @Implementation
    protected static void OnAdBannerLoadedNative() { record("OnAdBannerLoadedNative"); }

    @Implementation
    protected static void OnPurchasedNative(String sku) { record("OnPurchasedNative:" + sku); }

    @Implementation
    protected static void OnSubInValidNative() { record("OnSubInValidNative"); }

    @Implementation
    protected static void OnRateUSRewardNative() { record("OnRateUSRewardNative"); }

    @Implementation
    protected static int[] GetLocalPushStatesNative() {
        record("GetLocalPushStatesNative");
        return pushStates;
    }

    @Implementation
    protected static void onLogin(String cloudID) { record("onLogin:" + cloudID); }

    @Implementation
    protected static void onBindAccount(String cloudID) { record("onBindAccount:" + cloudID); }

    @Implementation
    protected static void putSaveOK() { record("putSaveOK"); }

    @Implementation
    protected static void putSaveFail() { record("putSaveFail"); }

    @Implementation
    protected static void getSaveOK(byte[] data) { record("getSaveOK:" + Arrays.toString(data)); }

    @Implementation
    protected static void getSaveFail(int code) { record("getSaveFail:" + code); }

    @Implementation
    protected static void OnTakeCDKeyNative(String key) { record("OnTakeCDKeyNative:" + key); }
}
