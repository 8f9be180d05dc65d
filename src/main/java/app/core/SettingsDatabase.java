/*
 * Wraps a single-version SQLite database whose name, table and statements come from the decoded
 * string table. readSetting runs a raw query, reads one column from the first row and returns it
 * passed through decodeValue.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static app.text.StringTable.decode;
import static app.text.StringTable.decodeValue;

public class SettingsDatabase extends SQLiteOpenHelper {
    public static final String TABLE_NAME = decode("", "");

    public SettingsDatabase(Context context) {
        super(context, decode("", ""), null, 1);
    }

    public String readSetting() {
        String queryPart = decode("", "");
        Cursor theCursor;
        theCursor = this.getReadableDatabase().rawQuery(decode("", "") + queryPart, null);
        // On an empty result moveToFirst returns false and the following getString throws, so the
        // query must return at least one row.
        theCursor.moveToFirst();
        String value = theCursor.getString(theCursor.getColumnIndex(decode("", ""))); //Name of the cursor column
        theCursor.close();
        return decodeValue(value);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(decode("", ""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(decode("", ""));
    }
}
