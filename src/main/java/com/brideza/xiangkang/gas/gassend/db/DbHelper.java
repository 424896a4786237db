/*
 * Opens the app's local SQLite database through xUtils, keeps its OrderBill table's schema
 * current, and offers simple save, delete and save-or-update calls on it. getInstance builds one
 * DbManager for the database file. Its upgrade listener steps an older stored version forward one
 * version at a time. Afterwards it creates OrderBill, the orderTime index, OrderBillDetail and
 * Notice wherever they are still missing. The manager sits in a static field shared by
 * getDbManager and the instance methods, so getInstance must run before either is used. Each
 * numbered upgrade method rebuilds OrderBill with one more batch of columns and carries over the
 * columns the previous layout had.
 */
package com.brideza.xiangkang.gas.gassend.db;

import android.database.sqlite.SQLiteDatabase;

import com.brideza.xiangkang.gas.gassend.fun.LogUtils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Singleton wrapper around one xUtils DbManager; with the constructor private, instances come only
 * from getInstance, which is also where the shared manager is opened and the tables are prepared.
 */
public class DbHelper {
    /**
     * Created by the first getInstance call and handed back by every later call.
     */
    private static DbHelper ourInstance;
    /**
     * Shared by the static getter and the instance methods; it stays null until getInstance has
     * run x.getDb.
     */
    private static DbManager dbManager;


    /**
     * Hands back the static manager without initialising it, so a call made before any getInstance
     * call returns null.
     */
    public static DbManager getDbManager(){
        return dbManager;
    }
    private DbHelper(){
    }

    /**
     * The instance and the manager are checked separately: if opening the database threw on an
     * earlier call after ourInstance was already set, dbManager is still null and this call tries
     * the whole setup again.
     */
    public static DbHelper getInstance(){
        if (ourInstance == null) {
            ourInstance = new DbHelper();
        }
        // Everything inside this block runs on the first call that finds no manager; later calls
        // go straight to the return at the end.
        if(dbManager == null){
            // Version 15 must match the layout in the CREATE TABLE for OrderBill below. Raising it
            // means adding a matching case to the switch and the same columns to that CREATE
            // statement, or databases built fresh and databases upgraded in place end up with
            // different OrderBill columns.
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                    .setDbName("cztl.db")
                    .setDbVersion(15)
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                            LogUtils.e("DbHelper","数据库更新:    Old_DbVersion = "+oldVersion+"  ,New_DbVersion = "+newVersion);
                            // The loop starts just above the old version and includes the new one.
                            // Going from 13 to 15 runs upgradeV14 and upgradeV15 in
                            // that order, and each one rebuilds OrderBill from the table the
                            // previous step left. Versions with no case, such as 8, fall
                            // through and change nothing.
                            for (oldVersion++;oldVersion<=newVersion;oldVersion++){
                                // Each pass handles exactly one target version, so a database
                                // several versions behind goes through every intermediate step
                                // instead of jumping to the newest layout. From version 1 to 15,
                                // case 2 runs first and indexes the old table, then twelve
                                // rebuilds follow: cases 3 to 15 except 8.
                                switch (oldVersion){
                                    case 2:
                                        // Only this step indexes an existing table in place.
                                        // SQLite carries an index along when its table is renamed
                                        // and drops it with that table, so the first rebuild after
                                        // this removes idx_orderBy_time together with
                                        // temp_OrderBill.
                                        db.getDatabase().execSQL("CREATE INDEX IF NOT EXISTS idx_orderBy_time ON OrderBill ( orderTime )");
                                        break;

                                    case 3:
                                        upgradeV3(db.getDatabase());
                                        break;

                                    case 4:
                                        upgradeV4(db.getDatabase());
                                        break;

                                    case 5:
                                        upgradeV5(db.getDatabase());
                                        break;
                                    case 6:
                                        upgradeV6(db.getDatabase());
                                        break;
                                    case 7:
                                        upgradeV7(db.getDatabase());
                                        break;
                                    case 9:
                                        upgradeV9(db.getDatabase());
                                        break;
                                    case 10:
                                        upgradeV10(db.getDatabase());
                                        break;
                                    case 11:
                                        upgradeV11(db.getDatabase());
                                        break;
                                    case 12:
                                        upgradeV12(db.getDatabase());
                                        break;
                                    case 13:
                                        upgradeV13(db.getDatabase());
                                        break;
                                    case 14:
                                        upgradeV14(db.getDatabase());
                                        break;
                                    case 15:
                                        upgradeV15(db.getDatabase());
                                        break;


                                }

                            }
                        }
                    });
            // x.getDb opens or creates the file named in daoConfig. The listener above is the only
            // place where a change of version alters the existing schema.
            dbManager = x.getDb(daoConfig);
            // Write-ahead logging lets reads go ahead while a write is in progress on the same
            // database file.
            dbManager.getDatabase().enableWriteAheadLogging();
            dbManager.getDatabase().getAttachedDbs();
            // One buffer is reused for every statement. setLength(0) before each append clears the
            // previous statement's text, which would otherwise sit in front of the next one and
            // make execSQL fail.
            StringBuffer sb = new StringBuffer();
                sb.setLength(0);
                // Full 38-column OrderBill layout, identical to the one upgradeV15 builds. IF NOT
                // EXISTS makes this a no-op when the table is already there, so an existing
                // database gets its columns only from the upgrade steps. Columns declared
                // decimal(11,2) get NUMERIC affinity in SQLite, which does not enforce that
                // precision or scale.
                sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
                sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
                sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
                sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar,batchNo varchar,deliveryImgUrl varchar,signatureImgUrl varchar,orderReceiveStartDate varchar,orderReceiveEndDate varchar,payedMoneyModify integer,cylinderWeight varchar,salesMan varchar,deliveryCost decimal(11,2),floorNumberCost decimal(11,2),subCategory integer)");
                // execSQL runs a single statement and returns no result; an SQL error comes out of
                // getInstance as an SQLException, and the statements after it are skipped.
                dbManager.getDatabase().execSQL(sb.toString());
                sb.setLength(0);
                // Runs on every first initialisation, which also puts the orderTime index back
                // after an upgrade rebuild dropped it; IF NOT EXISTS leaves an index that is
                // already present alone.
                sb.append("CREATE INDEX IF NOT EXISTS idx_orderBy_time ON OrderBill ( orderTime )");
                dbManager.getDatabase().execSQL(sb.toString());

                sb.setLength(0);
                // OrderBillDetail has no key column, and no upgrade case touches it, so a column
                // added to this statement only reaches databases where the table does not exist
                // yet.
                sb.append("create table IF NOT EXISTS OrderBillDetail(number varchar,specification varchar,gasType varchar,costItem varchar,count integer,price decimal(11,2),internalTime date)");
                dbManager.getDatabase().execSQL(sb.toString());

                sb.setLength(0);
                // Notice is likewise created only when missing. Its id is a plain INTEGER rather
                // than a primary key, so the table accepts two rows with the same id.
                sb.append("create table IF NOT EXISTS Notice(id INTEGER,createTime date,sender varchar,receiver varchar,title varchar,content varchar,internalState integer,internalTime date,read integer)");
                dbManager.getDatabase().execSQL(sb.toString());
        }
        // Reached only after the setup block has finished without throwing, so the caller gets an
        // instance whose manager is open and whose tables exist.
        return ourInstance;
    }

    public boolean tabIsExist(String tabName){
        return false;

    }

    public static void upgradeV1(SQLiteDatabase db) {
    }

    /**
     * Adds orderNumber and MonthEnd by rebuilding the table: move the old one aside under a
     * temporary name, create the new layout under the original name, copy the 18 columns the old
     * table had, then drop the old copy. Copied rows keep their id values, and the two new columns
     * are NULL in each of them. If temp_OrderBill already exists, the rename throws SQLException
     * and none of the later statements run.
     */
    public static void upgradeV3(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            // The rename has to come before the CREATE so that the name OrderBill is free. With
            // the old table still in place, CREATE TABLE IF NOT EXISTS would quietly keep the old
            // layout, and the copy below would then fail.
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,MonthEnd varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            // This column list names only columns the table had before this step; naming a newly
            // added column here would make the SELECT from temp_OrderBill fail with no such
            // column.
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType) ");
            sb.append("SELECT ");
            // INSERT ... SELECT pairs columns by position, not by name, so this list must name the
            // same columns in the same order as the target list above.
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            // Copying id explicitly keeps each row's key; AUTOINCREMENT in the new table then
            // continues numbering after the largest id copied in.
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            // Dropping the renamed table also drops any index that moved with it during the
            // rename, such as idx_orderBy_time.
            db.execSQL(sb.toString());

    }



    /**
     * Same rebuild as upgradeV3, adding Sign. The copy list grows to the 20 columns of upgradeV3's
     * layout, so orderNumber and MonthEnd values now survive the move.
     */
    public static void upgradeV4(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }


    /**
     * Adds signdate and informdate; it copies 21 columns, ending with Sign, and the two date
     * columns start as NULL in old rows.
     */
    public static void upgradeV5(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }

    /**
     * Adds registerType; it copies the 23 columns of the previous layout, through informdate.
     */
    public static void upgradeV6(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }

    /**
     * Adds inspection, customerId and customerType in one step, copying 24 columns through
     * registerType. Since no case handles version 8, the layout built here is also the one
     * upgradeV9 copies from.
     */
    public static void upgradeV7(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }

    /**
     * Adds batchNo and copies the 27 columns of upgradeV7's layout. A database stored at version 8
     * already has that layout, because the switch does nothing at version 8.
     */
    public static void upgradeV9(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar,batchNo varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }

    /**
     * Adds deliveryImgUrl and signatureImgUrl; it copies 28 columns through batchNo.
     */
    public static void upgradeV10(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar,batchNo varchar,deliveryImgUrl varchar,signatureImgUrl varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

  }


    /**
     * Adds orderReceiveStartDate and orderReceiveEndDate; it copies 30 columns through
     * signatureImgUrl.
     */
    public static void upgradeV11(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar,batchNo varchar,deliveryImgUrl varchar,signatureImgUrl varchar,orderReceiveStartDate varchar,orderReceiveEndDate varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }


    /**
     * Adds payedMoneyModify and copies 32 columns. Rows moved over hold NULL in the new column,
     * not 0, because it has no default.
     */
    public static void upgradeV12(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar,batchNo varchar,deliveryImgUrl varchar,signatureImgUrl varchar,orderReceiveStartDate varchar,orderReceiveEndDate varchar,payedMoneyModify integer)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl,orderReceiveStartDate,orderReceiveEndDate) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl,orderReceiveStartDate,orderReceiveEndDate ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }


    /**
     * Adds cylinderWeight; it copies 33 columns through payedMoneyModify.
     */
    public static void upgradeV13(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar,batchNo varchar,deliveryImgUrl varchar,signatureImgUrl varchar,orderReceiveStartDate varchar,orderReceiveEndDate varchar,payedMoneyModify integer,cylinderWeight varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl,orderReceiveStartDate,orderReceiveEndDate,payedMoneyModify) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl,orderReceiveStartDate,orderReceiveEndDate,payedMoneyModify ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }


    /**
     * Adds salesMan; it copies 34 columns through cylinderWeight.
     */
    public static void upgradeV14(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar,batchNo varchar,deliveryImgUrl varchar,signatureImgUrl varchar,orderReceiveStartDate varchar,orderReceiveEndDate varchar,payedMoneyModify integer,cylinderWeight varchar,salesMan varchar)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl,orderReceiveStartDate,orderReceiveEndDate,payedMoneyModify,cylinderWeight) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl,orderReceiveStartDate,orderReceiveEndDate,payedMoneyModify,cylinderWeight ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }

    /**
     * Adds deliveryCost, floorNumberCost and subCategory, reaching the 38-column layout that
     * getInstance also creates. It copies 35 columns through salesMan: a row coming from version
     * 14 keeps its salesMan value, and the three new columns start as NULL.
     */
    public static void upgradeV15(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            //订单表更新
            sb.append(" ALTER TABLE ");
            sb.append("OrderBill");
            sb.append(" RENAME TO ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("CREATE TABLE IF NOT EXISTS OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar");
            sb.append(",customerNumber varchar,customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer");
            sb.append(",send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,orderType integer,orderNumber varchar,");
            sb.append("MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,inspection varchar,customerId varchar,customerType varchar,batchNo varchar,deliveryImgUrl varchar,signatureImgUrl varchar,orderReceiveStartDate varchar,orderReceiveEndDate varchar,payedMoneyModify integer,cylinderWeight varchar,salesMan varchar,deliveryCost decimal(11,2),floorNumberCost decimal(11,2),subCategory integer)");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append("OrderBill ");
            // A later version's rebuild would copy all 38 of these columns, which is the list to
            // extend when the next batch of columns is added.
            sb.append("(id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl,orderReceiveStartDate,orderReceiveEndDate,payedMoneyModify,cylinderWeight,salesMan) ");
            sb.append("SELECT ");
            sb.append("id,number,orderTime,customerNumber,customerName,customerAddress,customerPhone,operator,money,payMethod,send,receive,payedMoney,status,remark,internalState,internalTime,orderType,orderNumber,MonthEnd,Sign,signdate,informdate,registerType,inspection,customerId,customerType,batchNo,deliveryImgUrl,signatureImgUrl,orderReceiveStartDate,orderReceiveEndDate,payedMoneyModify,cylinderWeight,salesMan ");
            sb.append("FROM ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append(" DROP TABLE ");
            sb.append("temp_OrderBill");
            db.execSQL(sb.toString());

    }




    /**
     * Inserts the entity through the shared manager. A DbException is printed and not rethrown, so
     * the caller gets no sign that nothing was stored.
     */
    public void save(Object entity) {
        try {
            dbManager.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 删除数据
    public void delete(Object entity) {

        try {
            // Removes the row that matches the entity through xUtils; as in save, a DbException is
            // only printed, and the caller cannot tell whether the delete happened.
            dbManager.delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 保存或者更新数据
    public int saveOrUpdate(Object entity) {
        // Unlike save and delete, this call reports its outcome: 0 once xUtils has saved or
        // updated the entity, -1 when it threw a DbException, whose stack trace is printed.
        try {
            dbManager.saveOrUpdate(entity);
            return 0;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return -1;
    }


}
