package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

/**
 * Stand-in for the Weibo SDK's WbShareCallback: the outcome of a share.
 */
public interface WbShareCallback {

    void onComplete();

    void onError(UiError uiError);

    void onCancel();
}
