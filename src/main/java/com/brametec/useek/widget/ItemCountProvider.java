/*
 * Single-method contract for objects that report how many items they hold.
 */
package com.brametec.useek.widget;

public interface ItemCountProvider {
   public int getItemCount();
}
