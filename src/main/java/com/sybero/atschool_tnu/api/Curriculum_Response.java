/*
 * Groups two plain holders for a timetable. weekdata is one cell with its time, heading and
 * subject text. curriculumdata is one day column with its number, heading text and a count of
 * further sections. Both are filled through their constructors and changed only through setters.
 * The outer class holds no state of its own.
 */
package com.sybero.atschool_tnu.api;

public class Curriculum_Response {


    /**
     * All three values are strings passed in at construction, and nothing checks them, so any of
     * them may be null.
     */
    public static class weekdata {
        private String weekTime;    //時間
        private String weekName;   //標題 第一節.星期一
        private String weekClass;   //科目名稱

        /**
         * Arguments go in the order time, heading, subject. All three are String, so two swapped
         * arguments still compile.
         */
        public weekdata(String weekTime, String weekName, String weekClass) {
            this.weekTime = weekTime;
            this.weekName = weekName;
            this.weekClass = weekClass;
        }
        public String getWeekTime() {
            return weekTime;
        }

        public void setWeekTime(String weekTime) {
            this.weekTime = weekTime;
        }

        public String getWeekName() {
            return weekName;
        }

        public void setWeekName(String weekName) {
            this.weekName = weekName;
        }

        public String getWeekClass() {
            return weekClass;
        }

        public void setWeekClass(String weekClass) {
            this.weekClass = weekClass;
        }
    }

    public static class curriculumdata {
        /**
         * Kept as text rather than a number, so any ordering by it is by characters: "10" sorts
         * before "2" unless the caller parses it.
         */
        private String weekNum;
        private String weekData; //抬頭星期
        private int weekCount; //還要顯示幾截

        /**
         * Arguments go in the order number, heading, count.
         */
        public curriculumdata(String weekNum, String weekData, int weekCount) {
            this.weekNum = weekNum;
            this.weekData = weekData;
            this.weekCount = weekCount;
        }


        public String getWeekNum() {
            return weekNum;
        }

        public void setWeekNum(String weekNum) {
            this.weekNum = weekNum;
        }

        public String getWeekData() {
            return weekData;
        }

        public void setWeekData(String weekData) {
            this.weekData = weekData;
        }

        public int getWeekCount() {
            return weekCount;
        }

        /**
         * Accepts any int, zero or negative included, with no range check.
         */
        public void setWeekCount(int weekCount) {
            this.weekCount = weekCount;
        }
    }

}
