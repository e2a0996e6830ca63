/*
 * The keyboard service. Its input view is the number bar (SanzView) over the keys (KutehkuaView);
 * both call back here to write, to change the text in the field and to open the emoji, colour and
 * alternative-digit popups. Settings live in the default shared preferences (dataku), which
 * KutehkuaSettings writes; they are applied at each start of input.
 */
package ce.keyboardaksarasunda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.InputMethodService;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class Kutehkua extends InputMethodService {

    SharedPreferences dataku;
    boolean pkeSunda = true;
    boolean SPECIAL_EDITION = true;
    /**
     * Follows the swipe typing setting; KutehkuaView looks for a word while a swipe goes on.
     */
    boolean SWIPE_WORD = false;
    /**
     * The emoji popup; its content is the ViewPager R.id.emojisTab.
     */
    PopupWindow popup;
    /**
     * The list that ambilEmoji last returned, read by index on the recent tab.
     */
    ArrayList<String> emojiSaatIni = new ArrayList<>();

    KutehkuaView kutehkuaView;
    SanzView sanzView;
    PopupWindow popupWarna, popupAngka;
    KutDB kutDB;
    SundaConv sundaConv = new SundaConv();
    int keaadaanShift = 0;
    String kataSwipe = "";

    // Ways gantiTeks changes the text.
    static final int KANDEL = 1, MIRING = 2, KODE = 3, CORET = 4, GEDE = 5, BUNDER = 6, LEBAR = 7,
            BASE64 = 8, SUNDA = 9;
    static final int JUMLAH_EMOJI = 24;

    @Override
    public void onCreate() {
        super.onCreate();
        dataku = PreferenceManager.getDefaultSharedPreferences(this);
        kutDB = new KutDB(this);
    }

    @Override
    public View onCreateInputView() {
        LinearLayout tampilan = (LinearLayout) getLayoutInflater().inflate(R.layout.kutehkua, null);
        sanzView = tampilan.findViewById(R.id.sanzView);
        kutehkuaView = tampilan.findViewById(R.id.kutehkuaView);
        pkeSunda = kutehkuaView.apaPkeSunda();

        sanzView.setPendengar(this);
        sanzView.updateKata(pkeSunda);
        kutehkuaView.dengerinAku(this);
        return tampilan;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Keys and defaults as in res/xml/kutehkua_settings.xml.
        kutehkuaView.setPkeAnimasi(dataku.getBoolean("animasi", false));
        kutehkuaView.setPkeFill(dataku.getBoolean("fill", false));
        kutehkuaView.setPkeHightlight(dataku.getBoolean("hightlight", false));
        kutehkuaView.setPkeKaterangan(dataku.getBoolean("katerangan", true));
        kutehkuaView.setRelease(dataku.getBoolean("release", false));
        kutehkuaView.setAdaBorder(dataku.getBoolean("border", true));
        SWIPE_WORD = dataku.getBoolean("swype", false);
        kutehkuaView.setPkeSwype(SWIPE_WORD);
        kutehkuaView.setUkuranKeyboard(dataku.getBoolean("mini", true));
        kutehkuaView.setDIYLayout(dataku.getString("diyLayout", getString(R.string.diy_layout)),
                dataku.getString("diyLayoutShifted", getString(R.string.diy_layout_shifted)));
        kutehkuaView.setLayoutSunda(Integer.parseInt(dataku.getString("layoutSunda", "0")));
        kutehkuaView.setKataEnter(info.imeOptions);

        if (dataku.getBoolean("modeSunda", true) != pkeSunda) toggleSundaLatin();
    }

    /**
     * Writes s (upper case in Latin with shift on); a one-shot shift ends after it. Text that ends
     * a word with a space or a newline counts that word in kata2ku.
     */
    public void tulis(String s) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        if (!pkeSunda && keaadaanShift > 0) s = s.toUpperCase();
        ic.commitText(s, 1);
        if (keaadaanShift == 1) gantiShift(0);
        if (s.endsWith(" ") || s.endsWith("\n")) catetKata(ic.getTextBeforeCursor(100, 0));
    }

    private void catetKata(CharSequence teks) {
        if (teks == null) return;
        String[] kecap = teks.toString().trim().split("\\s+");
        String kata = kecap[kecap.length - 1];
        if (kata.isEmpty()) return;
        SQLiteDatabase db = kutDB.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT kata FROM kata2ku WHERE kata = ?", new String[]{kata});
        boolean aya = c.moveToFirst();
        c.close();
        if (aya) db.execSQL("UPDATE kata2ku SET frekuensi = frekuensi + 1 WHERE kata = ?", new Object[]{kata});
        else db.execSQL("INSERT INTO kata2ku (kata, frekuensi) VALUES (?, 1)", new Object[]{kata});
    }

    /**
     * Sends the key to the field. Enter (through sendKeyChar) performs the editor's action when
     * it has one, and is a plain Enter key otherwise.
     */
    public void pencetUp(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) sendKeyChar('\n');
        else sendDownUpKeyEvents(keyCode);
    }

    /**
     * Latin: off, once, caps lock, off. Sundanese: off and once.
     */
    public void shiftCaps() {
        gantiShift(pkeSunda ? (keaadaanShift == 0 ? 1 : 0) : (keaadaanShift + 1) % 3);
    }

    public void gantiShift(int keaadaan) {
        keaadaanShift = keaadaan;
        kutehkuaView.gedeKecilin(keaadaan > 0);
    }

    public int getKeaadanShift() {
        return keaadaanShift;
    }

    public void loveKeyHandler() {
        toggleSimboltoSanzView();
    }

    public void toggleSimboltoSanzView() {
        sanzView.toggleSimbol(kutehkuaView.toggleSimbol(), true);
    }

    public void toggleSundaLatin() {
        pkeSunda = kutehkuaView.toggleSundaLatin();
        sanzView.updateKata(pkeSunda);
    }

    /**
     * Keeps the mode for the next start of input.
     */
    public void saveModeAksara(boolean sunda) {
        dataku.edit().putBoolean("modeSunda", sunda).apply();
    }

    public void geter() {
        if (dataku.getBoolean("geter", false)) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
    }

    public void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 0 select all, 1 copy, 2 cut, 3 paste.
     */
    public void utility(int i) {
        InputConnection ic = getCurrentInputConnection();
        int[] aksi = {android.R.id.selectAll, android.R.id.copy, android.R.id.cut, android.R.id.paste};
        if (ic != null) ic.performContextMenuAction(aksi[i]);
    }

    public void gedeinSemua() {
        gantiTeks(GEDE);
    }

    public void kandeulKeun() {
        gantiTeks(KANDEL);
    }

    public void miringKeun() {
        gantiTeks(MIRING);
    }

    public void keKode() {
        gantiTeks(KODE);
    }

    public void coretkeun() {
        gantiTeks(CORET);
    }

    /**
     * 1: circled letters and digits, 2: full-width characters.
     */
    public void tulisKeFancy(int jenis) {
        gantiTeks(jenis == 1 ? BUNDER : LEBAR);
    }

    public void encodeDecode(int jenis) {
        gantiTeks(BASE64);
    }

    public void keSunda() {
        gantiTeks(SUNDA);
    }

    /**
     * Replaces the selection, or the whole field when nothing is selected, with robah's result.
     */
    private void gantiTeks(int jenis) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        CharSequence teks = ic.getSelectedText(0);
        if (TextUtils.isEmpty(teks)) {
            ic.performContextMenuAction(android.R.id.selectAll);
            teks = ic.getSelectedText(0);
        }
        if (teks != null) ic.commitText(robah(teks.toString(), jenis), 1);
    }

    String robah(String teks, int jenis) {
        switch (jenis) {
            case GEDE:
                return teks.toUpperCase();
            case SUNDA:
                return sundaConv.toSunda(teks);
            case BASE64:
                // Text that is Base64 of UTF-8 text (its text encodes back to it) is decoded.
                try {
                    String asal = new String(Base64.decode(teks, Base64.NO_WRAP), StandardCharsets.UTF_8);
                    if (Base64.encodeToString(asal.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).equals(teks))
                        return asal;
                } catch (IllegalArgumentException e) {
                    // not Base64
                }
                return Base64.encodeToString(teks.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        StringBuilder hasil = new StringBuilder();
        for (int i = 0; i < teks.length(); ) {
            int c = teks.codePointAt(i);
            i += Character.charCount(c);
            hasil.appendCodePoint(hurufAnyar(c, jenis));
            if (jenis == CORET) hasil.append('\u0336');
        }
        return hasil.toString();
    }

    /**
     * Unicode's mathematical bold, italic and monospace letters and digits, circled and full-width
     * forms; other characters stay.
     */
    static int hurufAnyar(int c, int jenis) {
        boolean gede = c >= 'A' && c <= 'Z', leutik = c >= 'a' && c <= 'z', angka = c >= '0' && c <= '9';
        int urutan = gede ? c - 'A' : c - 'a' + 26;
        switch (jenis) {
            case KANDEL:
                return gede || leutik ? 0x1D400 + urutan : angka ? 0x1D7CE + c - '0' : c;
            case MIRING:
                // italic h is Planck's constant, outside the block
                return c == 'h' ? 0x210E : gede || leutik ? 0x1D434 + urutan : c;
            case KODE:
                return gede || leutik ? 0x1D670 + urutan : angka ? 0x1D7F6 + c - '0' : c;
            case BUNDER:
                return gede ? 0x24B6 + c - 'A' : leutik ? 0x24D0 + c - 'a' : c == '0' ? 0x24EA : angka ? 0x2460 + c - '1' : c;
            case LEBAR:
                return c > 0x20 && c < 0x7F ? c + 0xFEE0 : c;
        }
        return c;
    }

    /**
     * Keeps the field's text as a dataku row, then empties the field.
     */
    public void hapusSemua() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.performContextMenuAction(android.R.id.selectAll);
        CharSequence teks = ic.getSelectedText(0);
        if (TextUtils.isEmpty(teks)) return;
        kutDB.getWritableDatabase().execSQL("INSERT INTO dataku (tulisan, tgl) VALUES (?, ?)",
                new Object[]{teks.toString(), String.valueOf(System.currentTimeMillis())});
        ic.commitText("", 1);
    }

    /**
     * Deletes the word before the cursor (with the spaces after it); jeungSpasi also the spaces
     * before it.
     */
    public void hapusKataTerakhir(boolean jeungSpasi) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        CharSequence teks = ic.getTextBeforeCursor(1000, 0);
        if (teks == null) return;
        int awal = teks.length();
        while (awal > 0 && Character.isWhitespace(teks.charAt(awal - 1))) awal--;
        while (awal > 0 && !Character.isWhitespace(teks.charAt(awal - 1))) awal--;
        while (jeungSpasi && awal > 0 && Character.isWhitespace(teks.charAt(awal - 1))) awal--;
        ic.deleteSurroundingText(teks.length() - awal, 0);
    }

    /**
     * Shows isi in a popup the size of the keys, just above them, so the keys stay usable.
     */
    private PopupWindow tampilkeun(View isi) {
        isi.setBackgroundColor(getResources().getColor(R.color.putihku));
        PopupWindow p = new PopupWindow(isi, kutehkuaView.getWidth(), kutehkuaView.getHeight());
        p.showAtLocation(kutehkuaView, Gravity.BOTTOM, 0, kutehkuaView.getHeight());
        return p;
    }

    /**
     * Shows or hides the emoji popup: tab 0 holds the recent emoji, the others come from string
     * arrays whose first item is the tab's sign.
     */
    public void toggleEmojiPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        View isi = getLayoutInflater().inflate(R.layout.emoji_popup, null);
        ArrayList<EmojiTab> tab = new ArrayList<>();
        tab.add(new EmojiTab(0, new ArrayList<String>()));
        int[] daftar = {R.array.emoji_rupa, R.array.emoji_leungeun, R.array.emoji_alam};
        for (int i = 0; i < daftar.length; i++) {
            tab.add(new EmojiTab(i + 1, new ArrayList<>(Arrays.asList(getResources().getStringArray(daftar[i])))));
        }
        // EmojiTabAdapter reads popup while it builds the recent tab.
        popup = tampilkeun(isi);
        ((ViewPager) isi.findViewById(R.id.emojisTab)).setAdapter(new EmojiTabAdapter(this, tab, this));
    }

    /**
     * Puts emoji first in the kept recent list (once, at most JUMLAH_EMOJI) and rebuilds the tabs.
     */
    public void masukkinKeDaftarEmoji(String emoji) {
        ArrayList<String> daftar = ambilEmoji();
        daftar.remove(emoji);
        daftar.add(0, emoji);
        if (daftar.size() > JUMLAH_EMOJI) daftar.subList(JUMLAH_EMOJI, daftar.size()).clear();
        dataku.edit().putString("emoji", TextUtils.join(" ", daftar)).apply();
        if (popup != null) {
            ((ViewPager) popup.getContentView().findViewById(R.id.emojisTab)).getAdapter().notifyDataSetChanged();
        }
    }

    public ArrayList<String> ambilEmoji() {
        String simpen = dataku.getString("emoji", "");
        emojiSaatIni = new ArrayList<>();
        if (!simpen.isEmpty()) emojiSaatIni.addAll(Arrays.asList(simpen.split(" ")));
        return emojiSaatIni;
    }

    public void toggleGantiWarnaPopup() {
        if (popupWarna != null && popupWarna.isShowing()) popupWarna.dismiss();
        else tanyaWarna();
    }

    /**
     * A grid of Constant.warna; a tap colours the keyboard and closes it.
     */
    public void tanyaWarna() {
        if (popupWarna != null) popupWarna.dismiss();
        ArrayList<Warna> warna = new ArrayList<>();
        for (int i = 0; i < Constant.warna.length; i++) {
            warna.add(new Warna(i, Constant.warna[i], getResources().getResourceEntryName(Constant.warna[i])));
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new WarnaAdapter(this, warna));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                kutehkuaView.gantiWarna(Constant.warna[i]);
                popupWarna.dismiss();
            }
        });
        popupWarna = tampilkeun(grid);
    }

    public void gantiWarnaAtas(int warna) {
        sanzView.gantiWarna(warna);
    }

    /**
     * Shows or hides the forms of the number bar's digit i (keys 1..9, 0): Latin, Sundanese,
     * superscript, subscript and circled; a tap writes one and closes the grid.
     */
    public void toggleAngkaAlt(int i) {
        if (popupAngka != null && popupAngka.isShowing()) {
            popupAngka.dismiss();
            return;
        }
        if (i < 0 || i > 9) return;
        int n = (i + 1) % 10;
        String[] bentuk = {String.valueOf(n), String.valueOf((char) (0x1BB0 + n)), "⁰¹²³⁴⁵⁶⁷⁸⁹".substring(n, n + 1),
                String.valueOf((char) (0x2080 + n)), robah(String.valueOf(n), BUNDER)};
        final ArrayList<AltAngka> alt = new ArrayList<>();
        for (String b : bentuk) alt.add(new AltAngka(n, b));
        GridView grid = new GridView(this);
        grid.setNumColumns(bentuk.length);
        grid.setAdapter(new AltAngkaAdapter(this, alt));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tulis(alt.get(i).getAlt());
                popupAngka.dismiss();
            }
        });
        popupAngka = tampilkeun(grid);
    }

    /**
     * kata2ku words that start with awal and, unless akhir is null, end with akhir; most
     * frequent first.
     */
    public ArrayList<String> ambilDB(String awal, String akhir) {
        ArrayList<String> hasil = new ArrayList<>();
        Cursor c = kutDB.getReadableDatabase().rawQuery("SELECT kata FROM kata2ku WHERE kata LIKE ? ORDER BY frekuensi DESC",
                new String[]{awal + "%" + (akhir == null ? "" : akhir)});
        while (c.moveToNext()) hasil.add(c.getString(0));
        c.close();
        return hasil;
    }

    /**
     * Set from KutehkuaView's search thread, hence postInvalidate.
     */
    public void setKataSwipe(String kata) {
        kataSwipe = kata;
        sanzView.postInvalidate();
    }

    public String getKataSwipe() {
        return kataSwipe;
    }

    /**
     * Runs after each key release: clears the swipe word. The emoji and colour popups stay, since
     * they open from a key release themselves.
     */
    public void sembunyikanPopUp() {
        setKataSwipe("");
    }

    public void sumputkeunKeyboard() {
        requestHideSelf(0);
    }

    public void tampilKanSetting() {
        startActivity(new Intent(this, KutehkuaSettings.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void aboutThisAndHelp() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
