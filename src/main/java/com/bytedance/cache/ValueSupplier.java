/*
 * Produces on demand the value a record returns from getData.
 */
package com.bytedance.cache;

public interface ValueSupplier
{
	Object supply();
}
