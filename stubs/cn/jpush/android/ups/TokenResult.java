package cn.jpush.android.ups;

/**
 * Stand-in for the JPush SDK's TokenResult: the outcome of a token (un)registration; return code
 * 0 means success.
 */
public class TokenResult {

    private final int returnCode;

    TokenResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
