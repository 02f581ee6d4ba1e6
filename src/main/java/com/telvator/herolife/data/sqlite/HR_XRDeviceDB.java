/*
 * Reads and writes HR_XRDevice entries in receivedata_table, with the same table name and columns
 * as DeviceDataDB, so rows written by either class are visible to the other. insert turns each
 * parameter list into text with toString, and the finders rebuild it by removing the outer
 * brackets and splitting on ", ". The finders filter on types and uid, optionally mid, in
 * ascending created order compared as text, and the delete methods remove rows by the same keys.
 */
package com.telvator.herolife.data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.telvator.herolife.entity.HR_XRDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 设备参数信息表
 */
public class HR_XRDeviceDB {
    /**
     * Shared with DeviceDataDB, whose create and drop strings build the same table; the queries
     * below also name it as a literal.
     */
    public static final String TABLE_NAME = "receivedata_table";

    /**
     * 主键
     */
    public static final String COLUMN_ID = "_id";
    /**
     * 参数专用用户id
     */
    public static final String COLUMN_UID = "_uid";
    /**
     * 参数专用消息id
     */
    public static final String COLUMN_MID = "_mid";

    /**
     * 消息类型
     **/
    public static final String COLUMN_TYPES = "_types";

    /**
     * 设备名称（备注）
     */
    public static final String COLUMN_TITLE = "_title";
    /**
     * 创建时间
     */
    public static final String COLUMN_CREATED = "_created";
    /**
     * 参数信息
     */
    public static final String COLUMN_PARAMETER = "_parameter";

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
        // _id is never set by insert, so SQLite assigns it.
        columnNameAndType.put(COLUMN_ID, "integer PRIMARY KEY");
        columnNameAndType.put(COLUMN_UID, "varchar");
        columnNameAndType.put(COLUMN_MID, "varchar");
        columnNameAndType.put(COLUMN_TITLE, "varchar");
        columnNameAndType.put(COLUMN_CREATED, "varchar");
        columnNameAndType.put(COLUMN_TYPES, "varchar");
        columnNameAndType.put(COLUMN_PARAMETER, "varchar");
        return SqlString.createTableSqlString(TABLE_NAME, columnNameAndType);
    }

    private SQLiteDatabase db = null;

    public HR_XRDeviceDB(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 插入数据
     *
     * @param deviceList 设备数据集合
     * @return data
     */
    public long insert(@NonNull ArrayList<HR_XRDevice> deviceList) {
        // Counts inserts that returned -1 or threw; thrown exceptions are also logged.
        int code = 0;
        for (HR_XRDevice data : deviceList) {
            ContentValues contentValue = new ContentValues();
            contentValue.put(COLUMN_UID, data.getUid());
            contentValue.put(COLUMN_MID, data.getMid());
            contentValue.put(COLUMN_TITLE, data.getTitle());
            contentValue.put(COLUMN_CREATED, data.getCreated());
            contentValue.put(COLUMN_TYPES, data.getTypes());
            //解决list-->string
            String parameterString = data.getParameter().toString();
            // An empty list is stored as "[]" and ["a", "b"] as "[a, b]"; the finders rely on
            // exactly this bracket-and-separator form.
            contentValue.put(COLUMN_PARAMETER, parameterString);

            try {
                long row = db.insertOrThrow(TABLE_NAME, null, contentValue);
                if (row == -1) {
                    code += 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                code += 1;
            }
        }
        // For example five items where one insert throws and one returns -1 give code 2 and a
        // result of -2; all successes or an empty list give 1.
        return code != 0 ? -code : 1;
    }

    /**
     * 查询数据
     *
     * @param types 类型
     * @param mid   消息id
     * @return deviceList
     */
    public ArrayList<HR_XRDevice> findDataByTypesAndMid(String types, String mid,String uid) {
        ArrayList<HR_XRDevice> deviceList = new ArrayList<>();
        try {
            // A null argument becomes the text "null" through String.valueOf and only matches that
            // text, not SQL NULL.
            Cursor cursor = db.rawQuery("SELECT * FROM receivedata_table WHERE "+
                    COLUMN_MID+"=? AND "+
                    COLUMN_TYPES+"=?"+ " AND "+
                    COLUMN_UID+"=?"+
                            " ORDER BY "+COLUMN_CREATED+" ASC",
                    new String[]{String.valueOf(mid), String.valueOf(types), String.valueOf(uid)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String dataTip = cursor.getString(cursor.getColumnIndex(COLUMN_CREATED));
                    //解决string-->list
                    String dataValue = cursor.getString(cursor.getColumnIndex(COLUMN_PARAMETER));
                    //得到名字
                    String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));

                    // The local variable has the class's name, so inside this loop HR_XRDevice.x
                    // refers to the instance, and static members of the class cannot be reached by
                    // that simple name.
                    HR_XRDevice HR_XRDevice = new HR_XRDevice();
                    HR_XRDevice.setMid(mid);
                    HR_XRDevice.setTypes(types);
                    HR_XRDevice.setTitle(title);
                    HR_XRDevice.setCreated(dataTip);
                    // Strips the [..] written by insert. A null column throws
                    // NullPointerException, which is not caught. "[]" comes back as an empty
                    // list.
                    String substring1 = dataValue.substring(1, dataValue.length() - 1);
                    // Splitting "" yields one empty string, which is why the next line substitutes
                    // an empty list when substring1 is empty; "[7, 8]" gives {"7", "8"}.
                    String[] split = substring1.split(", ");
                    List<String>  list1   = substring1.isEmpty() ? new ArrayList<String>() : Arrays.asList(split );
                    // The null branch covers an HR_XRDevice without a list; either way the parsed
                    // items are copied in, since Arrays.asList is fixed-size.
                    ArrayList<String> parameter = HR_XRDevice.getParameter();
                    if(parameter!=null){
                        parameter.clear();
                    }else{
                        parameter=new ArrayList();
                    }
                    parameter.addAll(list1);
                    HR_XRDevice.setParameter(parameter);
                    deviceList.add(HR_XRDevice);
                }
                cursor.close();
            }
        } catch (SQLException ignore) {
            ignore.printStackTrace();
        }
        return deviceList;
    }
    /**
     * 查询数据
     *
     * @param types 类型
     * @param deviceList  设备列表
     * @return deviceList
     */
    public ArrayList<HR_XRDevice> findDataByTypesAndMid(String types, String uid, ArrayList<HR_XRDevice> deviceList) {
        // Appends to the caller's list and returns that same instance; mid is taken from each row
        // because it is not part of the filter.
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM receivedata_table WHERE "+
                            COLUMN_TYPES+"=?"+ " AND "+
                            COLUMN_UID+"=?"+
                            " ORDER BY "+COLUMN_CREATED+" ASC",
                    new String[]{String.valueOf(types), String.valueOf(uid)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String created = cursor.getString(cursor.getColumnIndex(COLUMN_CREATED));
                    //解决string-->list
                    String parameter = cursor.getString(cursor.getColumnIndex(COLUMN_PARAMETER));
                    String mid = cursor.getString(cursor.getColumnIndex(COLUMN_MID));
                    //得到名字
                    String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));

                    HR_XRDevice deviceData = new HR_XRDevice();
                    deviceData.setUid(uid);
                    deviceData.setMid(mid);
                    deviceData.setTypes(types);
                    deviceData.setCreated(created);
                    deviceData.setTitle(title);
                    // A NULL _parameter throws NullPointerException here, which the SQLException
                    // catch does not handle.
                    String substring1 = parameter.substring(1, parameter.length() - 1);
                    String[] split = substring1.split(", ");
                    List<String>  list1   = substring1.isEmpty() ? new ArrayList<String>() : Arrays.asList(split );
                    ArrayList<String> parameters = deviceData.getParameter();
                    if(parameters!=null){
                        parameters.clear();
                    }else{
                        parameters=new ArrayList();
                    }
                    parameters.addAll(list1);
                    deviceData.setParameter(parameters);
                    deviceList.add(deviceData);
                }
                cursor.close();
            }
        } catch (SQLException ignore) {
            ignore.printStackTrace();
        }
        return deviceList;
    }
    /**
     * 删除指定数据
     *
     * @param mid 消息id
     * @return 返回值
     */
    public int deleteByMidAndTypes(String mid, String types,String uid) {
        // Returns the rows removed; rows written by DeviceDataDB are removed too, since the table
        // is shared.
        return db.delete(TABLE_NAME, COLUMN_MID + "=? AND " + COLUMN_TYPES + "=?" + " AND " + COLUMN_UID + "=?", new String[]{String.valueOf(mid), String.valueOf(types), String.valueOf(uid)});
    }
    /**
     * 删除指定数据
     *
     * @param types 类型
     * @return 返回值
     */
    public int deleteByMidAndTypes( String types,String uid) {
        // Without mid, this removes every message of this type for the user.
        return db.delete(TABLE_NAME, COLUMN_TYPES + "=?" + " AND " + COLUMN_UID + "=?", new String[]{String.valueOf(types), String.valueOf(uid)});
    }

}
