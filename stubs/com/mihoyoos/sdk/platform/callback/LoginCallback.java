// Stand-in for the sign-in SDK's login callback. Java, so that an override may take uid as String or String?.
package com.mihoyoos.sdk.platform.callback;

public interface LoginCallback {
    void onSuccess(String uid, String token, boolean isGuest, String country);

    void onCancel();

    void onFailed(String msg);
}
