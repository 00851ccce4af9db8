/*
 * Receives one loaded batch of items and whether more remain.
 */
package com.bytedance.cache;

import java.util.ArrayList;

public interface BatchCallback {

    void onItemsLoaded(ArrayList list, boolean moreItems);
}
