package cn.jpush.android.ups;

/**
 * Stand-in for the JPush SDK's UPSUnRegisterCallBack: gets the result of
 * JPushUPSManager.unRegisterToken.
 */
public interface UPSUnRegisterCallBack {

    void onResult(TokenResult tokenResult);
}
