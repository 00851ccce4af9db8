/*
 * The int given to the constructor picks the ordering: each id from 0 to 17 casts both arguments
 * to one type and compares one property, and every other id compares ZipEntry canonical paths.
 * Arguments of a type other than the id expects throw ClassCastException.
 */
package io.bidmachine;

import android.os.Parcelable;

import androidx.compose.ui.focus.FocusModifier;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.LayoutNodeWrapper;
import androidx.viewpager.widget.ViewPager$ItemInfo;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.zxing.aztec.encoder.State;

import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.protobuf.sdk.MetricRequirement;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.rendering.model.ScriptConfig;

import java.io.File;
import java.util.Comparator;

import okio.internal.ZipEntry;

public final class c$a implements Comparator {
    public final int $r8$classId;

    public c$a(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch(this.$r8$classId) {
            case 0: {
                // Negated so higher prices sort first: prices 2.0 and 1.5 give Double.compare 1,
                // negated to -1, so 2.0 comes first.
                return -Double.compare(((AdResponse)first).getPrice(), ((AdResponse)second).getPrice());
            }
            case 1: {
                Integer secondOrder = null;
                Integer firstOrder;
                LayoutNodeWrapper firstWrapper = ((FocusModifier)first).layoutNodeWrapper;
                // A FocusModifier with no wrapper or no layout node gets a null order, and that
                // null is passed on to compareValues.
                if(firstWrapper == null || firstWrapper.layoutNode == null) {
                    firstOrder = null;
                }
                else {
                    LayoutNode firstNode = firstWrapper.layoutNode;
                    firstOrder = firstNode.placeOrder;
                }
                LayoutNodeWrapper secondWrapper = ((FocusModifier)second).layoutNodeWrapper;
                if(secondWrapper != null && secondWrapper.layoutNode != null) {
                    LayoutNode secondNode = secondWrapper.layoutNode;
                    secondOrder = secondNode.placeOrder;
                }
                return com.moloco.sdk.internal.j.compareValues(firstOrder, secondOrder);
            }
            case 2: {
                // Ascending by page position.
                return ((ViewPager$ItemInfo)first).position - ((ViewPager$ItemInfo)second).position;
            }
            case 3: {
                // Array lengths are never negative, so this subtraction cannot overflow; shorter
                // arrays come first.
                return ((byte[])first).length - ((byte[])second).length;
            }
            case 4: {
                // Second minus first puts newer files first: first modified at 1000 ms and second
                // at 3000 ms give 2000, mapped to 1, so first sorts after second.
                long difference = ((File)second).lastModified() - ((File)first).lastModified();
                // The sign is mapped to -1, 0 or 1 instead of casting the long, which could flip
                // or lose the sign for differences beyond int range.
                return difference == 0L ? 0 : difference >= 0L ? 1 : -1;
            }
            case 5: {
                Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
                // Same ordering as case 6: lexicographic by scope URI string.
                return ((Scope)first).getScopeUri().compareTo(((Scope)second).getScopeUri());
            }
            case 6: {
                return ((Scope)first).getScopeUri().compareTo(((Scope)second).getScopeUri());
            }
            case 7: {
                // Both values are unboxed, so a null Long throws NullPointerException.
                return Long.compare(((Long)first), ((Long)second));
            }
            case 8: {
                // Natural ordering as defined by the first argument's compareTo.
                return ((Comparable)first).compareTo(((Comparable)second));
            }
            case 9: {
                // Fewer bits first.
                return ((State)first).bitCount - ((State)second).bitCount;
            }
            case 10: {
                // Cases 10 through 17 each order by a single field or getter through
                // compareValues.
                return com.moloco.sdk.internal.j.compareValues(((com.moloco.sdk.internal.error.crash.anr.e$a)first).b, ((com.moloco.sdk.internal.error.crash.anr.e$a)second).b);
            }
            case 11: {
                return com.moloco.sdk.internal.j.compareValues(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a)first).b, ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a)second).b);
            }
            case 12: {
                return com.moloco.sdk.internal.j.compareValues(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a)first).b, ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a)second).b);
            }
            case 13: {
                return com.moloco.sdk.internal.j.compareValues(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.l)first).b, ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.l)second).b);
            }
            case 14: {
                return com.moloco.sdk.internal.j.compareValues(((Rendering.Phase)first).getSequence(), ((Rendering.Phase)second).getSequence());
            }
            case 15: {
                return com.moloco.sdk.internal.j.compareValues(((ScriptConfig)first).b, ((ScriptConfig)second).b);
            }
            case 16: {
                return com.moloco.sdk.internal.j.compareValues(((AdElementParams)first).e.q, ((AdElementParams)second).e.q);
            }
            case 17: {
                return com.moloco.sdk.internal.j.compareValues(((MetricRequirement)first).getMeasurementIndex(), ((MetricRequirement)second).getMeasurementIndex());
            }
            default: {
                return com.moloco.sdk.internal.j.compareValues(((ZipEntry)first).canonicalPath, ((ZipEntry)second).canonicalPath);
            }
        }
    }
}
