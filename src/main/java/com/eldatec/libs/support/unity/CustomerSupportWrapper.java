/*
 * Exposes static, capitalized entry points over one SupportManager held in a public static field.
 * Init sets the player id on the shared PlayerInfo, then builds the manager with the billing
 * wrapper's current instance. ShowHelp and RegisterTicketMetadataProvider delegate to that manager
 * and need Init to have run first, since instance is null until then.
 */
package com.eldatec.libs.support.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.eldatec.libs.billing.unity.BillingWrapper;
import com.eldatec.libs.core.PlayerInfo;
import com.eldatec.libs.support.SupportManager;

public class CustomerSupportWrapper {

    public static SupportManager instance;

    public static void Init(Application application, Context context, String helpshiftApiKey, String helpshiftAppId, String playerId) {
        PlayerInfo.init(context).setId(playerId);

        // BillingWrapper.instance is read only once, here; a billing manager created later has to
        // be passed through setBillingManager.
        instance = SupportManager.init(application, context)
                .withBilling(BillingWrapper.instance)
                .withHelpshiftAppId(helpshiftAppId)
                .withHelpshiftApiKey(helpshiftApiKey)
                .withPlayerInfo(PlayerInfo.getInstance())
                .build();
    }

    public static void ShowHelp(Activity context, String zone) {
        instance.showHelp(context, zone);
    }

    public static void RegisterTicketMetadataProvider(String title, SupportManager.MetadataProvider metadataProvider) {
        instance.registerTicketMetadataProvider(title, metadataProvider);
    }


}
