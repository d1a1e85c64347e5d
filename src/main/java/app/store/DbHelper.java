/*
 * Opens the app's SQLite database through SQLiteOpenHelper at schema version 1. The file name and
 * SQL statements come from a static string table built once when the class loads. onCreate runs
 * one statement and logs instead of throwing if it fails. onUpgrade runs a different statement
 * first and then calls onCreate, so the table is rebuilt with the same statement a fresh install
 * uses.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.home.Logger;

/**
 * 数据库操作
 */
public final class DbHelper extends SQLiteOpenHelper {

    /**
     * Filled by decode at class load: index 3 is the database name, 1 is run by onCreate, 4 by
     * onUpgrade, and 0 and 2 are only passed to Logger.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    public DbHelper(Context context){
        this(context, strings[3], null, 1);
    }

    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory and version arguments are not forwarded; SQLiteOpenHelper always gets a null
        // factory and version 1.
        super(context, name, null, 1);
    }

    /**
     * 还原混淆的字符串：每个字符按位置循环异或
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each char is XORed with one of five keys picked by its index modulo 5; index 7 gives
            // 7 % 5 = 2 and so uses key 111, and XOR with the same key again gives back the input.
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * 创建表
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(strings[1]); // 创建新表
        } catch (Exception e) {
            Logger.error(strings[2], strings[0]);
        }
    }

    /**
     * 执行升级语句后重新建表
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(strings[4]);
        onCreate(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
