/*
 * Stores the wallet's applet details, downloaded applets and channel list in a local SQLite
 * database with three tables, reached through one lazily created shared helper. Callers pass
 * AppletDetailRes, AppletDownloadedInfo or ChannelInfo objects. The insert methods first look a
 * row up by AID and then either update it or insert a new one, while the query methods read rows
 * back by column position into fresh objects. Every method shares the cached database field, which
 * onCreate and onUpgrade fill so that the overridden getWritableDatabase can return the connection
 * being set up instead of opening another. The column order in the CREATE statements is therefore
 * tied to every cursor read below.
 */
package chinatelecom.mwallet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import chinatelecom.mwallet.applet2.AppletDetailRes;
import chinatelecom.mwallet.apdu.AppletDownloadedInfo;
import chinatelecom.mwallet.apdu.ChannelInfo;
import chinatelecom.mwallet.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hold all database related methods.
 */
public class WalletDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Cached connection shared by every method. Each public method reassigns it from
     * getWritableDatabase (queryChannels uses getReadableDatabase instead), and once it is set the
     * getWritableDatabase override keeps returning it.
     */
    private SQLiteDatabase database;
    /**
     * Shared helper, set on the first getInstance call and reused after that; the Context passed
     * on later calls is not used.
     */
    public static WalletDatabaseHelper instance;
    
    private WalletDatabaseHelper(Context context) {
        // A null factory gives the default cursors. The version 7 is recorded in the database
        // file, and opening a file with a lower version makes SQLiteOpenHelper call onUpgrade,
        // which wipes and rebuilds every table.
        super(context, "ctwallet_database", null, 7 /* 版本号 */);
    }

    /**
     * Builds the helper on first use only; the database file is not opened until some method asks
     * for a connection.
     */
    public static WalletDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WalletDatabaseHelper(context);
        }
        return instance;
    }
    
    /**
     * Creates the three tables if they are absent. Each table keys its rows by a TEXT primary key
     * and stores every value as TEXT, so counts and sizes are kept as strings. The query methods
     * read columns by index, so adding, removing or reordering a column here means changing those
     * indexes too; for example channelType is index 21 in DownloadedAppletTable but index 24 in
     * AppletDetailTable.
     */
    private void createTables(SQLiteDatabase db) {
        LogUtil.logVerbose("CTWalletDBHelper-createCTWalletTables()");
        String sql = "CREATE TABLE IF NOT EXISTS DownloadedAppletTable (appAID TEXT PRIMARY KEY"
                + ",appName TEXT"
                + ",appType TEXT"
                + ",appIcon TEXT"
                + ",appCardIcon TEXT"
                + ",appletIcon TEXT" // grayIcon
                + ",appRank TEXT"
                + ",appTransIcon TEXT"
                + ",appDesc TEXT"
                + ",appStatus TEXT"
                + ",isNeedLock TEXT"
                + ",appDownloadCount TEXT"
                + ",appletVersion TEXT"
                + ",appletSize TEXT"
                + ",appProvidor TEXT"
                + ",isIncludeApp TEXT"
                + ",appVersion TEXT"
                + ",applicationSize TEXT"
                + ",appPackage TEXT"
                + ",appDownloadURL TEXT"
                + ",isNeedDelete TEXT"
                + ",channelType TEXT"
                + ");";// 建表
        db.execSQL(sql);
        // This channel DDL is repeated in replaceChannels; both copies must keep the three columns
        // in the order queryChannels reads them.
        sql = "CREATE TABLE IF NOT EXISTS channel (channelId TEXT PRIMARY KEY"
                + ",channelName TEXT"
                + ",channelTransIcon TEXT"
                + ");";
        db.execSQL(sql);
        // Unlike DownloadedAppletTable, appIcon comes before appType here, so queryAppletDetail2
        // reads the icon at index 2 and the type at index 3.
        sql = "CREATE TABLE IF NOT EXISTS AppletDetailTable (appAID TEXT PRIMARY KEY"
                + ",appName TEXT"
                + ",appIcon TEXT"
                + ",appType TEXT"
                + ",appRank TEXT"
                + ",appDownloadCount TEXT"
                + ",appletVersion TEXT"
                + ",appletSize TEXT"
                + ",isdownload TEXT"
                + ",isPresetApp TEXT"
                + ",isNeedDomain TEXT"
                + ",isNeedLock TEXT"
                + ",Authresult TEXT"
                + ",appDesc TEXT"
                + ",appDescImgList TEXT"
                + ",appPublicTime TEXT"
                + ",appProvidor TEXT"
                + ",isIncludeApp TEXT"
                + ",appVersion TEXT"
                + ",applicationSize TEXT"
                + ",appPackage TEXT"
                + ",appDownloadURL TEXT"
                + ",certificateURL TEXT"
                + ",isNeedDelete TEXT"
                + ",channelType TEXT"
                + ");";                  // 建表
        db.execSQL(sql);
    }
    
    /**
     * insert Applet Detail Information.
     */
    public long insertAppletDetail2(AppletDetailRes appletDetailInfo) {
        // Works as an upsert keyed on the applet AID: a full-table lookup through
        // queryAppletDetail2 chooses between updateAppletDetail2 and a plain insert. The returned
        // long therefore means one of two things: the number of updated rows (1 for an existing
        // AID), or the new row id from insert, which is -1 if SQLite rejects the row.
        LogUtil.logVerbose("CTWalletDBHelper-insertAppletDetail()");
        long result = 0;
        database = getWritableDatabase();
        AppletDetailRes detailInfo;
        // The lookup has to come before the insert, because inserting an AID that already exists
        // breaks the primary key, and insert would then return -1 instead of replacing the row.
        detailInfo = queryAppletDetail2(appletDetailInfo
                .getAppletAID());
        if (detailInfo != null) {
            result = updateAppletDetail2(appletDetailInfo);
        } else {
            // Each getter value is stored as given, and a null getter result becomes a NULL column
            // value.
            ContentValues contentValues = new ContentValues();
            contentValues.put("appAID", appletDetailInfo.getAppletAID());
            contentValues.put("appName", appletDetailInfo.getAppletName());
            contentValues.put("appIcon", appletDetailInfo.getAppletIcon());
            contentValues.put("appType", appletDetailInfo.getAppletType());
            contentValues.put("appRank", appletDetailInfo.getAppletRank());
            contentValues.put("appDownloadCount",
                    appletDetailInfo.getAppletDownloadCount());
            contentValues
                    .put("appletVersion", appletDetailInfo.getAppletVersion());
            contentValues.put("appletSize", appletDetailInfo.getAppletSize());
            contentValues.put("isdownload", appletDetailInfo.getIsDownload());
            contentValues.put("isPresetApp", appletDetailInfo.getIsPresetApp());
            contentValues.put("isNeedDomain",
                    appletDetailInfo.getIsNeedDomain());
            contentValues.put("isNeedLock", appletDetailInfo.getIsNeedLock());
            contentValues.put("Authresult", appletDetailInfo.getAuthresult());
            contentValues.put("appDesc", appletDetailInfo.getAppDesc());
            contentValues.put("appDescImgList", appletDetailInfo.getAppDescImgList());
            contentValues
                    .put("appPublicTime", appletDetailInfo.getAppPublicTime());
            contentValues.put("appProvidor",
                    appletDetailInfo.getAppletProvider());
            contentValues.put("isIncludeApp",
                    appletDetailInfo.getIsIncludeApp());
            contentValues.put("appVersion", appletDetailInfo.getAppVersion());
            contentValues.put("applicationSize", appletDetailInfo.getAppSize());
            contentValues.put("appPackage",
                    appletDetailInfo.getAppPacketName());
            contentValues.put("appDownloadURL",
                    appletDetailInfo.getAppDownloadURL());
            // The certificateURL column holds the value from getAppSignature, and
            // queryAppletDetail2 reads it back at index 22 into setAppSignature.
            contentValues.put("certificateURL",
                    appletDetailInfo.getAppSignature());
            contentValues.put("isNeedDelete",
                    appletDetailInfo.getIsNeedDelete());
            contentValues.put("channelType", appletDetailInfo.getChannelType());
            // insert returns the SQLite row id on success; on a constraint or other SQL error it
            // returns -1 instead of throwing.
            result = database.insert("AppletDetailTable", null, contentValues);
        }
        return result;
    }


    /**
     * insert Download Applet Information.
     */
    public long insertDownloadedApplet2(AppletDownloadedInfo appletInfo) {
        // Same upsert pattern as insertAppletDetail2, but against DownloadedAppletTable.
        // queryDownloadedApplet2 scans for the AID. An existing row is fully overwritten by
        // updateDownloadedApplet2, and the result is the row count. Otherwise a new row is
        // inserted, and the result is its row id, or -1 on failure.
        LogUtil.logVerbose("CTWalletDBHelper-insertDownloadedApplet()");
        long result = 0;
        database = getWritableDatabase();
        AppletDownloadedInfo downloadedInfo;
        downloadedInfo = queryDownloadedApplet2(appletInfo
                .getAppletAID());
        if (null != downloadedInfo) {
            result = updateDownloadedApplet2(appletInfo);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("appAID", appletInfo.getAppletAID());
            contentValues.put("appName", appletInfo.getAppletName());
            contentValues.put("appType", appletInfo.getAppletType());
            contentValues.put("appIcon", appletInfo.getAppletIcon());
            contentValues.put("appCardIcon", appletInfo.getAppCardIcon());
            contentValues.put("appletIcon", appletInfo.getAppletGrayIcon());
            contentValues.put("appRank", appletInfo.getAppletRank());
            contentValues.put("appTransIcon", appletInfo.getAppTransIcon());
            contentValues.put("appDesc", appletInfo.getAppDes());
            contentValues.put("appStatus", appletInfo.getAppStatus());
            contentValues.put("isNeedLock", appletInfo.getIsNeedLock());
            contentValues.put("appDownloadCount",
                    appletInfo.getAppletDownloadCount());
            contentValues.put("appletVersion", appletInfo.getAppletVersion());
            contentValues.put("appletSize", appletInfo.getAppletSize());
            contentValues.put("appProvidor", appletInfo.getAppletProvider());
            contentValues.put("isIncludeApp", appletInfo.getIsIncludeApp());
            contentValues.put("appVersion", appletInfo.getAppVersion());
            contentValues.put("applicationSize", appletInfo.getAppSize());
            contentValues.put("appPackage", appletInfo.getAppPacketName());
            contentValues
                    .put("appDownloadURL", appletInfo.getAppDownloadURL());
            contentValues.put("isNeedDelete", appletInfo.getIsNeedDelete());
            contentValues.put("channelType", appletInfo.getChannelType());
            result = database.insert("DownloadedAppletTable", null, contentValues);
        }
        return result;
    }

    /**
     * delete Downloaded Applet Information.
     * 
     * @param appletAID applet AID.
     * @return number of deleted rows.
     */
    public long deleteDownloadedApplet2(String appletAID) {
        // Deletes by exact AID match using a bound argument, so the AID text is never spliced into
        // the SQL. Returns the number of removed rows, which is 0 when no row has that AID.
        // AppletDetailTable is not touched.
        LogUtil.logVerbose("CTWalletDBHelper-deleteDownloadedApplet()");
        long result = 0;
        database = getWritableDatabase();
        String selections = "appAID=?";
        String[] selectionArgs = {
                appletAID
        };
        result = database.delete("DownloadedAppletTable", selections,
                selectionArgs);
        return result;
    }
    /**
     * Replaces the whole channel list. The table is dropped and recreated instead of being cleared
     * row by row, then each ChannelInfo is inserted in list order, so an empty list leaves an
     * empty table. The channel type becomes the channelId primary key, so when two entries share a
     * type the second insert fails. insert returns -1 without throwing, and only the first entry
     * is kept.
     */
    public long replaceChannels(List<ChannelInfo> channels) {
        long result = 0;
        database = getWritableDatabase();
        String sql = "DROP TABLE IF EXISTS channel";
        database.execSQL(sql);
        // Must stay identical to the channel DDL in createTables, or queryChannels reads the wrong
        // columns.
        sql = "CREATE TABLE IF NOT EXISTS channel (channelId TEXT PRIMARY KEY"
                + ",channelName TEXT"
                + ",channelTransIcon TEXT"
                + ");";
        database.execSQL(sql);
        ChannelInfo channel = null;
        for (Iterator<ChannelInfo> iterator = channels.iterator(); iterator.hasNext();) {
            channel = iterator.next();
            ContentValues contentValues = new ContentValues();
            contentValues.put("channelId", channel.getChannelType());
            contentValues.put("channelName", channel.getChannelName());
            contentValues.put("channelTransIcon", channel.getChannelTransIcon());
            database.insert("channel", null, contentValues);
        }
        return result;
    }
    /**
     * Drops all three tables and recreates them empty through createTables, which discards every
     * stored applet and channel; onUpgrade depends on this to move to a new schema version.
     */
    public void resetAllTables() {
        LogUtil.logVerbose("CTWalletDBHelper-initAllCTWalletTables()");
        // Inside onUpgrade this returns the connection that onUpgrade cached. Calling the parent
        // getWritableDatabase at that point would fail, because SQLiteOpenHelper rejects a
        // recursive open.
        database = getWritableDatabase();
        String sql = "DROP TABLE IF EXISTS DownloadedAppletTable";
        database.execSQL(sql);
        sql = "DROP TABLE IF EXISTS AppletDetailTable";
        database.execSQL(sql);
        sql = "DROP TABLE IF EXISTS channel";
        database.execSQL(sql);
        createTables(database);// 建表
    }

    /**
     * update Applet Detail Information.
     */
    public long updateAppletDetail2(AppletDetailRes appletDetail) {
        // Overwrites every column of the row whose appAID matches, including appAID itself with
        // the same value. It never inserts: with no matching row, update returns 0 and the table
        // is unchanged. A field that is null on the passed object replaces the stored value with
        // NULL, so a partly filled object clears the remaining columns.
        LogUtil.logVerbose("CTWalletDBHelper-updateAppletDetail()");
        long result = 0;
        database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("appAID", appletDetail.getAppletAID());
        contentValues.put("appName", appletDetail.getAppletName());
        contentValues.put("appType", appletDetail.getAppletType());
        contentValues.put("appIcon", appletDetail.getAppletIcon());
        contentValues.put("appRank", appletDetail.getAppletRank());
        contentValues.put("appDownloadCount",
                appletDetail.getAppletDownloadCount());
        contentValues.put("appletVersion", appletDetail.getAppletVersion());
        contentValues.put("appletSize", appletDetail.getAppletSize());
        contentValues.put("isdownload", appletDetail.getIsDownload());
        contentValues.put("isPresetApp", appletDetail.getIsPresetApp());
        contentValues.put("isNeedDomain", appletDetail.getIsNeedDomain());
        contentValues.put("isNeedLock", appletDetail.getIsNeedLock());
        contentValues.put("Authresult", appletDetail.getAuthresult());
        contentValues.put("appDesc", appletDetail.getAppDesc());
        contentValues.put("appDescImgList", appletDetail.getAppDescImgList());
        contentValues.put("appPublicTime", appletDetail.getAppPublicTime());
        contentValues.put("appProvidor", appletDetail.getAppletProvider());
        contentValues.put("isIncludeApp", appletDetail.getIsIncludeApp());
        contentValues.put("appVersion", appletDetail.getAppVersion());
        contentValues.put("applicationSize", appletDetail.getAppSize());
        contentValues.put("appPackage", appletDetail.getAppPacketName());
        contentValues.put("appDownloadURL", appletDetail.getAppDownloadURL());
        contentValues.put("certificateURL", appletDetail.getAppSignature());
        contentValues.put("isNeedDelete", appletDetail.getIsNeedDelete());
        contentValues.put("channelType", appletDetail.getChannelType());
        String whereClause = "appAID=?";
        String[] whereArgs = {
                appletDetail.getAppletAID()
        };
        // The AID is bound through whereArgs, so it is compared as a value and never parsed as
        // SQL. The result is the number of rows changed, at most 1 because appAID is the primary
        // key.
        result = database.update("AppletDetailTable", contentValues,
                whereClause, whereArgs);
        return result;
    }

    /**
     * update Downloaded Applet Information.
     */
    public long updateDownloadedApplet2(AppletDownloadedInfo appletInfo) {
        // Same full-row overwrite as updateAppletDetail2, but against DownloadedAppletTable's 22
        // columns. It returns 0 and inserts nothing when the AID is absent, and null fields become
        // NULL columns.
        LogUtil.logVerbose("CTWalletDBHelper-updateDownloadedApplet()");
        long result = 0;
        database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("appAID", appletInfo.getAppletAID());
        contentValues.put("appName", appletInfo.getAppletName());
        contentValues.put("appType", appletInfo.getAppletType());
        contentValues.put("appIcon", appletInfo.getAppletIcon());
        contentValues.put("appCardIcon", appletInfo.getAppCardIcon());
        contentValues.put("appletIcon", appletInfo.getAppletGrayIcon());
        contentValues.put("appRank", appletInfo.getAppletRank());
        contentValues.put("appTransIcon", appletInfo.getAppTransIcon());
        contentValues.put("appDesc", appletInfo.getAppDes());
        contentValues.put("appStatus", appletInfo.getAppStatus());
        contentValues.put("isNeedLock", appletInfo.getIsNeedLock());
        contentValues
                .put("appDownloadCount", appletInfo.getAppletDownloadCount());
        contentValues.put("appletVersion", appletInfo.getAppletVersion());
        contentValues.put("appletSize", appletInfo.getAppletSize());
        contentValues.put("appProvidor", appletInfo.getAppletProvider());
        contentValues.put("isIncludeApp", appletInfo.getIsIncludeApp());
        contentValues.put("appVersion", appletInfo.getAppVersion());
        contentValues.put("applicationSize", appletInfo.getAppSize());
        contentValues.put("appPackage", appletInfo.getAppPacketName());
        contentValues.put("appDownloadURL", appletInfo.getAppDownloadURL());
        contentValues.put("isNeedDelete", appletInfo.getIsNeedDelete());
        contentValues.put("channelType", appletInfo.getChannelType());
        String whereClause = "appAID=?";
        String[] whereArgs = {
                appletInfo.getAppletAID()
        };
        result = database.update("DownloadedAppletTable", contentValues,
                whereClause, whereArgs);
        return result;
    }

    /**
     * query downloaded applet by appletAID
     */
    public AppletDownloadedInfo queryDownloadedApplet2(String appletAID) {
        // Loads every row of DownloadedAppletTable and walks them in Java, comparing column 0 with
        // the AID using String.equals, so matching is exact and case-sensitive. It stops at the
        // first hit, which the primary key makes the only one. It returns null when the table is
        // empty or no row matches. Indexes 0 to 21 follow the CREATE order in createTables.
        LogUtil.logVerbose("CTWalletDBHelper-queryDownloadedApplet()");
        database = getWritableDatabase();
        AppletDownloadedInfo downloadedAppletInfo = null;
        Cursor cursor = null;
        cursor = database.query("DownloadedAppletTable", null, null, null,
                null, null, null);
        int cursorCount = cursor.getCount();
        // moveToFirst places the cursor on row 0. The loop then runs at most getCount times and
        // advances only when the current row did not match, so an empty table skips the loop
        // entirely.
        cursor.moveToFirst();

        for (int i = 0; i < cursorCount; i++) {
            // A null appletAID never matches here, so the method returns null and
            // insertDownloadedApplet2 goes on to an insert.
            if (cursor.getString(0).equals(appletAID)) {
                downloadedAppletInfo = new AppletDownloadedInfo();
                downloadedAppletInfo.setAppletAID(cursor.getString(0));
                downloadedAppletInfo.setAppletName(cursor.getString(1));
                downloadedAppletInfo.setAppletType(cursor.getString(2));
                downloadedAppletInfo.setAppletIcon(cursor.getString(3));
                downloadedAppletInfo.setAppCardIcon(cursor.getString(4));
                downloadedAppletInfo.setAppletGrayIcon(cursor.getString(5));
                downloadedAppletInfo.setAppletRank(cursor.getString(6));
                downloadedAppletInfo.setAppTransIcon(cursor.getString(7));
                downloadedAppletInfo.setAppDes(cursor.getString(8));
                downloadedAppletInfo.setAppStatus(cursor.getString(9));
                downloadedAppletInfo.setIsNeedLock(cursor.getString(10));
                downloadedAppletInfo.setAppletDownloadCount(cursor.getString(11));
                downloadedAppletInfo.setAppletVersion(cursor.getString(12));
                downloadedAppletInfo.setAppletSize(cursor.getString(13));
                downloadedAppletInfo.setAppletProvider(cursor.getString(14));
                downloadedAppletInfo.setIsIncludeApp(cursor.getString(15));
                downloadedAppletInfo.setAppVersion(cursor.getString(16));
                downloadedAppletInfo.setAppSize(cursor.getString(17));
                downloadedAppletInfo.setAppPacketName(cursor.getString(18));
                downloadedAppletInfo.setAppDownloadURL(cursor.getString(19));
                downloadedAppletInfo.setIsNeedDelete(cursor.getString(20));
                downloadedAppletInfo.setChannelType(cursor.getString(21));
                break;
            }
            cursor.moveToNext();
        }
        // Reached on both the found and not-found paths, so the cursor is closed before either
        // result is returned.
        cursor.close();
        return downloadedAppletInfo;
    }
    /**
     * Reads all channels back in whatever order SQLite returns them, since there is no ORDER BY.
     * channelId is mapped back to the channel type, mirroring what replaceChannels wrote. It
     * returns an empty list, never null, when the table has no rows.
     */
    public List<ChannelInfo> queryChannels() {
        // Uses the readable connection and stores it in the shared field, where later
        // getWritableDatabase calls will return it.
        database = getReadableDatabase();
        Cursor cursor = null;
        cursor = database.query("channel", null, null, null, null, null, null);
        int cursorCount = cursor.getCount();
        cursor.moveToFirst();
        List<ChannelInfo> result = new ArrayList<ChannelInfo>();
        for (int i = 0; i < cursorCount; i++) {
            ChannelInfo info = new ChannelInfo();
            info.setChannelType(cursor.getString(0));
            info.setChannelName(cursor.getString(1));
            info.setChannelTransIcon(cursor.getString(2));
            result.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * queryAppletDetail2 by AppletAID.
     * 
     * @param appletAID applet AID.
     * @return AppletDetailRes, or null if not found.
     */
    public AppletDetailRes queryAppletDetail2(String appletAID) {
        // Same full scan and exact AID comparison as queryDownloadedApplet2, but over
        // AppletDetailTable's 25 columns. insertAppletDetail2 relies on a null result meaning no
        // row has this AID, and then inserts instead of updating.
        LogUtil.logVerbose("CTWalletDBHelper-queryAppletDetail()");
        database = getWritableDatabase();
        AppletDetailRes detailInfo = null;
        Cursor cursor = null;
        cursor = database.query("AppletDetailTable", null, null, null, null,
                null, null);

        int cursorCount = cursor.getCount();
        cursor.moveToFirst();

        for (int i = 0; i < cursorCount; i++) {
            if (cursor.getString(0).equals(appletAID)) {
                detailInfo = new AppletDetailRes();
                detailInfo.setAppletAID(cursor.getString(0));
                detailInfo.setAppletName(cursor.getString(1));
                detailInfo.setAppletIcon(cursor.getString(2));
                detailInfo.setAppletType(cursor.getString(3));
                detailInfo.setAppletRank(cursor.getString(4));
                detailInfo.setAppletDownloadCount(cursor.getString(5));
                detailInfo.setAppletVersion(cursor.getString(6));
                detailInfo.setAppletSize(cursor.getString(7));
                detailInfo.setIsDownload(cursor.getString(8));
                detailInfo.setIsPresetApp(cursor.getString(9));
                detailInfo.setIsNeedDomain(cursor.getString(10));
                detailInfo.setIsNeedLock(cursor.getString(11));
                detailInfo.setAuthresult(cursor.getString(12));
                detailInfo.setAppDesc(cursor.getString(13));
                detailInfo.setAppDescImgList(cursor.getString(14));
                detailInfo.setAppPublicTime(cursor.getString(15));
                detailInfo.setAppletProvider(cursor.getString(16));
                detailInfo.setIsIncludeApp(cursor.getString(17));
                detailInfo.setAppVersion(cursor.getString(18));
                detailInfo.setAppSize(cursor.getString(19));
                detailInfo.setAppPacketName(cursor.getString(20));
                detailInfo.setAppDownloadURL(cursor.getString(21));
                detailInfo.setAppSignature(cursor.getString(22));
                detailInfo.setIsNeedDelete(cursor.getString(23));
                detailInfo.setChannelType(cursor.getString(24));
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return detailInfo;
    }


    /**
     * query all Download Applets Information.
     * 
     * @return list of downloaded applets.
     */
    public List<AppletDownloadedInfo> queryAllDownloadedApplets2() {
        // Returns one new object per stored row, and an empty list for an empty table. Without an
        // ORDER BY, the list follows whatever order SQLite returns.
        LogUtil.logVerbose("CTWalletDBHelper-queryAllDownloadedApplets()");
        database = getWritableDatabase();
        List<AppletDownloadedInfo> downloadedInfo = new ArrayList<AppletDownloadedInfo>();
        Cursor cursor = null;
        cursor = database.query("DownloadedAppletTable", null, null, null,
                null, null, null);
        int cursorCount = cursor.getCount();
        cursor.moveToFirst();

        for (int i = 0; i < cursorCount; i++) {
            AppletDownloadedInfo appletdownloadedInfo = new AppletDownloadedInfo();
            appletdownloadedInfo.setAppletAID(cursor.getString(0));
            appletdownloadedInfo.setAppletName(cursor.getString(1));
            appletdownloadedInfo.setAppletType(cursor.getString(2));
            appletdownloadedInfo.setAppletIcon(cursor.getString(3));
            appletdownloadedInfo.setAppCardIcon(cursor.getString(4));
            appletdownloadedInfo.setAppletGrayIcon(cursor.getString(5));
            appletdownloadedInfo.setAppletRank(cursor.getString(6));
            appletdownloadedInfo.setAppTransIcon(cursor.getString(7));
            appletdownloadedInfo.setAppDes(cursor.getString(8));
            appletdownloadedInfo.setAppStatus(cursor.getString(9));
            appletdownloadedInfo.setIsNeedLock(cursor.getString(10));
            appletdownloadedInfo.setAppletDownloadCount(cursor.getString(11));
            appletdownloadedInfo.setAppletVersion(cursor.getString(12));
            appletdownloadedInfo.setAppletSize(cursor.getString(13));
            appletdownloadedInfo.setAppletProvider(cursor.getString(14));
            appletdownloadedInfo.setIsIncludeApp(cursor.getString(15));
            appletdownloadedInfo.setAppVersion(cursor.getString(16));
            appletdownloadedInfo.setAppSize(cursor.getString(17));
            appletdownloadedInfo.setAppPacketName(cursor.getString(18));
            appletdownloadedInfo.setAppDownloadURL(cursor.getString(19));
            appletdownloadedInfo.setIsNeedDelete(cursor.getString(20));
            appletdownloadedInfo.setChannelType(cursor.getString(21));

            downloadedInfo.add(appletdownloadedInfo);
            cursor.moveToNext();
        }
        cursor.close();
        return downloadedInfo;
    }

    /**
     * Returns the cached connection whenever one is set. This way every method shares one
     * SQLiteDatabase, and calls made during onCreate or onUpgrade reuse the connection
     * SQLiteOpenHelper is setting up instead of opening recursively. Only when nothing is cached
     * does the parent open the database, creating or upgrading it if needed.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        return database != null ? database : super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Caching db before createTables lets any getWritableDatabase call made during creation
        // return this same connection.
        this.database = db;
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cached first because resetAllTables gets its connection through getWritableDatabase;
        // without this, that call would reach the parent while the database is still opening.
        this.database = db;
        // 版本号变化时删除所有表并重建
        if (newVersion != oldVersion) {
            // SQLiteOpenHelper calls onUpgrade only when the stored version is below 7, so this
            // check passes on every call. For example, a file at version 6 has all three tables
            // dropped and rebuilt and loses its rows.
            resetAllTables();
        }
    }

}
