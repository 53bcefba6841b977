/*
 * Keeps a second menu list in table MyMenuList, with the same columns as FirstMenuList and in the
 * same atSchoolTNU.db file. Both helpers open that file at version 1, so onCreate here runs only
 * if this helper creates the file first. Call chickTable before reading or writing so MyMenuList
 * exists. The methods check for and create the table, list all rows, append a row, and clear all
 * rows.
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

public class MyMenuDbHelper extends SQLiteOpenHelper {

    private static final int DBversion = 1;
    private static final String DBname = "atSchoolTNU.db";
    private static final String TableName = "MyMenuList";

    public MyMenuDbHelper(Context context) {
        super(context, DBname, null, DBversion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Same column order as FirstMenuList, so showAll can map the same indexes 1 to 6 into
        // Menu_Response_List.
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

        // Runs only after a version bump and drops MyMenuList, which chickTable can create again
        // later.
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



    public List<Menu_Response_List> showAll() {

        String sql = " SELECT * FROM " + TableName;

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        List<Menu_Response_List> list = new ArrayList<>();

        while(cursor.moveToNext()) {

            // Index 0 is _id and is skipped. Indexes 1 to 6 are ap_no, name, filename, icon, hide
            // and type.
            String apno = cursor.getString(1);
            String name = cursor.getString(2);
            String filename = cursor.getString(3);
            String icon = cursor.getString(4);
            String hide = cursor.getString(5);
            String type = cursor.getString(6);

            list.add(new Menu_Response_List(apno, name, filename, icon, hide, type));
        }
        cursor.close();

        return list;
    }


    /**
     * Appends a row each call and does not check ap_no, so repeats give duplicate rows that
     * showAll returns.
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

    public void deleteAll() {

        // Clears every row but keeps the table, so a later addData needs no chickTable call.
        getWritableDatabase().execSQL("DELETE FROM " + TableName);

    }



}
