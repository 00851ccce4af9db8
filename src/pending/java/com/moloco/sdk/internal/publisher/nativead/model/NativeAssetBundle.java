/*
 * Groups a native ad's asset, tracker and error lists with a TaskDispatcher source; the lists are
 * kept by reference and exposed as Object, so readers cast them back.
 */
package com.moloco.sdk.internal.publisher.nativead.model;

import com.moloco.sdk.acm.services.TaskDispatcher;

import java.util.List;

public final class NativeAssetBundle {

    public final Object assets;
    public final TaskDispatcher source;
    public final Object trackers;
    public final Object errors;

    public NativeAssetBundle(List assets, TaskDispatcher source, List trackers, List errors) {
        this.assets = assets;
        this.source = source;
        this.trackers = trackers;
        this.errors = errors;
    }
}
