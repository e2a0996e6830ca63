/*
 * Lists every row of the dataku table as its tulisan text plus how long ago its tgl timestamp was,
 * and refreshes those ages once a second. init loads the display strings and the raw timestamps.
 * refresh runs a background loop that rewrites the existing entries in place, then posts r so the
 * adapter redraws on the main thread. The run flag, shared between the lifecycle callbacks and
 * that loop, decides how long the loop keeps going. Tapping an entry opens a dialog with its text,
 * long-pressing toasts its age, and a menu item wipes the table.
 */
package ce.keyboardaksarasunda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DaftarKata extends Activity {

    KutDB kutehkuaDB;
    SQLiteDatabase db;
    Cursor cursor;
    /**
     * Row count of the latest query. Both init and the refresh thread write it.
     */
    int clen;

    /**
     * Display strings in the form "tulisan \n age". This list backs the adapter, so any change
     * must be followed by notifyDataSetChanged.
     */
    ArrayList<String> daftar_kata = new ArrayList<String>();
    ArrayList<String> nama2 = new ArrayList<String>(Arrays.asList("Asep Saepudin", "Siti Aminah"));
    /**
     * Raw tgl values in the same order as daftar_kata, so one position indexes both lists.
     */
    ArrayList<String> tgl_daftar_kata = new ArrayList<String>();

    ArrayAdapter<String> adapter;
    ListView daftarku;

    /**
     * h is created on the main thread in onCreate, so posting r through it runs the adapter update
     * on the UI thread.
     */
    Handler h;
    Runnable r;
    /**
     * Guards the refresh loop. onCreate and onResume set it, onDestroy clears it, and the loop
     * checks it once per pass.
     */
    boolean run = false;

    Thread penyegar;

    // Unggal detik, waktu tiap kata diropea ti database
    void refresh() {

        // onCreate and every onResume call this; one loop runs, and a running loop goes on.
        if (penyegar != null && penyegar.isAlive()) return;

        // The worker thread sleeps 1 s, re-queries the table, overwrites the entries position by
        // position without changing the list's length, and then posts r. It holds the activity's
        // lock while it writes the entries, as init and hapus_semua do while they change the list.
        penyegar = new Thread(new Runnable() {
            public void run() {
                while (run) {
                    try {
                        Thread.sleep(1000);
                        int i = 0;
                        Cursor cursor2 = db.rawQuery("SELECT * FROM dataku", null);
                        clen = cursor2.getCount();
                        cursor2.moveToFirst();
                        if (clen > 0) synchronized (DaftarKata.this) {
                            for (cursor2.moveToFirst(); !cursor2.isAfterLast(); cursor2.moveToNext()) {
                                // tgl holds epoch milliseconds as text, and the age is now minus
                                // that value. For example, a row written at 1,000,000 and read at
                                // 1,061,000 gives 61,000 ms, which KutTime turns into the second
                                // line.
                                if(i < daftar_kata.size()) daftar_kata.set(i++, cursor2.getString(cursor2.getColumnIndex("tulisan")) + " \n " +
                                        (new KutTime((new Date()).getTime()-(new Date(Long.parseLong( cursor2.getString(cursor2.getColumnIndex("tgl"))))).getTime(), true)).keStringPresisi()
                                );
                            }

                        }
                        cursor2.close();

                        // The adapter is notified through the handler rather than directly,
                        // because it must be told on the main thread.
                        h.post(r);

                    }
                    catch (InterruptedException e){

                    }
                }
            }
        });
        penyegar.start();
    }

    /**
     * Shows a dialog whose title and message are both the tapped entry's text. Both buttons only
     * dismiss it.
     */
    void tampil(String teks) {
        AlertDialog.Builder bikin_popup = new AlertDialog.Builder(this);

        bikin_popup.setTitle(teks);
        bikin_popup.setMessage(teks);

        bikin_popup.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        bikin_popup.setNegativeButton("Hapus", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // With cancelling turned off, the back key and outside touches do not close the dialog, so
        // the buttons are the only way out.
        bikin_popup.setCancelable(false);
        bikin_popup.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = bikin_popup.create();
        alert.show();
    }

    /**
     * Deletes every dataku row through a writable handle, then empties the displayed list and
     * notifies the adapter so the list clears at once.
     */
    private synchronized void hapus_semua() {
        SQLiteDatabase db = kutehkuaDB.getWritableDatabase();
        db.delete("dataku", null, null);
        daftar_kata.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);

        setContentView(R.layout.daftarkata);

        // init runs before the adapter exists, so the list is already filled when the adapter is
        // attached.
        init();

        daftarku = findViewById(R.id.listkata);

        adapter =
                new ArrayAdapter<String>(this, R.layout.sanzlistview, daftar_kata);
        daftarku.setAdapter(adapter);

        daftarku.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        tampil((String) daftarku.getItemAtPosition(position));
                    }
                });

        daftarku.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The age comes from the stored tgl at this position rather than from
                        // parsing the display string. Returning false leaves the long press
                        // unconsumed.
                        String s = (new KutTime((new Date()).getTime()-(new Date(Long.parseLong(tgl_daftar_kata.get(position)))).getTime(), true)).keStringPresisi();
                        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });

        h = new Handler();


        r = new Runnable() {
            public void run() {

                adapter.notifyDataSetChanged();
            }
        };
        // The flag must be true before refresh starts, or the loop would exit at once.
        run = true;
        refresh();

    }

    /**
     * Opens the database, clears both lists and rebuilds them from dataku in query order. The
     * title shows the row count only when at least one row exists; for example, 3 rows gives "3
     * kata".
     */
    synchronized void init() {

        if (kutehkuaDB == null) kutehkuaDB = new KutDB(this);
        db = kutehkuaDB.getReadableDatabase();

        daftar_kata.clear();
        tgl_daftar_kata.clear();

        cursor = db.rawQuery("SELECT * FROM dataku", null);
        clen = cursor.getCount();
        cursor.moveToFirst();
        int itung = 0;
        if (clen > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                daftar_kata.add(cursor.getString(cursor.getColumnIndex("tulisan")) + " \n " +
                        (new KutTime((new Date()).getTime()-(new Date(Long.parseLong( cursor.getString(cursor.getColumnIndex("tgl"))))).getTime(), true)).keStringPresisi()
                );
                tgl_daftar_kata.add(cursor.getString(cursor.getColumnIndex("tgl")));
                itung++;
            }
            setTitle(String.valueOf(itung) + " kata");
        }
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the lists and starts a refresh loop unless one is running, so rows changed while
        // the activity was away show up on return.
        run = true;
        init();
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Clearing run ends the refresh loop after its current sleep.
        run = false;
        super.onDestroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menuku, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Only the hapus_semua item does anything, and every selection reports itself handled
            // by returning true.
            case R.id.hapus_semua:
                hapus_semua();
                break;
            default:
                break;
        }
        return true;
    }
}
