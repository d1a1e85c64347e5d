/*
 * Stores and reads page records in one SQLite table through a single process-wide instance.
 * getInstance creates the object with a DbHelper. Callers must call open before any query or
 * write, because every data method works on the db field that open sets, and they call close when
 * done. Inserts and updates map eleven fields to columns through ContentValues. Queries return
 * cursors already moved to their first row, and readRecord turns the current row into a
 * PageRecord. Every instance method is synchronized, so calls from different threads run one at a
 * time.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.home.Logger;

/**
 * 页面记录表 操作类（单例 + 多线程安全）
 */
public final class RecordDao {

    /**
     * Decoded at class load; index 7 is the table name passed to insert, update and query, 5 and
     * 16 are completed with a placeholder, 15, 18 and 19 are run as they stand, and 20 and 21 wrap
     * a column name in count.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    /**
     * Twelve column names used as the projection in queryByKey; the order matches the puts in
     * insert and update, with entry 1 decoded here on its own rather than taken from strings.
     */
    public static final String[] columns = new String[]{
            strings[4],
            decode(""),
            strings[12],
            strings[6],
            strings[9],
            strings[2],
            strings[10],
            strings[13],
            strings[3],
            strings[8],
            strings[14],
            strings[11]
    };

    /**
     * Guards only the lazy creation in getInstance; instance methods lock on the DAO object
     * itself.
     */
    private static Object lock = new Object();
    private static RecordDao instance;

    private DbHelper helper;
    private SQLiteDatabase db;
    private Context context;

    private RecordDao(Context context) {
        this.context = context;
        // Building the helper does not open the database; that happens only in open.
        this.helper = new DbHelper(context);
    }

    /**
     * 还原混淆的字符串：每个字符按位置循环异或
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The keys are 10, 21, 60, 105 and 77 by index modulo 5; a seven-char input reuses
            // keys 10 and 21 at indexes 5 and 6.
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static RecordDao getInstance(Context context) {
        // The null check sits inside the lock, so threads racing on first use still create one
        // instance; the context passed on later calls is ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new RecordDao(context);
            }
        }
        return instance;
    }

    /**
     * 打开数据库连接
     *
     * @param writable true 打开可写连接；false 打开可读连接
     * @return 是否成功
     */
    public synchronized boolean open(boolean writable) {
        // If the helper throws, false is returned and db keeps its previous value, which may be
        // null.
        if (writable) {
            return openWritable();
        } else {
            return openReadable();
        }
    }

    private synchronized boolean openReadable() {
        try {
            // getReadableDatabase normally returns the same read-write connection and falls back
            // to read-only only when the database can't be opened for writing.
            db = helper.getReadableDatabase();
            return true;
        } catch (Exception e) {
            Logger.fatal(strings[0], strings[1] + e.getMessage());
        }
        return false;
    }

    private synchronized boolean openWritable() {
        try {
            // The first open runs DbHelper.onCreate or onUpgrade, as needed, before returning.
            db = helper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            Logger.fatal(strings[0], strings[17] + e.getMessage());

        }
        return false;
    }

    /**
     * 插入数据（latest_type 固定写入 1，applySuccess 固定写入 0）
     *
     * @return 新行 ID
     */
    public synchronized long insert(String created, String updated, String wallpaper, String key, String last_page, int total_page, int latest_type, int height, int fromType, int favorite, int applySuccess) {
        // 创建ContentValues对象
        ContentValues contentValues = new ContentValues();
        // Filled in the order of the columns array, skipping its entry 1.
        contentValues.put(strings[4], created);
        contentValues.put(strings[12], updated);
        contentValues.put(strings[6], wallpaper);
        contentValues.put(strings[9], key);
        contentValues.put(strings[2], last_page);
        contentValues.put(strings[10], total_page);
        contentValues.put(strings[13], 1);
        contentValues.put(strings[3], height);
        contentValues.put(strings[8], fromType);
        contentValues.put(strings[14], favorite);
        contentValues.put(strings[11], 0);
        // Stays 0 if insert throws, including when open was never called; SQLiteDatabase.insert
        // itself reports failure as -1, so both 0 and -1 mean no row was added.
        long row = 0;
        try {
            row = db.insert(strings[7], null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * 读取一行数据，必须调用 moveToFirst() 或者 moveToNext()
     *
     * @param cursor 数据库结果集
     * @return 记录，结果集为空时返回 null
     */
    public synchronized PageRecord readRecord(Cursor cursor) {
        // The check covers the whole result, not the current position; the cursor must already sit
        // on a row, as the query methods here leave it on the first.
        if (cursor == null || cursor.getCount() == 0) {
            Logger.warn(strings[0], strings[22]);
            return null;
        }
        PageRecord record = new PageRecord();
        try {
            // Reads by fixed indexes 1 to 11, and index 0 is never read; if a read throws, the
            // remaining setters are skipped and the partly filled record is still logged and
            // returned.
            record.setCreated(cursor.getString(1));
            record.setUpdated(cursor.getString(2));
            record.setWallpaper(cursor.getString(3));
            record.setKey(cursor.getString(4));
            record.setLastPage(cursor.getString(5));
            record.setTotalPage(cursor.getInt(6));
            record.setLatestType(cursor.getInt(7));
            record.setHeight(cursor.getInt(8));
            record.setFromType(cursor.getInt(9));
            record.setFavorite(cursor.getInt(10));
            record.setApplySuccess(cursor.getInt(11));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info(strings[0], record.toString());
        return record;
    }

    /**
     * 按第一个参数匹配并更新一条数据
     *
     * @return 是否有行被更新
     */
    public synchronized boolean update(String created, String updated, String wallpaper, String key, String last_page, int total_page, int latest_type, int height, int fromType, int favorite, int applySuccess) {
        // The placeholder binds the value in created, so it is passed as an argument and not
        // joined into the SQL; created is both the match value and a written value, so matched
        // rows keep it.
        String where = strings[5] + "?";
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[4], created);
        contentValues.put(strings[12], updated);
        contentValues.put(strings[6], wallpaper);
        contentValues.put(strings[9], key);
        contentValues.put(strings[2], last_page);
        contentValues.put(strings[10], total_page);
        contentValues.put(strings[13], latest_type);
        contentValues.put(strings[3], height);
        contentValues.put(strings[8], fromType);
        contentValues.put(strings[14], favorite);
        contentValues.put(strings[11], applySuccess);
        boolean result = false;
        try {
            // Every row that matches is overwritten, and true means at least one row changed.
            int row = db.update(strings[7], contentValues, where, new String[]{created});
            result = row > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询一行
     *
     * @param key 关键词
     * @return 结果集
     */
    public synchronized Cursor queryByKey(String key) {
        Cursor cursor = null;
        try {
            String where = strings[5] + "?";
            // distinct=true drops duplicate rows; with no order or limit, which row comes first
            // when several match is up to SQLite.
            cursor = db.query(true, strings[7], columns, where, new String[]{key}, null, null, null, null);
            if (cursor != null)
                cursor.moveToFirst(); // 移动游标到第一条记录
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller owns the returned cursor and must close it; null means the query itself
        // failed.
        return cursor;
    }

    /**
     * 查找所有数据
     *
     * @return 结果集
     */
    public synchronized Cursor queryAll() {
        Cursor cursor = null;
        try {
            // With an empty result, moveToFirst returns false and the cursor stays before the
            // first row with a count of 0.
            cursor = db.rawQuery(strings[19], null);
            if (cursor != null) {
                cursor.moveToFirst(); // 移动游标到第一条记录
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 查找最新的页面
     */
    public synchronized Cursor queryLatest() {
        Cursor cursor = null;
        try {
            // A fixed statement with no bound arguments, with the same cursor handling as
            // queryAll.
            cursor = db.rawQuery(strings[15], null);
            if (cursor != null) {
                cursor.moveToFirst(); // 移动游标到第一条记录
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 关闭 数据库连接
     */
    public synchronized void close() {
        // Only the connection closes; the helper and the singleton stay, so open can be called
        // again.
        if (db != null) {
            db.close();
        }
    }

    /**
     * 删除所有数据
     */
    public synchronized void clearTable() {
        try {
            // Errors, including a null db before open, are printed and swallowed, so the caller
            // gets no sign that nothing was deleted.
            db.execSQL(strings[18]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据页面KEY查询，验证是否存在
     *
     * @param key 关键词
     * @return 是否存在
     */
    public synchronized boolean exists(String key) {
        Cursor cursor = null;
        int count = 0;
        String querySql = strings[16] + "?";
        try {
            cursor = db.rawQuery(querySql, new String[]{key});
            if (cursor != null) {
                cursor.moveToFirst(); // 移动游标到第一条记录
                // The result is read from column 0 of the first row; any non-zero value means the
                // key exists, and a failed query returns false.
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count != 0;
    }

    /**
     * 获取总数
     */
    public synchronized int count(boolean iSread) {
        Cursor cursor = null;
        int count = 0;
        // true picks the column that insert always sets to 1, and false the one filled from
        // total_page.
        String row = iSread ? strings[13] : strings[10];
        // The column name is joined as text because a placeholder can't stand for a column name;
        // both choices come from strings, never from the caller.
        String countSql = strings[20] + row + strings[21];
        try {
            cursor = db.rawQuery(countSql, null);
            if (cursor != null) {
                cursor.moveToFirst(); // 移动游标到第一条记录
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns 0 when the query fails or the database was never opened.
        return count;
    }
}
