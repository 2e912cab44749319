package cn.jpush.android.ups;

/**
 * Stand-in for the JPush SDK's UPSRegisterCallBack: gets the result of JPushUPSManager.registerToken.
 */
public interface UPSRegisterCallBack {

    void onResult(TokenResult tokenResult);
}
