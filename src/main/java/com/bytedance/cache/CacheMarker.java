package com.bytedance.cache;

/**
 * 标识接口
 */
public interface CacheMarker {
}
