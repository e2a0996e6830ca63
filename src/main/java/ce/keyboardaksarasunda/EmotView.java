/*
 * Draws a four-row on-screen keyboard for Sundanese script, Latin letters and symbols, and turns
 * taps, long presses and swipes into calls on a Kutehkua instance that does the writing, deleting
 * and mode changes. onDraw lays out the 35 keys of the active character set and records each key's
 * touch rectangle in pjgHuruf and posHuruf. detekTombol uses those rectangles to map a point to a
 * key index, so touches only resolve to keys after a layout has been drawn. onTouchEvent feeds a
 * GestureDetector, whose onScroll records swipe points, and passes other events to touchProcess,
 * which writes characters and decides swipe and long-press actions before resetPosisi clears the
 * shared touch state. A 10 ms polling timer handles long presses and repeated deletion, while
 * cariKata matches swipe paths against candidate words on a background thread.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EmotView extends View {

    /**
     * Direction codes are compared against arahX and arahY: horizontally AR_KANAN is 0 and AR_KIRI
     * is 1, vertically AR_BAWAH is 0 and AR_ATAS is 1, and -1 means no movement on that axis.
     * KARAKTER_SAJA, FUNGSI_SAJA and DUADUANYA select which half of a key's action masukin
     * performs: character output (including delete and enter), the function action (caps, love,
     * space), or both.
     */
    final int
            AR_ATAS = 1,
            AR_BAWAH = 0,
            AR_KANAN = 0,
            AR_KIRI = 1,
            DUADUANYA = 2,
            FUNGSI_SAJA = 1,
            KARAKTER_SAJA = 0;

    String TAG = "KUTEH-KUA_KUTEH";

    int kurangi = 10;

    /**
     * Key indexes in the flattened 35-key layout that every character set shares: row 0 holds 0 to
     * 9, row 1 holds 10 to 18, row 2 holds 19 to 27 with caps first and delete last, and row 3
     * holds 28 to 34. TBL_GAP_KIRI and TBL_GAP_KANAN are the first and last keys of the indented
     * second row, and onDraw widens their touch areas.
     */
    final int
            TBL_CAPS = 19,
            TBL_ENTER = 34,
            TBL_GAP_KANAN = 18,
            TBL_GAP_KIRI = 10,
            TBL_HAPUS = 27,
            TBL_LOVE = 28,
            TBL_KUTIP = 29,
            TBL_KOMA = 30,
            TBL_SPASI = 31,
            TBL_TITIK = 32,
            TBL_TANDATANYA = 33;

    /**
     * The constructor replaces TINGGI with a quarter of the keyboard dimension, one quarter per
     * row. alphaTbl is the fill alpha of the pressed-key flash; it is reset to 56 on each touch
     * event and faded by alphaHandler.
     */
    int
            TINGGI = 65,
            alphaTbl = 255;


    /**
     * Shift state; getSemuaHuruf and onDraw use it to choose the shifted sets and to upper-case
     * the labels.
     */
    boolean hurufGede = false;

    int jarak = 5;


    /**
     * Active base character set; the constructor replaces these 100-slot arrays with karakter and
     * karakter_sub.
     */
    String[] karSaatIni = new String[100];
    String[] karSaatIni_sub = new String[100];

    /**
     * Key under the touch start, set by onDraw when highlighting is on and reset to -1 by
     * resetPosisi.
     */
    int karTerpilih = -1;

    /**
     * In each layout string, two spaces separate rows and one space separates keys, which gives
     * rows of 10, 9, 9 and 7 keys. The word labels shift, hps, spasi and enter mark the function
     * keys. The _sub sets hold the small labels drawn on each key, karakter_shift and simbol2 are
     * the shifted sets, and karakter_latin_sub also serves as the Latin long-press set. Positions
     * must line up across all sets, because one key index is looked up in whichever set is active.
     */
    String[]
            karakter = "\u1b8b \u1b9d \u1b88 \u1b9b \u1b92 \u1b9a \u1b85 \u1b84 \u1b87 \u1b95  \u1b83 \u1b9e \u1b93 \u1b96 \u1b8c \u1ba0 \u1b8f \u1b8a \u1b9c  shift \u1b90 \u1b9f \u1b8e \u1b97 \u1b98 \u1b94 \u1b99 hps  \u2049 \" , spasi . ? enter"
                    .split("  "),
            karakter_sub = "qa wa e ra ta ya u i o pa  a sa da fa ga ha ja ka la  shift za xa ca va ba na ma hps  \u2049 \" , spasi . ? enter"
                    .split("  "),
            karakter_shift = "\u1ba6 \u1ba9 \u1ba8 \u1ba2 \u1bba \u1ba1 \u1ba5 \u1ba4 \u1ba7 \u1bbe  \u1b86 \u1baf \u1b89 \u1bbb \u1b8d \u1b82 \u1bbc \u1bae \u1ba3  shift \u1bac \u1bad \u1b81 \u1b91 \u1bbd \u1b91 \u1bbf hps  \u2049 \" \u1bab spasi \u1baa \u1b80 enter"
                    .split("  "),
            karakter_sub_shift = "+\u00e9 +eu +e +ra ava +ya +u +i +o +k  \u00c9 sya eu reu nga +h leu kha +la  shift _ma _wa +r nya bha nya +m hps  \u2049 \" + spasi -a +ng enter"
                    .split("  "),
            karakter_latin = "q w e r t y u i o p  a s d f g h j k l  shift z x c v b n m hps  \u2049 \" , spasi . ? enter"
                    .split("  "),
            karakter_latin_sub = "q w \u00e9 r t y u i o p  a s d f g h j k l  shift z x c v b n m hps  \u2049 \" , spasi . ? enter"
                    .split("  "),
            simbol1 = "= \\ | * [ ] { } < >".split(" "),
            simbol = "1 2 3 4 5 6 7 8 9 0  @ # : ; _ - ( ) /  shift ! ' [ ] + = * hps  \u2190 \" , spasi . ? enter"
                    .split("  "),
            simbol2 = "\u00af\\_(\u30c4)_/\u00af : ; _ - # ( ) / +  (\uffe3\u25bd\uffe3)/ :') :'D ' ! [ ] -_- ^-^  shift \\(\u2022\u25e1\u2022)/ (~\u02d8\u25be\u02d8)~ (\u00ac_\u00ac) (\u00ac\u203f\u00ac) (^\u032e^) \\(^\u30ee^)/ (\u256f_\u2570) hps  \u2190 \" , spasi . ? enter"
                    .split("  ");


    /**
     * Recent swipe points drawn as the trail; onScroll caps them at 30 and resetPosisi clears
     * them.
     */
    ArrayList<Integer>
            koorKuX = new ArrayList<>(),
            koorKuY = new ArrayList<>();


    /**
     * lokX and lokY follow the latest event not consumed by the gesture detector, and lokXo and
     * lokYo hold where the touch began. A value of -1 means no touch, which alphaHandler and
     * gappHandler take as the signal to fade.
     */
    int lokX = -1, lokXo = -1, lokY = -1, lokYo = -1;
    /**
     * mulaiPencetPanjang turns true once a press has lasted long enough without a swipe; both the
     * 10 ms polling loop and the release handling branch on it.
     */
    boolean modeTeteh = true, mulaiPencetPanjang = false;
    int paddingTbl = 1;
    /**
     * Grows by 0.5 after each repeated delete, which lowers the tick count needed before the next
     * one.
     */
    float percepatan = 0;
    /**
     * Touch width and top-left corner of each key by flat index, written by onDraw and read by
     * detekTombol. Slots past index 34 stay 0 and can never match.
     */
    int[] pjgHuruf = new int[100];
    int[][] posHuruf = {new int[100], new int[100]};
    int posLamaX = -1, posLamaY = -1;
    ArrayList<Integer> strokeGaris = new ArrayList<Integer>();
    boolean swipe = false;

    /**
     * Ticks counted since the last repeated delete in the long-press loop.
     */
    int waktu = 0;
    int[] xHuruf = new int[100];

    /**
     * Index of the key that shows the fading press flash; it becomes -1 once alphaTbl has reached
     * 0.
     */
    int ygAlpha = -1;

    /**
     * Background colour resources, indexed by indexWarna in step with the display names in
     * namaWarna.
     */
    int[] warna = {
            R.color.abu,
            R.color.pink,
            R.color.sanz,
            R.color.pinkenung,
            R.color.putihku,
            R.color.orangenung,
            R.color.biru,
            R.color.tosca,
            R.color.ungu_muda,
            R.color.merah
    };

    String[] namaWarna = {
            "Abu",
            "Pink",
            "Sanz",
            "PinkEnung",
            "Putih",
            "Orange",
            "Biru",
            "Tosca",
            "Ungu muda",
            "Merah"
    };
    /**
     * Position in warna; gantiWarna saves it under warnaKeyboard.
     */
    int indexWarna = 0;
    int warnaHuruf = 0;

    /**
     * When true, characters are written on release instead of on press.
     */
    boolean direlease = false;

    boolean pkeHightlight = false;
    boolean pkeSwype = false;

    boolean pkeKaterangan = true;

    boolean pkeAnimasi = false;
    boolean pkeFill = false;

    /**
     * Background colour the fade currently shows. It starts at 0, so the first fade starts from
     * black.
     */
    int warnaSekarang = 0;

    /**
     * True while a fade timer is running, so that penggantiWarna does not start a second one.
     */
    boolean masihMerubahWarna = false;

    public boolean pkeSymbol = false;
    boolean pkeSunda = true;
    /**
     * Makes a long press on a character key insert its alternate character only once per touch,
     * and keeps the release from also sending the key's function.
     */
    boolean sdhMencetPanjang = false;

    /**
     * Pointer count of the previous event; onTouchEvent uses it to detect a finger being added or
     * lifted.
     */
    int jmlPointerLama = 1;
    /**
     * Pixels subtracted from the touch y before hit-testing, so a touch counts for the key
     * slightly above the point where it lands.
     */
    int koreksiVertikal = 15;


    int mencetPanjangCount = 0;

    final Handler longPressHandler = new Handler();
    /**
     * onTouchEvent posts this 500 ms after ACTION_DOWN and removes it on release or swipe. If it
     * runs while no swipe is under way, it marks the press as long and redraws, so the key shows
     * its long-press label.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!swipe)
                mulaiPencetPanjang = true;
            requestLayout();
            invalidate();

        }
    };

    /**
     * Extra growth of the pressed key and its text; each touch event sets it to 20 and gappHandler
     * shrinks it.
     */
    int gappTbl = 0;

    RectF rf2 = new RectF(0, 0, 5, 5);
    boolean adaBorder = true;
    /**
     * Latest scroll position from onScroll; onDraw uses it to tint the key under the finger during
     * a swipe.
     */
    int sliX = -1, sliY = -1;

    /**
     * Raw positions of every event the gesture detector consumed during the current touch;
     * cariKata builds the swipe word from them.
     */
    ArrayList<Integer>
            koorKuX_ = new ArrayList<>(),
            koorKuY_ = new ArrayList<>();

    String pattern = "";
    /**
     * Word found by a preview search during the swipe; it is cleared again on release.
     */
    String kataPola = "";

    // kata bawaan yang selalu ikut dicocokkan dengan pola swipe
    String[] _nama = {"andika", "permana", "melati", "na'ilah"};

    /**
     * Receiver of all keyboard actions, set by dengerinAku and null until then.
     */
    Kutehkua enung;

    /**
     * Last single-pointer position, used to fake the release of the earlier touch when a second
     * finger comes down.
     */
    float pointerLamaX;
    float pointerLamaY;
    Context c;
    Resources res;
    Typeface prada;

    Paint
            catKu,
            catHuruf,
            catHurufSub,
            catHurufLong;


    ShapeDrawable
            bentukKu,
            bentukHightlight,
            bentukFading;

    ShapeDrawable
            bentukSwipe;

    Paint swipePaint;
    Path p;
    PathShape garisKu;
    ShapeDrawable bentukGarisSwipe;
    GestureDetector GDku;

    CountDownTimer deteksiPencetPanjang;

    /**
     * Creates the fonts, paints and shapes once, starts the long-press polling loop and selects
     * the Sundanese set. The text paints get their colour and size only in gantiWarna, which runs
     * from dengerinAku, so text drawn before that call uses the paints' defaults.
     */
    public EmotView(Context context, AttributeSet attrs) {
        super(context, attrs);

        c = context;
        res = getResources();
        prada = Typeface.createFromAsset(getContext().getAssets(), "fonts/prada.ttf");
        Typeface notosunda2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/notosunda.ttf");
        // The four rows share the keyboard height; for example, a 260 px dimension gives 65 px
        // rows.
        TINGGI = (int) res.getDimension(R.dimen.ukuran_keyboard) / 4;

        catKu = new Paint();
        catKu.setColor(res.getColor(R.color.putihku));
        catKu.setAntiAlias(true);
        catKu.setTextSize(res.getDimension(R.dimen.ukuran_huruf));
        catKu.setStrokeWidth(0f);


        catHuruf = new Paint();
        catHurufSub = new Paint();
        catHurufLong = new Paint();

        catHuruf.setTypeface(notosunda2);
        catHurufSub.setTypeface(notosunda2);
        catHurufLong.setTypeface(notosunda2);

        bentukKu = new ShapeDrawable(new RectShape());
        bentukKu.getPaint().setColor(res.getColor(R.color.abu));
        bentukKu.getPaint().setAlpha(5);

        bentukHightlight = new ShapeDrawable(new RectShape());
        bentukHightlight.getPaint().setColor(res.getColor(R.color.pinkenung));
        bentukHightlight.setAlpha(50);

        bentukFading = new ShapeDrawable(new RectShape());
        bentukFading.getPaint().setColor(res.getColor(R.color.abu));
        bentukFading.setAlpha(alphaTbl);

        bentukSwipe = new ShapeDrawable(new OvalShape());
        bentukSwipe.getPaint().setColor(res.getColor(R.color.pinkenung));

        swipePaint = new Paint();
        swipePaint.setColor(res.getColor(R.color.orangenung));
        swipePaint.setStyle(Paint.Style.STROKE);
        swipePaint.setStrokeWidth(7);
        swipePaint.setAlpha(50);


        p = new Path();
        // The standard size of 20 by 20 matches the bounds set before drawing in onDraw, so the
        // path is scaled by 1 and its points stay in view coordinates.
        garisKu = new PathShape(p, 20, 20);
        bentukGarisSwipe = new ShapeDrawable(garisKu);
        bentukGarisSwipe.getPaint().set(swipePaint);

        int minTouch = (int) res.getDimension(R.dimen.candidate_min_touchable_width);
        // The listener's onScroll marks a touch as a swipe and collects its points.
        GDku = new GestureDetector(new KutehKuaGestureListener(minTouch));


        rf = new RectF();
        rfPaint = new Paint();
        rfPaint.setColor(res.getColor(R.color.abu));
        rfPaint.setStyle(Paint.Style.STROKE);
        rfPaint.setAlpha(60);

        rf2Paint = new Paint();
        rf2Paint.setColor(res.getColor(R.color.ungu_muda));
        rf2Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rf2Paint.setAlpha(100);

        capsPaint = new Paint();
        capsPaint.setColor(res.getColor(R.color.orangenung));
        capsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        capsPaint.setAlpha(50);


        karSaatIni = karakter;
        karSaatIni_sub = karakter_sub;

        // Without this, the View would skip onDraw.
        setWillNotDraw(false);


        // Starts the timer that polls for long presses every 10 ms and restarts itself when it
        // finishes.
        longPress();

        // Its onFinish marks a long press after 200 ms; resetPosisi cancels it at the end of each
        // touch.
        deteksiPencetPanjang = new CountDownTimer(
                200,
                100) {

            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                mulaiPencetPanjang = true;
            }
        };


    }

    public void setPkeAnimasi(boolean gimana) {
        pkeAnimasi = gimana;
    }

    public void setPkeFill(boolean gimana) {
        pkeFill = gimana;
        // The border paint switches between outlined and filled keys.
        rfPaint.setStyle(pkeFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }

    public void setPkeHightlight(boolean gimana) {
        pkeHightlight = gimana;
    }

    public void setPkeKaterangan(boolean gimana) {
        pkeKaterangan = gimana;
    }

    public void setRelease(boolean _direlease) {
        direlease = _direlease;
    }

    public void setAdaBorder(boolean _adaBorder) {
        adaBorder = _adaBorder;
    }

    public void setPkeSwype(boolean _pkeSwype) {
        pkeSwype = _pkeSwype;
    }

    /**
     * Cycles through the colours, wrapping from the last index (9) back to 0.
     */
    public void shiftWarna() {

        indexWarna = indexWarna < warna.length - 1 ? indexWarna + 1 : 0;
        gantiWarna();

    }

    /**
     * Saves the colour index, starts the background fade and picks the text and border colour: the
     * listed indexes (Pink, Putih, Tosca and Ungu muda in namaWarna order) get abu, all others
     * putihku. It also sets the size and colour of all three text paints, so it must run before
     * keys are drawn with text.
     */
    private void gantiWarna() {
        enung.dataku.edit().putInt("warnaKeyboard", indexWarna).apply();
        penggantiWarna(res.getColor(warna[indexWarna]));

        int
                wh = R.color.putihku;


        if (indexWarna == 1
                || indexWarna == 4
                || indexWarna == 7
                || indexWarna == 8
                || indexWarna == 11)
            wh = R.color.abu;


        rfPaint.setColor(res.getColor(
                indexWarna == 1
                        || indexWarna == 4
                        || indexWarna == 7
                        || indexWarna == 8
                        || indexWarna == 11
                        ? R.color.abu
                        : R.color.putihku));


        catHuruf.setColor(res.getColor(wh));
        catHuruf.setAntiAlias(true);
        catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf));
        catHuruf.setStrokeWidth(0f);

        catHurufSub.setColor(res.getColor(wh));
        catHurufSub.setAntiAlias(true);
        catHurufSub.setTextSize(res.getDimension(R.dimen.ukuran_huruf_kecil_bgt));
        catHurufSub.setStrokeWidth(0f);

        catHurufLong.setColor(res.getColor(R.color.abu_2));
        catHurufLong.setAntiAlias(true);
        catHurufLong.setTextSize(res.getDimension(R.dimen.ukuran_huruf_kecil_bgt));
        catHurufLong.setStrokeWidth(0f);


        invalidate();
    }

    /**
     * Fades the background toward warnaTarget with a timer ticking every millisecond for up to 10
     * seconds. Each tick moves every channel a quarter of the remaining gap and snaps it to the
     * target once the gap is under 10. A red channel going from 0 to 200 takes 50, 87, 115, 136,
     * 152 and so on, until the gap drops below 10 and it becomes exactly 200.
     */
    private void penggantiWarna(final int warnaTarget) {

        final CountDownTimer colorShifter = new CountDownTimer(
                10000,
                1) {
            @Override
            public void onTick(long millisUntilFinished) {
                masihMerubahWarna = true;

                double r = Color.red(warnaSekarang),
                        g = Color.green(warnaSekarang),
                        b = Color.blue(warnaSekarang);

                if (warnaSekarang != warnaTarget) {
                    r = r + ((Color.red(warnaTarget) - Color.red(warnaSekarang)) * 0.25);
                    if (Math.abs(Color.red(warnaTarget) - Color.red(warnaSekarang)) < 10)
                        r = Color.red(warnaTarget);

                    g = g + ((Color.green(warnaTarget) - Color.green(warnaSekarang)) * 0.25);
                    if (Math.abs(Color.green(warnaTarget) - Color.green(warnaSekarang)) < 10)
                        g = Color.green(warnaTarget);

                    b = b + ((Color.blue(warnaTarget) - Color.blue(warnaSekarang)) * 0.25);
                    if (Math.abs(Color.blue(warnaTarget) - Color.blue(warnaSekarang)) < 10)
                        b = Color.blue(warnaTarget);

                } else {
                    // Once the colour reaches the target, the timer clears the running flag and
                    // stops itself.
                    masihMerubahWarna = false;
                    onFinish();
                    this.cancel();

                }
                warnaSekarang = Color.rgb((int) r, (int) g, (int) b);
                // Each tick applies the blended colour as the view background.
                setBackgroundColor(warnaSekarang);
            }

            @Override
            public void onFinish() {
                masihMerubahWarna = false;


            }
        };


        // A fade that is already running keeps going; a new one starts only when none is active.
        if (!masihMerubahWarna)
            colorShifter.start();


    }

    /**
     * Attaches the Kutehkua that receives all output, restores the saved colour index (0 if none
     * is saved) and turns shift off in Sundanese mode. It must be called before touches or colour
     * changes reach this view.
     */
    public void dengerinAku(Kutehkua ini) {
        enung = ini;

        indexWarna = enung.dataku.getInt("warnaKeyboard", 0);
        gantiWarna();

        if (pkeSunda)
            enung.gantiShift(0);
    }


    public void gedeKecilin(boolean gmn) {
        hurufGede = gmn;
        invalidate();
    }


    /**
     * Swaps between the symbol set and the letter set of the current script, and returns true when
     * symbols are now shown.
     */
    public boolean toggleSimbol() {
        boolean output = false;

        if (karSaatIni != simbol) {
            pkeSymbol = true;
            setKarakter(simbol);
            output = true;
        } else {
            if (pkeSunda)
                setKarakter(karakter);
            else
                setKarakter(karakter_latin);

            output = false;
            pkeSymbol = false;
        }

        return output;

    }

    /**
     * Switches between Sundanese and Latin letters and leaves symbol mode, first turning shift off
     * through Kutehkua if it was on. The set swap reads pkeSunda before it is inverted, so the new
     * set matches the new mode. Returns true when Sundanese is now active.
     */
    public boolean toggleSundaLatin() {

        if (pkeSymbol)
            pkeSymbol = false;

        if (hurufGede) enung.gantiShift(0);
        if (pkeSunda)
            karSaatIni = karakter_latin;
        else
            karSaatIni = karakter;

        pkeSunda = !pkeSunda;

        enung.toast(pkeSunda ? "Mode Aksara Sunda" : "Mode Aksara Latin");
        return pkeSunda;
    }

    public boolean apaPkeSunda() {
        return pkeSunda;
    }

    /**
     * True whenever the base set is not the symbol set.
     */
    public boolean getKaraterSaatIni() {
        return karSaatIni != simbol;
    }

    /**
     * Runs from onDraw for the pressed key. After the touch has been reset (lokY is -1), it lowers
     * alphaTbl by 8 per frame and asks for another frame. From 56 it takes 7 frames to reach 0,
     * and the next frame clears ygAlpha, which ends the flash.
     */
    void alphaHandler() {

        if (lokY == -1) {
            if (alphaTbl > 0)
                alphaTbl = alphaTbl - 8;
            else
                ygAlpha = -1;

            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns the index of the key whose recorded touch rectangle contains the point, or -1. Every
     * slot is checked and the last match wins, while zero-width slots past 34 never match. In a
     * 1080 px wide view, x = 30 in the second row falls in key 10, because that key's touch area
     * is widened to start at 0.
     */
    int detekTombol(int koorx, int koorY) {
        int index = -1;

        for (int i = 0; i < getSemuaHuruf(false).length; i++) {
            if (koorx >= posHuruf[0][i] && koorx < posHuruf[0][i] + pjgHuruf[i])
                if (koorY >= posHuruf[1][i] && koorY < posHuruf[1][i] + TINGGI)
                    index = i;

        }
        return index;
    }


    RectF
            rf;
    Paint
            rfPaint,
            rf2Paint;

    Paint
            capsPaint ;
    /**
     * Picks the set for the current script, shift and symbol state (or, with alt, the long-press
     * set) and flattens its rows into a 100-slot array in key-index order; slots past 34 stay
     * null. In unshifted Sundanese mode, for example, the normal set is karSaatIni and the
     * alternate set is karakter_shift.
     */
    String[] getSemuaHuruf(boolean alt) {
        String[] semuaHuruf;

        if (pkeSunda)
            if (!hurufGede)
                semuaHuruf = karSaatIni;
            else if (pkeSymbol)
                semuaHuruf = simbol2;
            else
                semuaHuruf = karakter_shift;
        else if (pkeSymbol && hurufGede)
            semuaHuruf = simbol2;
        else
            semuaHuruf = karSaatIni;

        if (alt)
            if (pkeSunda)
                if (!hurufGede)
                    semuaHuruf = karakter_shift;
                else if (pkeSymbol)
                    semuaHuruf = simbol2;
                else
                    semuaHuruf = karSaatIni;
            else if (pkeSymbol && hurufGede)
                semuaHuruf = karSaatIni;
            else
                semuaHuruf = karakter_latin_sub;


        String[] outputs = new String[100];
        int itung = 0;
        for (int i = 0; i < semuaHuruf.length; i++) {

            String[] barisKe = semuaHuruf[i].split(" ");

            for (int j = 0; j < barisKe.length; j++) {
                outputs[itung] = barisKe[j];
                itung++;
            }

        }

        return outputs;
    }

    /**
     * True for the keys that perform an action instead of typing text: caps, delete, space, enter
     * and the love key.
     */
    boolean isTBLFungsi(int param) {
        return param == TBL_CAPS
                || param == TBL_HAPUS
                || param == TBL_SPASI
                || param == TBL_ENTER
                || param == TBL_LOVE
                ;
    }


    /**
     * Polls every 10 ms and restarts in onFinish, so the loop never stops. During a long press
     * without a swipe, holding delete repeats deletion at a shrinking interval. A delete fires
     * when waktu exceeds 5 minus percepatan, and percepatan grows by 0.5 after each one, so the
     * gaps run 6, 5, 5, 4, 4 ticks and down to 1. On any other key the alternate character is
     * written once.
     */
    void longPress() {
        new CountDownTimer(10000, 10) {


            @Override
            public void onTick(long millisUntilFinished) {
                if (mulaiPencetPanjang && !swipe) {
                    if (detekTombol(lokX, lokY - koreksiVertikal) == TBL_HAPUS) {
                        Log.i(TAG, "menghapus");
                        waktu++;
                        // hapus berulang, makin lama ditekan makin cepat
                        if (waktu > 5 - percepatan) {
                            masukin(detekTombol(lokX, lokY - koreksiVertikal), KARAKTER_SAJA, false);

                            percepatan = (float) (percepatan + 0.5);
                            waktu = 0;
                        }
                    } else if (!sdhMencetPanjang) {

                        // Writes the key from the alternate set; sdhMencetPanjang then blocks any
                        // repeat.
                        masukin(detekTombol(lokX, lokY - koreksiVertikal), KARAKTER_SAJA, true);
                        sdhMencetPanjang = true;

                    }

                }

            }

            @Override
            public void onFinish() {
                start();
            }
        }.start();
    }


    /**
     * Performs one half of the action of key index ke. Delete and enter act on the character half,
     * while caps, love and space act on the function half. A plain tap therefore sends delete or
     * enter at touch down, but caps, love and space only on release, and only if no swipe or long
     * press happened. Other keys write their label from the normal or alternate set; ke = -1 does
     * nothing.
     */
    void masukin(int ke, int state, boolean alt) {

        if (ke == TBL_CAPS
                || ke == TBL_HAPUS
                || ke == TBL_LOVE
                || ke == TBL_SPASI
                || ke == TBL_ENTER) {

            switch (ke) {
                case TBL_CAPS:
                    if (state == FUNGSI_SAJA || state == DUADUANYA)
                        enung.shiftCaps();

                    break;

                case TBL_HAPUS:
                    if (state == KARAKTER_SAJA || state == DUADUANYA)
                        enung.pencetUp(KeyEvent.KEYCODE_DEL);
                    break;


                case TBL_LOVE:
                    if (state == FUNGSI_SAJA || state == DUADUANYA)
                        enung.loveKeyHandler();
                    break;

                case TBL_SPASI:
                    if (state == FUNGSI_SAJA || state == DUADUANYA)
                        enung.tulis(" ");

                    break;
                case TBL_ENTER:
                    if (state == KARAKTER_SAJA || state == DUADUANYA)
                        enung.pencetUp(KeyEvent.KEYCODE_ENTER);
                    break;
            }

        } else if (ke != -1
                && (state == KARAKTER_SAJA
                || state == DUADUANYA)
                ) {

            enung.tulis(getSemuaHuruf(alt)[ke]);

            // A label longer than one character, such as an emoticon from simbol2, returns the
            // keyboard to letters after it is written, leaving symbol mode first.
            if (getSemuaHuruf(alt)[ke].length() > 1) {
                if (!getKaraterSaatIni())
                    enung.toggleSimboltoSanzView();
                setKarakter(pkeSunda ? karakter : karakter_latin);
            }


        }

    }

    /**
     * Ends a touch by posting the work to the UI thread. When swipe typing is on, the collected
     * points are first turned into a word and written, and then every touch field, list and the
     * trail path are cleared. A second post hides the popup and redraws, and only then clears
     * lokXo and lokYo, which the word lookup has already read.
     */
    void resetPosisi() {


        final Handler h = new Handler();

        // The reset runs on the UI thread, after this touch's work, since touches use the same fields and lists.
        h.post(new Runnable() {
            @Override
            public void run() {

                if (pkeSwype) {
                    // cariKata reads the point lists before returning and hands only the built key
                    // string to its thread, so the lists can be cleared right after.
                    cariKata(koorKuX_, koorKuY_, lokXo, lokYo, true);
                    kataPola = "";
                }

                koorKuX_.clear();
                koorKuY_.clear();


                karTerpilih = -1;
                deteksiPencetPanjang.cancel();

                koorKuX.clear();
                koorKuY.clear();
                strokeGaris.clear();
                p.reset();

                waktu = 0;
                lokX = -1;
                lokY = -1;
                sliX = -1;
                sliY = -1;
                percepatan = 0;
                swipe = false;
                mulaiPencetPanjang = false;
                sdhMencetPanjang = false;
                mencetPanjangCount = 0;
                kataPola = "";


                h.post(new Runnable() {
                    @Override
                    public void run() {
                        enung.sembunyikanPopUp();
                        requestLayout();
                        invalidate();
                        lokXo = -1;
                        lokYo = -1;
                    }
                });
            }
        });


    }

    void setKarakter(String[] isiKarakter) {
        karSaatIni = isiKarakter;
    }

    /**
     * Handles a press or release that has been reduced to a single pointer. A press records the
     * start point, marks the key for the flash and writes its character unless characters are
     * written on release. On release, a plain tap sends the key's function (plus its character in
     * release mode), and a swipe is read by direction as a gesture for the start key. A long press
     * on the love key opens the settings instead. Every release ends with resetPosisi.
     */
    boolean touchProcess(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                swipe = false;
                lokXo = (int) event.getX();
                lokYo = (int) event.getY();
                invalidate();

                ygAlpha = detekTombol((int) event.getX(), (int) event.getY() - koreksiVertikal);

                if (!direlease
                        && modeTeteh)
                    masukin(detekTombol((int) event.getX(), (int) event.getY() - koreksiVertikal), KARAKTER_SAJA, false);

                break;

            case MotionEvent.ACTION_UP:


                // The key where the touch started decides which swipe gesture applies.
                int tbl = detekTombol(lokXo, lokYo - koreksiVertikal);

                // kasus cuman swipe fungsi
                if (!sdhMencetPanjang
                        && modeTeteh
                        && !swipe
                        && !mulaiPencetPanjang) {

                    if (direlease)
                        masukin(detekTombol((int) event.getX(), (int) event.getY() - koreksiVertikal), KARAKTER_SAJA, false);
                    masukin(detekTombol((int) event.getX(), (int) event.getY() - koreksiVertikal), FUNGSI_SAJA, false);

                }

                if (swipe) {
                    longPressHandler.removeCallbacks(longPressRunnable);
                    // Direction compares the release point with the start point; the larger axis
                    // wins, and a tie counts as vertical. With a start at (100, 300) and a release
                    // at (40, 310), dx is 60 and dy is 10, so the swipe is horizontal and arahX is
                    // AR_KIRI.
                    int selisihX = Math.abs(lokX - lokXo);
                    int selisihY = Math.abs((lokY - koreksiVertikal) - (lokYo - koreksiVertikal));

                    //nilai 0 : kanan atau bawah; 1 kiri atau atas ; -1 tidak ada perubahan arah

                    int arahX = lokX > lokXo ? AR_KANAN : (lokX < lokXo ? AR_KIRI : -1);
                    int arahY = lokY - koreksiVertikal > lokYo - koreksiVertikal ? AR_BAWAH : (lokY - koreksiVertikal < lokYo - koreksiVertikal ? AR_ATAS : -1);
                    // 0: geser mendatar, 1: geser tegak
                    int arahAktif = selisihX > selisihY ? 0 : 1;


                    // Delete key: a swipe up clears everything, any other vertical swipe deletes
                    // the last word with argument true, and a swipe left does so with false; a
                    // swipe right does nothing.
                    if (tbl == TBL_HAPUS) {

                        if (arahAktif == 1) {
                            if (arahY == AR_ATAS)
                                enung.hapusSemua();
                            else
                                enung.hapusKataTerakhir(true);
                        } else if (arahX == AR_KIRI)
                            enung.hapusKataTerakhir(false);


                    } else if (tbl == TBL_LOVE) {
                        // A swipe from the love key is resolved by the key where the finger is
                        // lifted, so each listed key index starts a different action; lifting on
                        // space cycles the background colour.
                        switch (detekTombol(lokX, lokY - koreksiVertikal)) {

                            case 2:

                                if (enung.SPECIAL_EDITION)
                                    enung.encodeDecode(0);
                                break;

                            case 7:
                                enung.miringKeun();
                                break;

                            case 10:
                                enung.utility(0);
                                break;
                            case 15:
                                enung.aboutThisAndHelp();
                                break;

                            case 21:
                                enung.utility(2);
                                break;

                            case 22:
                                enung.utility(1);
                                break;
                            case 23:
                                enung.utility(3);
                                break;

                            case 24:
                                enung.kandeulKeun();
                                break;

                            case TBL_HAPUS:
                                enung.coretkeun();
                                break;

                            case TBL_SPASI:
                                shiftWarna();
                                break;


                            case TBL_ENTER:
                                enung.keKode();
                                break;

                        }
                    } else if (tbl == TBL_SPASI) {

                        // Space key: a swipe up switches the script through Kutehkua, and down,
                        // left and right send the matching cursor keys.
                        if (arahAktif == 1) {
                            if (arahY == AR_ATAS)
                                enung.toggleSundaLatin();
                            else if (arahY == AR_BAWAH)
                                enung.pencetUp(KeyEvent.KEYCODE_DPAD_DOWN);
                        } else if (arahX == AR_KIRI)
                            enung.pencetUp(KeyEvent.KEYCODE_DPAD_LEFT);
                        else if (arahX == AR_KANAN)
                            enung.pencetUp(KeyEvent.KEYCODE_DPAD_RIGHT);
                    } else if (tbl == TBL_CAPS) {

                        // Caps key: swipes up and down send the volume keys, and a swipe right
                        // writes a tab.
                        if (arahAktif == 1) {
                            if (arahY == AR_ATAS)
                                enung.pencetUp(KeyEvent.KEYCODE_VOLUME_UP);
                            else if (arahY == AR_BAWAH)
                                enung.pencetUp(KeyEvent.KEYCODE_VOLUME_DOWN);
                        } else if (arahX == AR_KANAN)
                            enung.tulis("\t");
                    }
                } else if (mulaiPencetPanjang) {
                    // A long press that ended without a swipe; only the love key has an action
                    // here.
                    switch (tbl) {

                        case TBL_LOVE:
                            enung.tampilKanSetting();
                            break;

                    }
                }

                resetPosisi();
                break;

        }

        posLamaX = (int) event.getX();
        posLamaY = (int) event.getY();


        return true;
    }

    /**
     * Sends every event to the gesture detector first, and events it consumes (through onScroll)
     * are only recorded for word lookup. Other events update the current position, restart the
     * press animation and arm or disarm the 500 ms long-press runnable. They are then reduced to
     * single-pointer presses and releases for touchProcess. Every event returns true, so the view
     * keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (GDku.onTouchEvent(event)) {
            koorKuX_.add((int) event.getX());
            koorKuY_.add((int) event.getY());
        }
        else {
            lokX = (int) event.getX();
            lokY = (int) event.getY();

            final int jmlPointer = event.getPointerCount();
            final long sekarang = event.getEventTime();
            alphaTbl = 56;
            gappTbl = 20;

            if (!swipe) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    longPressHandler.postDelayed(longPressRunnable, 500);
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    longPressHandler.removeCallbacks(longPressRunnable);
            }

            // A change in pointer count ends or restarts the touch. Going back to one pointer
            // fakes a press at the current point, followed by the real release if this event is
            // one. A second pointer fakes a release at the last single-pointer position, which
            // finishes the first key. Events with several pointers and an unchanged count are
            // ignored.
            if (jmlPointer != jmlPointerLama) {


                if (jmlPointer == 1) {

                    final MotionEvent ini = MotionEvent.obtain(
                            sekarang,
                            sekarang,
                            MotionEvent.ACTION_DOWN,
                            event.getX(),
                            event.getY(),
                            event.getMetaState());


                    touchProcess(ini);
                    // Each obtained event is recycled as soon as touchProcess has used it.
                    ini.recycle();
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        touchProcess(event);
                } else {
                    final MotionEvent ini = MotionEvent.obtain(
                            sekarang,
                            sekarang,
                            MotionEvent.ACTION_UP,
                            pointerLamaX,
                            pointerLamaY,
                            event.getMetaState());

                    touchProcess(ini);
                    ini.recycle();
                }

            } else {
                if (jmlPointer == 1) {

                    touchProcess(event);
                    pointerLamaX = event.getX();
                    pointerLamaY = event.getY();
                }
            }


            jmlPointerLama = event.getPointerCount();
        }
            return true;
    }


    /**
     * Lays out the four rows of the selected set, drawing each key on a canvas translated to its
     * corner, and records each touch rectangle, so hit-testing always matches the last frame. A
     * key is a tenth of the view width; caps, delete, love and enter are 1.5 times that, space is
     * 4 times, and the four punctuation keys are 0.75 times. At 1080 px, rows 2 and 3 each add up
     * to exactly 1080.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int yGbr = 0;

        int hurufKe = 0;

        int pjg = (getWidth() / 10);




        int xGbr = 0;

        final String[]
                karakterSaatIni,
                karakterSub,
                karLong;

        // The shown set follows shift and symbol state, and the small top labels come from the
        // matching _sub set. karLong is what a long press would type; it is drawn lower on the key
        // and replaces the label of the pressed key during a long press.
        karakterSaatIni = hurufGede && pkeSunda
                ? pkeSymbol ? simbol2 : karakter_shift
                : pkeSymbol && hurufGede ? simbol2 : karSaatIni;

        karakterSub = hurufGede && pkeSunda
                ? karakter_sub_shift
                : pkeSunda
                ? karakter_sub
                : karakter_latin_sub;

        karLong = pkeSunda && !hurufGede
                ? karakter_sub_shift
                : !hurufGede ? karakter_latin_sub : karakterSaatIni;

        if (canvas != null) {

            for (int j = 0; j < karakterSaatIni.length; j++) {


                String[] karBaris = karakterSaatIni[j].split(" ");
                String[] karBarisSub = karakterSub[j].split(" ");
                String[] karBarisLong = karLong[j].split(" ");

                int pjgBaris = pjg * karBaris.length;
                // The first two rows are centred. At 1080 px, row 1 has 9 keys of 108 px (972 px
                // in all), so it starts at 540 - 486 = 54.
                xGbr = getWidth() / 2 - pjgBaris / 2;


                // dua baris pertama diletakkan di tengah
                xGbr = j < 2 ? xGbr : 0;


                for (int i = 0; i < karBaris.length; i++, hurufKe++) {


                    // Labels are upper-cased when shifted, except delete and enter, whose word
                    // labels stay as written.
                    String kata = hurufKe != TBL_ENTER && hurufKe != TBL_HAPUS ?
                            !hurufGede
                                    ? karBaris[i]
                                    : karBaris[i].toUpperCase()
                            : karBaris[i];

                    String kata_sub = !hurufGede ?
                            karBarisSub[i]
                            : karBarisSub[i].toUpperCase();


                    String kata_long = karBarisLong[i];


                    canvas.translate(xGbr, yGbr);

                    int
                            pjgTombol = pjg,
                            ascent = 4;
                    if (hurufKe == TBL_HAPUS || hurufKe == TBL_CAPS) {
                        pjgTombol = pjg + pjg / 2;

                    } else if (hurufKe == TBL_SPASI)
                        pjgTombol = pjg * 4;
                    else if (hurufKe == TBL_KOMA
                            || hurufKe == TBL_KUTIP
                            || hurufKe == TBL_TITIK
                            || hurufKe == TBL_TANDATANYA
                            )
                        pjgTombol = (int) (pjgTombol * 0.75);

                    else if (hurufKe == TBL_LOVE
                            || hurufKe == TBL_ENTER
                            )
                        pjgTombol = (int) (pjgTombol *1.5);


                    // The caps key is tinted while shift is on.
                    if (hurufGede && hurufKe == TBL_CAPS) {
                        rf2.set(paddingTbl, paddingTbl, pjgTombol - paddingTbl, TINGGI - paddingTbl);
                        canvas.drawRoundRect(rf2, 5, 5, capsPaint);

                    }

                    if (adaBorder) {
                        rf.set(paddingTbl, paddingTbl, pjgTombol - paddingTbl, TINGGI - paddingTbl);
                        rfPaint.setAlpha(30);
                        canvas.drawRoundRect(rf, 5, 5, rfPaint);

                    }


                    // area sentuh tombol di tepi baris diperlebar ke celah samping
                    int
                            tambalX = 0 ,
                            tambalPjg = 0;

                    // In the 1080 px example, key 10 is drawn from 54, but its touch area starts
                    // at 0 and is 162 wide. Key 18 is drawn from 918 and its touch area is also
                    // 162 wide, reaching 1080, so touches in both indent gaps count.
                    switch (hurufKe){
                        case TBL_GAP_KIRI:
                            tambalX = -(pjg / 2);
                            tambalPjg = pjgTombol+pjgTombol/2;
                            break;

                        case TBL_GAP_KANAN:
                            tambalX = 0;
                            tambalPjg = pjgTombol + pjg/2;
                            break;
                    }

                    int xSentuh = xGbr + tambalX;
                    int pjgSentuh = tambalPjg == 0 ? pjgTombol : tambalPjg ;


                    pjgHuruf[hurufKe] = pjgSentuh;

                    posHuruf[0][hurufKe] = xSentuh;
                    posHuruf[1][hurufKe] = yGbr;

                    // Highlighting tests the touch start against each touch rectangle, with the
                    // same vertical correction that hit-testing uses.
                    if (pkeHightlight) {

                        if (lokXo >= xSentuh
                                && lokXo < xSentuh + pjgSentuh


                                && lokYo - koreksiVertikal >= yGbr
                                && lokYo - koreksiVertikal < TINGGI + yGbr) {
                            karTerpilih = hurufKe;

                            rf2.set(paddingTbl, paddingTbl, pjgTombol - paddingTbl, TINGGI - paddingTbl);
                            canvas.drawRoundRect(rf2, 5, 5, capsPaint);
                        }


                    }
                    // During a swipe the key under the latest scroll point is tinted; sliX and
                    // sliY of -1 mean no point yet.
                    if (swipe)
                        if (sliX >= xSentuh
                                && sliX < xSentuh + pjgSentuh


                                && sliY - koreksiVertikal >= yGbr
                                && sliY - koreksiVertikal < TINGGI + yGbr
                                && sliX != -1
                                && sliY != -1



                                ) {
                            rf2.set(paddingTbl, paddingTbl, pjgTombol - paddingTbl, TINGGI - paddingTbl);
                            canvas.drawRoundRect(rf2, 5, 5, rf2Paint);
                        }


                    // Function keys use a smaller label size and ascent divisor, and the love key
                    // has its own size.
                    if (isTBLFungsi(hurufKe)) {
                        catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf_fungsi));
                        ascent = 2;

                        if (hurufKe == TBL_LOVE) {
                            catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_tombol_love));
                            ascent = 16;
                        }
                    } else {
                        catHuruf.setTextSize(pkeSymbol && hurufGede ?
                                res.getDimension(R.dimen.ukuran_huruf_kecil)
                                : res.getDimension(R.dimen.ukuran_huruf));
                    }

                    // The space key shows no label.
                    if (kata.toLowerCase().equals("spasi"))
                        kata = "";

                    // The pressed key gets the fading fill. With borders off and animation on, the
                    // fill also grows by the gapp dimension plus gappTbl. Its text is enlarged by
                    // gappTbl and lifted by twice that, and both effects shrink as gappHandler
                    // counts down.
                    if (ygAlpha == hurufKe) {
                        float
                                gapp =
                                !adaBorder && pkeAnimasi
                                        ? getResources().getDimension(R.dimen.gapp) : 0,
                                gappTbl2 = !adaBorder && pkeAnimasi
                                        ? gappTbl : 0;

                        rf.set(
                                paddingTbl - gapp,
                                (paddingTbl - gappTbl2) - gapp,
                                (pjgTombol - paddingTbl) + gapp,
                                (TINGGI - gappTbl2) + gapp);
                        rfPaint.setAlpha(alphaTbl);

                        canvas.drawRoundRect(rf, 5, 5, rfPaint);

                        // These schedule further frames only after the touch has ended, so the
                        // fade runs once per release.
                        alphaHandler();
                        gappHandler();

                        catHuruf.setTextSize(catHuruf.getTextSize() + gappTbl2);
                        if (mulaiPencetPanjang)
                            kata = kata_long;

                        canvas.drawText(kata,
                                pjgTombol / 2 - (catHuruf.measureText(kata) / 2) + (isTBLFungsi(hurufKe) ? 0 : 2),
                                (isTBLFungsi(hurufKe) ? 0 : 12) + (catHuruf.getTextSize()) - (catHuruf.ascent() / ascent) + 5 - 2 * gappTbl2,
                                catHuruf);


                    } else {

                        canvas.drawText(kata,
                                pjgTombol / 2 - (catHuruf.measureText(kata) / 2) + (isTBLFungsi(hurufKe) ? 0 : 2),
                                (isTBLFungsi(hurufKe) ? 0 : 12) + (catHuruf.getTextSize()) - (catHuruf.ascent() / ascent) + 5,
                                catHuruf);

                    }


                    // Hints are drawn on letter keys outside symbol mode. In Sundanese mode the
                    // small label goes at the top, and when unshifted the long-press character is
                    // drawn lower. Otherwise, only a key whose small label lower-cases to é
                    // repeats that label in the lower position.
                    if (pkeKaterangan)
                        if ( hurufKe != TBL_CAPS
                                        && hurufKe != TBL_ENTER
                                        && hurufKe != TBL_HAPUS
                                        && hurufKe != TBL_LOVE
                                        && hurufKe != TBL_SPASI
                                        && !pkeSymbol
                                ) {

                            catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf_kecil));
                            if (pkeSunda)
                                canvas.drawText(kata_sub.toLowerCase(),
                                        pjgTombol / 2 - (catHurufSub.measureText(kata_sub) / 2),
                                        (catHurufSub.getTextSize()) - (catHurufSub.ascent() / ascent) + 5,
                                        catHurufSub);
                            if (pkeSunda && !hurufGede || kata_sub.toLowerCase().equals("é"))
                                canvas.drawText(
                                        kata_sub.toLowerCase().equals("é")
                                                ? kata_sub
                                                : kata_long,
                                        pjgTombol / 2 - (catHurufLong.measureText(kata_long) / 2),
                                        (catHurufLong.getTextSize()) - (catHurufLong.ascent() / ascent)
                                                + (2 * catHuruf.getTextSize()) + 1.6f * (catHurufLong.getTextSize()),
                                        catHurufLong);
                        }

                    // Undoes the translation so the next key is placed from the canvas origin.
                    canvas.translate(-xGbr, -yGbr);
                    xGbr += pjgTombol;
                }

                yGbr += TINGGI;
            }

            // The trail is rebuilt from the stored points on every frame, and the path is reset
            // afterwards so it never accumulates.
            if (koorKuX.size() > 0) {

                for (int i = 0; i < koorKuX.size() - 1; i++) {
                    p.moveTo(koorKuX.get(i), koorKuY.get(i));

                    try {
                        p.lineTo(koorKuX.get(i + 1), koorKuY.get(i + 1));
                    } catch (IndexOutOfBoundsException e) {
                        continue;
                    }
                }
                bentukGarisSwipe.setBounds(0, 0, 20, 20);
                bentukGarisSwipe.draw(canvas);

                p.reset();
            }
        }

    }


    /**
     * Like alphaHandler, it shrinks gappTbl by 2 per frame once the touch has ended; from 20 it
     * reaches 0 in 10 frames.
     */
    private void gappHandler() {

        if (lokY == -1) {
            if (gappTbl > 0)
                gappTbl = gappTbl - 2;
            else
                gappTbl = 0;
            requestLayout();
            invalidate();
        }
    }


    // mencari kata dari pola swipe
    void cariKata(final ArrayList<Integer> _kX
            , final ArrayList<Integer> _kY
            , int _xo
            , int _yo
            , final boolean writeResult) throws PatternSyntaxException {
        // Turns the path into a key string: the start key's single-character label, then each
        // recorded point's label whenever it differs from the last character. A start on a with
        // points over a, a, s, s, d gives asd. Points outside every key and labels longer than one
        // character are skipped, and a start on such a key leaves the string empty.
        final long startTime = System.currentTimeMillis();

        final ArrayList<Integer> kX_, kY_;
        kX_ = _kX;
        kY_ = _kY;
        final String[] sh = getSemuaHuruf(false);

        // With no key at the start point, nothing is matched.
        if (detekTombol(_xo, _yo) != -1) {
            String

                    s = sh[detekTombol(_xo, _yo)].length() == 1
                    ? sh[detekTombol(_xo, _yo)] : "";
            if (kX_.size() > 1 && s.length() > 0) {
                for (int i = 0; i < kX_.size(); i++) {

                    try {
                        if (!s.substring(s.length() - 1, s.length()).equals(sh[detekTombol(kX_.get(i), kY_.get(i))])) {

                            if (sh[detekTombol(kX_.get(i), kY_.get(i))].length() == 1)
                                s = s + sh[detekTombol(kX_.get(i), kY_.get(i))];
                        }
                    } catch (IndexOutOfBoundsException e) {
                        continue;
                    }
                }
            }


            getHandler().

                    post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

            // The flat key list, used to map a swiped character back to its key index for the
            // neighbour lookup.
            final ArrayList<String> _sh = new ArrayList<String>(Arrays.asList(sh));

            // At least two characters are needed; each lookup then runs on its own new thread.
            if (s.length() > 1) {

                final String regex = s;
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With s = helo on the Latin layout, h is key 15 and o is key 8, which
                        // gives (g|h|j)e*l*(i|o|p) with every character quoted. That matches
                        // hello, because l* takes both l's.
                        String pat = "";
                        // huruf pertama dan terakhir boleh meleset ke tombol tetangga
                        for (int i = 0; i < regex.length(); i++) {

                            if (i < regex.length() - 1) {

                                if (i > 0) {
                                    // Middle characters may appear any number of times, including
                                    // none, so both doubled letters and passed-over keys still
                                    // match.
                                    pat = pat + Pattern.quote(String.valueOf(regex.charAt(i)));
                                    pat = pat + "*";
                                } else {
                                    int[] neigbour = neighbourKeys(_sh.indexOf(String.valueOf(regex.charAt(i))));
                                    pat = pat + "(";
                                    for (int j = 0; j < neigbour.length; j++) {
                                        pat = pat + Pattern.quote(_sh.get(neigbour[j]));
                                        if (j < neigbour.length - 1)
                                            pat = pat + "|"; // (a|b)
                                    }
                                    pat = pat + ")";

                                }

                            } else {
                                int[] neigbour = neighbourKeys(_sh.indexOf(String.valueOf(regex.charAt(i))));
                                pat = pat + "(";
                                for (int j = 0; j < neigbour.length; j++) {
                                    pat = pat + Pattern.quote(_sh.get(neigbour[j]));
                                    if (j < neigbour.length - 1)
                                        pat = pat + "|"; // (a|b)
                                }
                                pat = pat + ")";
                            }


                        }
                        // Candidates are the built-in words in _nama followed by the words
                        // Kutehkua returns for the first and last characters. The first candidate
                        // that matches after removing apostrophes and question marks wins.
                        ArrayList<String> nam = new ArrayList<>(Arrays.asList(_nama));
                        nam.addAll(enung.ambilDB(regex.substring(0, 1),
                                String.valueOf(regex.charAt(regex.length() - 1))));

                        Log.i(TAG, "POLA: " + pat);
                        boolean found = false;
                        for (final String kandidat : nam) {

                            try {
                                if (kandidat.replace("\'", "").replace("?", "").matches(pat)) {
                                    // A preview only stores and reports the word. A final lookup
                                    // reports an empty preview and writes the word with a trailing
                                    // space on the UI thread. The word's first letter is dropped
                                    // when characters are written on press, because that letter
                                    // was already typed at touch down.
                                    if (!writeResult)
                                        kataPola = kandidat;
                                    else
                                        kataPola = "";

                                    enung.setKataSwipe(kataPola);
                                    Log.i(TAG, "KETEMU: " + kandidat);

                                    if (writeResult)
                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String lastTime = (System.currentTimeMillis() - startTime) + "ms";
                                                Log.i(TAG, String.format("Pattern search time: %s", lastTime));

                                                enung.tulis((!direlease ? kandidat.substring(1) : kandidat) + " ");

                                            }
                                        });

                                    Log.i(TAG, String.format("run: %s", kandidat));
                                    found = true;
                                    break;
                                }
                            } catch (PatternSyntaxException p) {
                                continue;
                            }


                        }

                        // Second pass, used when nothing matched and at least three characters
                        // were swiped. Candidates are fetched by first character only, and the
                        // pattern gets a trailing .* so longer words match: (g|h|j)e*l*(i|o|p).*
                        // accepts helpful.
                        if (!found)
                            if (regex.length() > 2) {

                                ArrayList<String> nam1 = new ArrayList<>(Arrays.asList(_nama));
                                nam1.addAll(enung.ambilDB(regex.substring(0, 1), null));

                                Log.i(TAG, "run: result not found in the first pattern. Trying to matching with the second pattern");
                                pat = pat + ".*";
                                Log.i(TAG, "run: pattern: " + pat);

                                for (final String kandidat : nam1) {

                                    try {
                                        if (kandidat.replace("\'", "").replace("?", "").matches(pat)) {
                                            Log.i(TAG, "KETEMU: " + kandidat);

                                            if (!writeResult) kataPola = kandidat;
                                            else kataPola = "";

                                            enung.setKataSwipe(kataPola);

                                            if (writeResult) getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    enung.tulis((!direlease ? kandidat.substring(1) : kandidat) + " ");
                                                }
                                            });

                                            Log.i(TAG, String.format("run: %s", kandidat));

                                            break;
                                        }
                                    } catch (PatternSyntaxException ex) {
                                        continue;
                                    }
                                }

                            }


                    }
                });
                t.start();
            }
        }
    }


    // tombol tetangga kiri dan kanan, tanpa melewati tepi baris
    int[] neighbourKeys(int par) {
        // Returns a key and its side neighbours by flat index: 5 gives {4, 5, 6}, 10 gives {10,
        // 11} and 18 gives {17, 18}. The edge lists hold the first and last letter keys of each of
        // the first three rows, which leaves caps and delete out of the third row.
        ArrayList<Integer>
                cornerLeft = new ArrayList<>(Arrays.asList(0, 10, 20)),
                cornerRight = new ArrayList<>(Arrays.asList(9, 18, 26));

        return cornerLeft.contains(par) ? new int[]{par, par+1}
                : cornerRight.contains(par) ? new int[]{par-1, par}
                : new int[]{par - 1, par, par + 1};
    }

    /**
     * Gesture listener for the swipe path; onScroll is the only override that changes state, while
     * the others keep the base behaviour.
     */
    private class KutehKuaGestureListener extends GestureDetector.SimpleOnGestureListener {

        private final int thisTouchSlop;

        public KutehKuaGestureListener (int touchSlop) {
            // Stores the square of the given width.
            thisTouchSlop = touchSlop * touchSlop;
        }

        @Override
        public boolean onScroll(
                MotionEvent e1,
                MotionEvent e2,
                float distanceX,
                float distanceY) {
            // Distances are measured from the touch start (e1), not from the previous point.
            float selisihX = Math.abs(e1.getX() - e2.getX());
            float selisihY = Math.abs(e1.getY() - e2.getY());

            int arahX =  e1.getX() > e2.getX() ? AR_KANAN : (e1.getX() < e2.getX() ? AR_KIRI : -1) ;
            int arahY =   e1.getY() > e2.getY() ? AR_BAWAH : ( e1.getY() < e2.getY()? AR_ATAS : -1) ;


            // Moving more than 50 px on either axis turns the touch into a swipe. That blocks
            // long-press actions and makes the release run the swipe gestures.
            if (selisihX > 50 || selisihY > 50)
                swipe = true;

            sliX = (int) e2.getX();
            sliY = (int) e2.getY();

            // Trail points are added once the finger is more than 5 px from the start on either
            // axis; beyond 30 points the oldest is dropped.
            if (selisihX > 5 || selisihY > 5){
                koorKuX.add((int) e2.getX());
                koorKuY.add((int) e2.getY());

                // hanya 30 titik terakhir yang digambar sebagai jejak swipe
                if (koorKuX.size() > 30) {
                    koorKuX.remove(0);
                    koorKuY.remove(0);
                }

                // A random value from 0 to 9 is stored for each trail point.
                strokeGaris.add((int) (Math.random() * 10));
            }

            // With swipe words enabled, every scroll may start a preview lookup on a new thread.
            if (enung.SWIPE_WORD)
                cariKata(koorKuX_ ,koorKuY_ , lokXo, lokYo, false)  ;
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            return super.onFling(e1, e2, vx, vy);
        }


        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }


    }
}
