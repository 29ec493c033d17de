/*
 * Copies an array into a new list, throwing NullPointerException at any null element, and returns
 * a read-only view of that copy.
 */
package com.obmevo.wallet.modleNew2.zTransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ListFactory {
  public static List unmodifiableList(Object[] array) {
    List list = new ArrayList(array.length);
    for (Object item : array) {
      Objects.requireNonNull(item);
      list.add(item);
    }
    return Collections.unmodifiableList(list);
  }
}
