package com.cfmmc.app.cfmmckh.handle;

/**
 * Stand-in for the CFMMC account-opening SDK's CfmmcCallback: gets the result code and data when
 * the account-opening screen closes.
 */
public interface CfmmcCallback {

    void cfmmcBack(int resultCode, String strResultData);
}
