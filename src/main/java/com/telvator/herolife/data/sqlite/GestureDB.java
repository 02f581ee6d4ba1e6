/*
 * Keeps gesture answers per account in gesture_table. insert adds a row with an AUTOINCREMENT id,
 * and after that rows are addressed by account: update rewrites the answer on every row with that
 * account and delete removes them all. findGestureInnerJoinCookie joins on cookie_table, which
 * CookieDB writes, so it returns gestures only for accounts that have a stored cookie.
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
 * 用户手势
 */
public class GestureDB {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "gesture_table";

    /**
     * 主键
     */
    public static final String COLUMN_ID = "_id";
    /**
     * 账号
     */
    public static final String COLUMN_ACCOUNT = "_account";
    /**
     * 答案
     */
    public static final String COLUMN_ANSWER = "_answer";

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
        HashMap<String, String> columnNameAndType = new HashMap<String, String>();
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row; insert leaves _id out so
        // SQLite chooses it.
        columnNameAndType.put(COLUMN_ID, "integer PRIMARY KEY AUTOINCREMENT");
        columnNameAndType.put(COLUMN_ACCOUNT, "varchar");
        columnNameAndType.put(COLUMN_ANSWER, "varchar");
        return SqlString.createTableSqlString(TABLE_NAME, columnNameAndType);
    }

    private SQLiteDatabase db = null;

    public GestureDB(SQLiteDatabase db) {
        this.db = db;
    }

    public long insert(@NonNull Gesture gesture) {
        // The create string puts no UNIQUE constraint on _account, so inserting for an account
        // already present adds another row rather than ending here with -1.
        long gestureId = -1;
        ContentValues contentValue = new ContentValues();
        contentValue.put(COLUMN_ACCOUNT, gesture.getAccount());
        contentValue.put(COLUMN_ANSWER, gesture.getAnswer());
        try {
            gestureId = db.insertOrThrow(TABLE_NAME, null, contentValue);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return gestureId;
    }

    /**
     * 更新数据
     *
     * @param gesture 实体类
     * @return 受影响的行数
     */
    public int update(@NonNull Gesture gesture) {
        int gestureId = -1;
        ContentValues contentValue = new ContentValues();
        contentValue.put(COLUMN_ANSWER, gesture.getAnswer());

        try {
            // Every row with the gesture's account is changed, and the changed-row count is
            // returned, 0 when the account has no row.
            gestureId = db.update(TABLE_NAME, contentValue, COLUMN_ACCOUNT + "=?", new String[]{gesture.getAccount()});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return gestureId;
    }

    /**
     * 删除指定数据
     *
     * @param gesture 实体类
     * @return 删除的行数
     */
    public int delete(@NonNull Gesture gesture) {
        int gestureId = -1;
        ContentValues contentValue = new ContentValues();
        contentValue.put(COLUMN_ANSWER, gesture.getAnswer());
        try {
            // Only the account selects rows, so the answer has no effect on what is deleted; the
            // count of removed rows is returned.
            gestureId = db.delete(TABLE_NAME, COLUMN_ACCOUNT + "=?", new String[]{gesture.getAccount()});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return gestureId;
    }

    /**
     * 查询关联数据
     *
     * @return 与cookie表帐号相同的手势列表
     */
    public List<Gesture> findGestureInnerJoinCookie() {
        List<Gesture> gestureList = new ArrayList<>();
        try {
            // Both tables have _id and _account, so SELECT * returns each of those names twice;
            // the two _account values are equal by the join condition. A gesture appears once for
            // each cookie row with the same account.
            Cursor cursor = db.rawQuery("SELECT * FROM gesture_table INNER JOIN cookie_table ON gesture_table._account=cookie_table._account", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                    String answer = cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER));
                    Gesture gesture = new Gesture();
                    gesture.setId(id);
                    gesture.setAccount(account);
                    gesture.setAnswer(answer);
                    gestureList.add(gesture);
                }
                cursor.close();
            }
        } catch (SQLException ignore) {
            ignore.printStackTrace();
        }
        return gestureList;
    }
}
