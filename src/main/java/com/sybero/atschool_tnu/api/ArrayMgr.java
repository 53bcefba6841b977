/*
 * Keeps three lists and a count for each in static fields, so whatever sets them and whatever
 * reads them share one copy for the whole process. A count is stored on its own and is never
 * derived from its list, so a caller that replaces a list must also set the matching count.
 * Otherwise, for example, a new list of 3 entries would still sit next to an old count of 5.
 * Getters return the stored reference itself, so changes made through it are seen by every holder.
 * Until set, each list is null and each count is 0.
 */
package com.sybero.atschool_tnu.api;

import java.util.List;

public class ArrayMgr {
    private static  List<Menu_Response_List> Menu_Array;
    private static  int Menu_Array_Count;
    public static List<Menu_Response_List> getMenu_Array() {
        return Menu_Array;
    }
    public static void setMenu_Array(List<Menu_Response_List> menu_Array) {
        Menu_Array = menu_Array;
    }
    public static int getMenu_Array_Count() {
        return Menu_Array_Count;
    }
    public static void setMenu_Array_Count(int menu_Array_Count) {
        Menu_Array_Count = menu_Array_Count;
    }

    private static  List<Menu_Response_List> Menu_Login_Array;
    private static  int Menu_Login_Array_Count;
    public static List<Menu_Response_List> getMenu_Login_Array() {
        return Menu_Login_Array;
    }
    public static void setMenu_Login_Array(List<Menu_Response_List> menu_Login_Array) {
        Menu_Login_Array = menu_Login_Array;
    }
    public static int getMenu_Login_Array_Count() {
        return Menu_Login_Array_Count;
    }
    public static void setMenu_Login_Array_Count(int menu_Login_Array_Count) {
        Menu_Login_Array_Count = menu_Login_Array_Count;
    }


    /**
     * Holds second-level entries of the same Web_list type that Web_Second_List.getList returns.
     */
    private static  List<Web_Second_List.Web_list> Web_Array;
    private static  int Web_Array_Count;
    public static List<Web_Second_List.Web_list> getWeb_Array() {
        return Web_Array;
    }
    public static void setWeb_Array(List<Web_Second_List.Web_list> web_Array) {
        Web_Array = web_Array;
    }
    public static int getWeb_Array_Count() {
        return Web_Array_Count;
    }
    public static void setWeb_Array_Count(int web_Array_Count) {
        Web_Array_Count = web_Array_Count;
    }
}
