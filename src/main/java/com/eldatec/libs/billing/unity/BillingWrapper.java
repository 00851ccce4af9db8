/*
 * Exposes a store billing manager to Unity through static methods. One of the three Init methods
 * builds a single shared BillingManager. Later calls either query it directly or post purchase,
 * consume and refresh work to the main thread. Billing callbacks go back to Unity as string
 * messages. Every method other than the Init variants reads the static instance, and most also
 * need the handler set during init, so an Init call has to come first. Results cross the bridge as
 * flat strings, with fields joined by ';' and list entries joined by '|'.
 */
package com.eldatec.libs.billing.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eldatec.libs.analytics.unity.AnalyticsWrapper;
import com.eldatec.libs.billing.BillingListener;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.billing.BillingManagerBuilder;
import com.eldatec.libs.billing.BillingManagerSettings;
import com.beltatia.platform.services.purchases.ConsumeInfo;
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider;
import com.beltatia.platform.services.purchases.PayloadBuilder;
import com.eldatec.libs.billing.ProductInfo;
import com.eldatec.libs.billing.PurchaseInfo;
import com.eldatec.libs.core.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

public class BillingWrapper {
    
    /**
     * Bound to the main looper in CreateBuilder. Purchase, consume and update calls are posted
     * through it, so the manager runs them on the UI thread whatever thread Unity calls from.
     */
    private static Handler handler;
    private static boolean debug;
    /**
     * Null until an Init variant completes. Validate refuses any later initialization, so the
     * first backend chosen stays in place for as long as this class is loaded.
     */
    public static BillingManager instance;
    
    /**
     * Handed back unchanged to the billing library each time it asks for a purchase payload,
     * whatever the sku. It stays null until SetCustomPayload is called, and it may be set before
     * or after Init because it is read at request time.
     */
    private static Map<String, String> customPayload;
    
    /**
     * Shared by every Init variant. It records the debug flag, creates the main-thread handler and
     * switches library logging on in debug mode. It returns a builder already holding the
     * activity, the analytics instance, the Unity listener and the payload hook; the caller adds
     * the store-specific options and calls build.
     */
    private static BillingManagerBuilder CreateBuilder(Activity activity, boolean debug) {
        BillingWrapper.debug = debug;
        
        handler = new Handler(Looper.getMainLooper());
        
        // Logging is only ever switched on here, never off.
        if (debug) {
            Logger.setEnabled(true);
        }
        
        BillingManagerSettings settings = new BillingManagerSettings(
                activity,
                AnalyticsWrapper.instance,
                new UnityBillingListener());
        
        return new BillingManagerBuilder(settings)
                .withPayloadBuilder(new PayloadBuilder() {
                    @Override
                    public Map<String, String> onPayloadRequested(String sku) {
                        return customPayload;
                    }
                })
                .withDebug(debug);
    }
    
    /**
     * Returns false and logs a warning once an instance exists, which turns every Init call after
     * the first into a no-op.
     */
    private static boolean Validate() {
        if (instance != null) {
            Logger.warn(BillingWrapper.class, "Already initialized");
            return false;
        }
        
        return true;
    }
    
    /**
     * Subscriptions go to withGoogle together with the public key, while products go to
     * withProducts. Both arrays pass through Arrays.asList, so a null array throws a
     * NullPointerException here and instance stays null.
     */
    public static void Init(Activity activity, String googlePublicKey, String[] products, String[] subscriptions, boolean debug) {
        
        if (!Validate()) {
            return;
        }
        
        Logger.log(activity, "Initializing Google Billing");
        
        instance = CreateBuilder(activity, debug)
                .withGoogle(googlePublicKey, Arrays.asList(subscriptions))
                .withProducts(Arrays.asList(products))
                .build();
    }
    
    /**
     * Builds the manager with withAmazon and registers only the products list. No key is passed on
     * this path.
     */
    public static void InitAmazon(Activity activity, String[] products, String[] subscriptions, boolean debug) {
        if (!Validate()) {
            return;
        }
    
        Logger.log(activity, "Initializing Amazon Billing");
        
        instance = CreateBuilder(activity, debug)
                .withAmazon()
                .withProducts(Arrays.asList(products))
                .build();
    }

    /**
     * Product and subscription strings are decoded before the builder is created. A malformed
     * string therefore aborts init with an error and leaves instance null, while a null array
     * becomes an empty list.
     */
    public static void InitWithXiaomi(Activity activity, String appId, String appKey, String[] products, String[] subscriptions, boolean debug) {
        if (!Validate()) {
            return;
        }

        Logger.log(activity, "Initializing Xiaomi Billing");
        
        ProductInfo[] xiaomiProducts = DecodeProductsArray(products);
        ProductInfo[] xiaomiSubscriptions = DecodeProductsArray(subscriptions);
        
        instance = CreateBuilder(activity, debug)
                .withXiaomi(
                        appId,
                        appKey,
                        Arrays.asList(xiaomiProducts),
                        Arrays.asList(xiaomiSubscriptions))
                .build();
    }
    
    /**
     * This and the next two queries run synchronously on the caller's thread, unlike the purchase
     * and refresh calls below.
     */
    public static boolean IsAvailable() {
        return instance.checkIfBillingIsAvailable();
    }
    
    public static boolean IsPayingUser() {
        return instance.isPayingUser();
    }
    
    public static boolean IsOnFreeTrial() {
        return instance.isOnFreeTrial();
    }
    
    /**
     * The map reference is stored rather than copied, so later changes to the same map object show
     * up in later payloads.
     */
    public static void SetCustomPayload(Map<String, String> newCustomPayload) {
        BillingWrapper.customPayload = newCustomPayload;
    }
    
    /**
     * Replaces the manager's player-id provider with one that always answers the given id. It
     * needs a prior Init because it dereferences instance at once.
     */
    public static void SetCustomPlayerId(final String customPlayerId) {
        instance.setCustomPlayerIdProvider(new CustomPlayerIdProvider() {
            @Override
            public String onCustomPlayerIdRequested() {
                return customPlayerId;
            }
        });
    }
    
    public static void MarkPayingUser() {
        instance.setPayingUser(true);
    }
    
    /**
     * Returns immediately; the purchase request runs later on the main thread, and its outcome is
     * not returned here.
     */
    public static void BuyProduct(final Activity activity, final String productId, final String gameLocation, final Map<String, String> customTrackingParams) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                instance.requestPurchase(productId, activity, gameLocation, customTrackingParams);
            }
        });
    }
    
    /**
     * subscriptionIdsToReplace is handed to the manager unchanged and may be null, which is what
     * the four-argument overload passes.
     */
    public static void BuySubscription(final Activity activity, final String productId, final String gameLocation, final Map<String, String> customTrackingParams, final String[] subscriptionIdsToReplace) {
        Log.d("Unity wrapper", "Calling buy subscription");
        handler.post(new Runnable() {
            @Override
            public void run() {
                instance.requestSubscription(productId, activity, gameLocation, customTrackingParams, subscriptionIdsToReplace);
            }
        });
    }
    
    /**
     * Convenience overload that asks to replace no existing subscription.
     */
    public static void BuySubscription(final Activity activity, final String productId, final String gameLocation, final Map<String, String> customTrackingParams) {
        BuySubscription(activity, productId, gameLocation, customTrackingParams, null);
    }
    
    /**
     * Posted like the purchase calls, so consumption happens after this returns.
     */
    public static void Consume(final String productId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                instance.consumeProduct(productId);
            }
        });
    }
    
    /**
     * Returns null for a sku the manager does not know, otherwise the product's builder-string
     * form.
     */
    public static String GetProduct(String sku) {
        ProductInfo product = instance.getProduct(sku);
        if (product == null) {
            return null;
        }
        
        return product.toBuilderString();
    }
    
    /**
     * Each product's string is fetched again by sku through GetProduct and joined with '|'. For
     * products A and B the result is "A|B", and an empty list gives "".
     */
    public static String GetProductsList() {
        StringBuilder result = new StringBuilder();
        Iterator<ProductInfo> productIterator = instance.getProductsList().iterator();
        
        while (productIterator.hasNext()) {
            ProductInfo product = productIterator.next();
            String productStr = GetProduct(product.getSku());
            result.append(productStr);
            
            // Checking hasNext after appending places the separator only between entries, never
            // after the last one.
            if (productIterator.hasNext()) {
                result.append("|");
            }
        }
        
        return result.toString();
    }
    
    /**
     * Format is sku;orderId;token, or null when the sku has no purchase.
     */
    public static String GetPurchase(String sku) {
        PurchaseInfo purchase = instance.getPurchase(sku);
        if (purchase == null) {
            return null;
        }
        return purchase.getSku() + ";" + purchase.getOrderId() + ";" + purchase.getToken();
    }
    
    /**
     * Both refresh calls are posted to the main thread and return before the lists are updated.
     */
    public static void UpdateProducts() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                instance.updateProductsList();
            }
        });
    }
    
    public static void UpdatePurchases() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                instance.updatePurchasesList();
            }
        });
    }
    
    /**
     * Runs synchronously on the caller's thread, with no handler post.
     */
    public static void ResetSubscriptionExpirations() {
        instance.resetSubscriptionExpirations();
    }
    
    public static void logOnMiCenter() {
        instance.logOnMiCenter();
    }
    
    /**
     * The fields are reordered into the constructor. For "a;b;c" the ProductInfo gets b and c as
     * its first two arguments, 0 as the long argument and a as the fourth. Fields after the third
     * are ignored.
     */
    private static ProductInfo DecodeProductString(String str) {
        // This is only for Xiaomi
        // The string holds at least three ';'-separated fields
        
        String[] parts = str.split(";");
        
        // String.split drops trailing empty strings, so "a;b;" yields two parts and fails here.
        // ExceptionInInitializerError is an Error, so a catch of Exception does not stop it.
        if (parts.length < 3) {
            throw new ExceptionInInitializerError("Wrong product string for xiaomi");
        }
        
        return new ProductInfo(
                parts[1],
                parts[2],
                0L,
                parts[0],
                "");
    }
    
    /**
     * Decodes one ProductInfo per string, in input order, and the first bad string throws before
     * any result is returned.
     */
    private static ProductInfo[] DecodeProductsArray(String[] inStrs) {
        if (inStrs == null) {
            return new ProductInfo[0];
        }
        
        ProductInfo[] result = new ProductInfo[inStrs.length];
        
        for (int i=0; i<inStrs.length; i++) {
            result[i] = DecodeProductString(inStrs[i]);
        }
        
        return result;
    }
    
    /**
     * Forwards each billing callback except onException to the TFGBillingManagerBinding object
     * through UnitySendMessage, packing the arguments into one string. onException is only logged.
     */
    static class UnityBillingListener implements BillingListener {
        
        /**
         * Name of the Unity GameObject that receives the messages; the object on the Unity side
         * has to carry exactly this name.
         */
        public static final String TARGET_CLASS = "TFGBillingManagerBinding";
        
        @Override
        public void onBillingStarted(boolean success) {
            Logger.log(this, "onBillingStarted; success=%b", success);
            sendUnityEvent("onBillingStarted", Boolean.toString(success));
        }
        
        @Override
        public void onProductsUpdateFinished(boolean success) {
            Logger.log(this, "onProductsUpdateFinished; success=%b", success);
            sendUnityEvent("onProductsUpdateFinished", Boolean.toString(success));
        }
        
        @Override
        public void onPurchasesUpdateFinished(boolean success) {
            Logger.log(this, "onPurchasesUpdateFinished; success=%b", success);
            sendUnityEvent("onPurchasesUpdateFinished", Boolean.toString(success));
        }
        
        /**
         * The message is sku;orderId;token;isSubscription;expireTime;RESULT. Each field before the
         * result ends with ';', so the result name is always last, and a null purchaseInfo sends
         * the result name alone.
         */
        @Override
        public void onPurchaseFinished(PurchaseInfo purchaseInfo, @NotNull PurchaseResult result) {
            Logger.log(this, "onPurchaseFinished; purchaseInfo=%s, result=%s", purchaseInfo, result);
            
            StringBuilder params = new StringBuilder();
            
            if (purchaseInfo != null) {
                params.append(purchaseInfo.getSku());
                params.append(';');
                params.append(purchaseInfo.getOrderId());
                params.append(';');
                params.append(purchaseInfo.getToken());
                params.append(';');
                params.append(purchaseInfo.isSubscription());
                params.append(';');
                params.append(purchaseInfo.getSubscriptionExpireTime());
                params.append(';');
            }
            
            params.append(result.name());
            
            sendUnityEvent("onPurchaseFinished", params.toString());
        }
        
        @Override
        public void onConsumeFinished(ConsumeInfo info, boolean success) {
            Logger.log(this, "onConsumeFinished; productId=%s, orderId=%s success=%b", info.getProductId(), info.getOrderId(), success);
            // Encoded as productId;orderId;success, for example "coins;123;true".
            sendUnityEvent("onConsumeFinished", info.getProductId() + ";" + info.getOrderId() + ";" + success);
        }
        
        @Override
        public void onCancelProduct(@NotNull String productId) {
            Logger.log(this, "onCancelProduct; productId=%s", productId);
            sendUnityEvent("onCancelProduct", productId);
        }
        
        @Override
        public void onRefundProduct(@NotNull String productId) {
            Logger.log(this, "onRefundProduct; productId=%s", productId);
            sendUnityEvent("onRefundProduct", productId);
        }
        
        @Override
        public void onSubscriptionExpirationUpdated(PurchaseInfo purchaseInfo) {
            Logger.log(this, "onSubscriptionExpirationUpdated", purchaseInfo.getSku(), purchaseInfo.getSubscriptionExpireTime());
            // Encoded as sku;orderId;token;expireTime, matching the first fields of a purchase
            // message minus the subscription flag.
            sendUnityEvent("onSubscriptionExpirationUpdated", purchaseInfo.getSku() + ";" + purchaseInfo.getOrderId() + ";" + purchaseInfo.getToken() + ";" + purchaseInfo.getSubscriptionExpireTime());
        }
        
        @Override
        public void onException(@NotNull Exception e) {
            Logger.warn(this, "onException", e);
        }
        
        /**
         * Each message is sent from a fresh thread, so the callback returns without waiting on
         * Unity. Because every event starts its own thread, two events sent close together have no
         * guaranteed arrival order.
         */
        private void sendUnityEvent(final String methodName, final String message) {
            Thread thread = Executors.defaultThreadFactory().newThread(new Runnable() {
                @Override
                public void run() {
                    UnityPlayer.UnitySendMessage(TARGET_CLASS, methodName, message);
                }
            });
            
            thread.start();
        }
    }
}
