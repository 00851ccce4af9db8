/*
 * Wraps a load-result listener so that its failure callback (code and message) and its success
 * callback (model and response) are passed on to the wrapped listener, either directly or inside a
 * Runnable given to mw.kgy. The choice depends on mw.noq() and the slot. After passing a result
 * on, when reportLoad is set and a slot is present, it submits a "load_ad" event built from the
 * slot. Failures submit it through rz_2.rz and successes through rz_2.ahm. A null listener turns
 * both callbacks into no-ops, and then no event is sent either.
 */
package com.bytedance.sdk.openadsdk.core.kgy;

import com.applovin.impl.t7$$ExternalSyntheticOutline2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.ay;
import com.bytedance.sdk.openadsdk.core.model.rz;
import com.bytedance.sdk.openadsdk.um.rz_2;
import com.bytedance.sdk.openadsdk.um.uq_2;
import com.bytedance.sdk.openadsdk.utils.ftg;
import com.bytedance.sdk.openadsdk.utils.mw;

public class kgy implements ay.kgy{

    /**
     * Wrapped callback; when null, neither method forwards or reports anything.
     */
    private final ay.kgy listener;
    private final AdSlot adSlot;
    /**
     * Gates the load_ad event, which also requires a non-null adSlot.
     */
    private final boolean reportLoad;

    public kgy(ay.kgy listener, AdSlot adSlot, boolean reportLoad) {
        this.listener = listener;
        this.adSlot = adSlot;
        this.reportLoad = reportLoad;
    }

    @Override
    public void kgy(final int code, final String message) {
        if (listener != null) {
            if (!mw.noq()) {// without a slot or with duration slot type 5 the call goes through mw.kgy
                // The null check comes first, so getDurationSlotType is never called on a null
                // slot; e.g. type 5 goes through the Runnable, type 1 is called directly.
                if (adSlot == null || adSlot.getDurationSlotType()==5) {
                    // code and message are final so this anonymous Runnable can capture them.
                    mw.kgy(new Runnable() {
                        @Override
                        public void run() {
                            listener.kgy(code, message);
                        }
                    });
                } else {
                    listener.kgy(code, message);
                }
            } else {
                listener.kgy(code, message);
            }
            if (reportLoad && adSlot != null) {
                rz_2.rz(new uq_2() {
                    @Override
                    public com.bytedance.sdk.openadsdk.um.ahm.kgy kgy() {
                        com.bytedance.sdk.openadsdk.um.ahm.kgy event = t7$$ExternalSyntheticOutline2.m("load_ad");
                        event.rz(adSlot.getCodeId());
                        event.uq(ftg.rz(adSlot.getDurationSlotType()));
                        event.yo(ftg.kgy(adSlot).toString());
                        return event;
                    }
                });
            }
        }
    }

    @Override
    public void kgy(final com.bytedance.sdk.openadsdk.core.model.kgy model, final rz response) {
        if (listener != null) {
            if (!mw.noq()) {// without a slot or with duration slot type 5 the call goes through mw.kgy
                if (adSlot == null || adSlot.getDurationSlotType()==5) {
                    mw.kgy(new Runnable() {
                        @Override
                        public void run() {
                            listener.kgy(model, response);
                        }
                    });
                } else {
                    listener.kgy(model, response);
                }
            } else {
                listener.kgy(model, response);
            }
            // Same event fields as on failure.
            if (reportLoad && adSlot != null) {
                rz_2.ahm(new uq_2() {
                    @Override
                    public com.bytedance.sdk.openadsdk.um.ahm.kgy kgy() {
                        com.bytedance.sdk.openadsdk.um.ahm.kgy event = t7$$ExternalSyntheticOutline2.m("load_ad");
                        event.rz(adSlot.getCodeId());
                        event.uq(ftg.rz(adSlot.getDurationSlotType()));
                        event.yo(ftg.kgy(adSlot).toString());
                        return event;
                    }
                });
            }
        }
    }
}
