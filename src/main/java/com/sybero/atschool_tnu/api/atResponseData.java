/*
 * Groups nine static holder classes for the data the screens list: notices, home entries, class
 * number and name pairs, six account strings, class sign-in records, leave records, first- and
 * second-level menu entries, and message records. Each constructor sets every field, and each
 * getter and setter reads or replaces one field at a time with no checks, so any field may hold
 * null. The outer class has no state of its own; callers use the nested classes directly, as
 * atResponseData.NoticeItems and so on. MenuItems and Menu2Items share the same six fields,
 * matching the first six fields of Web_Second_List.Web_list.
 */
package com.sybero.atschool_tnu.api;

public class atResponseData {

    /**
     * One notice: id, title, post time, message body and school unit, all kept as the text given.
     * The post time is a string, so sorting notices by it compares characters, not dates.
     */
    public static class NoticeItems{
        private String ItemsId;
        private String ItemsTitle;
        private String ItemsPostTime;
        private String ItemsMessage;
        private String ItemsSchoolUnit;

        /**
         * Five String parameters in the order id, title, post time, message, unit. They all share
         * one type, so the compiler cannot catch two swapped arguments.
         */
        public NoticeItems(String itemsId, String itemsTitle, String itemsPostTime, String itemsMessage, String itemsSchoolUnit) {
            ItemsId = itemsId;
            ItemsTitle = itemsTitle;
            ItemsPostTime = itemsPostTime;
            ItemsMessage = itemsMessage;
            ItemsSchoolUnit = itemsSchoolUnit;
        }
        public String getItemsId() {
            return ItemsId;
        }
        public void setItemsId(String itemsId) {
            ItemsId = itemsId;
        }
        public String getItemsTitle() {
            return ItemsTitle;
        }
        public void setItemsTitle(String itemsTitle) {
            ItemsTitle = itemsTitle;
        }
        public String getItemsPostTime() {
            return ItemsPostTime;
        }
        public void setItemsPostTime(String itemsPostTime) {
            ItemsPostTime = itemsPostTime;
        }
        public String getItemsMessage() {
            return ItemsMessage;
        }
        public void setItemsMessage(String itemsMessage) {
            ItemsMessage = itemsMessage;
        }
        public String getItemsSchoolUnit() {
            return ItemsSchoolUnit;
        }
        public void setItemsSchoolUnit(String itemsSchoolUnit) {
            ItemsSchoolUnit = itemsSchoolUnit;
        }
    }

    /**
     * ImgItems is the only int field. The rest are strings, ItemsNum included, so any numeric use
     * of it needs parsing first.
     */
    public static class HomeItems{
        private int ImgItems;
        private String ItemsName;
        private String ItemsUrl;
        private String ItemsType;
        private String ItemsNum;
        /**
         * The int comes first and is stored as is, followed by name, URL, type and number, in that
         * order.
         */
        public HomeItems(int imgItems, String itemsName, String itemsUrl, String itemsType, String itemsNum) {
            ImgItems = imgItems;
            ItemsName = itemsName;
            ItemsUrl = itemsUrl;
            ItemsType = itemsType;
            ItemsNum = itemsNum;
        }
        public int getImgItems() {
            return ImgItems;
        }
        public void setImgItems(int imgItems) {
            ImgItems = imgItems;
        }
        public String getItemsName() {
            return ItemsName;
        }
        public void setItemsName(String itemsName) {
            ItemsName = itemsName;
        }
        public String getItemsUrl() {
            return ItemsUrl;
        }
        public void setItemsUrl(String itemsUrl) {
            ItemsUrl = itemsUrl;
        }
        public String getItemsType() {
            return ItemsType;
        }
        public void setItemsType(String itemsType) {
            ItemsType = itemsType;
        }
        public String getItemsNum() {
            return ItemsNum;
        }
        public void setItemsNum(String itemsNum) {
            ItemsNum = itemsNum;
        }
    }

    /**
     * Pairs a class number with its name. The number is text, so a value such as "01" keeps its
     * leading zero where an int would turn it into 1.
     */
    public static class ClassItems {
        private String ClassNumber;
        private String ClassName;
        /**
         * Takes number then name. Both are String, so swapping them still compiles.
         */
        public ClassItems(String classNumber, String className) {
            ClassNumber = classNumber;
            ClassName = className;
        }
        public String getClassNumber() {
            return ClassNumber;
        }
        public void setClassNumber(String classNumber) {
            ClassNumber = classNumber;
        }
        public String getClassName() {
            return ClassName;
        }
        public void setClassName(String className) {
            ClassName = className;
        }
    }

    /**
     * Six strings with numbered names and no meaning given in this code. Their position in the
     * constructor is the only link between a caller's values and Account01 to Account06.
     */
    public static class AccountItems{
        private String Account01;
        private String Account02;
        private String Account03;
        private String Account04;
        private String Account05;
        private String Account06;

        /**
         * Maps its arguments to fields one by one: the first argument fills Account01 and the
         * sixth fills Account06.
         */
        public AccountItems(String account01, String account02, String account03, String account04, String account05, String account06) {
            Account01 = account01;
            Account02 = account02;
            Account03 = account03;
            Account04 = account04;
            Account05 = account05;
            Account06 = account06;
        }
        public String getAccount01() {
            return Account01;
        }
        public void setAccount01(String account01) {
            Account01 = account01;
        }
        public String getAccount02() {
            return Account02;
        }
        public void setAccount02(String account02) {
            Account02 = account02;
        }
        public String getAccount03() {
            return Account03;
        }
        public void setAccount03(String account03) {
            Account03 = account03;
        }
        public String getAccount04() {
            return Account04;
        }
        public void setAccount04(String account04) {
            Account04 = account04;
        }
        public String getAccount05() {
            return Account05;
        }
        public void setAccount05(String account05) {
            Account05 = account05;
        }
        public String getAccount06() {
            return Account06;
        }
        public void setAccount06(String account06) {
            Account06 = account06;
        }

    }

    /**
     * One attendance record: class name, time and sign-in or sign-out value, all stored as the
     * text passed in.
     */
    public static class ClassRecordItems{
        private String ClassName;
        private String ClassTime;
        private String SignInOut;

        /**
         * Argument order is name, time, sign-in/out, the same as the field order.
         */
        public ClassRecordItems(String className, String classTime, String signInOut) {
            ClassName = className;
            ClassTime = classTime;
            SignInOut = signInOut;
        }
        public String getClassName() {
            return ClassName;
        }
        public void setClassName(String className) {
            ClassName = className;
        }
        public String getClassTime() {
            return ClassTime;
        }
        public void setClassTime(String classTime) {
            ClassTime = classTime;
        }
        public String getSignInOut() {
            return SignInOut;
        }
        public void setSignInOut(String signInOut) {
            SignInOut = signInOut;
        }

    }

    /**
     * Eight strings for one leave record. The teacher name and ClassNumber come last in the
     * constructor, and their accessors sit after getLeaveClassName rather than in field order.
     */
    public static class LeaveRecordItems {
        private String LeaveYear;
        private String LeaveTerm;
        private String LeaveDate;
        private String LeaveCourse;
        private String LeaveType;
        private String LeaveClassName;
        private String LeaveTeacherName;
        private String ClassNumber;
        /**
         * Takes year, term, date, course, type, class name, teacher name and class number, in that
         * order. All eight are String, so an argument in the wrong slot still compiles.
         */
        public LeaveRecordItems(String leaveYear, String leaveTerm, String leaveDate, String leaveCourse, String leaveType, String leaveClassName, String leaveTeacherName, String classNumber) {
            LeaveYear = leaveYear;
            LeaveTerm = leaveTerm;
            LeaveDate = leaveDate;
            LeaveCourse = leaveCourse;
            LeaveType = leaveType;
            LeaveClassName = leaveClassName;
            LeaveTeacherName = leaveTeacherName;
            ClassNumber = classNumber;
        }
        public String getLeaveYear() {
            return LeaveYear;
        }
        public void setLeaveYear(String leaveYear) {
            LeaveYear = leaveYear;
        }
        public String getLeaveTerm() {
            return LeaveTerm;
        }
        public void setLeaveTerm(String leaveTerm) {
            LeaveTerm = leaveTerm;
        }
        public String getLeaveDate() {
            return LeaveDate;
        }
        public void setLeaveDate(String leaveDate) {
            LeaveDate = leaveDate;
        }
        public String getLeaveCourse() {
            return LeaveCourse;
        }
        public void setLeaveCourse(String leaveCourse) {
            LeaveCourse = leaveCourse;
        }
        public String getLeaveType() {
            return LeaveType;
        }
        public void setLeaveType(String leaveType) {
            LeaveType = leaveType;
        }
        public String getLeaveClassName() {
            return LeaveClassName;
        }
        public void setLeaveClassName(String leaveClassName) {
            LeaveClassName = leaveClassName;
        }

        /**
         * ClassNumber here has the same name as ClassItems.ClassNumber but is a separate field,
         * and nothing keeps the two in step.
         */
        public String getClassNumber() {
            return ClassNumber;
        }

        public void setClassNumber(String classNumber) {
            ClassNumber = classNumber;
        }

        public String getLeaveTeacherName() {
            return LeaveTeacherName;
        }

        public void setLeaveTeacherName(String leaveTeacherName) {
            LeaveTeacherName = leaveTeacherName;
        }
    }

    /**
     * One first-level menu entry. Its six string fields follow the order of Web_list's first six,
     * without p_up2.
     */
    public static class MenuItems{ //下方功能列表
        private String menuAp_no;
        private String menuName;
        private String menuFilename;
        private String menuIcon;
        public String getMenuAp_no() {
            return menuAp_no;
        }
        public void setMenuAp_no(String menuAp_no) {
            this.menuAp_no = menuAp_no;
        }

        /**
         * Declared between accessors, but the constructor still sets these like the others; where
         * a field is declared has no effect on that.
         */
        private String menuHide;
        private String menuType;

        /**
         * Argument order is ap_no, name, filename, icon, hide, type. Anything built from a
         * Web_list must map its fields in that same order.
         */
        public MenuItems(String menuAp_no, String menuName, String menuFilename, String menuIcon, String menuHide, String menuType) {
            this.menuAp_no = menuAp_no;
            this.menuName = menuName;
            this.menuFilename = menuFilename;
            this.menuIcon = menuIcon;
            this.menuHide = menuHide;
            this.menuType = menuType;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getMenuFilename() {
            return menuFilename;
        }

        public void setMenuFilename(String menuFilename) {
            this.menuFilename = menuFilename;
        }

        public String getMenuIcon() {
            return menuIcon;
        }

        public void setMenuIcon(String menuIcon) {
            this.menuIcon = menuIcon;
        }

        public String getMenuHide() {
            return menuHide;
        }

        public void setMenuHide(String menuHide) {
            this.menuHide = menuHide;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }
    }

    /**
     * Same shape as MenuItems but a separate type, so a MenuItems cannot be passed where a
     * Menu2Items is expected. Moving an entry across means copying each field.
     */
    public static class Menu2Items{ //下方二階功能列表
        private String menuAp_no;
        private String menuName;
        private String menuFilename;
        private String menuIcon;
        public String getMenuAp_no() {
            return menuAp_no;
        }
        public void setMenuAp_no(String menuAp_no) {
            this.menuAp_no = menuAp_no;
        }

        /**
         * Like MenuItems, these two fields come after the first accessor pair and are set only by
         * the constructor or their setters.
         */
        private String menuHide;
        private String menuType;

        /**
         * Takes the same six values in the same order as the MenuItems constructor.
         */
        public Menu2Items(String menuAp_no, String menuName, String menuFilename, String menuIcon, String menuHide, String menuType) {
            this.menuAp_no = menuAp_no;
            this.menuName = menuName;
            this.menuFilename = menuFilename;
            this.menuIcon = menuIcon;
            this.menuHide = menuHide;
            this.menuType = menuType;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getMenuFilename() {
            return menuFilename;
        }

        public void setMenuFilename(String menuFilename) {
            this.menuFilename = menuFilename;
        }

        public String getMenuIcon() {
            return menuIcon;
        }

        public void setMenuIcon(String menuIcon) {
            this.menuIcon = menuIcon;
        }

        public String getMenuHide() {
            return menuHide;
        }

        public void setMenuHide(String menuHide) {
            this.menuHide = menuHide;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }
    }


    /**
     * One message record: number, unit, sender, title, body and send time, all stored as text.
     */
    public static class MsgRecordItem { //訂閱記錄
        private String s_no;
        private String unit;
        private String sender;
        private String title;
        private String msg;
        private String sendTime;

        /**
         * Argument order is s_no, unit, sender, title, msg, sendTime. All six are String, so the
         * compiler cannot catch a swap such as title for msg.
         */
        public MsgRecordItem(String s_no, String unit, String sender, String title, String msg, String sendTime) {
            this.s_no = s_no;
            this.unit = unit;
            this.sender = sender;
            this.title = title;
            this.msg = msg;
            this.sendTime = sendTime;
        }

        public String getS_no() {
            return s_no;
        }

        public void setS_no(String s_no) {
            this.s_no = s_no;
        }
        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Returns the time exactly as stored, with no parsing, so its format is whatever the
         * caller supplied.
         */
        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

    }

}
