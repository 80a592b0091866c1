/* Stand-in for the channel SDK's callback type. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... params);
    void onFailed(Object... params);
}
