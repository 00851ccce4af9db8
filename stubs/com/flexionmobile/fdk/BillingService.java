// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The billing service: an item for each item definition, at no price in the device's currency. */
public class BillingService {
    private final Flow.Callback<PurchaseResult> listener;
    private final Map<String, Item> items = new LinkedHashMap<>();

    BillingService(Flow.Callback<PurchaseResult> listener) {
        this.listener = listener;
    }

    public PurchaseFlow purchase(ItemDefinition item) {
        return new PurchaseFlow(this, item);
    }

    /** The definitions replace the items. */
    public void refreshItemDefinitions(List<ItemDefinition> definitions) {
        // A locale without a valid country has no currency: such a device prices in US dollars.
        Locale locale = Locale.getDefault();
        try {
            Currency.getInstance(locale);
        } catch (IllegalArgumentException noCountry) {
            locale = Locale.US;
        }
        String price = NumberFormat.getCurrencyInstance(locale).format(0);
        String currency = Currency.getInstance(locale).getCurrencyCode();
        items.clear();
        for (ItemDefinition definition : definitions) {
            items.put(definition.getItemId(), new Item(definition.getItemId(), definition.getItemId(), price, 0, currency));
        }
    }

    List<Item> items() {
        return new ArrayList<>(items.values());
    }

    boolean defines(String itemId) {
        return items.containsKey(itemId);
    }

    void cancelled(ItemDefinition item) {
        if (listener != null) listener.invoke(new PurchaseResult(PurchaseResultCode.USER_CANCELLED, item, "The player cancelled the purchase.", null));
    }
}
