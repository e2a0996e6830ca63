/*
 * Tests the emoji, colour and alternative-digit popups the service opens over its input view, and
 * swipe typing, all through Papan on a real EditText. Choices in a popup are made by clicking an
 * item of its GridView. The looper is idled around each click so the grid has laid out its cells
 * and the click's posted work runs. The recent emoji and the chosen colour are also checked on a
 * second Papan, a new service instance, to show they are kept.
 */
package ce.keyboardaksarasunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The emoji, colour and alternative-digit popups, and swipe typing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupTest {

    /** A tap on item i of the grid on screen. */
    private static void pilih(GridView grid, int i) {
        // Idling first lets the grid lay out its children, so getChildAt(i) is the cell on screen.
        Papan.idle();
        grid.performItemClick(grid.getChildAt(i), i, 0);
        Papan.idle();
    }

    private static int warna(int id) {
        // Resolves a colour resource to the ARGB int that ColorDrawable.getColor reports, so
        // backgrounds can be compared with it.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void emojiPopupWithRecentEmoji() throws Exception {
        Papan p = new Papan();
        // Key 29 opens the emoji popup. With no recent emoji yet, the pager opens on tab 1.
        // Tapping a key while it shows writes the letter and leaves the popup open.
        p.ketuk(29);
        assertTrue(p.ime.popup.isShowing());
        ViewPager tab = (ViewPager) p.ime.popup.getContentView();
        assertEquals(1, tab.getCurrentItem());
        p.ketuk(11);
        assertTrue(p.ime.popup.isShowing());

        pilih((GridView) tab.findViewWithTag("1").findViewById(R.id.gridEmoji2), 2);
        assertEquals("ᮞ😂", p.teks());
        // Tab 0 holds the recent emoji, so its item 0 is the one just chosen.
        pilih((GridView) tab.findViewWithTag("0").findViewById(R.id.gridEmoji2), 0);
        assertEquals("ᮞ😂😂", p.teks());
        p.ketuk(29);
        assertFalse(p.ime.popup.isShowing());

        // A new service opens on the recent tab, because that list is no longer empty.
        Papan lian = new Papan();
        lian.ketuk(29);
        ViewPager tab2 = (ViewPager) lian.ime.popup.getContentView();
        Papan.idle();
        assertEquals(0, tab2.getCurrentItem());
        assertEquals("😂", lian.ime.emojiSaatIni.get(0));
    }

    @Test
    public void colourPopupColoursKeysAndBarAndIsKept() throws Exception {
        Papan p = new Papan();
        // A swipe from key 28 to key 31 opens the colour popup. Item 6 picks blue and closes the
        // popup.
        p.gesek(28, 31);
        assertTrue(p.ime.popupWarna.isShowing());
        pilih((GridView) p.ime.popupWarna.getContentView(), 6);
        assertFalse(p.ime.popupWarna.isShowing());
        // The wait lets the colour reach the keys' and the bar's backgrounds.
        Papan.tunggu(500);
        assertEquals(warna(R.color.biru), ((ColorDrawable) p.keys.getBackground()).getColor());
        assertEquals(warna(R.color.biru), ((ColorDrawable) p.bar.getBackground()).getColor());

        Papan lian = new Papan();
        Papan.tunggu(500);
        assertEquals(warna(R.color.biru), ((ColorDrawable) lian.keys.getBackground()).getColor());

        lian.edit.setText("ab");
        // An upward swipe over the number bar from its bottom edge also opens the colour popup.
        // After it, the field's "ab" reads as circled letters.
        lian.gesek(lian.bar, 100, lian.bar.getHeight(), 100, -100);
        assertTrue(lian.ime.popupWarna.isShowing());
        assertEquals("ⓐⓑ", lian.teks());
    }

    @Test
    public void numberBarLongPressShowsOtherDigits() throws Exception {
        Papan p = new Papan();
        // In Sundanese mode the bar has 11 items, so width / 22 is the centre of item 0; with a
        // width of 480 that is about 21.8.
        float x = p.bar.getWidth() / 22f, y = p.bar.getHeight() / 2f;
        p.toel(p.bar, MotionEvent.ACTION_DOWN, x, y);
        p.gambar();
        // A 600 ms hold makes the release write nothing and shows the alternatives instead. Their
        // item 2 writes a superscript one and closes the popup.
        Papan.tunggu(600);
        p.toel(p.bar, MotionEvent.ACTION_UP, x, y);
        Papan.tunggu(50);
        assertEquals("", p.teks());
        assertTrue(p.ime.popupAngka.isShowing());
        pilih((GridView) p.ime.popupAngka.getContentView(), 2);
        assertEquals("¹", p.teks());
        assertFalse(p.ime.popupAngka.isShowing());
    }

    @Test
    public void swipeTypingWritesAKnownWord() throws Exception {
        // Swipe typing is read from preferences when input starts, so it is set before the Papan
        // is made.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("swype", true).commit();
        Papan p = new Papan();
        p.ketuk(33);
        for (int tombol : new int[]{17, 10, 26, 6, 31}) p.ketuk(tombol);
        assertEquals("kamu ", p.teks());

        float[] k = p.tengah(17), a = p.tengah(10), m = p.tengah(26), u = p.tengah(6);
        // The finger goes down on k and passes over a, m and u without lifting. After 200 ms the
        // candidate word is already "kamu" before the release.
        p.toel(p.keys, MotionEvent.ACTION_DOWN, k[0], k[1]);
        p.pindah(p.keys, k[0], k[1], a[0], a[1]);
        p.pindah(p.keys, a[0], a[1], m[0], m[1]);
        p.pindah(p.keys, m[0], m[1], u[0], u[1]);
        Papan.tunggu(200);
        assertEquals("kamu", p.ime.getKataSwipe());
        p.toel(p.keys, MotionEvent.ACTION_UP, u[0], u[1]);
        // The release writes the candidate with a trailing space and clears it.
        Papan.tunggu(200);
        assertEquals("kamu kamu ", p.teks());
        assertEquals("", p.ime.getKataSwipe());
    }
}
