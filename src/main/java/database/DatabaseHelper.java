package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of saved remotes: fragment_menu_name holds one row per saved remote, remote
 * one row per button of a saved remote, and power is only ever emptied.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "remotes.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fragment_menu_name (_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_fragment TEXT, device TEXT)");
        db.execSQL("CREATE TABLE remote (_id INTEGER PRIMARY KEY AUTOINCREMENT, fragment TEXT, button_fragment TEXT, device TEXT, brand TEXT, main_frame TEXT, frequency TEXT)");
        db.execSQL("CREATE TABLE power (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
