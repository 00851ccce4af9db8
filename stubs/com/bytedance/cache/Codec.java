// Stand-in for the ByteDance ad SDK's cache type Codec (the codec a cache table stores its records with):
// the cache classes of the tree name the type only and call none of its members.
package com.bytedance.cache;

public interface Codec {
}
