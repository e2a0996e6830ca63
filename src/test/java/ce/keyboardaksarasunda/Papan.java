/*
 * Test helper: the keyboard service started on a real EditText's input connection, its input
 * view laid out under the field in an activity's window, and fingers on it: taps, long presses
 * and swipes as MotionEvents at the keys' positions.
 */
package ce.keyboardaksarasunda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;

class Papan {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
    final Kutehkua ime;
    final EditText edit = new EditText(activity);
    final View inputView;
    final KutehkuaView keys;
    final SanzView bar;
    final InputMethod input;

    /** The service (or a test's subclass) on a field with inputType and imeOptions, focused, then the start of input. */
    Papan(Class<? extends Kutehkua> jenis, int inputType, int imeOptions) {
        ime = Robolectric.buildService(jenis).create().get();
        inputView = ime.onCreateInputView();
        keys = ime.kutehkuaView;
        bar = ime.sanzView;
        input = (InputMethod) ime.onCreateInputMethodInterface();
        LinearLayout layar = new LinearLayout(activity);
        layar.setOrientation(LinearLayout.VERTICAL);
        layar.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layar.addView(inputView);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layar);
        edit.setInputType(inputType);
        edit.setImeOptions(imeOptions);
        edit.requestFocus();
        mulaiInput();
    }

    Papan(int inputType, int imeOptions) {
        this(Kutehkua.class, inputType, imeOptions);
    }

    Papan() {
        this(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
    }

    /** A new start of input on the same field, as when the field gains focus again. */
    void mulaiInput() {
        EditorInfo info = new EditorInfo();
        InputConnection ic = edit.onCreateInputConnection(info);
        input.startInput(ic, info);
        ime.onStartInputView(info, false);
        gambar();
    }

    String teks() {
        return edit.getText().toString();
    }

    /** Lays the window out and draws the input view (the keys learn their places as they draw). */
    Bitmap gambar() {
        return gambar(activity.getWindow().getDecorView(), inputView);
    }

    static Bitmap gambar(View root, View nu) {
        idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, nu.getHeight(), Bitmap.Config.ARGB_8888);
        nu.draw(new Canvas(b));
        return b;
    }

    static void simpen(Bitmap b, String nami) throws Exception {
        new File("target/layar").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/layar/" + nami + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper, and the keyboard's worker threads finish. */
    static void tunggu(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    float[] tengah(int tombol) {
        return new float[]{keys.posHuruf[0][tombol] + keys.pjgHuruf[tombol] / 2f,
                keys.posHuruf[1][tombol] + keys.koreksiVertikal + keys.TINGGI / 2f};
    }

    void toel(View v, int aksi, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, aksi, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap on key tombol, then the release's work. */
    void ketuk(int tombol) throws InterruptedException {
        float[] p = tengah(tombol);
        toel(keys, MotionEvent.ACTION_DOWN, p[0], p[1]);
        toel(keys, MotionEvent.ACTION_UP, p[0], p[1]);
        tunggu(50);
        gambar();
    }

    void tahan(int tombol) throws InterruptedException {
        float[] p = tengah(tombol);
        toel(keys, MotionEvent.ACTION_DOWN, p[0], p[1]);
        tunggu(700);
        toel(keys, MotionEvent.ACTION_UP, p[0], p[1]);
        tunggu(50);
        gambar();
    }

    /** A finger from key ti to key ka in steps, over the keys between. */
    void gesek(int ti, int ka) throws InterruptedException {
        float[] a = tengah(ti), b = tengah(ka);
        gesek(keys, a[0], a[1], b[0], b[1]);
    }

    /** A swipe from key tombol's centre by dx, dy. */
    void geser(int tombol, float dx, float dy) throws InterruptedException {
        float[] a = tengah(tombol);
        gesek(keys, a[0], a[1], a[0] + dx, a[1] + dy);
    }

    void gesek(View v, float x0, float y0, float x1, float y1) throws InterruptedException {
        toel(v, MotionEvent.ACTION_DOWN, x0, y0);
        idle();
        pindah(v, x0, y0, x1, y1);
        toel(v, MotionEvent.ACTION_UP, x1, y1);
        tunggu(100);
        gambar();
    }

    /** A finger that is down moves in ten steps. */
    void pindah(View v, float x0, float y0, float x1, float y1) {
        for (int i = 1; i <= 10; i++) toel(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
    }

    /** A tap on the number bar's item i: the bar marks the item it draws under the finger. */
    void ketukAngka(int i) throws InterruptedException {
        int n = ime.pkeSunda ? 11 : 10;
        float x = bar.getWidth() * (i + 0.5f) / n, y = bar.getHeight() / 2f;
        toel(bar, MotionEvent.ACTION_DOWN, x, y);
        gambar();
        toel(bar, MotionEvent.ACTION_UP, x, y);
        tunggu(50);
    }
}
