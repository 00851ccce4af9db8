// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

public final class ItemDefinition {
    private final ItemType itemType;
    private final String itemId;

    private ItemDefinition(ItemType itemType, String itemId) {
        this.itemType = itemType;
        this.itemId = itemId;
    }

    public static ItemDefinition of(ItemType itemType, String itemId) {
        return new ItemDefinition(itemType, itemId);
    }

    public ItemType getItemType() { return itemType; }
    public String getItemId() { return itemId; }
}
