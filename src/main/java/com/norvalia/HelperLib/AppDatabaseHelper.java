/*
 * Keeps the app's local SQLite store: it creates eighteen tables of mostly text columns on first
 * open, drops and rebuilds all of them when the configured version changes, and offers generic
 * insert, update, delete and query calls that take the table name as an argument. Each method
 * replaces the single shared database field with a fresh readable or writable handle. Write
 * methods close that handle when done, while query methods return an open Cursor that the caller
 * must close. Bulk inserts run inside one non-exclusive transaction with a reused compiled
 * statement. tableExists guards the delete, clear and search calls, so they do nothing when the
 * table is absent.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norvalia.data.AppConfig;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.ContactEntry;
import com.norvalia.model.ReportEntry;

import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AppDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Each method overwrites this handle with a new readable or writable database, and the close
     * override below closes whatever it last held.
     */
    private SQLiteDatabase database; // database object
    /**
     * These static names are read when the CREATE strings below are built at class load, and again
     * in onUpgrade and the insert helpers that name a table directly.
     */
    public static String childUserTableName = "ChildUserInfo"; // table name
    public static String userInfoTableName = "UserInfo";
    public static String groupListTableName = "GroupListInfo";
    public static String themeInfoTableName = "ThemeInfo";
    public static String patternListTableName = "PatternListInfo";
    public static String operatorListTableName = "OperatorList";
    public static String oldChatTableName = "OldChat";
    public static String smsCenterTableName = "SMSCenter";
    public static String paymentModeTableName = "PaymentMode";
    public static String stCityTableName = "ST_City";
    public static String proofDetailsTableName = "ProofDetails";
    public static String privateCityTableName = "Private_City";
    public static String asdBankTableName = "ASDBank";
    public static String tsdBankTableName = "TSDBank";
    public static String ekoBankTableName = "EKOBank";
    public static String otpStatusTableName = "OTPStatus";
    public static String stateInfoTableName = "StateInfo";
    public static String ntdBankTableName = "NTDBank";
    // CREATE TABLE queries executed when the database is created
    private static final String createUserTableSql = "CREATE TABLE IF NOT EXISTS " + userInfoTableName + " (UserID TEXT,Password TEXT);";
    /**
     * Column order here matches the eight binds in insertMemberList.
     */
    private static final String createChildUserTableSql = "CREATE TABLE IF NOT EXISTS " + childUserTableName + " (MemberId TEXT,MemberCode TEXT,MemberName TEXT,FirmName TEXT,MobileNumber TEXT,Commision TEXT,Balance TEXT,DMRBal TEXT);";
    /**
     * Columns match the eight binds in insertServiceList; UBServices has integer affinity, so the
     * numeric text bound for it is stored as an integer.
     */
    private static final String createOperatorListTableSql = "CREATE TABLE IF NOT EXISTS " + operatorListTableName + " (ServiceID TEXT,ServiceName TEXT,SMSCode TEXT,ServiceType TEXT,OperatorID TEXT,ServiceMode TEXT,PLANS_LINK TEXT,UBServices Integer);";
    private static final String createGroupListTableSql = "CREATE TABLE IF NOT EXISTS " + groupListTableName + " (MobileNumber TEXT,GroupID TEXT,GroupName TEXT);";
    private static final String createPatternListTableSql = "CREATE TABLE IF NOT EXISTS " + patternListTableName + " (MobileNumber TEXT,PatternID TEXT,PatternName TEXT);";
    /**
     * MsgTime is declared DATETIME but holds text, which deleteOldMessages rearranges before
     * comparing.
     */
    private static final String createOldChatTableSql = "CREATE TABLE IF NOT EXISTS " + oldChatTableName + " (MobileNumber TEXT,UserType TEXT,Message TEXT,MsgTime DATETIME);";
    private static final String createThemeTableSql = "CREATE TABLE IF NOT EXISTS " + themeInfoTableName + " (Themename TEXT);";
    private static final String createStateTableSql = "CREATE TABLE IF NOT EXISTS " + stateInfoTableName + " (MemberId TEXT,STATE_NAME TEXT);";
    private static final String createPaymentModeTableSql = "CREATE TABLE IF NOT EXISTS " + paymentModeTableName + " (ID Integer,PaymentMode TEXT   );";
    /**
     * CityID is the primary key here and in Private_City, so a second row with the same CityID is
     * rejected by the insert.
     */
    private static final String createStCityTableSql = "CREATE TABLE IF NOT EXISTS " + stCityTableName + " (CityID Integer primary key,CityName TEXT,isFavourite Integer );";
    private static final String createPrivateCityTableSql = "CREATE TABLE IF NOT EXISTS " + privateCityTableName + " (CityID Integer primary key,CityName TEXT,isFavourite Integer );";
    private static final String createProofDetailsTableSql = "CREATE TABLE IF NOT EXISTS " + proofDetailsTableName + " (ID Integer primary key,ProofName TEXT );";
    private static final String createSmsCenterTableSql = "CREATE TABLE IF NOT EXISTS " + smsCenterTableName + "(CellNo TEXT);";
    private static final String createAsdBankTableSql = "CREATE TABLE IF NOT EXISTS " + asdBankTableName + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT);";
    private static final String createTsdBankTableSql = "CREATE TABLE IF NOT EXISTS " + tsdBankTableName + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT);";
    private static final String createEkoBankTableSql = "CREATE TABLE IF NOT EXISTS " + ekoBankTableName + " (BankID TEXT,BankName TEXT,BankCode TEXT,MasterIFSC TEXT,IFSCStatus Integer,Channels Integer,Verifications Integer);";
    private static final String createOtpStatusTableSql = "CREATE TABLE IF NOT EXISTS " + otpStatusTableName + " (MobileNumber TEXT,OtpStatus TEXT);";
    private static final String createNtdBankTableSql = "CREATE TABLE IF NOT EXISTS " + ntdBankTableName + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT,ACC_VER Integer);";

    /**
     * Returns true when sqlite_master lists a table with this exact name, opening a readable
     * handle first if none is open.
     */
    private boolean tableExists(String aTableName)
    {
        boolean result = false;
        if(database == null || !database.isOpen())
        {
            database = getReadableDatabase();
        }

        // A writable handle is closed and replaced by a fresh getReadableDatabase handle before
        // the lookup runs.
        if(!database.isReadOnly())
        {
            database.close();
            database = getReadableDatabase();
        }

        // The name is bound rather than concatenated, and DISTINCT keeps the count at 0 or 1, so
        // any row means the table exists.
        Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(aTableName)});
        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * The database file is named by AppConfig.getAppKey(), and raising
     * AppConfig.getDatabaseVersion() makes the next open call onUpgrade.
     */
    public AppDatabaseHelper(Context context)
    {
        super(context,AppConfig.getAppKey(),null, AppConfig.getDatabaseVersion());
    }

    /**
     * Every statement uses IF NOT EXISTS, so onUpgrade can call this again after dropping the
     * tables without error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) // is called if db does not exists
    {
        db.execSQL(createUserTableSql);
        db.execSQL(createChildUserTableSql);
        db.execSQL(createOperatorListTableSql);
        db.execSQL(createGroupListTableSql);
        db.execSQL(createPatternListTableSql);
        db.execSQL(createOldChatTableSql);
        db.execSQL(createThemeTableSql);
        db.execSQL(createPaymentModeTableSql);
        db.execSQL(createStCityTableSql);
        db.execSQL(createPrivateCityTableSql);
        db.execSQL(createProofDetailsTableSql);
        db.execSQL(createSmsCenterTableSql);
        db.execSQL(createEkoBankTableSql);
        db.execSQL(createOtpStatusTableSql);
        db.execSQL(createAsdBankTableSql);
        db.execSQL(createTsdBankTableSql);
        db.execSQL(createStateTableSql);
        db.execSQL(createNtdBankTableSql);
    }

    /**
     * Any version change reaching here discards all stored rows in every table, with no migration
     * of old data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// on upgrade drop older tables
        if (newVersion != oldVersion) {
            
        	db.execSQL("DROP TABLE IF EXISTS " + childUserTableName);
        	db.execSQL("DROP TABLE IF EXISTS " + groupListTableName);
        	db.execSQL("DROP TABLE IF EXISTS " + themeInfoTableName);
            db.execSQL("DROP TABLE IF EXISTS " + patternListTableName);
            db.execSQL("DROP TABLE IF EXISTS " + operatorListTableName);
            db.execSQL("DROP TABLE IF EXISTS " + oldChatTableName);
            db.execSQL("DROP TABLE IF EXISTS " + smsCenterTableName);
            db.execSQL("DROP TABLE IF EXISTS " + userInfoTableName);
            db.execSQL("DROP TABLE IF EXISTS " + paymentModeTableName);
            db.execSQL("DROP TABLE IF EXISTS " + stCityTableName);
            db.execSQL("DROP TABLE IF EXISTS " + proofDetailsTableName);
            db.execSQL("DROP TABLE IF EXISTS " + privateCityTableName);
            db.execSQL("DROP TABLE IF EXISTS " + otpStatusTableName);
            db.execSQL("DROP TABLE IF EXISTS " + ekoBankTableName);
            db.execSQL("DROP TABLE IF EXISTS " + asdBankTableName);
            db.execSQL("DROP TABLE IF EXISTS " + tsdBankTableName);
            db.execSQL("DROP TABLE IF EXISTS " + stateInfoTableName);
            db.execSQL("DROP TABLE IF EXISTS " + ntdBankTableName);

            // The tables are rebuilt empty from the same CREATE strings, so all data has to be
            // fetched again.
            onCreate(db);
        }
    }

    /**
     * typeList is pasted into the IN clause unchanged, so it must be a ready SQL list such as
     * '1','3', giving ServiceType IN ('1','3').
     */
    public Cursor queryServicesByTypes(String tableName, String typeList) {
        database = getReadableDatabase();
        return database.rawQuery("select * from " + tableName + " where ServiceType IN ("+typeList+")", null);
    }

    /**
     * isWEB is bound as text, so 1 is compared as the string "1" against the ServiceMode text
     * column.
     */
    public Cursor queryServicesByTypeAndMode(String tableName, String serviceType, int isWEB) {
        database = getReadableDatabase();
        return database.rawQuery("select * from " + tableName + " where ServiceType = ? and ServiceMode = ?", new String[]{String.valueOf(serviceType), String.valueOf(isWEB)});
    }

    /**
     * Returns null when the query throws SQLiteException; the table and column names are
     * concatenated and only the value is bound.
     */
    public Cursor queryByColumn(String tableName, String columnName, String value) {
        Cursor cursor = null;
        try
        {
            database = getReadableDatabase();
            cursor = database.rawQuery("select * from " + tableName + " where " + columnName + " = ?", new String[]{String.valueOf(value)});
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Deletes rows whose MsgTime is older than the current time plus hoursAgo hours, so a negative
     * value looks back into the past.
     */
    public void deleteOldMessages(String tableName, int hoursAgo) {
        if (tableExists(tableName)) {
            database = this.getWritableDatabase();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // For example, hoursAgo = -24 sets the cutoff to the moment 24 hours before now,
            // formatted as yyyy-MM-dd HH:mm:ss.
            calendar.add(Calendar.HOUR_OF_DAY, hoursAgo);
            // MsgTime is stored dd-MM-yyyy HH:mm:ss (BasePage.getCurrentDateTime); it is read as
            // yyyy-MM-dd HH:mm:ss so that the string compare is chronological.
            database.execSQL("DELETE from " + tableName + " WHERE substr(MsgTime,7,4)||substr(MsgTime,3,4)||substr(MsgTime,1,2)||substr(MsgTime,11) < '" + simpleDateFormat.format(calendar.getTime()) + "'");
            database.close();
        }
    }

    /**
     * PaymentMode has no key, so calling this twice with the same ID stores two rows.
     */
    public void insertPaymentMode(String tableName, int ID,String paymentMode)
    {
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID",ID);
        values.put("PaymentMode", paymentMode);
        database.insert(tableName, null, values);
        database.close();
    }

    /**
     * msgTime must follow dd-MM-yyyy HH:mm:ss, because deleteOldMessages cuts MsgTime at fixed
     * character positions.
     */
    public void insertChatMessage(String tableName, String mobileNumber, String userType, String message, String msgTime)
    {
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MobileNumber", mobileNumber);
        values.put("UserType", userType);
        values.put("Message", message);
        values.put("MsgTime", msgTime);
        database.insert(tableName, null, values);
        database.close();
    }

    /**
     * Writes one row per contact, each tagged with the same mobileNumber, inside a single
     * transaction with one compiled statement reused for every row.
     */
    public void insertGroupContacts(String tableName,String mobileNumber,ArrayList<ContactEntry> groupContacts)// insert list of records in the table
    {
        database = this.getWritableDatabase();// get the object of SQLiteDatabase class
        String table = tableName; // table name
        final String sql = "INSERT INTO "+table+" ( MobileNumber,GroupID,GroupName) VALUES ( ?, ?, ?)";
        database.beginTransactionNonExclusive();
        SQLiteStatement statement = database.compileStatement(sql);
        // parse list of BO's and insert one by one
        for(int i=0; i < groupContacts.size(); i++)
        {
            statement.bindString(1, mobileNumber);
            statement.bindString(2, groupContacts.get(i).getGroupId());
            statement.bindString(3, groupContacts.get(i).getGroupName());
            statement.execute();
            // Clearing the bindings leaves no value from the previous row before the next binds
            // run.
            statement.clearBindings();
        }
        // Marking success before endTransaction makes the batch commit; an empty list commits
        // nothing.
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Inserts all members in one transaction; any exception, such as bindString receiving a null
     * field, is printed and the whole batch is rolled back.
     */
    public void insertMemberList(String tableName, ArrayList<MemberEntry> cts)
    {
        database = this.getWritableDatabase();
        String sql = "INSERT INTO "+tableName+" ( MemberId,MemberCode,MemberName,FirmName,MobileNumber,Commision,Balance,DMRBal ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
        try
        {
            database.beginTransactionNonExclusive();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int i = 0; i < cts.size(); i++)
            {
                statement.bindString(1, cts.get(i).getMemberId());
                statement.bindString(2, cts.get(i).getMemberCode());
                statement.bindString(3, cts.get(i).getMemberName());
                statement.bindString(4, cts.get(i).getFirmName());
                statement.bindString(5, cts.get(i).getMobileNumber());
                statement.bindString(6, cts.get(i).getCommission());
                statement.bindString(7, cts.get(i).getBalance());
                statement.bindString(8, cts.get(i).getDmrBalance());
                statement.execute();
                statement.clearBindings();
            }
            // This is reached only when every row has executed, so endTransaction in the finally
            // block commits on success and rolls back otherwise.
            database.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Returns FirmName, MemberCode, MobileNumber and Balance for rows whose chosen column starts
     * with charText, or null when the table does not exist.
     */
    public Cursor searchMembers(String charText, String tableName)
    {
        Cursor cursor = null;
        if (tableExists(tableName)) {
            this.database = getReadableDatabase();
            // charText needs at least three characters, or substring throws
            // StringIndexOutOfBoundsException.
            String firstThreechar = charText.substring(0, 3);

            // Three leading digits, as in 987, select a mobile number prefix search.
            if (firstThreechar.matches("[0-9]{3}")) {
                cursor = database.rawQuery("select FirmName,MemberCode,MobileNumber,Balance from " + tableName + " where " + "MobileNumber" + " like ?", new String[]{charText + "%"});

            } else if (firstThreechar.matches("^[a-zA-Z]{1,2}[0-9]{1,5}")) {
                cursor = database.rawQuery("select FirmName,MemberCode,MobileNumber,Balance from " + tableName + " where " + "MemberCode" + " like ?", new String[]{charText + "%"});

            } else {
                cursor = database.rawQuery("select FirmName,MemberCode,MobileNumber,Balance from " + tableName + " where " + "FirmName" + " like ?", new String[]{charText + "%"});

            }
        }

        return cursor;
    }

    /**
     * Removes every row but keeps the table, and does nothing if the table is missing.
     */
    public void clearTable(String tableName)
    {
        if(tableExists(tableName)) {
            database = this.getWritableDatabase(); // get the writable object of sqliteDatabase to perform some queries
            database.execSQL("DELETE FROM  " + tableName); // execute a query to delete all records
            database.close(); // close the database
        }
    }

    /**
     * Inserts a row with only the named column set, leaving every other column NULL.
     */
    public void insertKeyValue(String tableName,String key, String value)
    {
        this.database = this.getWritableDatabase(); // get writable object of SqliteDatabase class to perform some queries on database
        ContentValues values = new ContentValues();
        values.put(key, value);
        database.insert(tableName, null, values); // insert record in table
        database.close();
    }

    /**
     * Sets column to value in rows where whereCol equals whereVal, or in every row when whereCol
     * is empty; exceptions are printed and sent to Crashlytics.
     */
    public void updateFieldWhere(String tableName,String whereCol, String whereVal, String column, String value)
    {
        try
        {
            database = this.getWritableDatabase(); // get writable object of SqliteDatabase class to perform some queries on database
            ContentValues values = new ContentValues();
            values.put(column, value);
            if (!whereCol.isEmpty())
                database.update(tableName, values, whereCol + " = ?", new String[]{String.valueOf(whereVal)});
            else
                database.update(tableName, values, null, null);
            database.close();
        }
        catch (Exception e)
        {
            database.close();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Same batch pattern as insertGroupContacts, but storing pattern id and name for each contact
     * under one mobileNumber.
     */
    public void insertPatternContacts(String tableName,String mobileNumber,ArrayList<ContactEntry> patternContacts)// insert list of records in the table
    {
        database = this.getWritableDatabase();// get the object of SQLiteDatabase class
        String table = tableName; // table name
        final String sql = "INSERT INTO "+table+" ( MobileNumber,PatternID,PatternName) VALUES ( ?, ?, ?)";
        database.beginTransactionNonExclusive();
        SQLiteStatement statement = database.compileStatement(sql);
        // parse list of BO's and insert one by one
        for(int i=0; i < patternContacts.size(); i++)
        {
            statement.bindString(1, mobileNumber);
            statement.bindString(2, patternContacts.get(i).getPatternId());
            statement.bindString(3, patternContacts.get(i).getPatternName());
            statement.execute();
            statement.clearBindings();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Inserts all services in one transaction; any exception is printed and rolls back the whole
     * list.
     */
    public void insertServiceList(String tableName, ArrayList<ServiceInfo> cts)
    {
        database = this.getWritableDatabase();
        String sql = "INSERT INTO "+tableName+" ( ServiceID,ServiceName,SMSCode,ServiceType,OperatorID,ServiceMode,PLANS_LINK,UBServices) VALUES ( ?, ?, ?, ?, ?, ?,?,?)";
        try
        {
            database.beginTransactionNonExclusive();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int i = 0; i < cts.size(); i++)
            {
                statement.bindString(1, cts.get(i).getServiceId());
                statement.bindString(2, cts.get(i).getServiceName());
                statement.bindString(3, cts.get(i).getSmsCode());
                statement.bindString(4, cts.get(i).getServiceType());
                statement.bindString(5, cts.get(i).getOperatorId());
                statement.bindString(6, cts.get(i).getServiceMode());
                statement.bindString(7, cts.get(i).getPlansLink());
                // The UBServices value is turned into text here and stored as an integer because
                // of the column's affinity.
                statement.bindString(8, "" + cts.get(i).getUbServices());
                statement.execute();
                statement.clearBindings();
            }
            database.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Returns every row and column of the table, or null when the query throws SQLiteException.
     */
    public Cursor selectAllRows(String tableName) // select all rows from a table
    {
        Cursor cursor = null;
        try
        {
            database = this.getReadableDatabase(); // get the object of SQLiteDatabase class to perform some action on database
            cursor = database.rawQuery("select * from " + tableName, null);
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * UserInfo has no key, so each call appends another UserID and Password row.
     */
    public void insertUser(String userID, String password)
    {
        this.database = this.getWritableDatabase(); // get writable object of SqliteDatabase class to perform some queries on database
        ContentValues values = new ContentValues();
        values.put("UserID", userID);
        values.put("Password", password);
        database.insert(userInfoTableName, null, values); // insert record in table
        database.close();
    }

    /**
     * Appends a row and never replaces one, so the same mobile number can hold several status
     * rows.
     */
    public void insertOtpStatus(String tableName,String mobileNumber,String otpStatus)
    {
        this.database = this.getWritableDatabase(); // get writable object of SqliteDatabase class to perform some queries on database
        ContentValues values = new ContentValues();
        values.put("MobileNumber", mobileNumber);
        values.put("OtpStatus", otpStatus);
        database.insert(tableName, null, values); // insert record in table
        database.close();
    }

    /**
     * Each report entry's state id is stored as text in the MemberId column, next to its state
     * name, all inside one transaction.
     */
    public void insertStateList(String tableName,ArrayList<ReportEntry> StateInfo)// insert list of records in the table
    {
        database = this.getWritableDatabase();// get the object of SQLiteDatabase class
        String table = tableName; // table name
        String sql = "INSERT INTO "+table+" ( MemberId,STATE_NAME ) VALUES ( ?, ?)";
        try
        {

            database.beginTransactionNonExclusive();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int i = 0; i < StateInfo.size(); i++)
            {
                statement.bindString(1,""+ StateInfo.get(i).getStateId());
                statement.bindString(2, StateInfo.get(i).getStateName());
                statement.execute();
                statement.clearBindings();
            }
            database.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Closes the last handle any method opened before the helper releases its own.
     */
    @Override
    public synchronized void close() // close the database
    {
        if (database != null)
            database.close();
        super.close();
    }

    /**
     * ThemeInfo has no key, so each call adds another Themename row; updateTheme rewrites them
     * all.
     */
    public void insertTheme(String themename)
    {
        this.database = this.getWritableDatabase(); // get writable object of SqliteDatabase class to perform some queries on database
        ContentValues values = new ContentValues();
        values.put("Themename", themename);
        database.insert(themeInfoTableName, null, values); // insert record in table
        database.close();
    }

    /**
     * Replaces offlineMobile with onlineMobile in every row of the table that holds it; failures
     * are printed and sent to Crashlytics.
     */
    public void updateMobileNumber(String tableName,String onlineMobile, String offlineMobile)
    {
        try
        {
            database = this.getWritableDatabase(); // get writable object of SqliteDatabase class to perform some queries on database
            ContentValues values = new ContentValues();
            values.put("MobileNumber", onlineMobile);
            database.update(tableName, values, "MobileNumber" + " = ?", new String[]{String.valueOf(offlineMobile)}); // update clause
            database.close();
        }
        catch (Exception e)
        {
            database.close();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sets the theme name on every ThemeInfo row and leaves the table unchanged when it is empty.
     */
    public void updateTheme(String themename)
    {
        try
        {
            database = this.getWritableDatabase(); // get writable object of SqliteDatabase class to perform some queries on database
            ContentValues values = new ContentValues();
            values.put("Themename", themename);
            // An empty where clause adds no WHERE, so every row is updated.
            database.update(themeInfoTableName, values, "", null); // update clause
            database.close();
        }
        catch (Exception e)
        {
            database.close();
            e.printStackTrace();
        }
    }
}
