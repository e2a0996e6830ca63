/*
 * Shows a reference screen of Sundanese script: three grids (vowels, consonants, digits) and a
 * vertical list of marks. Each group is held as parallel string arrays, where a glyph is paired by
 * index with its Latin label or description. onCreate zips these arrays into Aksun or
 * PungtuasiAksun objects and hands each resulting list to its own adapter. Views are looked up
 * only after the layout is set, and all data is rebuilt on each creation of the activity.
 */
package ce.keyboardaksarasunda;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import java.util.ArrayList;

public class TabelAksaraSunda extends Activity {

    GridView gridAksara, gridAksaraKonsonan, gridAngka;
    AksunAdapter aksunAdapter;
    RecyclerView pungtuasiRV;
    PungtuasiAksunAdapter pungtuasiAdapter;

    ArrayList<Aksun> aksuns = new ArrayList<>();
    ArrayList<Aksun> aksunsKons = new ArrayList<>();
    ArrayList<Aksun> aksunsAngka = new ArrayList<>();

    /**
     * Glyphs are split on single spaces, so each escape must stay separated by exactly one space;
     * the i-th glyph pairs with the i-th label in subsVokal, so both arrays must keep the same
     * length (7 each).
     */
    String[] aksaraSundaVokal = "\u1B83 \u1B84 \u1B85 \u1B86 \u1B87 \u1B88 \u1B89".split(" ");
    String[] subsVokal = "A I U É O E EU".split(
            " ");

    /**
     * 25 consonant glyphs, matched by index to the 25 labels in subsKonsonan; adding one without
     * the other shifts every later pairing.
     */
    String[] aksaraSundaKonsonan = ("\u1B8A \u1B8B \u1B8C \u1B8D \u1B8E \u1B8F " +
            "\u1B90 \u1B91 \u1B92 \u1B93 \u1B94 \u1B95 \u1B96 \u1B97 \u1B98 \u1B99 \u1B9A " +
            "\u1B9B \u1B9C \u1B9D \u1B9E \u1B9F \u1BA0 \u1BAE \u1BAF").split(" ");
    String[] subsKonsonan = "ka qa ga nga ca ja za nya ta da na pa fa va ba ma ya ra la wa sa xa ha kha sya".split(" ");

    //Angka
    String[] angka = "\u1BB1 \u1BB2 \u1BB3 \u1BB4 \u1BB5 \u1BB6 \u1BB7 \u1BB8 \u1BB9 \u1BB0".split(" ");
    String[] subsAngka = "1 2 3 4 5 6 7 8 9 0".split(" ");

    //Pungtuasi
    String [] namaPung = ("panghulu panyuku pamepet panolong panéléng paneuleung "+
    "panyakra panyiku pamingkal panyecek panglayar pangwisad pamaeh").split(" ");
    /**
     * These marks pair by index with namaPung, penjPung and cthPung; all four hold 13 entries, and
     * onCreate reads them with one shared index.
     */
    String[] pung2 = ("\u1BA4 \u1BA5 \u1BA8 \u1BA7 \u1BA6 \u1BA9 " +
            "\u1BA2 \u1BA3 \u1BA1 \u1B80 \u1B81 \u1B82 \u1BAA").split(" ");
    String [] penjPung = {
            "masihan suara vokal 'i'",
                    "masihan suara vokal 'u'",
                    "masihan suara vokal 'e'",
                    "masihan suara vokal 'o'",
                    "masihan suara vokal 'é'",
                    "masihan suara vokal 'eu'",
                    "nyisipkeun suara 'r' di tengah",
                    "nyisipkeun suara 'l' di tengah",
                    "nyisipkeun suara 'y' di tengah",
                    "masihan suara 'ng' di akhir",
                    "masihan suara 'r' di akhir",
                    "masihan suara 'h' di akhir",
                    "maehan huruf konsonan"
    };
    String [] cthPung = "ki ku ke ko ké keu kra kla kya kang kar kah k".split(" ");


    ArrayList<PungtuasiAksun> mPungtuasiAksuns = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.tabel_aksara_sunda);

        gridAksara = findViewById(R.id.grid2Aksara);
        gridAksaraKonsonan = findViewById(R.id.grid2AksaraKonsonan);
        gridAngka = findViewById(R.id.grid2Angka);
        pungtuasiRV = findViewById(R.id.pungtuasiRV);

        //Pungtuasi
        for (int i = 0; i < namaPung.length; i++) {
            // The loop bound comes from namaPung, so a shorter pung2, penjPung or cthPung throws
            // ArrayIndexOutOfBoundsException here.
            mPungtuasiAksuns.add(new PungtuasiAksun(namaPung[i], pung2[i],
                    penjPung[i], cthPung[i]));
        }

        pungtuasiAdapter = new PungtuasiAksunAdapter(this, mPungtuasiAksuns);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        pungtuasiRV.setLayoutManager(mLayoutManager);
        pungtuasiRV.setAdapter(pungtuasiAdapter);
        // Turns off the list's own nested scrolling, so scrolling is left to an enclosing scroll
        // container if there is one.
        pungtuasiRV.setNestedScrollingEnabled(false);


        for (int i=0; i < aksaraSundaVokal.length; i++) {
            // The id is just the array position, so ids restart at 0 in each of the three lists.
            aksuns.add(new Aksun(i, aksaraSundaVokal[i], subsVokal[i]));
        }

        for (int i=0; i < aksaraSundaKonsonan.length; i++) {
            aksunsKons.add(new Aksun(i, aksaraSundaKonsonan[i], subsKonsonan[i]));
        }

        for (int i=0; i < angka.length; i++) {
            aksunsAngka.add(new Aksun(i, angka[i], subsAngka[i]));
        }

        // The field is reassigned for each grid; every grid keeps its own adapter, and afterwards
        // the field refers only to the digits adapter.
        aksunAdapter = new AksunAdapter(this, aksuns);
        gridAksara.setAdapter(aksunAdapter);

        aksunAdapter = new AksunAdapter(this, aksunsKons);
        gridAksaraKonsonan.setAdapter(aksunAdapter);

        aksunAdapter = new AksunAdapter(this, aksunsAngka);
        gridAngka.setAdapter(aksunAdapter);

    }
}
