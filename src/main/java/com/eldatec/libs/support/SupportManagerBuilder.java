/*
 * Collects the arguments that SupportManager's constructor needs and checks the required ones in
 * build. A SupportConfig is created up front, so the credential setters write straight into it,
 * while withConfig swaps that object out whole. The billing manager and facebookIdProvider may
 * stay null.
 */
package com.eldatec.libs.support;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.core.PlayerInfo;

public class SupportManagerBuilder {

    /**
     * Called on each showHelp to fill the facebook_id issue field.
     */
    interface FacebookIdProvider {
        String operation();
    }

    private SupportConfig supportConfig;
    private Application application;
    private Context context;
    private BillingManager billingManager;
    private PlayerInfo playerInfo;
    private FacebookIdProvider facebookIdProvider;
    private int screenOrientation;

    SupportManagerBuilder(Application application, Context context) {
        this.application = application;
        this.context = context;
        this.supportConfig = new SupportConfig();
        // Defaults to the application's current orientation when withScreenOrientation is never
        // called.
        screenOrientation = application.getResources().getConfiguration().orientation;
    }

    public SupportManagerBuilder withHelpshiftApiKey(String helpshiftApiKey) {
        supportConfig.setHelpshiftApiKey(helpshiftApiKey);
        return this;
    }

    public SupportManagerBuilder withHelpshiftAppId(String helpshiftAppId) {
        supportConfig.setHelpshiftAppId(helpshiftAppId);
        return this;
    }

    public SupportManagerBuilder withScreenOrientation(int screenOrientation) { this.screenOrientation = screenOrientation; return this;}
    public SupportManagerBuilder withFacebookIdProvider(FacebookIdProvider provider) { this.facebookIdProvider = provider; return this;}

    public SupportManagerBuilder withBilling(BillingManager billingManager) {
        this.billingManager = billingManager;
        return this;
    }

    /**
     * Replaces the whole config, so credentials set earlier through withHelpshiftApiKey or
     * withHelpshiftAppId are lost. For example, withHelpshiftAppId("a").withConfig(c) leaves the
     * app id at c's value. Passing null makes build throw.
     */
    public SupportManagerBuilder withConfig(SupportConfig config) {
        this.supportConfig = config;
        return this;
    }

    public SupportManagerBuilder withPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        return this;
    }

    /**
     * Checks run in the order config, player info, app id, API key, and the first failure throws.
     * TextUtils.isEmpty rejects both null and empty strings. On success the constructor installs
     * the SDK and becomes the singleton.
     */
    public SupportManager build() {
        if (supportConfig == null) {
            throw new IllegalStateException("SupportConfig is required. Please call withConfig() before build().");
        }
        if (playerInfo == null) {
            throw new IllegalStateException("PlayerInfo is required. Please call withPlayerInfo() before build().");
        }
        if (TextUtils.isEmpty(supportConfig.getHelpshiftAppId())) {
            throw new IllegalStateException("helpshiftAppId is required. Please call withHelpshiftAppId() before build().");
        }
        if (TextUtils.isEmpty(supportConfig.getHelpshiftApiKey())) {
            throw new IllegalStateException("helpshiftApiKey is required. Please call withHelpshiftApiKey() before build().");
        }
        return new SupportManager(application, context, supportConfig, billingManager, playerInfo, facebookIdProvider, screenOrientation);
    }

}
