// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

public class Item {
    private final String id, title, price, priceCurrencyCode;
    private final int priceAmountMicros;

    public Item(String id, String title, String price, int priceAmountMicros, String priceCurrencyCode) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public int getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
}
