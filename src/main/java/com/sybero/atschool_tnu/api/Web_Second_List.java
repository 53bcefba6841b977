/*
 * Models the reply of the second-level menu calls postMenuList2 and getMenuList2. The reply
 * carries a code, version text, a token value, a count and a list of Web_list entries. The count
 * is a separate field the reply supplies, not computed from the list, so the two can disagree. The
 * list stays null unless something sets it. ArrayMgr can keep such a list as its Web_Array, and
 * Web_list holds one entry, with every field name ending in 2.
 */
package com.sybero.atschool_tnu.api;

import java.util.List;

public class Web_Second_List {
    private String code;
    private String ver;
    private String checkToken;
    /**
     * An int, so it is 0 when never set, and that cannot be told apart from a reply that sent 0.
     */
    private int count;
    private List<Web_list> list;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getVer() {
        return ver;
    }
    public void setVer(String ver) {
        this.ver = ver;
    }
    public String getCheckToken() {
        return checkToken;
    }
    public void setCheckToken(String checkToken) {
        this.checkToken = checkToken;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    /**
     * Returns the stored reference itself, not a copy, so edits through it change this object's
     * list.
     */
    public List<Web_list> getList() {
        return list;
    }
    public void setList(List<Web_list> list) {
        this.list = list;
    }

    /**
     * Declares only the seven-argument constructor. Code that builds entries by hand must pass
     * every field, in the order ap_no2, name2, filename2, icon2, hide2, type2, p_up2.
     */
    public static class Web_list{
        //對應的資料
        private String ap_no2; //選單id
        private String name2;
        private String filename2;
        private String icon2;
        /**
         * The hide and type values are kept as raw strings, so any test on them compares text, not
         * booleans or numbers.
         */
        private String hide2;
        private String type2;
        private String p_up2;

        public Web_list(String ap_no2, String name2, String filename2, String icon2, String hide2, String type2, String p_up2) {
            this.ap_no2 = ap_no2;
            this.name2 = name2;
            this.filename2 = filename2;
            this.icon2 = icon2;
            this.hide2 = hide2;
            this.type2 = type2;
            this.p_up2 = p_up2;
        }
        public String getAp_no2() {
            return ap_no2;
        }
        public void setAp_no2(String ap_no2) {
            this.ap_no2 = ap_no2;
        }
        public String getName2() {
            return name2;
        }
        public void setName2(String name2) {
            this.name2 = name2;
        }
        public String getFilename2() {
            return filename2;
        }
        public void setFilename2(String filename2) {
            this.filename2 = filename2;
        }
        public String getIcon2() {
            return icon2;
        }
        public void setIcon2(String icon2) {
            this.icon2 = icon2;
        }
        public String getHide2() {
            return hide2;
        }
        public void setHide2(String hide2) {
            this.hide2 = hide2;
        }
        public String getType2() {
            return type2;
        }
        public void setType2(String type2) {
            this.type2 = type2;
        }
        public String getP_up2() {
            return p_up2;
        }
        public void setP_up2(String p_up2) {
            this.p_up2 = p_up2;
        }
    }
}
