package com.android.mi;

import com.zendarix.ads.ResultCallback;

/**
 * 远程配置加载结果 (MiAdManager.loadConfig -> AdController.loadRemoteConfig), 与 ResultCallback 同一回调
 */
public interface LoadConfigCallback extends ResultCallback {
}
