/*
 * Drives the keyboard service through Papan and checks what the field holds after each tap or
 * hold. Each test either taps keys by index or holds them, on an input view started for a real
 * EditText, and reads the field's text or the keyboard's mode fields. A key index is a position in
 * the keyboard's layout, so the same index writes a Sundanese or a Latin character depending on
 * the mode. Preferences changed by a test are only read when Papan.mulaiInput starts input again
 * on the same field.
 */
package ce.keyboardaksarasunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Typing on the keyboard: Sundanese, Latin, symbols, the function keys and the number bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KetikTest {

    @Test
    public void sundaKeysLongPressAndOneShotShift() throws Exception {
        // Key 11 then key 12 write two Sundanese letters. Key 19 is a one-shot shift: the tap of
        // 11 after it writes the same sign the long press added, and the next tap of 11 writes the
        // plain letter again, so the shift has cleared.
        Papan p = new Papan();
        p.ketuk(11);
        p.ketuk(12);
        assertEquals("ᮞᮓ", p.teks());
        // A key writes as it is pressed, so a long press adds the sign after it.
        p.tahan(11);
        assertEquals("ᮞᮓᮞᮯ", p.teks());
        p.ketuk(19);
        p.ketuk(11);
        p.ketuk(11);
        assertEquals("ᮞᮓᮞᮯᮯᮞ", p.teks());
    }

    @Test
    public void latinShiftCapsLockAndKeptMode() throws Exception {
        // Key 33 switches to Latin, where keys 0, 1 and 2 write q, w and e.
        Papan p = new Papan();
        p.ketuk(33);
        for (int tombol : new int[]{0, 1, 2}) p.ketuk(tombol);
        // A single tap of 19 capitalises only the next letter, which is why w stays lower case.
        p.ketuk(19);
        p.ketuk(0);
        p.ketuk(1);
        assertEquals("qweQw", p.teks());
        // A second tap right after the first sets caps lock, keaadaanShift 2, so the next two
        // letters are capitals. A third tap leaves caps lock and e comes out lower case.
        p.ketuk(19);
        p.ketuk(19);
        assertEquals(2, p.keys.keaadaanShift);
        p.ketuk(0);
        p.ketuk(1);
        p.ketuk(19);
        p.ketuk(2);
        assertEquals("qweQwQWe", p.teks());

        // A new start of input keeps Latin. A fresh service also reports Latin, so the chosen mode
        // outlives this service instance.
        p.mulaiInput();
        assertFalse(p.ime.pkeSunda);
        assertFalse(new Papan().keys.apaPkeSunda());
    }

    @Test
    public void symbolsPageAndBack() throws Exception {
        Papan p = new Papan();
        // Key 28 opens the symbol page, where keys 0 and 10 write $ and @. Pressing 28 again
        // returns to the letters, where 11 writes its Sundanese letter.
        p.ketuk(28);
        assertTrue(p.keys.pkeSymbol);
        p.ketuk(0);
        p.ketuk(10);
        p.ketuk(28);
        assertFalse(p.keys.pkeSymbol);
        p.ketuk(11);
        assertEquals("$@ᮞ", p.teks());
        // In Latin mode a long press on a symbol writes the symbol's alternate that the key shows.
        p.ketuk(33);
        p.ketuk(28);
        p.tahan(0);
        assertEquals("$@ᮞ$`", p.teks());
    }

    @Test
    public void spaceBackspaceAndHeldBackspace() throws Exception {
        Papan p = new Papan();
        // Key 31 writes a space. The letter from 12 is then removed by backspace, key 27.
        p.ketuk(11);
        p.ketuk(31);
        p.ketuk(12);
        p.ketuk(27);
        assertEquals("ᮞ ", p.teks());
        // The field now holds 14 characters. Falling below 12 means the hold deleted at least
        // three, more than the single character a tap removes.
        p.edit.append("abcdefghijkl");
        p.tahan(27);
        assertTrue(p.teks(), p.teks().length() < 12);
    }

    @Test
    public void enterWritesNewlineOrPerformsTheAction() throws Exception {
        // With the multi-line flag, enter (key 34) writes a newline between the two letters.
        Papan p = new Papan(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        p.ketuk(11);
        p.ketuk(34);
        p.ketuk(12);
        assertEquals("ᮞ\nᮓ", p.teks());

        // On a single-line search field, enter runs the field's action instead and writes nothing.
        // The return key also shows the search icon.
        Papan cari = new Papan(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        // An array is used so the lambda can record the action id it receives.
        final int[] aksi = {-1};
        cari.edit.setOnEditorActionListener((v, actionId, event) -> {
            aksi[0] = actionId;
            return true;
        });
        cari.ketuk(34);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, aksi[0]);
        assertEquals("", cari.teks());
        assertEquals(R.drawable.ic_search_light, shadowOf(cari.keys.returnIcon).getCreatedFromResId());
    }

    @Test
    public void numberBarWritesSundaneseOrLatinDigits() throws Exception {
        Papan p = new Papan();
        p.ketukAngka(0);
        p.ketuk(33);
        p.ketukAngka(9);
        assertEquals("᮱0", p.teks());
    }

    @Test
    public void settingsTakeEffectAtTheNextStartOfInput() throws Exception {
        Papan p = new Papan();
        // The height is taken before the change, so the larger height later shows that mini has
        // been turned off.
        int luhur = p.keys.getHeight(); // mini, the default
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("layoutSunda", "2").putBoolean("mini", false).commit();
        // This tap comes before the restart, so it still uses the old layout. The tap after
        // mulaiInput uses layout 2, and the two taps give the two letters below.
        p.ketuk(0);
        p.mulaiInput();
        p.ketuk(0);
        assertEquals("ᮋᮃ", p.teks());
        assertTrue(p.keys.getHeight() > luhur);
        // The DIY layout's defaults write the standard layout's letters.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("layoutSunda", "4").commit();
        p.mulaiInput();
        // Each tap of 19 shifts only the key tapped after it.
        p.ketuk(2);
        p.ketuk(19);
        p.ketuk(12);
        p.ketuk(17);
        p.ketuk(19);
        p.ketuk(5);
        assertEquals("ᮋᮃᮈᮉᮊᮡ", p.teks());
    }
}
