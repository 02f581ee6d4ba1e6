/*
 * Opens the app's single SQLite file at schema version 7. When the file is first created, it
 * builds the cookie, user, gesture, device and message tables from the create strings each table
 * class supplies. SqlManage constructs one of these per call, and getWritableDatabase runs
 * onCreate the first time the file is opened.
 */
package com.telvator.herolife.data.sqlite;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvator.herolife.utils.MyLog;

public class SQLiteHelper extends SQLiteOpenHelper {


    /**
     * Set only by the first onCreate on this instance; it stays null when the database file
     * already existed.
     */
    private SQLiteDatabase db = null;

    /**
     * @param context      上下文
     * @param name         数据库名字
     * @param factory      用以创建 Cursor 对象的工厂。若该参数为 null，将使用默认的工厂。
     * @param version      数据库版本号
     * @param errorHandler 用以在数据库损坏时操作的 DatabaseErrorHandler。它也用来为所有打开的数据库对象定义一个基准。
     *                     若该参数为 null，会创建一个 DefaultDatabaseErrorHandler 对象
     */
    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Supplies the default error handler, so callers give only name, factory and version.
        this(context, name, factory, version, new DefaultDatabaseErrorHandler());
    }

    public SQLiteHelper(Context context) {
        // Used by SqlManage: fixed file name, the default cursor factory and the current version.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Opening an existing file stored with a lower version makes SQLiteOpenHelper call onUpgrade
     * instead of onCreate.
     */
    private static final int DATABASE_VERSION = 7;            //版本号
    private static final String DATABASE_NAME = "app_sys.db";//数据库

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (this.db == null) {
            this.db = db;
        }
        /**
         * cookie_table
         * **/
        try {
            // Each table gets its own try block, so a failing statement is logged and the
            // remaining tables are still created.
            db.execSQL(CookieDB.getCreateTableString());  //创建cookie表
            MyLog.e_sql("CookieDB" + " existed");
        } catch (Exception e) {
            MyLog.e_sql("CookieDB" + " not existed");
        }

        /**
         * user_table
         * **/
        try {
            db.execSQL(UserDB.getCreateTableString());  //创建user表
            MyLog.e_sql("UserDB" + " existed");
        } catch (Exception e) {
            MyLog.e_sql("UserDB" + " not existed");
        }

        /**
         * gesture_table
         * **/
        try {
            db.execSQL(GestureDB.getCreateTableString());  //创建gesture表
            MyLog.e_sql("GestureDB" + " existed");
        } catch (Exception e) {
            MyLog.e_sql("GestureDB" + " not existed");
        }

        /**
         * device_table
         * **/
        try {
            db.execSQL(HR_XRDeviceDB.getCreateTableString());  //创建device表
            MyLog.e_sql("HR_XRDeviceDB" + " existed");
        } catch (Exception e) {
            MyLog.e_sql("HR_XRDeviceDB" + " not existed");
        }

        /**
         * message_table
         * **/
        try {
            db.execSQL(MessageDB.getCreateTableString());  //创建message表
            MyLog.e_sql("MessageDB" + " existed");
        } catch (Exception e) {
            MyLog.e_sql("MessageDB" + " not existed");
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Only logs the two versions. No table is changed here, and once this returns the file is
        // marked with the new version.
        MyLog.d_sql("oldVersion: " + oldVersion + "，newVersion: " + newVersion);
    }
}
