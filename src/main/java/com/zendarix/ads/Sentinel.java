package com.zendarix.ads;

/**
 * 标记接口
 */
public interface Sentinel {
}
