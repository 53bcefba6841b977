/*
 * Callback pair reporting that an item, given by its string id, was added or removed.
 */
package com.sybero.atschool_tnu.myhome.interfaces;

public interface changeCheckItem {
    void onChangeItemAdd(String id);

    void onChangeItemDel(String id);
}
