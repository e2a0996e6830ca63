/*
 * Robolectric tests of the swipe gestures. Each test builds a Papan, puts text in its field, and
 * swipes or holds from a key (gesek, geser, tahan) or on the number bar. It then checks the field,
 * the clipboard, toasts, dataku rows or the activity started. KutehkuaCatet counts hide requests
 * so the number-bar test can read them.
 */
package ce.keyboardaksarasunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Swipes on the keyboard and the number bar, and the text changes they make. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GesturTest {

    /**
     * The clipboard, the preferences and the started activities are all read through this
     * Application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Counts requests to hide the keyboard, which no system takes here. */
    public static class KutehkuaCatet extends Kutehkua {
        /**
         * Read by numberBarSwipes after a downward swipe on the bar.
         */
        int disumputkeun;

        @Override
        public void requestHideSelf(int flags) {
            disumputkeun++;
        }
    }

    /**
     * Nothing is selected, so gantiTeks selects all and the style from key 28 toward key ka
     * replaces the whole "Abc 12".
     */
    private String robah(int ka) throws Exception {
        Papan p = new Papan();
        p.edit.setText("Abc 12");
        p.gesek(28, ka);
        return p.teks();
    }

    @Test
    public void selectAllCopyCutPaste() throws Exception {
        Papan p = new Papan();
        p.edit.setText("abc");
        p.gesek(28, 10);
        // The first swipe selects all and the second copies, which puts "abc" on the clipboard and
        // shows a toast.
        p.gesek(28, 22);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("tulisan di-copy", ShadowToast.getTextOfLatestToast());
        p.gesek(28, 21);
        assertEquals("", p.teks());
        p.gesek(28, 23);
        // Cut emptied the field but left "abc" on the clipboard, so two pastes give "abcabc".
        p.gesek(28, 23);
        assertEquals("abcabc", p.teks());
    }

    @Test
    public void textStylesFromTheSymbolKey() throws Exception {
        // Bold maps letters from 0x1D400 and digits from 0x1D7CE; italic leaves digits as they
        // are; strike adds U+0336 after every code point, the space included.
        assertEquals("𝐀𝐛𝐜 𝟏𝟐", robah(24));
        assertEquals("𝐴𝑏𝑐 12", robah(7));
        assertEquals("𝙰𝚋𝚌 𝟷𝟸", robah(34));
        assertEquals("A̶b̶c̶ ̶1̶2̶", robah(27));
        // the caps key lies just above: the finger goes past its middle to make it a swipe
        Papan p = new Papan();
        p.edit.setText("Abc 12");
        float[] a = p.tengah(28), b = p.tengah(19);
        // Ending 15 px above the caps key's middle makes the move a swipe toward it, and that
        // swipe uppercases everything.
        p.gesek(p.keys, a[0], a[1], b[0], b[1] - 15);
        assertEquals("ABC 12", p.teks());
    }

    @Test
    public void onlyTheSelectionChanges() throws Exception {
        Papan p = new Papan();
        p.edit.setText("Abc hide");
        p.edit.setSelection(4, 8);
        // Only the selection (4..8) is replaced, and italic h becomes U+210E.
        p.gesek(28, 7);
        assertEquals("Abc ℎ𝑖𝑑𝑒", p.teks());
    }

    @Test
    public void base64AndBack() throws Exception {
        Papan p = new Papan();
        p.edit.setText("Abc 12");
        p.gesek(28, 2);
        assertEquals("QWJjIDEy", p.teks());
        // "QWJjIDEy" decodes to text that encodes back to it, so the second swipe decodes. "halo"
        // is valid Base64 but does not round-trip, so it is encoded.
        p.gesek(28, 2);
        assertEquals("Abc 12", p.teks());
        p.edit.setText("halo");
        p.gesek(28, 2);
        assertEquals("aGFsbw==", p.teks());
        p.gesek(28, 2);
        assertEquals("halo", p.teks());
    }

    @Test
    public void helpAndSettingsOpen() throws Exception {
        Papan p = new Papan();
        p.gesek(28, 15);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes the next started intent, first from the swipe,
        // then from the hold.
        p.tahan(28);
        assertEquals(KutehkuaSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void capsSwipes() throws Exception {
        Papan p = new Papan();
        p.edit.setText("Ab1");
        p.geser(19, 0, 100);
        // Circled: A is 0x24B6, b is 0x24D0 + 1 and 1 is 0x2460. Full-width adds 0xFEE0.
        assertEquals("Ⓐⓑ①", p.teks());
        p.edit.setText("Ab1");
        p.geser(19, 0, -100);
        assertEquals("Ａｂ１", p.teks());
        p.edit.setText("");
        p.geser(19, 100, 0);
        assertEquals("\t", p.teks());
    }

    @Test
    public void backspaceSwipes() throws Exception {
        // Backspace deletes as it is pressed unless keys write on release.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("release", true).commit();
        Papan p = new Papan();
        p.edit.setText("kamu abdi");
        // The upward swipe keeps "kamu abdi" in dataku before it empties the field.
        p.geser(27, 0, -100);
        assertEquals("", p.teks());
        Cursor c = new KutDB(app).getReadableDatabase().rawQuery("SELECT tulisan FROM dataku", null);
        assertTrue(c.moveToFirst());
        assertEquals("kamu abdi", c.getString(0));
        c.close();

        p.edit.setText("sunda");
        p.geser(27, 0, 100);
        assertEquals("ᮞᮥᮔ᮪ᮓ", p.teks());

        p.edit.setText("kamu abdi ");
        p.edit.setSelection(10);
        // The cursor is at 10, so hapusKataTerakhir skips the trailing space to 9 and "abdi" to 5,
        // then deletes 5 chars and keeps the space before the word.
        p.geser(27, -100, 0);
        assertEquals("kamu ", p.teks());
    }

    @Test
    public void spaceSwipes() throws Exception {
        Papan p = new Papan();
        p.geser(31, 0, -100);
        assertEquals("?  ", p.teks());
        // Sideways swipes on the space key move the cursor one place each, here from 3 to 2 and
        // back.
        p.geser(31, -100, 0);
        assertEquals(2, p.edit.getSelectionStart());
        p.geser(31, 100, 0);
        assertEquals(3, p.edit.getSelectionStart());
    }

    @Test
    public void numberBarSwipes() throws Exception {
        // KutehkuaCatet is the service, so its hide count can be read after the swipes.
        Papan p = new Papan(GesturTest.KutehkuaCatet.class, android.text.InputType.TYPE_CLASS_TEXT, 0);
        p.edit.setText("ab");
        p.edit.setSelection(2);
        float y = p.bar.getHeight() / 2f;
        // Sideways bar swipes only move the cursor, 2 to 1 and back, and leave the text alone.
        p.gesek(p.bar, 200, y, 100, y);
        assertEquals(1, p.edit.getSelectionStart());
        p.gesek(p.bar, 100, y, 200, y);
        assertEquals(2, p.edit.getSelectionStart());
        assertEquals("ab", p.teks());
        p.gesek(p.bar, 100, 0, 100, 100);
        // A downward bar swipe asks to hide the keyboard once.
        assertEquals(1, ((KutehkuaCatet) p.ime).disumputkeun);
    }
}
