/*
 * Provides many unrelated orderings in one Comparator class, chosen by the id passed to the
 * constructor. Each branch casts both arguments to the type that ordering expects, so an instance
 * must only sort values of that type or the cast throws ClassCastException. AdResponseManager uses
 * id 0 to rank cached responses by price.
 */
package io.bidmachine;

import android.os.Parcelable;

import androidx.compose.ui.text.AnnotatedString;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.zxing.aztec.encoder.State;

import io.adn.sdk.internal.data.dto.VastAdDto;
import io.adn.sdk.internal.data.dto.VastCreativeDto;
import io.adn.sdk.internal.domain.model.ad.PercentageOffsetTracker;
import io.adn.sdk.internal.domain.model.ad.TimeOffsetTracker;
import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.protobuf.sdk.MetricRequirement;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.rendering.model.ScriptConfig;
import io.ktor.http.URLUtilsKt;

import java.io.File;
import java.util.Comparator;

import okio.internal.ZipEntry;

public final class AdComparator implements Comparator {
    /**
     * Picks the switch branch; any id other than 0 to 22 falls to the ZipEntry branch.
     */
    public final int comparatorId;

    public AdComparator(int i) {
        this.comparatorId = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.comparatorId) {
            case 0:
                AdResponse adResponse = (AdResponse) obj;
                AdResponse adResponse2 = (AdResponse) obj2;
                // Negated so higher prices come first; prices 2.0 and 1.5 sort as 2.0, 1.5.
                return -Double.compare(adResponse.getPrice(), adResponse2.getPrice());
            case 1:
                return URLUtilsKt.compareValues(((AnnotatedString.Range) obj).getStart(), ((AnnotatedString.Range) obj2).getStart());
            case 2:
                // Plain int subtraction gives ascending position order.
                return ((ViewPager.ItemInfo) obj).position - ((ViewPager.ItemInfo) obj2).position;
            case 3:
                // Shorter arrays sort first; lengths 4 and 10 give a negative result.
                return ((byte[]) obj).length - ((byte[]) obj2).length;
            case 4:
                // Arguments are swapped so newer files come first; signum reduces the long
                // difference to -1, 0 or 1 so it fits the int result without truncation.
                return Long.signum(((File) obj2).lastModified() - ((File) obj).lastModified());
            case 5:
                Scope scope = (Scope) obj;
                Scope scope2 = (Scope) obj2;
                Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
                return scope.getScopeUri().compareTo(scope2.getScopeUri());
            case 6:
                return ((Scope) obj).getScopeUri().compareTo(((Scope) obj2).getScopeUri());
            case 7:
                // Ascending numeric order of boxed longs.
                return Long.compare(((Long) obj).longValue(), ((Long) obj2).longValue());
            case 8:
                // Natural ordering of the values, which must implement Comparable.
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 9:
                // Ascending by bit count.
                return ((State) obj).getBitCount() - ((State) obj2).getBitCount();
            case 10:
                return URLUtilsKt.compareValues(((com.moloco.sdk.internal.error.crash.anr.e$a) obj).b, ((com.moloco.sdk.internal.error.crash.anr.e$a) obj2).b);
            case 11:
                return URLUtilsKt.compareValues(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a) obj).b, ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a) obj2).b);
            case 12:
                return URLUtilsKt.compareValues(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a) obj).b, ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a) obj2).b);
            case 13:
                return URLUtilsKt.compareValues(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.l) obj).b, ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.l) obj2).b);
            case 14:
                // Trackers sort by time offset, earliest first.
                return URLUtilsKt.compareValues(((TimeOffsetTracker) obj).millis, ((TimeOffsetTracker) obj2).millis);
            case 15:
                // Trackers sort by percentage offset, smallest first.
                return URLUtilsKt.compareValues(((PercentageOffsetTracker) obj).percents, ((PercentageOffsetTracker) obj2).percents);
            case 16:
                // VAST ads sort by their sequence value.
                return URLUtilsKt.compareValues(((VastAdDto) obj).getSequence(), ((VastAdDto) obj2).getSequence());
            case 17:
                return URLUtilsKt.compareValues(((VastCreativeDto) obj).getSequence(), ((VastCreativeDto) obj2).getSequence());
            case 18:
                return URLUtilsKt.compareValues(((VastCreativeDto) obj).getSequence(), ((VastCreativeDto) obj2).getSequence());
            case 19:
                // Phases sort by their sequence value.
                return URLUtilsKt.compareValues(((Rendering.Phase) obj).getSequence(), ((Rendering.Phase) obj2).getSequence());
            case 20:
                return URLUtilsKt.compareValues(((ScriptConfig) obj).b, ((ScriptConfig) obj2).b);
            case 21:
                return URLUtilsKt.compareValues(((AdElementParams) obj).e.q, ((AdElementParams) obj2).e.q);
            case 22:
                // Requirements sort by measurement index.
                return URLUtilsKt.compareValues(((MetricRequirement) obj).getMeasurementIndex(), ((MetricRequirement) obj2).getMeasurementIndex());
            default:
                // Entries sort by canonical path.
                return URLUtilsKt.compareValues(((ZipEntry) obj).getCanonicalPath(), ((ZipEntry) obj2).getCanonicalPath());
        }
    }
}
