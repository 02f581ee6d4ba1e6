/*
 * Keeps one login record (uid, session, token, account, password) in cookie_table, always under
 * the primary key VALUE_ID. The static methods build the create and drop SQL through SqlString,
 * while an instance works on the SQLiteDatabase passed to its constructor. Because insert writes
 * _id = 1 explicitly, it only succeeds while that row is absent, so replacing the record needs
 * deleteAll before insert, or updateCookieById once the row exists. findCookieById reads it back.
 */
package com.telvator.herolife.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Cookie
 */
public class CookieDB {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "cookie_table";


    /**
     * 主键(唯一)
     */
    public static final String COLUMN_ID = "_id";
    /**
     * The single key value shared by insert, updateCookieById and findCookieById; a second insert
     * with it breaks the PRIMARY KEY constraint instead of adding a row.
     */
    public static final int VALUE_ID = 1;
    /**
     * 用户id
     */
    public static final String COLUMN_UID = "_uid";
    /**
     * cookie session
     */
    public static final String COLUMN_SESSION_NAME = "_session_name";
    /**
     * cookie token
     */
    public static final String COLUMN_TOKEN = "_token";
    /**
     * 帐号
     */
    public static final String COLUMN_ACCOUNT = "_account";
    /**
     * 密码
     */
    public static final String COLUMN_PASSWORD = "_password";


    /**
     * 执行删除表的指令
     *
     * @return SQL字符串
     */
    public static String getDeleteTableSQLString() {
        return SqlString.formDeleteTableSqlString(TABLE_NAME);
    }

    /**
     * 拼装成 创建数据库表的 字符串
     *
     * @return 返回SQL字符串
     */
    public static String getCreateTableString() {
        // A HashMap keeps no put order, so the column order in the generated SQL need not follow
        // these lines; reads below look columns up by name with getColumnIndex, not by position.
        HashMap<String, String> columnNameAndType = new HashMap<String, String>();
        columnNameAndType.put(COLUMN_ID, "integer PRIMARY KEY");
        columnNameAndType.put(COLUMN_UID, "varchar");
        columnNameAndType.put(COLUMN_SESSION_NAME, "varchar");
        columnNameAndType.put(COLUMN_TOKEN, "varchar");
        columnNameAndType.put(COLUMN_ACCOUNT, "varchar");
        columnNameAndType.put(COLUMN_PASSWORD, "varchar");
        return SqlString.createTableSqlString(TABLE_NAME, columnNameAndType);
    }

    private SQLiteDatabase db = null;

    public CookieDB(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 插入数据
     *
     * @param cookie 实体类
     * @return cookieId
     */
    public long insert(@NonNull Cookie cookie) {
        // Stays -1 when insertOrThrow raises SQLiteConstraintException, for example when row 1
        // already exists; other SQLException types are not caught and reach the caller.
        long cookieId = -1;
        ContentValues contentValue = new ContentValues();
        contentValue.put(COLUMN_ID, VALUE_ID);
        contentValue.put(COLUMN_UID, cookie.getUid());
        contentValue.put(COLUMN_SESSION_NAME, cookie.getSessionInfo());
        contentValue.put(COLUMN_TOKEN, cookie.getToken());
        contentValue.put(COLUMN_ACCOUNT, cookie.getAccount());
        contentValue.put(COLUMN_PASSWORD, cookie.getPassword());
        try {
            // On success this returns the rowid, which equals the explicit _id because an integer
            // PRIMARY KEY column is SQLite's rowid alias, so a successful call returns 1.
            cookieId = db.insertOrThrow(TABLE_NAME, null, contentValue);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return cookieId;
    }

    public int deleteAll() {
        // A null where clause removes every row and returns how many were removed; this frees key
        // 1 for the next insert.
        return db.delete(TABLE_NAME, null, null);
    }

    /**
     * 按主键更新数据
     *
     * @param cookie 实体类
     * @return 受影响的行数
     */
    public int updateCookieById(@NonNull Cookie cookie) {
        // Holds the affected row count from update: 1 when row 1 exists, 0 when nothing was
        // inserted yet, and -1 only if a constraint exception was caught.
        int cookieId = -1;
        ContentValues contentValue = new ContentValues();
        contentValue.put(COLUMN_UID, cookie.getUid());
        contentValue.put(COLUMN_SESSION_NAME, cookie.getSessionInfo());
        contentValue.put(COLUMN_TOKEN, cookie.getToken());
        contentValue.put(COLUMN_ACCOUNT, cookie.getAccount());
        contentValue.put(COLUMN_PASSWORD, cookie.getPassword());
        try {
            cookieId = db.update(TABLE_NAME, contentValue, COLUMN_ID + "=?", new String[]{String.valueOf(VALUE_ID)});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return cookieId;
    }

    /**
     * Filtering on the primary key means the list has zero or one Cookie; on SQLException the
     * trace is printed and whatever was gathered so far is returned. The _id column is not copied
     * into the Cookie.
     */
    public List<Cookie> findCookieById() {
        List<Cookie> cookieList = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT " + "*" + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=?", new String[]{String.valueOf(VALUE_ID)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex(COLUMN_UID));
                    String sessionInfo = cursor.getString(cursor.getColumnIndex(COLUMN_SESSION_NAME));
                    String token = cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN));
                    String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                    String password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
                    Cookie cookie = new Cookie();
                    cookie.setUid(uid);
                    cookie.setSessionInfo(sessionInfo);
                    cookie.setToken(token);
                    cookie.setAccount(account);
                    cookie.setPassword(password);
                    cookieList.add(cookie);
                }
                cursor.close();
            }
        } catch (SQLException ignore) {
            ignore.printStackTrace();
        }
        return cookieList;
    }
}
