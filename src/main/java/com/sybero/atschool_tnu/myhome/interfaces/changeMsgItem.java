/*
 * Declares one no-argument callback, onAddItems, for implementers to react when items are added.
 */
package com.sybero.atschool_tnu.myhome.interfaces;

public interface changeMsgItem {
    void onAddItems();
}
