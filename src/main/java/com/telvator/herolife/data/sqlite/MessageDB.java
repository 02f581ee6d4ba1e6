/*
 * Keeps a capped log of messages in SQLite, each row tagged with uid and mid strings plus a title,
 * text and a created timestamp string. Insert counts rows first and, at 1500 or more, deletes one
 * row before adding the new one, so the table holds at most 1500 rows once it reaches that size.
 * Reads take a uid/mid pair's newest messages by the created string and keep at most num of them.
 * They then re-sort that slice into ascending time by parsing each timestamp. The instance only
 * borrows the database handle it is given; SqlManage opens and closes it.
 */
package com.telvator.herolife.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.telvator.herolife.utils.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class MessageDB {

    public static final String TABLE_NAME = "message_table";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UID = "_uid";
    public static final String COLUMN_MID = "_mid";
    public static final String COLUMN_TITLE = "_title";
	public static final String COLUMN_CREATED = "_created";
    public static final String COLUMN_MESS = "_mess";

    private SQLiteDatabase db;

    public MessageDB(SQLiteDatabase db) {
        this.db = db;
    }

    public static String getDeleteTableSQLString() {
        return SqlString.formDeleteTableSqlString(TABLE_NAME);
    }

    public static String getCreateTableString() {
        HashMap<String, String> columnNameAndType = new HashMap<>();
        // An integer PRIMARY KEY aliases SQLite's rowid, so insert leaves it out and SQLite
        // assigns the next id.
        columnNameAndType.put(COLUMN_ID, "integer PRIMARY KEY");
        columnNameAndType.put(COLUMN_UID, "varchar");
        columnNameAndType.put(COLUMN_MID, "varchar");
        columnNameAndType.put(COLUMN_TITLE, "varchar");
        columnNameAndType.put(COLUMN_CREATED,"varchar");
        columnNameAndType.put(COLUMN_MESS,"varchar");
        return SqlString.createTableSqlString(TABLE_NAME, columnNameAndType);
    }

    public long insert(@NonNull MessageBody msg) {
        long result = -1;
        // The count is taken before the insert, so the new row is not in it: with 1500 rows
        // present one is removed, and the add brings the total back to 1500.
        Cursor cursor1 = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME ,new String[]{});
        cursor1.moveToFirst();
        Long count = cursor1.getLong(0);//计数
        cursor1.close();
        MyLog.d_print(count+"");
		if(count >= 1500){//超过1500行则删除队列中的第一行，以此达到动态限制表行数
			db.delete(TABLE_NAME,COLUMN_ID+" IN (SELECT "+COLUMN_ID+" FROM "+TABLE_NAME+" LIMIT 1 OFFSET 0)",new String[]{} );
		}
        ContentValues values = new ContentValues();
        values.put(COLUMN_UID, msg.getUid());
        values.put(COLUMN_MID, msg.getMid());
        values.put(COLUMN_TITLE, msg.getTitle());
        values.put(COLUMN_CREATED, msg.getCreated());
        values.put(COLUMN_MESS, msg.getMess());
        try{
            // Returns the new row id. Only a constraint violation is caught, which leaves -1;
            // other SQL errors reach the caller.
            result = db.insertOrThrow(TABLE_NAME, null, values);
            MyLog.d_print("result:"+result);
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<MessageBody> findDataByMid(String mid,String uid,long num) {
        ArrayList<MessageBody> lists = new ArrayList<MessageBody>();
        try {
            // DESC on the created string puts the newest rows first, which matches time order
            // while timestamps share the fixed-width yyyy-MM-dd HH:mm:ss form that getTime parses.
            String marketSql = "SELECT * FROM " + TABLE_NAME + " WHERE "
                    + COLUMN_MID + "=? AND "+COLUMN_UID + "=?"
					+" ORDER BY "+COLUMN_CREATED + " DESC";
            Cursor cursor = db.rawQuery(marketSql, new String[]{String.valueOf(mid), String.valueOf(uid)});
            if (cursor != null) {
				int i = 0;
                while (cursor.moveToNext()) {
                    String createTime = cursor.getString(cursor.getColumnIndex(COLUMN_CREATED));
                    String mess = cursor.getString(cursor.getColumnIndex(COLUMN_MESS));
                    String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));

                    MessageBody messageBody = new MessageBody();
                    messageBody.setMid(mid);
                    messageBody.setUid(uid);
                    messageBody.setTitle(title);
                    messageBody.setCreated(createTime);
                    messageBody.setMess(mess);

                    lists.add(messageBody);
					i++;
					// The limit is checked after a row is added, so num 0 or below still returns
					// one row; for num 3 the loop stops after the third.
					if(i >= num)
						break;

                }
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
		//排序（时序排序）
        Collections.sort(lists, new Comparator<MessageBody>() {
            @Override
            public int compare(MessageBody tp1, MessageBody tp2) {
                long time1 = getTime(tp1.getCreated());
                long time2 =getTime(tp2.getCreated());
                // Returns the sign rather than the long difference, which could overflow an int.
                // Example: num 2 with rows at 10:00, 11:00 and 12:00 reads 12:00 then 11:00, and
                // this sort returns 11:00, 12:00.
                return time1-time2 > 0 ? 1 : (time1-time2 < 0 ? -1 : 0);
            }
        });
        return lists;
    }

    private long getTime(String mCurrentDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate;
        long time = 0;
        try {
            // On a parse failure time stays 0, so that message sorts as the epoch, ahead of later
            // dates.
            curDate = formatter.parse(mCurrentDate);
            time = curDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
