/*
 * Lists words from the kata2ku table with their frekuensi, most frequent first and longer words
 * first on ties. loadFromDB rebuilds the list from a query, optionally filtered by a substring,
 * and sets the title from the result. cari collects that substring in a dialog and remembers it in
 * kataCari. Tapping an entry deletes that word and reloads with the current filter.
 */
package ce.keyboardaksarasunda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class DaftarKataYangDitulis extends Activity {

    KutDB kutehkuaDB;
    SQLiteDatabase db;
    Cursor cursor;

    /**
     * Each entry is "kata\nfrekuensi". The word is recovered by splitting on the newline and
     * taking the first piece.
     */
    ArrayList<String> daftar_kata = new ArrayList<String>();
    ArrayList<String> nama2 = new ArrayList<String>(Arrays.asList("Asep Saepudin", "Siti Aminah"));
    ArrayList<String> frekuensi_kata = new ArrayList<String>();

    ArrayAdapter<String> adapter;
    ListView daftarku;

    /**
     * Current search text, empty when unfiltered. It is passed back to loadFromDB after a
     * deletion, as null when it is empty, so the unfiltered title comes back.
     */
    String kataCari = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daftarkata);

        daftarku = findViewById(R.id.listkata);

        adapter =
                new ArrayAdapter<String>(this, R.layout.sanzlistview, daftar_kata);
        daftarku.setAdapter(adapter);

        daftarku.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // A tap deletes at once with no confirmation. The toast names the word
                        // before hapusKata runs.
                        Toast.makeText(DaftarKataYangDitulis.this, daftar_kata.get(position).split("\n")[0] + " dihapus", Toast.LENGTH_SHORT).show();
                        hapusKata(daftar_kata.get(position).split("\n")[0]);
                    }
                });

        daftarku.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        return false;
                    }
                });

        loadFromDB(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_daftar_kata, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.cari:
                cari();
                break;
            default:
                break;
        }
        return true;
    }

    void cari() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Cari apa??");
        final EditText et_cari = new EditText(this);
        adb.setView(et_cari);
        // The dialog is prefilled with the last search so it can be refined.
        et_cari.setText(kataCari);

        adb.setPositiveButton("CARI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Empty input leaves both the list and kataCari unchanged; the dialog just closes.
                if(et_cari.getText()
                    .length() > 0) {
                        loadFromDB(et_cari.getText()
                            .toString());
                        kataCari = et_cari.getText()
                            .toString();
                    }
                    dialog.dismiss();
            }
        });

        adb.setNegativeButton("HAPUS PENCARIAN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Resets to the full unfiltered list.
                kataCari = "";
                loadFromDB(null);
                dialog.dismiss();
            }
        });

        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * Clears the list, builds the query and repopulates it; null means no filter. Single quotes in
     * the term are doubled, so ab'c becomes ab''c inside the LIKE pattern.
     */
    void loadFromDB(String cari) {
        daftar_kata.clear();
        if (kutehkuaDB == null) kutehkuaDB = new KutDB(this);
        db = kutehkuaDB.getReadableDatabase();
        String query = "SELECT * FROM kata2ku ";
        if (cari != null) {
            cari = cari.trim();
            query += "WHERE kata LIKE '%" +  cari.replace("'", "''") + "%'";
        }
        // The base query ends in a space and the filter ends in a quote, so ORDER BY can be
        // appended directly in both cases.
        query += "ORDER BY frekuensi DESC, LENGTH(kata) DESC";

        cursor = db.rawQuery(query, null);
        int clen = cursor.getCount();
        cursor.moveToFirst();
        int itung = 0;
        if (clen > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                daftar_kata.add(
                        cursor.getString(cursor.getColumnIndex("kata"))
                        + "\n"
                        + cursor.getString(cursor.getColumnIndex("frekuensi")));
                        itung++;
            }
            // The title shows the count; for example, 5 matches for "ma" gives 5 kata yang ada
            // "ma"-nya. An empty, unfiltered result leaves the title unchanged.
            setTitle(String.valueOf(itung) + " kata");
            if (cari != null) setTitle(String.valueOf(itung) + " kata yang ada \"" + cari + "\"-nya");
        } else if (cari != null) {
            setTitle("Gak ada yg isinya \"" + cari + "\"");
        }
        cursor.close();
        // The adapter wraps daftar_kata itself, so notifying it after the rebuild is what redraws
        // the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes every row whose kata equals the word exactly, then reloads with the stored search
     * text, or unfiltered when there is none. It relies on kutehkuaDB having been set by
     * loadFromDB, which onCreate does before any tap.
     */
    void hapusKata(String s) {
        db = kutehkuaDB.getWritableDatabase();
        db.execSQL("DELETE FROM kata2ku WHERE kata='" +  s.replace("'", "''") + "'");
        loadFromDB(kataCari.length() > 0 ? kataCari : null);
    }
}
