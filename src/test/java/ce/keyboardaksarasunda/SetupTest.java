/*
 * Tests MainActivity's setup pages against input-method state faked with Robolectric shadows.
 * aktifkeun puts this keyboard in the enabled list, and pake also makes it the default input
 * method. The page the pager shows follows that state when the activity is built or regains window
 * focus, and the notice dialog's title depends on it too. Further tests cover the try-out field's
 * Latin reading, the buttons on page 2 with the table activity they start, the notice that stops
 * once confirmed, and a donation tap that leaves everything unchanged.
 */
package ce.keyboardaksarasunda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The setup screen (MainActivity) and the script table. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void aktifkeun() {
        // The enabled list holds a single entry for Kutehkua, with no settings activity named.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                app.getPackageName(), Kutehkua.class.getName(), "Keyboard Aksara Sunda", null)));
    }

    private void pake() {
        aktifkeun();
        // The default input method is written in the short package/.Class component form.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/.Kutehkua");
    }

    private MainActivity buka() {
        // Idling runs the activity's posted work, such as the page choice and the notice dialog,
        // before tests look at them.
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        Papan.idle();
        return ma;
    }

    private static View kaca(MainActivity ma, int i) {
        // Pages are found by their index, as a string tag.
        return ma.myVP.findViewWithTag(String.valueOf(i));
    }

    private static AlertDialog dialog() {
        // Returns the last dialog Robolectric recorded, which may be an earlier one that is
        // already dismissed, or null if none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String judul(AlertDialog d) {
        return String.valueOf(shadowOf(d).getTitle());
    }

    @Test
    public void setupFlowFollowsTheSystemState() {
        // With the keyboard neither enabled nor chosen, the activity opens on page 0 with the
        // longer notice. Its button starts the system's input-method settings.
        MainActivity ma = buka();
        assertEquals(0, ma.myVP.getCurrentItem());
        assertEquals("Perhatosan sa teu acan lajeng", judul(dialog()));
        kaca(ma, 0).findViewById(R.id.aktifkeunB).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(ma).getNextStartedActivity().getAction());

        aktifkeun();
        // Regaining window focus stands for coming back from the system settings. The state is
        // checked again there, which moves the pager to page 1.
        ma.onWindowFocusChanged(true);
        assertEquals(1, ma.myVP.getCurrentItem());
        assertTrue(ma.pake.isEnabled());
        // opens the system's input-method picker, which Robolectric does not draw
        kaca(ma, 1).findViewById(R.id.pakeB).performClick();

        pake();
        // Once the keyboard is also the default input method, page 2 shows and the try-out field
        // is enabled.
        ma.onWindowFocusChanged(true);
        assertEquals(2, ma.myVP.getCurrentItem());
        assertTrue(ma.testDrive.isEnabled());
    }

    @Test
    public void tryOutFieldShowsTheLatinReading() {
        pake();
        MainActivity ma = buka();
        EditText coba = (EditText) kaca(ma, 2).findViewById(R.id.test_drive_2);
        TextView hartosna = (TextView) kaca(ma, 2).findViewById(R.id.hartosna);
        // Sundanese text in the try-out field shows its Latin reading in curly quotes, word by
        // word as the second example shows. Latin text gives an empty reading.
        coba.setText("ᮞᮥᮔ᮪ᮓ");
        assertEquals("“sunda”", hartosna.getText().toString());
        coba.setText("ᮮᮤ ᮯ");
        assertEquals("“khi sya”", hartosna.getText().toString());
        coba.setText("sunda");
        assertEquals("", hartosna.getText().toString());
    }

    @Test
    public void pageTwoButtons() {
        pake();
        MainActivity ma = buka();
        View kaca = kaca(ma, 2);

        kaca.findViewById(R.id.tabelAksunB).performClick();
        Intent tabel = shadowOf(ma).getNextStartedActivity();
        // The table is opened with the very intent the button started, so it gets whatever extras
        // the button put in it.
        TabelAksaraSunda t = Robolectric.buildActivity(TabelAksaraSunda.class, tabel).setup().get();
        assertEquals(7, ((GridView) t.findViewById(R.id.grid2Aksara)).getAdapter().getCount());
        GridView konsonan = (GridView) t.findViewById(R.id.grid2AksaraKonsonan);
        assertEquals(25, konsonan.getAdapter().getCount());
        // kha (23) is drawn at half size; a cell recycled from it to ka (0) is drawn at full size
        View sel = konsonan.getAdapter().getView(23, null, konsonan);
        float satengah = ((TextView) sel.findViewById(R.id.gridAksara)).getTextSize();
        // Passing the kha cell as convertView checks that reusing a cell resets its text size. A
        // delta of 0 asks for exactly double.
        sel = konsonan.getAdapter().getView(0, sel, konsonan);
        assertEquals(2 * satengah, ((TextView) sel.findViewById(R.id.gridAksara)).getTextSize(), 0);
        assertEquals(10, ((GridView) t.findViewById(R.id.grid2Angka)).getAdapter().getCount());
        assertEquals(13, ((RecyclerView) t.findViewById(R.id.pungtuasiRV)).getAdapter().getItemCount());

        kaca.findViewById(R.id.settingKeyboardB).performClick();
        assertEquals(KutehkuaSettings.class.getName(), shadowOf(ma).getNextStartedActivity().getComponent().getClassName());

        // The help dialog lacks the thanks view that the about dialog has. In the about dialog
        // that view carries URL spans and LinkMovementMethod, which is what makes its links
        // respond to taps.
        kaca.findViewById(R.id.bantosanKeyboardB).performClick();
        assertTrue(dialog().isShowing());
        assertTrue(shadowOf(dialog()).getView().findViewById(R.id.hatur_nuhun) == null);

        kaca.findViewById(R.id.ngenaanKeyboardB).performClick();
        TextView nuhun = (TextView) shadowOf(dialog()).getView().findViewById(R.id.hatur_nuhun);
        assertTrue(nuhun.getText().toString().contains("Sakola Aksara Sunda Cianjur (SASC) [link]"));
        assertTrue(nuhun.getUrls().length > 0);
        assertTrue(nuhun.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void perhatosanUntilConfirmed() {
        pake();
        MainActivity ma = buka();
        // With the keyboard in use, the notice has the short title. Confirming it with the
        // positive button makes a later opening show no notice.
        assertEquals("Perhatosan", judul(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Papan.idle();
        // The reset clears the recorded dialog, so the null below can only come from the second
        // opening.
        ShadowAlertDialog.reset();

        buka();
        assertNull(dialog());
    }

    @Test
    public void donationEndsUnpaidAndTheButtonStays() throws Exception {
        pake();
        MainActivity ma = buka();
        View bReceh = kaca(ma, 2).findViewById(R.id.bReceh);
        // After a tap and 500 ms with no purchase made, the button is still visible. The activity
        // flag and the stored "receh" preference stay false, and no activity was started.
        bReceh.performClick();
        Papan.tunggu(500);
        assertEquals(View.VISIBLE, bReceh.getVisibility());
        assertFalse(ma.tosDipasihanReceh);
        assertFalse(ma.getPreferences(Context.MODE_PRIVATE).getBoolean("receh", false));
        assertNull(shadowOf(ma).getNextStartedActivity());
    }
}
