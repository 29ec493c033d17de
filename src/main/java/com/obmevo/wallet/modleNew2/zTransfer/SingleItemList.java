/*
 * Wraps one item in a read-only list through ListFactory, so a null item throws.
 */
package com.obmevo.wallet.modleNew2.zTransfer;

import java.util.List;

public final class SingleItemList {
  public static List of(Object item) {
    return ListFactory.unmodifiableList(new Object[] {item});
  }
}
