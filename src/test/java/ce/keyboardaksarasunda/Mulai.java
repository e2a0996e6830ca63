/*
 * The start: the app in Robolectric, its host. Opens MainActivity as a user first sees it, then
 * with this keyboard enabled and chosen, and types on the keyboard in a text field. It prints what
 * they show and writes screenshots under target/layar/. Run: see README.md.
 */
package ce.keyboardaksarasunda;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Mulai {

    @Test
    public void mulai() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        layar(ma, "setup_awal");

        // The user enables the keyboard and picks it, then comes back to the app.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                app.getPackageName(), Kutehkua.class.getName(), "Keyboard Aksara Sunda", KutehkuaSettings.class.getName())));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/.Kutehkua");
        ma.onWindowFocusChanged(true);
        layar(ma, "setup_siap");

        Papan papan = new Papan();
        papan.ketuk(11);
        papan.ketuk(12);
        papan.ketuk(31);
        Papan.simpen(papan.gambar(), "keyboard_sunda");
        papan.ketuk(33);
        for (int tombol : new int[]{16, 22, 12, 13}) papan.ketuk(tombol);
        papan.ketukAngka(0);
        System.out.println("Keyboard: the field holds \"" + papan.teks() + "\"");
        Papan.simpen(papan.gambar(), "keyboard_latin");
        System.out.println("Screenshots in target/layar/");
    }

    private void layar(MainActivity ma, String nami) throws Exception {
        Papan.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("MainActivity " + nami + ": page " + ma.myVP.getCurrentItem()
                + (dialog != null && dialog.isShowing() ? ", notice \"" + shadowOf(dialog).getTitle() + "\"" : ""));
        if (dialog != null) dialog.dismiss();
        View root = ma.getWindow().getDecorView();
        Papan.simpen(Papan.gambar(root, root), nami);
    }
}
