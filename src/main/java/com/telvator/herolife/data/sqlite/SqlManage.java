/*
 * Gives the app one static entry point per database operation on the cookie, user, gesture, device
 * and message tables. Each method builds an SQLiteHelper from the context and gets a writable
 * database, which creates the tables on first open. It then wraps that database in the matching
 * table class, delegates, closes the database, logs and returns the delegate's result. All methods
 * are static synchronized, so they share the lock on the SqlManage class and, within one process,
 * run one at a time. Nothing is cached between calls; each call opens and closes its own
 * connection.
 */
package com.telvator.herolife.data.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class SqlManage {

    // for CookieDB
    public static synchronized long insertCookie(Context context, @NonNull Cookie cookie) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        // If no database file exists yet, getWritableDatabase creates it and runs
        // SQLiteHelper.onCreate, so the first call of any kind, read or write, sets up every
        // table.
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        CookieDB cookieDB = new CookieDB(db);
        long result = cookieDB.insert(cookie);

        db.close();

        MyLog.d_sql("CookieDB insertCookie(context, cookie);");

        return result;
    }


    public static synchronized List<Cookie> findCookie(Context context) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        CookieDB cookieDB = new CookieDB(db);
        List<Cookie> list = cookieDB.findCookieById();

        db.close();

        MyLog.d_sql("CookieDB findCookie(context);");

        return list;
    }


    public static synchronized int updateCookie(Context context, @NonNull Cookie cookie) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        CookieDB cookieDB = new CookieDB(db);
        int result = cookieDB.updateCookieById(cookie);

        db.close();

        MyLog.d_sql("CookieDB updateCookie(context, cookie);");

        return result;
    }


    /**
     * Returns the row count reported by CookieDB.deleteAll.
     */
    public static synchronized int deleteAllCookie(Context context) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        CookieDB cookieDB = new CookieDB(db);
        int result = cookieDB.deleteAll();

        db.close();

        MyLog.d_sql("CookieDB deleteAllCookie(context);");

        return result;
    }
    // for CookieDB ends here


    // for UserDB
    public static synchronized long insertUser(Context context, @NonNull User user) {
        // Returns UserDB.insert's result: the new row id, or -1 when a constraint rejects the row.
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        UserDB userDB = new UserDB(db);
        long result = userDB.insert(user);

        db.close();

        MyLog.d_sql("UserDB insertUser(context, user);");

        return result;
    }


    /**
     * Returns users whose account has a matching row in cookie_table; the join itself is done in
     * UserDB.
     */
    public static synchronized List<User> findUserInnerJoinCookie(Context context) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        UserDB userDB = new UserDB(db);
        List<User> list = userDB.findUserInnerJoinCookie();

        db.close();

        MyLog.d_sql("UserDB findUserInnerJoinCookie(context);");

        return list;
    }

    /**
     * The Account argument is bound as a parameter of the lookup, so it is matched exactly, and
     * the result is empty when no row has it.
     */
    public static synchronized List<User> findUserByAccount(Context context, String Account) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        UserDB userDB = new UserDB(db);
        List<User> list = userDB.findUserByAccount(Account);

        db.close();

        MyLog.d_sql("UserDB findUserByAccount(context, account);");

        return list;
    }

    /**
     * Rows are chosen by the user's account, which UserDB never overwrites. The result is the
     * number of rows updated, 0 if none match, or -1 on a constraint failure.
     */
    public static synchronized int updateUser(Context context, @NonNull User user) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        UserDB userDB = new UserDB(db);
        int result = userDB.update(user);

        db.close();

        MyLog.d_sql("UserDB updateUser(context, user);");

        return result;
    }
    // for UserDB ends here


    // for GestureDB
    public static synchronized long insertGesture(Context context, @NonNull Gesture gesture) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        GestureDB gestureDB = new GestureDB(db);
        long result = gestureDB.insert(gesture);

        db.close();

        MyLog.d_sql("GestureDB insertGesture(context, gesture);");

        return result;
    }


    public static synchronized List<Gesture> findGestureInnerJoinCookie(Context context) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        GestureDB gestureDB = new GestureDB(db);
        List<Gesture> list = gestureDB.findGestureInnerJoinCookie();

        db.close();

        MyLog.d_sql("GestureDB findGestureInnerJoinCookie(context);");

        return list;
    }

    public static synchronized int updateGesture(Context context, @NonNull Gesture gesture) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        GestureDB gestureDB = new GestureDB(db);
        int result = gestureDB.update(gesture);

        db.close();

        MyLog.d_sql("GestureDB updateGesture(context, gesture);");

        return result;
    }

    public static synchronized int deleteGesture(Context context, @NonNull Gesture gesture) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        GestureDB gestureDB = new GestureDB(db);
        int result = gestureDB.delete(gesture);

        db.close();

        MyLog.d_sql("GestureDB deleteGesture(context, gesture);");

        return result;
    }
    // for GestureDB ends here


    public static synchronized long insertHR_XRDevice(Context context, @NonNull ArrayList<HR_XRDevice> data) {
        // The whole list goes to HR_XRDeviceDB in one call, and its single long result is returned
        // unchanged.
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        HR_XRDeviceDB HRXRDeviceDB = new HR_XRDeviceDB(db);
        long result = HRXRDeviceDB.insert(data);

        db.close();

        MyLog.d_sql("HR_XRDeviceDB insertHR_XRDevice(context, data);");

        return result;
    }

    /**
     * Three overloads share this name and differ by their last parameter: a uid String here, an
     * ArrayList in the next one, and a long count in the message lookup below.
     */
    public static synchronized ArrayList<HR_XRDevice> findDataByTypes(Context context, String types, String mid, String uid) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        HR_XRDeviceDB HRXRDeviceDB = new HR_XRDeviceDB(db);
        ArrayList<HR_XRDevice> result = HRXRDeviceDB.findDataByTypesAndMid(types,mid,uid);

        db.close();

        MyLog.d_sql("HR_XRDeviceDB findDataByTypes(context,types,mid);");

        return result;
    }

	/**
	 * Passes the caller's list through to HR_XRDeviceDB together with types and uid; this overload
	 * takes no mid.
	 */
	public static synchronized ArrayList<HR_XRDevice> findDataByTypes(Context context, String types, String uid,ArrayList<HR_XRDevice> list) {
		SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

		HR_XRDeviceDB HRXRDeviceDB = new HR_XRDeviceDB(db);
		ArrayList<HR_XRDevice> result = HRXRDeviceDB.findDataByTypesAndMid(types,uid,list);

		db.close();

		MyLog.d_sql("HR_XRDeviceDB findDataByTypes(context,types,mid,list);");

		return result;
	}

	/**
	 * The four-argument form passes mid, types and uid; the three-argument form below passes only
	 * types and uid.
	 */
	public static synchronized int deleteByMidAndTypes(Context context, @NonNull String mid,String types, String uid) {

		SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

		HR_XRDeviceDB HRXRDeviceDB = new HR_XRDeviceDB(db);
		int result = HRXRDeviceDB.deleteByMidAndTypes(mid,types,uid);

		db.close();

		MyLog.d_sql("HR_XRDeviceDB deleteByMidAndTypes(context, mid, types);");

		return result;
	}

	public static synchronized int deleteByMidAndTypes(Context context,String types,String uid) {

		SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

		HR_XRDeviceDB HRXRDeviceDB = new HR_XRDeviceDB(db);
		int result = HRXRDeviceDB.deleteByMidAndTypes(types,uid);

		db.close();

		MyLog.d_sql("HR_XRDeviceDB deleteByMidAndTypes(context, mid, types);");

		return result;
	}
	//---------------------------- MessageDB --------------------------------------//
	public static synchronized long insertMessageBody(Context context, @NonNull MessageBody msg) {
		// MessageDB may delete one row before inserting once the table holds 1500 or more; the
		// result is the new row id or -1.
		SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

		MessageDB messageDB = new MessageDB(db);
		long result = messageDB.insert(msg);

		db.close();

		MyLog.d_sql("MessageDB insertDeviceData(context, msg);");

		return result;
	}

	/**
	 * Reads the message table rather than the device table. It returns the newest matching
	 * messages for the mid and uid pair, at most num of them and at least one when any match,
	 * ordered oldest first.
	 */
	public static synchronized ArrayList<MessageBody> findDataByTypes(Context context, String mid, String uid, long num) {
		SQLiteHelper sqLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

		MessageDB messageDB = new MessageDB(db);
		// MessageDB fills the list from its cursor before this close, so the list stays usable
		// afterwards.
		ArrayList<MessageBody> result = messageDB.findDataByMid(mid,uid,num);

		db.close();

		MyLog.d_sql("HR_XRDeviceDB findDataByTypes(context,types,mid);");

		return result;
	}
	//---------------------------- MessageDB --------------------------------------//
}
