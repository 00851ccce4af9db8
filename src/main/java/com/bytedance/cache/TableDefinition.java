/*
 * Describes one cache table, with subclasses supplying its name, encryption, age limit and codec,
 * and how records are built and fetched.
 */
package com.bytedance.cache;

import java.util.ArrayList;

public abstract class TableDefinition {

    public abstract String getTableName();

    public abstract boolean isEncrypted();

    public abstract long getMaxAge();

    public abstract Codec getCodec();
    
    public abstract int getRetryCount();

    public abstract long getCreateTime();

    public abstract CacheRecord createItem(String dataId, byte[] blob, int priority, int cypherType);

    public abstract void fetchItems(ArrayList alist, BatchCallback callback);

    public abstract long getDataSize();

    /**
     * The table name is joined into the SQL unquoted, so it must be a valid identifier, and
     * data_id is UNIQUE, so plain inserts with a repeated id are rejected.
     */
    public final String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS "
                +  getTableName()
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_id TEXT UNIQUE, data BLOB, "
                + "priority INTEGER DEFAULT 0, upload_retry_count INTEGER DEFAULT 0, "
                + "create_time INTEGER, cypher_type INTEGER DEFAULT 0);";
    }

    public abstract long getLastModified();

    public abstract int getPriority();

    public abstract int getCypherType();
}
