/*
 * A Runnable that holds a Context and an integer selector, and whose run() uses the selector to
 * choose one of ten actions performed with that Context. Most branches pass the Context to a
 * static method in another class. Branch 1 syncs the app's locales with the framework locale
 * service on API 33 and later. Branch 2 starts branch 3 on a fresh single-worker executor, so the
 * profile write runs off the calling thread.
 */
package net.pubnative.lite.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegate$Api24Impl;
import androidx.appcompat.app.AppCompatDelegate$Api33Impl;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.collection.ArrayMap$KeyIterator;
import androidx.collection.ArraySet;
import androidx.core.os.BuildCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.os.LocaleListPlatformWrapper;
import androidx.profileinstaller.Encoding;

import com.applovin.impl.x4$$ExternalSyntheticLambda3;
import com.google.android.gms.iid.zzac;
import com.pubmatic.sdk.common.browser.POBChromeCustomTabHelper;
import com.pubmatic.sdk.common.utility.POBSharedPreferenceUtil;
import com.tiktok.appevents.TTIdentifierFactory;
import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever;
import com.beltatia.platform_unity.services.androidnotifications.UnityNotificationRestartReceiver;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.TuplesKt;

import net.pubnative.lite.sdk.vpaid.utils.FileUtils;

public final class SoundUtils$$ExternalSyntheticLambda0 implements Runnable {
    /**
     * Set once by the constructor and never changed. Values 0 to 8 each have their own case, and
     * any other value, negatives included, reaches the default branch.
     */
    public final int $r8$classId;
    public final Context hostContext;

    /**
     * The context is stored without a null check, and every branch hands it on unchanged.
     */
    public SoundUtils$$ExternalSyntheticLambda0(Context context, int i) {
        this.$r8$classId = i;
        this.hostContext = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                SoundUtils.$r8$lambda$9Vwldd4wiQlivTVR1_sklXUc3uw(this.hostContext);
                return;
            case 1:
                // On API 33+ hand the stored app locales to the framework once, then disable the holder service.
                if (Build.VERSION.SDK_INT >= 33) {
                    Context context = this.hostContext;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListCompat applicationLocales;
                        // On T and later the current locales are read from the framework.
                        // Otherwise they come from sRequestedAppLocales, and a null value there is
                        // treated as an empty list.
                        if (BuildCompat.isAtLeastT()) {
                            // The first live delegate with a context supplies the locale service.
                            Object localeService = null;
                            ArraySet activityDelegates = AppCompatDelegate.sActivityDelegates;
                            ArrayMap$KeyIterator iterator = new ArrayMap$KeyIterator(activityDelegates);
                            while (iterator.hasNext()) {
                                // The set holds weak references, so a delegate may already have
                                // been collected and is skipped.
                                AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) iterator.next()).get();
                                if (delegate == null) {
                                    continue;
                                }
                                Context delegateContext = ((AppCompatDelegateImpl) delegate).mContext;
                                if (delegateContext == null) {
                                    continue;
                                }
                                localeService = delegateContext.getSystemService("locale");
                                break;
                            }
                            // If no delegate had a context, the framework is treated as having no
                            // app locales, which leads to the stored locales being restored below.
                            if (localeService != null) {
                                LocaleList localeList = AppCompatDelegate$Api33Impl.localeManagerGetApplicationLocales(localeService);
                                applicationLocales = new LocaleListCompat(new LocaleListPlatformWrapper(localeList));
                            } else {
                                applicationLocales = LocaleListCompat.sEmptyLocaleList;
                            }
                        } else {
                            applicationLocales = AppCompatDelegate.sRequestedAppLocales;
                            if (applicationLocales == null) {
                                applicationLocales = LocaleListCompat.sEmptyLocaleList;
                            }
                        }
                        // Locales the framework already holds take priority, and stored locales
                        // are pushed only when it has none. For example, a stored "en-US,fr" is
                        // parsed as comma-separated language tags into a two-entry list.
                        if (applicationLocales.mImpl.mLocaleList.isEmpty()) {
                            String storedLocales = TuplesKt.readLocales(context);
                            Object systemService = context.getSystemService("locale");
                            // If the locale service is missing, nothing is set, yet the component
                            // is still enabled below. The stored locales are therefore not retried
                            // on a later run.
                            if (systemService != null) {
                                AppCompatDelegate$Api33Impl.localeManagerSetApplicationLocales(systemService,
                                        AppCompatDelegate$Api24Impl.localeListForLanguageTags(storedLocales));
                            }
                        }
                        // The component is set to enabled with flag 1, which means the app is not
                        // killed, and this marks the sync as done.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // The flag is set on every path through this case, including below API 33 and when
                // the component was already enabled.
                AppCompatDelegate.sIsFrameworkSyncChecked = true;
                return;
            case 2:
                // With a core size of 0, a maximum of 1, and an unbounded queue, a single worker
                // thread runs the task. Because the keep-alive is 0, that thread is not kept once
                // it is idle.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new SoundUtils$$ExternalSyntheticLambda0(this.hostContext, 3));
                return;
            case 3:
                // When reached from case 2, this runs on that worker thread.
                x4$$ExternalSyntheticLambda3 executor = new x4$$ExternalSyntheticLambda3(2);
                zzac diagnostics = Encoding.EMPTY_DIAGNOSTICS;
                Encoding.writeProfile(this.hostContext, executor, diagnostics, false);
                return;
            case 4:
                // Cases 4 to 8 only pass the stored context on, and all of their work happens in
                // the called method.
                POBChromeCustomTabHelper.$r8$lambda$Un7HaZToL6rN_rdKoU_T25oo_gw(this.hostContext);
                return;
            case 5:
                POBSharedPreferenceUtil.$r8$lambda$Ub2GFAgwUlz_YHLYLs4uKLIwd2g(this.hostContext);
                return;
            case 6:
                TTIdentifierFactory.$r8$lambda$jRpXY39NFZ8pggApZVG6CcX_y1Q(this.hostContext);
                return;
            case 7:
                LegacyTopazInfoRetriever.$r8$lambda$C6NJsGLLoAhw2gAWczJm822cZGY(this.hostContext);
                return;
            case 8:
                UnityNotificationRestartReceiver.$r8$lambda$JZxZw7lJ3_jaDMFE_hneUm3PIB4(this.hostContext);
                return;
            // This branch handles any selector value outside 0 to 8.
            default:
                FileUtils.$r8$lambda$AciSmua0Fm8MJpvvrqNSILP6cLk(this.hostContext);
                return;
        }
    }
}
