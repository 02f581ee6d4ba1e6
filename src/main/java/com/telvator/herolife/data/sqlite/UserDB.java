/*
 * Stores user profiles in user_table under an auto-incremented id and finds them by account.
 * Insert writes a full row. Update rewrites every column except account on each row with a
 * matching account, so account serves as the record's identity. Two reads build User objects from
 * the cursor: one filters by account, the other joins cookie_table on its _account column to find
 * users that have cookie rows. The class borrows an already-open database and never opens or
 * closes it; SqlManage handles that.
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

public class UserDB {
    public static final String TABLE_NAME = "user_table";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UID = "_uid";
    public static final String COLUMN_ACCOUNT = "_account";
    public static final String COLUMN_EMAIL = "_email";
    public static final String COLUMN_PHOTO_NET_URL = "_photo_net_url";
    public static final String COLUMN_PHOTO_LOCAL_PATH= "_photo_local_path";
    public static final String COLUMN_PASSWORD = "_password";

    private SQLiteDatabase db;

    public UserDB(SQLiteDatabase db) {
        this.db = db;
    }

    public static String getDeleteTableSQLString() {
        return SqlString.formDeleteTableSqlString(TABLE_NAME);
    }

    public static String getCreateTableString() {

        HashMap<String, String> columnNameAndType = new HashMap<>();
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, unlike the plain
        // primary key in MessageDB.
        columnNameAndType.put(COLUMN_ID, "integer PRIMARY KEY AUTOINCREMENT");
        columnNameAndType.put(COLUMN_UID, "varchar");
        columnNameAndType.put(COLUMN_ACCOUNT, "varchar");
        columnNameAndType.put(COLUMN_EMAIL, "varchar");
        columnNameAndType.put(COLUMN_PHOTO_NET_URL, "varchar");
        columnNameAndType.put(COLUMN_PHOTO_LOCAL_PATH, "varchar");
        columnNameAndType.put(COLUMN_PASSWORD, "varchar");

        return SqlString.createTableSqlString(TABLE_NAME, columnNameAndType);
    }

    /**
     * The id is left out so SQLite assigns it. The result is the new row id, or -1 if a constraint
     * rejects the row.
     */
    public long insert(@NonNull User user) {
        long result = -1;
        ContentValues values = new ContentValues();
        values.put(COLUMN_UID, user.getUid());
        values.put(COLUMN_ACCOUNT, user.getAccount());
        values.put(COLUMN_EMAIL, user.getEmail());
        values.put(COLUMN_PHOTO_NET_URL, user.getPhotoNetUrl());
        values.put(COLUMN_PHOTO_LOCAL_PATH, user.getPhotoLocalPath());
        values.put(COLUMN_PASSWORD, user.getPassword());

        try{
            result = db.insertOrThrow(TABLE_NAME, null, values);
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Account is the match key and is not among the values, so this method never changes it. The
     * result is how many rows changed: 0 when no row has the account, more than 1 if several share
     * it, and -1 only on a constraint violation.
     */
    public int update(@NonNull User user) {
        int result = -1;
        ContentValues values = new ContentValues();
        values.put(COLUMN_EMAIL, user.getEmail());
        values.put(COLUMN_PHOTO_NET_URL, user.getPhotoNetUrl());
        values.put(COLUMN_UID, user.getUid());
        values.put(COLUMN_PHOTO_LOCAL_PATH, user.getPhotoLocalPath());
        values.put(COLUMN_PASSWORD, user.getPassword());

        try{
            result = db.update(TABLE_NAME, values, COLUMN_ACCOUNT+"=?", new String[]{user.getAccount()});
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An inner join yields one User per matching user and cookie pair. A user with two cookie rows
     * for its account appears twice, and a user with none is left out.
     */
    public List<User> findUserInnerJoinCookie() {
        List<User> lists = new ArrayList<User>();
        try {
            String marketSql = "SELECT * FROM " + TABLE_NAME +
                    " INNER JOIN " + "cookie_table" +
                    " ON " + TABLE_NAME + "." + COLUMN_ACCOUNT + "=" + "cookie_table" + "." + "_account";
            Cursor cursor = db.rawQuery(marketSql, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are looked up by name, because SELECT * over the join also returns
                    // cookie_table's columns.
                    int id = (int) cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    String uid = cursor.getString(cursor.getColumnIndex(COLUMN_UID));
                    String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                    String email = cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL));
                    String photoNetUrl = cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO_NET_URL));
                    String photoLocalPath = cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO_LOCAL_PATH));
                    String password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));

                    User cl = new User();
                    cl.setId(id);
                    cl.setUid(uid);
                    cl.setAccount(account);
                    cl.setEmail(email);
                    cl.setPhotoNetUrl(photoNetUrl);
                    cl.setPhotoLocalPath(photoLocalPath);
                    cl.setPassword(password);

                    lists.add(cl);
                }
                cursor.close();
            }
        } catch (SQLException e) {
            // SQL errors are printed and swallowed, so the caller receives the list as filled
            // before the failure, often empty.
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * Returns every row whose account equals the argument, or an empty list when none match. The
     * value is bound as a parameter rather than built into the SQL text.
     */
    public List<User> findUserByAccount(String Account) {
        List<User> lists = new ArrayList<User>();
        try {
            String marketSql = "SELECT * FROM " + TABLE_NAME +
                    " WHERE " + COLUMN_ACCOUNT + "=?";
            Cursor cursor = db.rawQuery(marketSql, new String[]{Account});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = (int) cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                    String uid = cursor.getString(cursor.getColumnIndex(COLUMN_UID));
                    String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
                    String email = cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL));
                    String photoNetUrl = cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO_NET_URL));
                    String photoLocalPath = cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO_LOCAL_PATH));
                    String password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));

                    User user = new User();
                    user.setId(id);
                    user.setUid(uid);
                    user.setAccount(account);
                    user.setEmail(email);
                    user.setPhotoNetUrl(photoNetUrl);
                    user.setPhotoLocalPath(photoLocalPath);
                    user.setPassword(password);

                    lists.add(user);
                }
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lists;
    }
}
