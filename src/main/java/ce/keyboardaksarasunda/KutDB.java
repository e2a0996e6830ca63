/*
 * The keyboard's own database: dataku keeps texts deleted with the backspace swipe (tgl is the
 * time of deletion in epoch milliseconds, as text), kata2ku counts the words typed.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KutDB extends SQLiteOpenHelper {

    public KutDB(Context context) {
        super(context, "kutehkua.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE dataku (tulisan TEXT, tgl TEXT)");
        db.execSQL("CREATE TABLE kata2ku (kata TEXT, frekuensi INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versiLami, int versiAnyar) {
    }
}
