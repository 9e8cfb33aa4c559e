/*
 * Supplier whose get may throw any checked exception.
 */
package com.torneno.designobjectdiffs.functions.displayname;

@FunctionalInterface
public interface ThrowingSupplier<T> {
  public T get() throws Exception;
}
