/*
 * Callback for moving an item from fromPosition to toPosition, returning a boolean.
 */
package com.sybero.atschool_tnu.base;

public interface ItemTouchHelper {
    boolean onItemMove(int fromPosition,int toPosition);
}
