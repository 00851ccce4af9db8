/*
 * Runs one of several context-bound startup jobs, chosen by the int passed at construction. Most
 * ids just hand the stored Context to a static method elsewhere. Id 1 syncs app locales into the
 * platform locale service on Android 13 and later, and id 2 moves the work of id 3 onto a fresh
 * background thread. Ids outside 0 to 8 fall through to the default branch.
 */
package net.pubnative.lite.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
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

import coil.ImageLoaders;

import com.android.volley.toolbox.HurlStack;
import com.applovin.impl.x4$$ExternalSyntheticLambda3;
import com.pubmatic.sdk.common.browser.POBChromeCustomTabHelper;
import com.pubmatic.sdk.common.utility.POBSharedPreferenceUtil;
import com.tiktok.appevents.TTIdentifierFactory;
import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever;
import com.beltatia.platform_unity.services.androidnotifications.UnityNotificationRestartReceiver;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.pubnative.lite.sdk.vpaid.utils.FileUtils;

public final class SoundUtilsRunnable implements Runnable {
   /**
    * Selects the switch branch in run; it is fixed at construction, so one instance always does
    * the same job.
    */
   public final int classId;
   public final Context context;

   public SoundUtilsRunnable(Context context, int i) {
      this.classId = i;
      this.context = context;
   }

   public final void run() {
      switch(this.classId) {
         case 0:
            Context context = this.context;
            SoundUtils.$r8$lambda$9Vwldd4wiQlivTVR1_sklXUc3uw(context);
            break;
         case 1:
            // Framework locale sync needs API 33; on older devices only the checked flag below is
            // set.
            if (Build.VERSION.SDK_INT >= 33) {
               Context context2 = this.context;
               ComponentName componentName = new ComponentName(context2, "androidx.appcompat.app.AppLocalesMetadataHolderService");
               PackageManager packageManager = context2.getPackageManager();
               // A component state of 1 (enabled) marks that the sync already ran on an earlier
               // launch, so the block is skipped.
               if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                  LocaleListCompat safeRequestedAppLocales;
                  if (BuildCompat.isAtLeastT()) {
                     // The locale service is taken from the first delegate that still has a context
                     Object localeManager = null;
                     ArraySet sActivityDelegates = AppCompatDelegate.sActivityDelegates;
                     ArrayMap$KeyIterator iterator = new ArrayMap$KeyIterator(sActivityDelegates);
                     // Entries whose weak reference was cleared, or whose delegate has no context,
                     // are skipped; when none qualify, the requested list falls back to empty.
                     while (iterator.hasNext()) {
                        AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) iterator.next()).get();
                        if (delegate == null) {
                           continue;
                        }
                        Context delegateContext = ((AppCompatDelegateImpl) delegate).mContext;
                        if (delegateContext == null) {
                           continue;
                        }
                        localeManager = delegateContext.getSystemService("locale");
                        break;
                     }
                     if (localeManager != null) {
                        LocaleList appLocales = AppCompatDelegate$Api33Impl.localeManagerGetApplicationLocales(localeManager);
                        safeRequestedAppLocales = new LocaleListCompat(new LocaleListPlatformWrapper(appLocales));
                     } else {
                        safeRequestedAppLocales = LocaleListCompat.sEmptyLocaleList;
                     }
                  } else {
                     // Before T, the list kept in AppCompatDelegate is used, with null treated as
                     // empty.
                     safeRequestedAppLocales = AppCompatDelegate.sRequestedAppLocales;
                     if (safeRequestedAppLocales == null) {
                        safeRequestedAppLocales = LocaleListCompat.sEmptyLocaleList;
                     }
                  }
                  // The stored value replaces the app locales only when none are set, so a choice
                  // the platform already holds is not overwritten.
                  if (((LocaleListPlatformWrapper)safeRequestedAppLocales.mImpl).mLocaleList.isEmpty()) {
                     String savedLocales = ImageLoaders.readLocales(context2);
                     Object systemService = context2.getSystemService("locale");
                     // Without a locale service the saved tags are not applied, but the component
                     // is still enabled below.
                     if (systemService != null) {
                        LocaleList tempLocaleList = AppCompatDelegate$Api24Impl.localeListForLanguageTags(savedLocales);
                        AppCompatDelegate$Api33Impl.localeManagerSetApplicationLocales(systemService, tempLocaleList);
                     }
                  }

                  // Enabling with flag 1 (do not kill the app) records that the sync was done, so
                  // the check at the top skips it next time.
                  packageManager.setComponentEnabledSetting(componentName, 1, 1);
               }
            }

            // This is set on every path, including older SDKs and an already-enabled component, so
            // the check always counts as done.
            AppCompatDelegate.sIsFrameworkSyncChecked = true;
            break;
         // The executor has no core threads, at most one worker and a zero keep-alive, so its
         // thread exits once the id 3 job ends; the executor itself is not kept.
         case 2:
            (new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())).execute(new SoundUtilsRunnable(this.context, 3));
            break;
         case 3:
            Context context3 = this.context;
            x4$$ExternalSyntheticLambda3 lambda = new x4$$ExternalSyntheticLambda3(2);
            HurlStack diagnostics = Encoding.EMPTY_DIAGNOSTICS;
            // Writes with the diagnostics object from Encoding and false as the last argument.
            // When reached through id 2, this runs on the thread that id 2 created.
            Encoding.writeProfile(context3, lambda, diagnostics, false);
            break;
         case 4:
            Context context4 = this.context;
            POBChromeCustomTabHelper.$r8$lambda$Un7HaZToL6rN_rdKoU_T25oo_gw(context4);
            break;
         case 5:
            Context context5 = this.context;
            POBSharedPreferenceUtil.$r8$lambda$Ub2GFAgwUlz_YHLYLs4uKLIwd2g(context5);
            break;
         case 6:
            Context context6 = this.context;
            TTIdentifierFactory.$r8$lambda$jRpXY39NFZ8pggApZVG6CcX_y1Q(context6);
            break;
         case 7:
            Context context7 = this.context;
            LegacyTopazInfoRetriever.$r8$lambda$C6NJsGLLoAhw2gAWczJm822cZGY(context7);
            break;
         case 8:
            Context context8 = this.context;
            UnityNotificationRestartReceiver.$r8$lambda$JZxZw7lJ3_jaDMFE_hneUm3PIB4(context8);
            break;
         // Reached by id 9 and by any other unlisted value, including negatives.
         default:
            Context context9 = this.context;
            FileUtils.$r8$lambda$AciSmua0Fm8MJpvvrqNSILP6cLk(context9);
      }

   }
}
