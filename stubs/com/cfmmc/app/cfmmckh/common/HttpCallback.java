package com.cfmmc.app.cfmmckh.common;

import java.util.Map;

/**
 * Stand-in for the CFMMC account-opening SDK's HttpCallback: the answer of ManagerUtil's request,
 * delivered on a background thread.
 */
public interface HttpCallback {

    void fail(String code);

    void success(Map<String, Object> info);
}
