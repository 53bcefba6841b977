/*
 * Stores menu rows in table FirstMenuList inside atSchoolTNU.db. MyMenuDbHelper opens that same
 * file, also at version 1. SQLiteOpenHelper calls onCreate only when the file is first created, so
 * only the helper that opens it first gets its table made. chickTable creates the table when it is
 * missing. Rows hold ap_no plus five text fields, and reads map columns 1 to 6 into
 * Menu_Response_List, skipping _id at index 0.
 */
package com.sybero.atschool_tnu.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybero.atschool_tnu.api.Menu_Response_List;

import java.util.ArrayList;
import java.util.List;

public class FirstMenuDbHelper extends SQLiteOpenHelper {

    private static final int DBversion = 1;
    private static final String DBname = "atSchoolTNU.db";
    private static final String TableName = "FirstMenuList";

    public FirstMenuDbHelper(Context context) {
        super(context, DBname, null, DBversion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Reads fetch by index, so this column order is what the reads rely on. SQLite does not
        // enforce VARCHAR lengths, so longer text is stored as given.
        String sql = "CREATE TABLE IF NOT EXISTS " + TableName + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ap_no" + " VARCHAR(12), " +
                "name" + "  VARCHAR(" + 25 + "), " +
                "filename" + "  VARCHAR(" + 150 + "), " +
                "icon" + "  VARCHAR(" + 25 + "), " +
                "hide" + "  VARCHAR(" + 2 + "), " +
                "type" + "  VARCHAR(" + 10 + ") " +");";


        sqLiteDatabase.execSQL(sql);




    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // Runs only when DBversion rises above the version stored in the file. It drops
        // FirstMenuList, which chickTable can create again later.
        String sql = "DROP TABLE " + TableName;
        sqLiteDatabase.execSQL(sql);

    }


    public void chickTable() {

        // 防呆 ： 是否有存在該表
        Cursor cursor = getWritableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+TableName+"'", null);

        if(cursor!=null){
            if(cursor.getCount()==0) {
                getWritableDatabase().execSQL(
                        "CREATE TABLE IF NOT EXISTS " + TableName + "( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "ap_no" + " VARCHAR(12), " +
                                "name" + "  VARCHAR(" + 25 + "), " +
                                "filename" + "  VARCHAR(" + 150 + "), " +
                                "icon" + "  VARCHAR(" + 25 + "), " +
                                "hide" + "  VARCHAR(" + 2 + "), " +
                                "type" + "  VARCHAR(" + 10 + ") " +");");

            }
            cursor.close();
        }


    }

    public boolean searchById(String ap_no) {

        // 以 ap_no 搜尋資料

        String sql = " SELECT * FROM " + TableName + " WHERE ap_no = ?";

        // String.valueOf on a null String returns "null", so a null ap_no searches for that
        // literal text.
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(ap_no)});

        boolean found = false;

        List<Menu_Response_List> list = new ArrayList<>();

        while(cursor.moveToNext()) {

            String apno = cursor.getString(1);
            String name = cursor.getString(2);
            String filename = cursor.getString(3);
            String icon = cursor.getString(4);
            String hide = cursor.getString(5);
            String type = cursor.getString(6);

            // Each row overwrites found, so the last matching row decides. No match returns false, and
            // a null ap_no counts as true.
            found = !"".equals(apno);

        }
        cursor.close();


        return found;
    }

    public List<Menu_Response_List> showAll() {

        String sql = " SELECT * FROM " + TableName;

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        List<Menu_Response_List> list = new ArrayList<>();

        // Columns come back as _id, ap_no, name, filename, icon, hide, type. Index 1 is ap_no and
        // index 6 is type.
        while(cursor.moveToNext()) {

            String apno = cursor.getString(1);
            String name = cursor.getString(2);
            String filename = cursor.getString(3);
            String icon = cursor.getString(4);
            String hide = cursor.getString(5);
            String type = cursor.getString(6);

            // Rows come back in the order the query returns them. An empty table gives an empty
            // list.
            list.add(new Menu_Response_List(apno, name, filename, icon, hide, type));
        }
        cursor.close();

        return list;
    }

    /**
     * Each call appends a row with a new _id. The same ap_no inserted twice gives two rows, and
     * searchById then goes by the last one.
     */
    public void addData(String ap_no,
                        String name,
                        String filename,
                        String icon,
                        String hide,
                        String type) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("ap_no", ap_no);
        values.put("name", name);
        values.put("filename", filename);
        values.put("icon", icon);
        values.put("hide", hide);
        values.put("type", type);

        db.insert(TableName, null , values);

    }


    /**
     * Matches rows by ap_no and leaves ap_no itself unchanged. Every matching row is updated, and
     * no match changes nothing.
     */
    public void editData(String ap_no,
                         String name,
                         String filename,
                         String icon,
                         String hide,
                         String type) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("name", name);
        values.put("filename", filename);
        values.put("icon", icon);
        values.put("hide", hide);
        values.put("type", type);

        db.update(TableName, values , " ap_no = ? ", new String[]{String.valueOf(ap_no)});

    }

    public void deleteAll() {

        // Removes all rows but keeps the table. With AUTOINCREMENT, new _id values keep counting
        // on from the old highest.
        getWritableDatabase().execSQL("DELETE FROM " + TableName);

    }

    public void deleteById(String ap_no) {

        // Deletes every row with this ap_no. With no match, nothing changes.
        getWritableDatabase().delete(TableName," ap_no = ? ", new String[]{String.valueOf(ap_no)});
    }


}
