// Stand-in for the ByteDance ad SDK's cache type Listener (the listener a cache configuration reports to):
// the cache classes of the tree name the type only and call none of its members.
package com.bytedance.cache;

public interface Listener {
}
