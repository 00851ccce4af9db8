/*
 * Base for a cached item keyed by a data id, holding its payload either directly or through a
 * supplier called when the data is read. Subclasses provide the byte form and cypher type, while
 * priority and status are plain mutable fields.
 */
package com.bytedance.cache;

public abstract class CacheRecord {

    private final String dataId;
    private final long createTime;
    private Object data;
    private ValueSupplier dataSupplier;
    private int priority;
    private int status;

    public CacheRecord(String dataId, Object data) {
        this.dataId = dataId;
        this.data = data;
        this.createTime = System.currentTimeMillis();
    }

    public CacheRecord(String dataId, ValueSupplier valueSupplier) {
        this.dataId = dataId;
        this.dataSupplier = valueSupplier;
        this.createTime = System.currentTimeMillis();
    }

    public int getPriority(){
        return this.priority;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime(){
        return this.createTime;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    public String getDataId() {
        return this.dataId;
    }

    /**
     * A non-null value from the supplier is stored and reused, but a null one is not, so the
     * supplier runs again on the next read.
     */
    public Object getData() {
        if (this.data != null) {
            return this.data;
        }

        if (dataSupplier != null) {
            data = dataSupplier.supply();
        }
        return data;
    }

    public abstract byte[] serialize();

    @Override
    public String toString() {
        return super.toString();
    }

    public abstract int getCypherType();
}
