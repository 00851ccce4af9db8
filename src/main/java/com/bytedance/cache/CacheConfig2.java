/*
 * Holds a named cache's settings and the map from record classes to table definitions, which
 * subclasses extend by deciding isEnabled. Once frozen, every setter and registerItem return
 * without any change or error, so all settings must be made before setFrozen(true).
 */
package com.bytedance.cache;

import java.util.HashMap;
import java.util.HashSet;

public abstract class CacheConfig2 {
    /**
     * Keyed by record class, so registering the same class again under a new table name replaces
     * its definition, while the old table name stays reserved in itemNames.
     */
    private final HashMap<Class<? extends CacheRecord>, TableDefinition> itemTypes = new HashMap<>();
    /**
     * Table names already taken, used to reject a second definition for the same table even when
     * it comes under a different class.
     */
    private final HashSet<String> itemNames = new HashSet<>();
    private boolean frozen;
    private boolean encrypted;
    private Cipher2 cipher;
    private boolean allowOverwrite;
    private boolean skipOnError = false;
    /**
     * Stays 0 until setBatchSize is called before freezing.
     */
    private int batchSize;
    /**
     * Defaults of 3000 here and 2 for retryCount apply until a setter changes them before
     * freezing.
     */
    private long timeout = 3000;
    private int retryCount = 2;
    private Listener listener;

    private final String name;

    public CacheConfig2(String name) {
        this.name = name;
    }

    public Listener getListener() {
        return this.listener;
    }

    /**
     * Returns nothing, unlike the other setters, so it cannot be chained.
     */
    public void setBatchSize(int size) {
        if (frozen) return;
        this.batchSize = size;
    }

    /**
     * This method is not guarded by the flag itself, so passing false reopens all the setters.
     */
    public final void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public final Cipher2 getCipher() {
        return this.cipher;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public CacheConfig2 setRetryCount(int retryCount) {
        if (frozen) return this;
        this.retryCount = retryCount;
        return this;
    }

    public CacheConfig2 setTimeout(long timeout) {
        if (frozen) return this;
        this.timeout = timeout;
        return this;
    }

    public final CacheConfig2 setCipher(Cipher2 cipher) {
        if (frozen) return this;
        this.cipher = cipher;
        return this;
    }

    public final CacheConfig2 setListener(Listener listener) {
        if (frozen) return this;
        this.listener = listener;
        return this;
    }

    public abstract boolean isEnabled();


    /**
     * A frozen config, a null argument or a taken table name leaves everything unchanged; for
     * example, registering class A with table t and then class B with table t keeps only A.
     */
    public final CacheConfig2 registerItem(final Class<? extends CacheRecord> key, final TableDefinition ruleSet) {
        if (frozen || key == null || ruleSet == null) {
            return this;
        }

        String tableName = ruleSet.getTableName();
        if (itemNames.contains(tableName)) {
            return this;
        }

        itemNames.add(tableName); //同一表名只注册一次
        itemTypes.put(key, ruleSet);

        return this;
    }

    public final CacheConfig2 setEncrypted(boolean encrypted) {
        if (this.frozen) {
            return this;
        }
        this.encrypted = encrypted;
        return this;
    }

    /**
     * Hands out the field itself, so callers that change this map bypass the frozen check.
     */
    public final HashMap<Class<? extends CacheRecord>, TableDefinition> getItemTypes() {
        return itemTypes;
    }

    public boolean isSkipOnError() {
        return skipOnError;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public final CacheConfig2 setAllowOverwrite(boolean allowOverwrite) {
        if (this.frozen) return this;
        this.allowOverwrite = allowOverwrite;
        return this;
    }

    public CacheConfig2 setSkipOnError(boolean skipOnError) {
        if (this.frozen) return this;
        this.skipOnError = skipOnError;
        return this;
    }


    public final String getName() {
        return this.name;
    }

    public final boolean isEncrypted() {
        return encrypted;
    }
}
