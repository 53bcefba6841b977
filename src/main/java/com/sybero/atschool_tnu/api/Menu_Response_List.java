/*
 * One menu row as the server sends it, also rebuilt from the local MyMenuList table and copied by
 * HomeActivity into grid items. All six fields are strings with no checks.
 */
package com.sybero.atschool_tnu.api;

public class Menu_Response_List {
    //對應的資料
    private String ap_no; //選單id
    private String name;
    private String filename;
    private String icon;
    private String hide;
    private String type;

    /**
     * Used when rows are built by hand, as from local storage. Gson does not call this constructor
     * when parsing; it sets the fields directly.
     */
    public Menu_Response_List(String ap_no, String name, String filename, String icon, String hide, String type) {
        this.ap_no = ap_no;
        this.name = name;
        this.filename = filename;
        this.icon = icon;
        this.hide = hide;
        this.type = type;
    }
    public String getAp_no() {
        return ap_no;
    }
    public String getName() {
        return name;
    }
    public String getFilename() {
        return filename;
    }
    public String getIcon() {
        return icon;
    }
    public String getHide() {
        return hide;
    }
    public String getType() {
        return type;
    }
}
