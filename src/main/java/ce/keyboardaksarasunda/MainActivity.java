/*
 * Guides the user through enabling this keyboard as an input method, selecting it, and then trying
 * it, using a three-page ViewPager whose pages MyPageAdapter builds and wires back into this
 * activity's fields. cekSadayana reads the system input method state and moves the pager to the
 * matching page. It runs at creation and again whenever the window regains focus, so coming back
 * from system settings or the picker advances the flow. A Checkout billing session handles a
 * single in-app purchase, and its result is mirrored in activity preferences. The session is
 * started in onCreate and stopped in onDestroy.
 */
package ce.keyboardaksarasunda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;

public class MainActivity extends Activity {
    /**
     * Loaded in onCreate before the adapter is set, and applied by MyPageAdapter to page texts and
     * the test field.
     */
    public Typeface kairaga;
    Animation fadeIn;
    ViewPager myVP;
    /**
     * One entry per layout in views, in the same order, so pager position i shows views[i].
     */
    ArrayList<AksunLauncherView> views2 = new ArrayList<>();
    MyPageAdapter adapter;
    /**
     * Page order matters: cekSadayana, onPageSelected and MyPageAdapter refer to positions 0, 1
     * and 2 by number.
     */
    int[] views = {R.layout.view_aktifkeun, R.layout.view_pake, R.layout.view_done};
    /**
     * Assigned from the activity layout in onCreate, then replaced by MyPageAdapter with page 2's
     * own field once that page is built.
     */
    EditText testDrive;
    Button aktif;
    Button pake;
    /**
     * aktifkeunB and pakeB are filled in by MyPageAdapter when pages 0 and 1 are inflated; this
     * class never reads them.
     */
    Button aktifkeunB;
    Button pakeB;


    public SundaConv sundaConv = new SundaConv();

    /**
     * Serves both as the in-app product id and as the preferences key under which a completed
     * purchase is stored.
     */
    private static final String RECEH = "receh";

    /**
     * tosDipasihanReceh comes from preferences and may also be set by the inventory callback;
     * tosAwal2 comes only from preferences and decides whether page 2 shows the perhatosan dialog.
     */
    public boolean tosDipasihanReceh = false, tosAwal2 = false;
    /**
     * Set by the purchase button's click handler in MyPageAdapter just before pasihanReceh, so
     * that PurchaseListener can update that page's views.
     */
    Button bReceh;
    TextView tReceh;


    private ActivityCheckout mCheckout;

    public void bukaTabelAksaraSunda() {
        Intent i = new Intent(this, TabelAksaraSunda.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //popup receh
        Billing billing = KeyboardAksaraSunda.get(this).getBilling();
        // The checkout is bound to this activity and must be stopped in onDestroy; the inventory
        // load is asynchronous and reports to InventoryCallback.
        mCheckout = Checkout.forActivity(this, billing);
        mCheckout.start();
        mCheckout.loadInventory(Inventory.Request.create().loadAllPurchases(), new InventoryCallback());
        //popup receh

        loadData();
        kairaga = Typeface.createFromAsset(getAssets(), "fonts/Kairaga-1.1.ttf");
        fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_anim);
        myVP = findViewById(R.id.myVP);

        for (int i = 0; i < views.length; i++) views2.add(new AksunLauncherView(i, views[i]));
        adapter = new MyPageAdapter(this, views2, this);
        myVP.setAdapter(adapter);

        myVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Selecting page 0 shows awal2 each time, in addition to the one shown when
                // MyPageAdapter builds that page.
                if (position == 0) awal2();

                // Only clearFocus and requestFocus depend on the position; sumputkeunKeyboard and
                // then kaluarkeunKeyboard run on every page change.
                if (position == 0 || position == 1) testDrive.clearFocus();
                sumputkeunKeyboard();

                if (position == 2) testDrive.requestFocus();
                kaluarkeunKeyboard();

                myVP.startAnimation(fadeIn);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // swiping is disabled; pages are switched only by cekSadayana()
        myVP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The page listener above dereferences testDrive, so it is assigned here before
        // cekSadayana can select a page.
        testDrive = findViewById(R.id.test_drive);

        aktif = findViewById(R.id.aktif);
        aktif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system screen where input methods are enabled; returning from it
                // regains window focus and reruns cekSadayana.
                startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });

        pake = findViewById(R.id.pake);
        pake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();
            }
        });

        cekSadayana();
    }


    @Override
    protected void onDestroy() {
        mCheckout.stop();
        super.onDestroy();
    }

    /**
     * Starts the purchase flow for the RECEH product. If starting throws, the current flow is
     * destroyed and the method calls itself again.
     */
    public void pasihanReceh() {
        try {
            mCheckout.startPurchaseFlow("inapp", RECEH, null, new PurchaseListener());
        } catch (Exception e) {
            mCheckout.destroyPurchaseFlow();
            pasihanReceh();
        }
    }

    /**
     * Only PurchaseListener calls this, always with true; getPreferences uses a file private to
     * this activity class.
     */
    public void saveData(boolean receh) {
        SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
        spe.putBoolean(RECEH, receh);
        spe.apply();
    }

    /**
     * Missing keys default to false, so a first launch shows the perhatosan dialog and the
     * purchase button.
     */
    private void loadData() {
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        tosDipasihanReceh = sp.getBoolean(RECEH, false);
        tosAwal2 = sp.getBoolean("tosAwal2", false);
    }

    /**
     * Writes only the preference; the tosAwal2 field keeps its old value until loadData runs in a
     * later onCreate.
     */
    public void saveAwal2(boolean value) {
        SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
        spe.putBoolean("tosAwal2", value);
        spe.apply();
    }

    /**
     * Relies on bReceh and tReceh having been set by the click that started the flow. On success
     * it hides the button, shows thanks and persists the purchase.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {

        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            bReceh.setVisibility(View.GONE);
            tReceh.setText("Mugia sing kagentosan ku nu langkung. Hatur Nuhun");
            ucapanNuhun();
            saveData(true);
        }
    }

    /**
     * Marks the purchase as done when the in-app product type is supported and RECEH is among its
     * purchases. The flag is not saved here, and it only affects page 2 if that page is built
     * after this runs.
     */
    private class InventoryCallback implements Inventory.Callback {

        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            final Inventory.Product product = products.get("inapp");
            if (product.supported) {
                // billing is supported, check if purchased
                if (product.isPurchased(RECEH)) {
                    tosDipasihanReceh = true;
                }
            }
        }
    }

    void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, which includes returning from the settings screen, the input
        // method picker and this activity's own dialogs.
        if (hasFocus) {
            cekSadayana();
        }
    }

    boolean cekKeyboardTosAktif() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Matches the package name as a substring of the whole enabled list's text, so any enabled
        // method from this package counts.
        return im.getEnabledInputMethodList().toString().contains("ce.keyboardaksarasunda");
    }

    boolean cekKeyboardTosDipake() {
        return isThisKeyboardSetAsDefaultIME(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void kaluarkeunKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the soft keyboard without forcing it; the call targets testDrive,
        // which must already be assigned.
        imm.showSoftInput(testDrive, InputMethodManager.SHOW_IMPLICIT);
    }

    void sumputkeunKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // With no focused view, a new unattached View stands in so that a window token can still
        // be requested.
        if (view == null) view = new View(this);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    void cekSadayana() {
        // pake is enabled once the keyboard is enabled, and the test field once it is the default.
        // The pager then jumps without animation: not enabled goes to page 0, enabled but not
        // default goes to page 1, and default goes to page 2 with the keyboard shown.
        pake.setEnabled(cekKeyboardTosAktif());
        testDrive.setEnabled(cekKeyboardTosDipake());
        if (cekKeyboardTosAktif()) {
            if (cekKeyboardTosDipake()) {
                kaluarkeunKeyboard();
                myVP.setCurrentItem(2, false);
            } else myVP.setCurrentItem(1, false);
        } else {
            myVP.setCurrentItem(0, false);
        }
    }


    public void bukaSetting() {
        Intent intent = new Intent();
        intent.setClass(this, KutehkuaSettings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static boolean isThisKeyboardSetAsDefaultIME(Context context) {

        // DEFAULT_INPUT_METHOD holds the selected input method as a flattened component name,
        // which the overload below compares by package.
        final String defaultIME = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return isThisKeyboardSetAsDefaultIME(defaultIME, context.getPackageName());
    }

    public static boolean isThisKeyboardSetAsDefaultIME(String defaultIME, String myPackageName) {
        boolean isDefault = false;
        // An empty or null setting means there is no default and gives false. Otherwise only the
        // package part is compared, so com.example.ime/.Svc matches a package name of
        // com.example.ime.
        if (!TextUtils.isEmpty(defaultIME)) {
            final ComponentName requiredIME = ComponentName.unflattenFromString(defaultIME);
            final String requiredPackageName = requiredIME.getPackageName();
            isDefault = requiredPackageName.equals(myPackageName);
        }
        return isDefault;
    }

    public void helpDialog() {
        // Inflated with a null parent because the dialog becomes its container.
        View aboutdialog = getLayoutInflater().inflate(R.layout.helpdialog, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(aboutdialog);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    public void ucapanNuhun() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Hatur Nuhun");
        // Shown after a successful purchase; its button only dismisses and changes no state.
        dialog.setMessage("Jazakallah" + ". Mugia sing kagentosan ku nu langkung ku Gusti.\nSing manfaat pisan aplikasina.\n\nSalam ti pembuat.\nDadan S.");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    public void awal2() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Perhatosan sa teu acan lajeng");
        dialog.setMessage("Keyboard Aksara Sunda teu dirékomendasikeun kanggo Android 5.1.1 (Lollipop) Ka handap anu teu acan kapasang font Aksara Sunda, kumargi pami nganggé keyboard ieu di aplikasi sanés, bakal muncul kotak-kotak. Sa teu acanna pami hoyong tampil, Kedah dipasang heula font Aksara Sunda na. \nHatur Nuhun.\n\nSalam ti pembuat.");
        dialog.setPositiveButton("MUHUN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    public void perhatosan() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Perhatosan");
        dialog.setMessage("Perhatosan ka pengguna Android Marshmallow (6.x) sareng Android Nougat (7.x)\n\nHapunten sa teu acana.\n" +
                "Posisi huruf, posisi rarangkén, gaya huruf Aksara Sunda ditentukeun tina font sistem, sanés keyboard.\n" +
                "Keyboard cuman masihan input berupa codepoint ka sistem Android supados aplikasi tiasa nampi karakter ti inputan user.\n\n" +
                "Dihandap ieu aya sababaraha bug tina font sistem bawaan anu muncul di Android 6.x (Marshmallow) sareng Android 7.x (Nougat):\n" +
                "Bug rarangkén penéléng di Android 6.x (Marshmallow)\n" +
                "- Rarangkén panéléng ngalih kapayun ti konsonan nu payun ka pengker (kedahna hapé janten hépa)\n" +
                "- 2 Rarangkén panéléng ngalih kapayun (contohna dina ngetik héhé)\n\n" +
                "Bug rarangkén panéléng di Android 7.x (Nougat)\n" +
                "- Rarangkén panéléng teu otomatis ngalih ka payun\n\n" +
                "Solusi kanggo ieu nyaéta ngagentos font sistem ku font sanes bawaan anu support Aksara Sunda.\n" +
                "Solusi alternatif kanggo pengguna Android 7.x (Nougat) nyaéta ngaktifkeun 'Perbaikan panéléng' di Setting Keyboard\n\nHatur Nuhun.\n");
        dialog.setPositiveButton("MUHUN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming saves tosAwal2, so later launches skip this dialog when page 2 is
                // built.
                saveAwal2(true);
                dialogInterface.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }


    public void aboutDialog() {
        View aboutdialog = getLayoutInflater().inflate(R.layout.aboutdialog, null);
        TextView hatur_nuhun = aboutdialog.findViewById(R.id.hatur_nuhun);
        // Constant.hatur_nuhun is parsed as HTML, and LinkMovementMethod makes its links respond
        // to taps.
        hatur_nuhun.setText(Html.fromHtml(Constant.hatur_nuhun), TextView.BufferType.SPANNABLE);
        hatur_nuhun.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(aboutdialog);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

}
