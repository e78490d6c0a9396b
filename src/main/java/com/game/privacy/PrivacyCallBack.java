package com.game.privacy;

/**
 * 隐私协议结果: true 同意, false 不同意
 */
public interface PrivacyCallBack {
    void result(boolean agree);
}
