/*
 * Stand-in for the ZLoading library's Z_TYPE (not served by any registry reachable here):
 * the loading animation types that the app names.
 */
package com.zyao89.view.zloading;

public enum Z_TYPE {
    ROTATE_CIRCLE
}
