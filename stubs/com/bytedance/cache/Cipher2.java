// Stand-in for the ByteDance ad SDK's cache type Cipher2 (the cipher an encrypted cache uses):
// the cache classes of the tree name the type only and call none of its members.
package com.bytedance.cache;

public interface Cipher2 {
}
