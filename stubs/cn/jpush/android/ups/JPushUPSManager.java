package cn.jpush.android.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for the JPush SDK's JPushUPSManager: no token is registered with any server.
 * Registering turns push back on and unregistering stops it (see JPushInterface.isPushStopped);
 * both then report success (return code 0) to the callback on the main thread.
 */
public class JPushUPSManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void registerToken(Context context, String appId, String appKey, String appSecret,
                                     final UPSRegisterCallBack callBack) {
        JPushInterface.resumePush(context);
        MAIN.post(() -> callBack.onResult(new TokenResult(0)));
    }

    public static void unRegisterToken(Context context, final UPSUnRegisterCallBack callBack) {
        JPushInterface.stopPush(context);
        MAIN.post(() -> callBack.onResult(new TokenResult(0)));
    }
}
