/*
 * Stores operator and service reference lists in four SQLite tables: two share a ten-column layout
 * and two share a two-column layout. Callers clear a table with deleteTable, refill it from a
 * BillDetails list with the matching insert method, and read it back as cursors, using the getters
 * for table and column names. Every method puts the handle it obtains into the shared database
 * field, and the insert and delete methods close it when done.
 */
package com.nornenix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.nornenix.model.BillDetails;

import java.util.ArrayList;

public final class OperatorDatabase extends SQLiteOpenHelper {
    /**
     * Replaced with a fresh handle at the start of each method, so no method relies on it staying
     * open between calls.
     */
    private SQLiteDatabase database;
    private String operatorTable = "NPOperatorList";
    private String serviceTypeTable = "NPserType";
    private String otherServiceTypeTable = "NPOtherserType";
    private String otherServiceListTable = "NPOtherserList";
    private final String serviceIdColumn;
    private final String serviceTypeIdColumn;
    private final String plansLinkColumn;
    private final String operatorIdColumn;
    private final String serviceNameColumn;
    private final String otherServiceNameColumn;
    private final String smsCodeColumn;
    private final String serviceTypeColumn;
    private final String serviceModeColumn;
    private final String ubServicesColumn;
    private final String opeCuCareColumn;
    private final String opeRemarksColumn;
    private final String createOperatorSql;
    private final String createServiceTypeSql;
    private final String createOtherServiceTypeSql;
    private final String createOtherServiceListSql;

    public OperatorDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.serviceIdColumn = "NPServiceID";
        this.serviceTypeIdColumn = "NPServiceTypeID";
        this.plansLinkColumn = "NPPLANS_LINK";
        this.operatorIdColumn = "NPOperatorID";
        this.serviceNameColumn = "NPServiceName";
        // Same string as serviceNameColumn, so all four tables call their name column
        // NPServiceName.
        this.otherServiceNameColumn = "NPServiceName";
        this.smsCodeColumn = "NPSMSCode";
        this.serviceTypeColumn = "NPServiceType";
        this.serviceModeColumn = "NPServiceMode";
        this.ubServicesColumn = "NPUBServices";
        this.opeCuCareColumn = "NPOpeCuCare";
        this.opeRemarksColumn = "NPOpeRemarks";
        // NPUBServices is the only column declared Integer, which gives it integer affinity; the
        // other nine are TEXT.
        this.createOperatorSql = "CREATE TABLE IF NOT EXISTS " + this.operatorTable + " (" + this.serviceIdColumn + " TEXT," + this.serviceNameColumn + " TEXT," + this.smsCodeColumn + " TEXT," + this.serviceTypeColumn + " TEXT," + this.operatorIdColumn + " TEXT," + this.serviceModeColumn + " TEXT," + this.plansLinkColumn + " TEXT," + this.ubServicesColumn + " Integer," + this.opeCuCareColumn + " TEXT," + this.opeRemarksColumn + " TEXT);";
        this.createServiceTypeSql = "CREATE TABLE IF NOT EXISTS " + this.serviceTypeTable + " (" + this.serviceTypeIdColumn + " TEXT," + this.otherServiceNameColumn + " TEXT);";
        // Same layout as the service-type table under another name, so insertServiceTypes can fill
        // either one.
        this.createOtherServiceTypeSql = "CREATE TABLE IF NOT EXISTS " + this.otherServiceTypeTable + " (" + this.serviceTypeIdColumn + " TEXT," + this.otherServiceNameColumn + " TEXT);";
        // Same columns in the same order as the operator table, so insertOperators can fill either
        // table.
        this.createOtherServiceListSql = "CREATE TABLE IF NOT EXISTS " + this.otherServiceListTable + " (" + this.serviceIdColumn + " TEXT," + this.serviceNameColumn + " TEXT," + this.smsCodeColumn + " TEXT," + this.serviceTypeColumn + " TEXT," + this.operatorIdColumn + " TEXT," + this.serviceModeColumn + " TEXT," + this.plansLinkColumn + " TEXT," + this.ubServicesColumn + " Integer," + this.opeCuCareColumn + " TEXT," + this.opeRemarksColumn + " TEXT);";
    }

    // Looks the table up in sqlite_master; a writable handle is closed and reopened first.
    private final boolean tableExists(String tableName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        this.database = readableDatabase;
        if (!readableDatabase.isOpen()) {
            this.database = getReadableDatabase();
        }
        if (!this.database.isReadOnly()) {
            this.database.close();
            this.database = getReadableDatabase();
        }
        // DISTINCT on one bound name yields at most one row, so the count is 0 or 1; the shared
        // handle stays open for the caller.
        Cursor cursor = this.database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        int i = cursor.getCount();
        cursor.close();
        return i > 0;
    }

    public final Cursor queryTable(String tableName, String columnName, String selected) {
        Cursor cursor = null;
        try {
            this.database = getReadableDatabase();
            // Only the value is bound; tableName and columnName go straight into the SQL. For
            // example ("NPOperatorList", "NPServiceID", "12") runs select * from NPOperatorList
            // where NPServiceID = ? with 12 bound. An unknown name throws SQLiteException and null
            // is returned.
            return this.database.rawQuery("select * from " + tableName + " where " + columnName + " = ?", new String[]{selected});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Null only after a failed query; otherwise the caller owns the cursor and must close it.
        return cursor;
    }

    public final void insertOperators(String table, ArrayList<BillDetails> oprList) {
        this.database = getWritableDatabase();
        // Eight placeholders for ten columns: NPPLANS_LINK and NPOpeCuCare are never written here
        // and stay NULL.
        String str = "INSERT INTO " + table + " ( " + this.serviceIdColumn + "," + this.serviceNameColumn + "," + this.smsCodeColumn + "," + this.serviceTypeColumn + "," + this.operatorIdColumn + "," + this.serviceModeColumn + "," + this.ubServicesColumn + "," + this.opeRemarksColumn + ") VALUES ( ?, ?, ?, ?, ?, ?,?,?)";
        try {
            // One transaction for the whole list: an exception on any row skips
            // setTransactionSuccessful, and endTransaction then rolls back every row already
            // executed. An empty list commits nothing.
            this.database.beginTransactionNonExclusive();
            SQLiteStatement statement = this.database.compileStatement(str);
            int i = 0;
            int j = oprList.size();
            while (i < j) {
                statement.bindString(1, oprList.get(i).getValueA());
                statement.bindString(2, oprList.get(i).getValueB());
                statement.bindString(3, oprList.get(i).getValueE());
                statement.bindString(4, oprList.get(i).getValueF());
                statement.bindString(5, oprList.get(i).getValueH());
                statement.bindString(6, oprList.get(i).getValueG());
                // Concatenation turns the sequence into text; integer affinity stores numeric text
                // as an integer.
                statement.bindString(7, "" + oprList.get(i).getSequence());
                statement.bindString(8, oprList.get(i).getValueI());
                statement.execute();
                statement.clearBindings();
                i++;
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
            this.database.close();
        }
    }

    /**
     * Returns the name used in the CREATE and INSERT statements, so cursors can be read by the
     * same column names.
     */
    public final String getSmsCodeColumn() {
        return this.smsCodeColumn;
    }

    public final void deleteTable(String tableName) {
        // Skips missing tables, which a bare DELETE would fail on; the check's handle is then
        // swapped for a writable one.
        if (tableExists(tableName)) {
            this.database = getWritableDatabase();
            // Removes every row but keeps the table and its schema, ready for the insert methods.
            this.database.execSQL("DELETE FROM  " + tableName);
            this.database.close();
        }
    }

    public final void insertServiceTypes(String table, ArrayList<BillDetails> oprList) {
        this.database = getWritableDatabase();
        // getValueD fills the type ID and getValueC the name; the same all-or-nothing rollback as
        // insertOperators applies.
        String str = "INSERT INTO " + table + " ( " + this.serviceTypeIdColumn + "," + this.otherServiceNameColumn + ") VALUES ( ?, ?)";
        try {
            this.database.beginTransactionNonExclusive();
            SQLiteStatement statement = this.database.compileStatement(str);
            int i = 0;
            int j = oprList.size();
            while (i < j) {
                statement.bindString(1, oprList.get(i).getValueD());
                statement.bindString(2, oprList.get(i).getValueC());
                statement.execute();
                statement.clearBindings();
                i++;
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
            this.database.close();
        }
    }

    public final Cursor rawQuery2(String query) {
        Cursor cursor = null;
        try {
            // Runs the caller's whole SQL with no bound arguments; the handle is not stored in the
            // shared field, and any exception yields null.
            cursor = getReadableDatabase().rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public final Cursor queryAll(String tableName) {
        Cursor cursor = null;
        try {
            this.database = getReadableDatabase();
            return this.database.rawQuery("select * from " + tableName + " ", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public final String getServiceIdColumn() {
        return this.serviceIdColumn;
    }

    public final String getServiceNameColumn() {
        return this.serviceNameColumn;
    }

    public final String getServiceTypeIdColumn() {
        return this.serviceTypeIdColumn;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(this.createOperatorSql);
        db.execSQL(this.createServiceTypeSql);
        db.execSQL(this.createOtherServiceTypeSql);
        db.execSQL(this.createOtherServiceListSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all four tables with their rows and recreates them empty
        // through onCreate.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + this.operatorTable);
            db.execSQL("DROP TABLE IF EXISTS " + this.serviceTypeTable);
            db.execSQL("DROP TABLE IF EXISTS " + this.otherServiceTypeTable);
            db.execSQL("DROP TABLE IF EXISTS " + this.otherServiceListTable);
            onCreate(db);
        }
    }

    public final String getOtherServiceNameColumn() {
        return this.otherServiceNameColumn;
    }

    public final String getServiceModeColumn() {
        return this.serviceModeColumn;
    }

    public final String getServiceTypeColumn() {
        return this.serviceTypeColumn;
    }

    public final String getUbServicesColumn() {
        return this.ubServicesColumn;
    }

    public final String getOperatorTable() {
        return this.operatorTable;
    }

    public final String getOtherServiceListTable() {
        return this.otherServiceListTable;
    }

    public final String getOtherServiceTypeTable() {
        return this.otherServiceTypeTable;
    }

    public final String getServiceTypeTable() {
        return this.serviceTypeTable;
    }
}
