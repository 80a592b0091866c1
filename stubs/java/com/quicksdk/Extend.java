/*
 * Stand-in for the channel SDK's extra functions: only the real-name query (105) is supported,
 * and it answers with the record below, which says "not verified" as the service would for a user
 * who never signed in.
 */
package com.quicksdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class Extend {
    public static final int FUNC_REAL_NAME_QUERY = 105;
    private static final Extend instance = new Extend();

    public static String realNameRecord =
            "{\"uid\":\"\",\"age\":0,\"realName\":false,\"resumeGame\":true,\"other\":\"\"}";

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int function) {
        return function == FUNC_REAL_NAME_QUERY;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int function, BaseCallBack callBack) {
        if (!isFunctionSupported(function)) {
            callBack.onFailed("unsupported function " + function);
            return;
        }
        try {
            callBack.onSuccess(new JSONObject(realNameRecord));
        } catch (JSONException e) {
            callBack.onFailed(e.getMessage());
        }
    }
}
