/*
 * Wraps the Helpshift SDK as a process-wide singleton. Construction through SupportManagerBuilder
 * installs the SDK and stores the new manager in a static field that getInstance returns. showHelp
 * opens the FAQ screen, with contact allowed after the user has viewed FAQs. It attaches custom
 * issue fields about the player, device ids and paying status, plus metadata taken from providers
 * registered by title. The billing manager, the providers and the config can be replaced later,
 * and providers and billing are read each time help is shown.
 */
package com.eldatec.libs.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.Log;

import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Metadata;
import com.helpshift.support.Support;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.core.Logger;
import com.eldatec.libs.core.PlayerInfo;

import java.util.HashMap;
import java.util.Map;

public class SupportManager {


    /**
     * Supplies one metadata value lazily: operation runs on every showHelp call, so the value
     * matches the moment the help screen opens.
     */
    public interface MetadataProvider {
        Object operation();
    }

    /**
     * Field-type tags placed first in each custom issue field array, with the field's value
     * second.
     */
    private static final String booleanAttr = "b";
    private static final String singleLineAttr = "sl";

    private final Context context;
    private @Nullable BillingManager billingManager;
    private SupportConfig config;
    private final PlayerInfo playerInfo;
    private final HashMap<String, MetadataProvider> customMetadataProviders;
    private final SupportManagerBuilder.FacebookIdProvider facebookIdProvider;

    /**
     * Set by the most recent constructor call, so each build replaces it.
     */
    private static SupportManager instance;


    SupportManager(final Application application, final Context context, SupportConfig config, @Nullable final BillingManager billingManager,
                   final PlayerInfo playerInfo, final SupportManagerBuilder.FacebookIdProvider facebookIdProvider,
                   final int screenOrientation) {
        this.context = context;
        this.config = config;
        this.billingManager = billingManager;
        this.playerInfo = playerInfo;
        this.customMetadataProviders = new HashMap<>();
        this.facebookIdProvider = facebookIdProvider;

        Logger.log(this, "Initializing support manager");

        // The instance is published before the SDK install, so getInstance returns it even if the
        // install below throws.
        instance = this;


        InstallConfig.Builder builder = new InstallConfig.Builder();
        builder.setEnableInAppNotification(false);
        builder.setEnableLogging(false);
        builder.setScreenOrientation(screenOrientation);
        InstallConfig installConfig = builder.build();

        Support helpshiftSupport = Support.getInstance();
        Core.init(helpshiftSupport);

        // An InstallException is only logged, so construction still completes and the manager
        // stays registered.
        try {
            Core.install(application, this.config.getHelpshiftApiKey(), SupportConfig.HELPSHIFT_DOMAIN, this.config.getHelpshiftAppId(), installConfig);
        } catch (InstallException e) {
            Log.e(SupportConfig.REMOTE_CONFIG_TAG, "invalid install credentials: ", e);
        }
    }

    public void setBillingManager(@Nullable BillingManager billingManager) {
        this.billingManager = billingManager;
    }


    public void showHelp(final Activity activity, String zone) {

        Logger.log(this, "Show help requested at " + zone);

        ApiConfig.Builder builder = new ApiConfig.Builder();
        builder.setEnableContactUs(Support.EnableContactUs.AFTER_VIEWING_FAQS);

        // Values are read on every call. With no facebookIdProvider the field is an empty string,
        // and with no billing manager paying_user is sent as false.
        builder.setCustomIssueFields(new HashMap<String, String[]>() {
            {
                put("player_id", new String[]{singleLineAttr, playerInfo.getId()});
                put("facebook_id", new String[]{singleLineAttr, facebookIdProvider != null ? facebookIdProvider.operation() : ""});
                put("fiu", new String[]{singleLineAttr, AnalyticsInfoRetriever.getFirstInstallId(context)});
                put("adid", new String[]{singleLineAttr, AnalyticsInfoRetriever.getAdvertisingId(context)});
                if(billingManager != null) {
                    put("paying_user", new String[]{booleanAttr, Boolean.toString(billingManager.isPayingUser())});
                } else {
                    put("paying_user", new String[]{booleanAttr, Boolean.toString(false)});
                }
                put("activation_date", new String[]{singleLineAttr, AnalyticsInfoRetriever.getActivationDate(context)});
            }
        });

        HashMap<String, Object> metadata = new HashMap<>();
        // Each registered provider is called once per showHelp, and a provider that returns null
        // stores null under its title.
        for (Map.Entry<String, MetadataProvider> metadataEntry : customMetadataProviders.entrySet()) {
            String key = metadataEntry.getKey();
            Object val = metadataEntry.getValue().operation();
            metadata.put(key, val);
        }

        builder.setCustomMetadata(new Metadata(metadata));
        Support.showFAQs(activity, builder.build());
    }

    /**
     * Titles are map keys, so registering the same title again replaces the earlier provider.
     */
    public void registerTicketMetadataProvider(String title, MetadataProvider metadataProvider) {
        customMetadataProviders.put(title, metadataProvider);
    }

    public SupportConfig getConfig() {
        return config;
    }

    /**
     * Only replaces the stored object; the SDK keeps the credentials it was installed with at
     * construction. The config's toString masks the API key in this log line.
     */
    public void setConfig(SupportConfig config) {
        Logger.log(this, "Updating module configuration: %s", config);
        this.config = config;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    /**
     * Returns a fresh builder even when an instance already exists, logging a warning; building it
     * replaces the static instance.
     */
    public static SupportManagerBuilder init(Application application, Context context) {
        if (instance != null) {
            Logger.log(null, "SupportManager.init is being called more than once.");
        }
        return new SupportManagerBuilder(application, context);
    }

    /**
     * Throws IllegalStateException until a builder has successfully built a manager.
     */
    public static SupportManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must init the support manager module before calling this method. " +
                    "Start by calling SupportManager.init(context).");

        }

        return instance;
    }

}
