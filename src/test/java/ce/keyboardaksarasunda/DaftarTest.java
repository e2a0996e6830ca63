/*
 * Robolectric tests that type and swipe on the keyboard through a Papan, then open the settings
 * screen, the typed-words list (DaftarKataYangDitulis) and the deleted-text history (DaftarKata)
 * and check what they show. Typing fills kata2ku and backspace swipes fill dataku, and the list
 * activities read those tables. The last test checks KutTime's wording of an age.
 */
package ce.keyboardaksarasunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, the typed words and the history of deleted texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DaftarTest {

    /**
     * Every adapter item is followed by "|", so items "kamu\n2" and "abdi\n1" read
     * "kamu\n2|abdi\n1|" and an empty list reads "".
     */
    private static String isi(ListView daftar) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < daftar.getAdapter().getCount(); i++) s.append(daftar.getAdapter().getItem(i)).append("|");
        return s.toString();
    }

    @SuppressWarnings("deprecation")
    @Test
    public void settingsChangeTheKeyboardAtItsNextStart() throws Exception {
        // The Papan exists before the settings change, so the new values reach the keyboard only
        // through mulaiInput, because Kutehkua applies preferences in onStartInputView.
        Papan p = new Papan();
        KutehkuaSettings setting = Robolectric.buildActivity(KutehkuaSettings.class).setup().get();
        ((ListPreference) setting.findPreference("layoutSunda")).setValue("2");
        ((CheckBoxPreference) setting.findPreference("katerangan")).setChecked(false);
        // The settings screen's last two entries must carry intents for the two list activities.
        assertEquals(DaftarKata.class.getName(), setting.findPreference("daftarKata").getIntent().getComponent().getClassName());
        assertEquals(DaftarKataYangDitulis.class.getName(),
                setting.findPreference("daftarKataYangDitulis").getIntent().getComponent().getClassName());

        p.mulaiInput();
        p.ketuk(0);
        // After the restart, layout "2" makes the first key write a Sundanese letter, and
        // katerangan false turns the captions off.
        assertEquals("ᮃ", p.teks());
        assertFalse(p.keys.pkeKaterangan);
    }

    @Test
    public void typedWordsListSearchAndDelete() throws Exception {
        Papan p = new Papan();
        p.ketuk(33);
        for (int tombol : new int[]{17, 10, 26, 6, 31, 17, 10, 26, 6, 31, 10, 24, 12, 7, 31}) p.ketuk(tombol);
        // Each word ends with a space, so tulis counts it in kata2ku: "kamu" twice and "abdi"
        // once.
        assertEquals("kamu kamu abdi ", p.teks());

        DaftarKataYangDitulis d = Robolectric.buildActivity(DaftarKataYangDitulis.class).setup().get();
        ListView daftar = (ListView) d.findViewById(R.id.listkata);
        // Each item is the word, a newline and its count, most frequent first, and the title
        // counts distinct words.
        assertEquals("kamu\n2|abdi\n1|", isi(daftar));
        assertEquals("2 kata", d.getTitle().toString());

        cari(d, "am");
        assertEquals("kamu\n2|", isi(daftar));
        // An empty search keeps the filtered list as it was.
        cari(d, "");
        assertEquals("kamu\n2|", isi(daftar));

        // A tap deletes the word from the list and from the table, and tells it in a toast.
        daftar.performItemClick(null, 0, 0);
        assertEquals("", isi(daftar));
        assertEquals("kamu dihapus", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the search menu, types into the dialog's EditText and confirms, then calls Papan.idle
     * before the caller reads the list.
     */
    private static void cari(DaftarKataYangDitulis d, String kata) {
        shadowOf(d).clickMenuItem(R.id.cari);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(kata);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Papan.idle();
    }

    @Test
    public void historyOfDeletedTexts() throws Exception {
        // Keys write on release, so the backspace swipe is not pre-empted by a delete on press;
        // commit writes the value before the Papan starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("release", true).commit();
        Papan p = new Papan();
        for (String teks : new String[]{"kahiji ", "kadua"}) {
            p.edit.setText(teks);
            p.edit.setSelection(teks.length());
            // An upward swipe from key 27 makes hapusSemua keep the text as a dataku row and empty
            // the field.
            p.geser(27, 0, -100);
        }

        ActivityController<DaftarKata> c = Robolectric.buildActivity(DaftarKata.class).setup();
        DaftarKata d = c.get();
        ListView daftar = (ListView) d.findViewById(R.id.listkata);
        assertEquals("2 kata", d.getTitle().toString());
        // An entry is the text, a space, a newline, a space and its age; "kahiji " keeps its own
        // trailing space, so it shows two spaces.
        assertTrue(isi(daftar), isi(daftar).matches("kahiji  \n \\d+ detik\\|kadua \n \\d+ detik\\|"));

        // Coming back to the list keeps one refresh loop, and a text deleted meanwhile crashes none.
        c.pause().resume();
        Throwable[] jatuh = {null};
        Thread.UncaughtExceptionHandler asal = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception on another thread while a third text is deleted is caught here, and the
        // 1.5 s sleep lets the refresh loop run meanwhile.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> jatuh[0] = e);
        p.edit.setText("katilu");
        p.geser(27, 0, -100);
        Thread.sleep(1500);
        Thread.setDefaultUncaughtExceptionHandler(asal);
        assertNull(jatuh[0]);
        // After pause and resume, exactly one live thread may be running code of DaftarKata's
        // inner classes.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().startsWith(DaftarKata.class.getName() + "$"))).count());

        daftar.performItemClick(null, 1, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("kadua \n "));
        // A long press shows the entry's age alone as a toast.
        daftar.getOnItemLongClickListener().onItemLongClick(daftar, null, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("\\d+ detik"));

        shadowOf(d).clickMenuItem(R.id.hapus_semua);
        assertEquals("", isi(daftar));
        // Destroying the activity ends its refresh loop for later tests.
        c.destroy();
    }

    @Test
    public void ageInWords() {
        // For example, 93605000 ms is 1 day plus 2 × 3600000 plus 5000, so zero minutes are
        // skipped; 999 ms gives no whole unit and falls back to "0 detik".
        assertEquals("0 detik", new KutTime(999, true).keStringPresisi());
        assertEquals("1 menit 1 detik", new KutTime(61000, true).keStringPresisi());
        assertEquals("1 hari 2 jam 5 detik", new KutTime(93605000, true).keStringPresisi());
    }
}
