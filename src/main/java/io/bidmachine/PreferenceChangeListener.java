/*
 * Routes shared preference change events to one of two handlers chosen by a numeric id. Id 0
 * forwards every change to a PreferenceDelegate. Any other id treats the target as a zzlw owner
 * and reacts only to IAB TCF consent keys, subject to a flag check on the owner.
 */
package io.bidmachine;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzaz;
import com.google.android.gms.measurement.internal.zzgi;
import com.google.android.gms.measurement.internal.zzio;
import com.google.android.gms.measurement.internal.zzlw;

import java.util.Objects;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int listenerId;
    public final Object target;

    /**
     * The id must match the target's type, because onSharedPreferenceChanged casts target by id
     * and a mismatch throws ClassCastException.
     */
    public PreferenceChangeListener(Object target, int listenerId) {
        this.listenerId = listenerId;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (this.listenerId) {
            case 0:
                ((PreferenceDelegate) this.target).onPrefChanged(sharedPreferences, key);
                return;
            default:
                zzlw owner = (zzlw) this.target;
                // When this check is false, only the IABTCF_TCString key triggers the reaction;
                // when true, gdprApplies and EnableAdvertiserConsentMode changes trigger it as
                // well.
                if (!((zzio) owner.a).zzi.zzx(null, zzgi.zzbj)) {
                    // Objects.equals lets a null key pass through without a match instead of
                    // throwing.
                    if (Objects.equals(key, "IABTCF_TCString")) {
                        zzio.zzT(((zzio) owner.a).zzk);
                        ((zzio) owner.a).zzk.zzl.zza("IABTCF_TCString change picked up in listener.");
                        ((zzaz) Preconditions.checkNotNull(owner.zzt)).zzd(500L);
                        return;
                    }
                    return;
                } else if (Objects.equals(key, "IABTCF_TCString") || Objects.equals(key, "IABTCF_gdprApplies") || Objects.equals(key, "IABTCF_EnableAdvertiserConsentMode")) {
                    zzio.zzT(((zzio) owner.a).zzk);
                    ((zzio) owner.a).zzk.zzl.zza("IABTCF_TCString change picked up in listener.");
                    ((zzaz) Preconditions.checkNotNull(owner.zzt)).zzd(500L);
                    return;
                } else {
                    return;
                }
        }
    }
}
