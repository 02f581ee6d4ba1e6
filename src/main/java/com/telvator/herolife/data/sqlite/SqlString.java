package com.telvator.herolife.data.sqlite;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the table SQL run by the *DB classes.
 */
public class SqlString {

    public static String formDeleteTableSqlString(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * @param columnNameAndType column name to its SQL type, e.g. "_id" to "integer PRIMARY KEY"
     */
    public static String createTableSqlString(String tableName, HashMap<String, String> columnNameAndType) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
        boolean first = true;
        for (Map.Entry<String, String> column : columnNameAndType.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(column.getKey()).append(' ').append(column.getValue());
            first = false;
        }
        return sb.append(')').toString();
    }
}
