/*
 * A custom-drawn on-screen keyboard with Sundanese-script, Latin and symbol layouts. Each layout
 * is a set of strings: rows are split on double spaces and keys on single spaces, which gives
 * every key a flat index from 0 to 34 that drawing, hit-testing and input all share. onDraw lays
 * out the rows of the current KeyboardLayout and records each key's rectangle in
 * pjgHuruf/posHuruf, which detekTombol later reads, so a draw must happen before touches can be
 * resolved. Touches go from onTouchEvent, where a GestureDetector turns drags into swipe state, to
 * touchProcess, which writes a key's character part on touch-down (or on release) and runs its
 * function part on release, then calls resetPosisi. A self-restarting timer drives long-press
 * repeat and alternate characters, and cariKata matches swiped letter paths against candidate
 * words on a worker thread. All output goes through the Kutehkua instance passed to dengerinAku,
 * which must be called before any input or colour change.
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
import android.graphics.drawable.Drawable;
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
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class KutehkuaView extends View {
    /**
     * Layout that onDraw draws and getSemuaHuruf reads. It is one of the four built in the
     * constructor or a Sunda variant picked by setLayoutSunda.
     */
    KeyboardLayout layoutSaatIni;
    KeyboardLayout latinLayout, sundaLayout, sundaVSLayout, simbolLayout;
    Typeface prada;
    String TAG = "KUTEH-KUA";
    int kurangi = 10;

    /**
     * Flat key indices, counted across rows in the order the layout strings list them: row one
     * holds 0-9, row two 10-18, row three 19-27 (shift first, hps last) and row four 28-34. Every
     * layout has to keep this key count per row, or these constants point at the wrong keys.
     */
    public final int TBL_CAPS = 19;
    public final int TBL_ENTER = 34;
    /**
     * The first (10) and last (18) keys of the nine-key second row. onDraw widens their touch
     * areas into the half-key gaps that centring leaves at both ends of that row.
     */
    public final int TBL_GAP_KANAN = 18;
    public final int TBL_GAP_KIRI = 10;
    public final int TBL_HAPUS = 27;
    public final int TBL_LOVE = 28;
    public final int TBL_KUTIP = 29;
    public final int TBL_KOMA = 30;
    public final int TBL_SPASI = 31;
    public final int TBL_TITIK = 32;
    public final int TBL_TANDATANYA = 33;

    /**
     * Height of one key row in pixels. The constructor and gantiUkuran set it to a quarter of the
     * keyboard height, one quarter per row.
     */
    int TINGGI = 65;
    /**
     * Alpha of the pressed-key fade. onTouchEvent sets it to 80 on each processed event, and
     * alphaHandler lowers it after release.
     */
    int alphaTbl = 255;
    boolean hurufGede = false;
    int jarak = 5;
    /**
     * Holds the active unshifted key set, which is replaced by whole layout arrays. The code tells
     * symbol mode apart by comparing this reference with simbol, not by content.
     */
    String[] karSaatIni = new String[100];
    String[] karSaatIni_sub = new String[100];
    int karTerpilih = -1; //-1 artinya belum ada
                              //karakter yang dipilih.
    public String[] karakter_sunda = "ᮋ ᮝ ᮈ ᮛ ᮒ ᮚ ᮅ ᮄ ᮇ ᮕ  ᮃ ᮞ ᮓ ᮖ ᮌ ᮠ ᮏ ᮊ ᮜ  shift ᮐ ᮟ ᮎ ᮗ ᮘ ᮔ ᮙ hps  ⁉ ☻ , spasi . ? enter".split("  ");
    String[] karakter_sunda_sub = "qa wa e ra ta ya u i o pa  a sa da fa ga ha ja ka la  shift za xa ca va ba na ma hps  ⁉ \" , spasi . ? enter".split("  ");
    String[] karakter_sunda_shift = "ᮦ ᮩ ᮨ ᮢ ᮺ ᮡ ᮥ ᮤ ᮧ ᮾ  ᮆ ᮯ ᮉ ᮻ ᮍ ᮂ ᮼ ᮮ ᮣ  shift ᮬ ᮭ ᮁ ᮑ ᮽ ᮑ ᮿ hps  ⁉ \" ᮫ spasi ᮪ ᮀ enter".split("  ");
    String[] karakter_sunda_shift_sub = "+é +eu +e +ra ava +ya +u +i +o +k  É sya eu reu nga +h leu kha +la  shift +ma +wa +r nya bha nya +m hps  ⁉ \" + spasi -a +ng enter".split("  ");

    String[] karakter_latin = "q w e r t y u i o p  a s d f g h j k l  shift z x c v b n m hps  ⁉ ☻ , spasi . ? enter".split("  ");
    String[] karakter_latin_sub = "q w é ℛ t y u ℐ o p  ª s d ℱ g ℋ j k ℒ  shift z x c v ℬ n ℳ hps  ⁉ \" , spasi . ? enter".split("  ");

    //vs = virama subang
    String[] karakter_sunda_vs = "ᮋ ᮝ ᮩ ᮛ ᮒ ᮚ ᮥ ᮤ ᮧ ᮕ  ᮦ ᮞ ᮓ ᮖ ᮌ ᮠ ᮏ ᮊ ᮜ  shift ᮐ ᮟ ᮎ ᮗ ᮘ ᮔ ᮙ hps  ⁉ ☻ , spasi . ? enter".split("  ");
    String[] karakter_sunda_sub_vs = "qa wa +e ra ta ya +u +i +o pa  +é sa da fa ga ha ja ka la  shift za xa ca va ba na ma hps  ⁉ \" , spasi . ? enter".split("  ");
    String[] karakter_sunda_shift_vs = "ᮃ ᮉ ᮈ ᮢ ᮺ ᮡ ᮅ ᮄ ᮪ ᮾ  ᮆ ᮯ ᮉ ᮻ ᮍ ᮂ ᮼ ᮮ ᮣ  shift ᮬ ᮭ ᮁ ᮑ ᮽ ᮑ ᮿ hps  ⁉ \" ᮫ spasi ᮪ ᮀ enter".split("  ");
    String[] karakter_sunda_shift_sub_vs = "a eu e +ra ava +ya u i o +k  É sya eu reu nga +h leu kha +la  shift +ma +wa +r nya bha nya +m hps  ⁉ \" + spasi -a +ng enter".split("  ");

    /**
     * Alternative Sunda key order. setLayoutSunda uses index 2 for this set and index 3 for the
     * _vs set below; both keep the 10/9/9/7 row sizes.
     */
    String[] karakter_sunda_kaganga = "ᮃ ᮆ ᮄ ᮇ ᮅ ᮈ ᮉ ᮞ ᮠ ᮗ  ᮊ ᮌ ᮍ ᮎ ᮏ ᮑ ᮒ ᮓ ᮔ  shift ᮕ ᮘ ᮙ ᮚ ᮛ ᮜ ᮝ hps  ⁉ ☻ , spasi . ? enter".split("  ");
    String[] karakter_sunda_sub_kaganga = "a é i o u e eu sa ha va  ka ga nga ca ja nya ta da na  shift pa ba ma ya ra la wa hps  ⁉ \" , spasi . ? enter".split("  ");
    String[] karakter_sunda_shift_kaganga = "ᮋ ᮦ ᮤ ᮧ ᮥ ᮨ ᮩ ᮯ ᮂ ᮖ  ᮮ ᮟ ᮾ ᮻ ᮐ ᮂ ᮼ ᮮ ᮑ  shift ᮭ ᮽ ᮬ ᮑ ᮁ ᮣ ᮿ hps  ⁉ \" ᮫ spasi ᮪ ᮀ enter".split("  ");
    String[] karakter_sunda_shift_sub_kaganga = "qa +é +i +o +u +e +eu sya +h fa  kha xa +k reu za +h leu kha nya  shift +wa bha +ma nya +r +la +m hps  ⁉ \" + spasi -a +ng enter".split("  ");

    String[] karakter_sunda_kaganga_vs = "ᮋ ᮦ ᮤ ᮧ ᮥ ᮨ ᮨ ᮞ ᮠ ᮗ  ᮊ ᮌ ᮍ ᮎ ᮏ ᮑ ᮒ ᮓ ᮔ  shift ᮕ ᮘ ᮙ ᮚ ᮛ ᮜ ᮝ hps  ⁉ ☻ , spasi . ? enter".split("  ");
    String[] karakter_sunda_sub_kaganga_vs = "qa +é +i +o +u +e +eu sa ha va  ka ga nga ca ja nya ta da na  shift pa ba ma ya ra la wa hps  ⁉ \" , spasi . ? enter".split("  ");
    String[] karakter_sunda_shift_kaganga_vs = "ᮃ ᮆ ᮄ ᮇ ᮅ ᮈ ᮉ ᮯ ᮂ ᮖ  ᮮ ᮟ ᮾ ᮻ ᮐ ᮂ ᮼ ᮮ ᮑ  shift ᮭ ᮽ ᮬ ᮑ ᮁ ᮣ ᮿ hps  ⁉ \" ᮫ spasi ᮪ ᮀ enter".split("  ");
    String[] karakter_sunda_shift_sub_kaganga_vs = "a é i o u e eu sya +h fa  kha xa +k reu za +h leu kha nya  shift +wa bha +ma nya +r +la +m hps  ⁉ \" + spasi -a +ng enter".split("  ");

    /**
     * Input service this view reports to. It stays null until dengerinAku, and text output,
     * vibration, popups and preference writes all go through it.
     */
    Kutehkua enung;

    /**
     * catHuruf draws main labels, catHurufSub the captions, catHurufLong the long-press labels and
     * catHurufTooltip the swipe tooltips. Their colours and sizes are set only in the gantiWarna
     * methods.
     */
    Paint catKu, catHuruf, catHurufSub, catHurufLong, catHurufTooltip;
    ShapeDrawable bentukKu, bentukHightlight, bentukFading;
    ShapeDrawable bentukSwipe;
    Paint swipePaint;
    /**
     * Reused path for the swipe trail: onDraw rebuilds it from koorKuX/koorKuY every frame and
     * resets it after drawing. The 20x20 standard size of garisKu matches the 0-20 bounds set in
     * onDraw, so the path is drawn at scale 1 in view coordinates.
     */
    Path p;
    PathShape garisKu;
    ShapeDrawable bentukGarisSwipe;
    /**
     * Trail points from onScroll, capped at the latest 30 and used only for drawing.
     * koorKuX_/koorKuY_, further down, collect every scroll position for word matching.
     */
    ArrayList<Integer> koorKuX = new ArrayList<Integer>(),
            koorKuY = new ArrayList<Integer>();
    GestureDetector GDku;
    /**
     * lokX/lokY follow the finger and lokXo/lokYo hold where the touch began. All four are -1
     * between touches, and several checks treat lokY == -1 as "finger lifted".
     */
    int lokX = -1, lokXo = -1, lokY = -1, lokYo = -1;
    boolean modeTeteh = true;
    /**
     * Set 500 ms into a hold by longPressRunnable. It is read by the long-press loop and by
     * ACTION_UP, and cleared in resetPosisi.
     */
    boolean mulaiPencetPanjang = false;
    int paddingTbl = 0;
    float percepatan = 0;

    /**
     * Hit boxes per key index, written by onDraw: width in pjgHuruf, left x in posHuruf[0] and top
     * y in posHuruf[1]. Slots that are never drawn keep width 0, so detekTombol can't match them.
     */
    int[] pjgHuruf = new int[100];
    int posHuruf[][] = new int[][]{new int[100],
            new int[100]};
    /**
     * Last position seen while a single pointer was down. When a second finger lands, a synthetic
     * ACTION_UP is sent at this point to finish the first key.
     */
    float pointerLamaX, pointerLamaY;

    int posLamaX = -1, posLamaY = -1;
    String[] simbol1 = "= \\ | * [ ] { } < >".split(" ");
    String[] simbol = "$ { } | % ^ & < > \\  @ # : ; _ - ( ) /  shift ! ' [ ] + = * hps  ← \" , spasi . ? enter"
            .split("  ");
    String[] simbol2 = "` ~ € ¢ £ ¤ ¥ ¦ § ¨  © ® ™ « » ¯ ° ± ´  shift ¬ µ ¶ · • ※ ⁂ hps  ← \" , spasi . ? enter"
            .split("  ");

    String[] emot2 = "\u00af\\_(\u30c4)_/\u00af : ; _ - # ( ) / +  (\uffe3\u25bd\uffe3)/ :') :'D ' ! [ ] -_- ^-^  shift \\(\u2022\u25e1\u2022)/ (~\u02d8\u25be\u02d8)~ (\u00ac_\u00ac) (\u00ac\u203f\u00ac) (^\u032e^) \\(^\u30ee^)/ (\u256f_\u2570) hps  \u2190 \" , spasi . ? enter"
            .split("  ");

    /**
     * Which part of a key masukin acts on: KARAKTER_SAJA writes characters, FUNGSI_SAJA runs
     * function behaviour, and DUADUANYA does both.
     */
    final int DUADUANYA = 2, FUNGSI_SAJA = 1, KARAKTER_SAJA = 0;
    ArrayList<Integer> strokeGaris = new ArrayList<Integer>();
    int waktu = 0;
    int[] xHuruf = new int[100];

    /**
     * The vertical and horizontal constants share the values 0 and 1. They are only compared
     * within their own axis, so the overlap is harmless.
     */
    final int AR_BAWAH = 0, AR_ATAS = 1, AR_KANAN = 0, AR_KIRI = 1;

    /**
     * Index of the key whose press fade onDraw animates; -1 means none.
     */
    int ygAlpha = -1;
    boolean swipe = false;
    Resources res;
    Context c;
    /**
     * Posted 500 ms after ACTION_DOWN and removed on ACTION_UP. If it fires before a drag has
     * become a swipe, it marks the touch as a long press, and the loop in longPress then acts on
     * that.
     */
    final Handler longPressHandler = new Handler();
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if(!swipe) mulaiPencetPanjang = true;
            requestLayout();
            invalidate();
        }
    };
    /**
     * Colour resource ids cycled by shiftWarna. The position in this array is what gets stored
     * under "warnaKeyboard".
     */
    int[] warna = {R.color.abu, R.color.pink, R.color.sanz,  R.color.pinkenung, R.color.putihku,
            R.color.orangenung, R.color.biru, R.color.merah};
    String[] namaWarna = {"Abu", "Pink", "Sanz", "PinkLestari", "Putih", "Orange", "Biru", "Tosca", "Ungu muda", "Merah"};

    int indexWarna = 0;
    int warnaHuruf = 0;
    boolean direlease = false;
    boolean pkeHightlight = false;
    boolean pkeSwype = false;
    boolean pkeKaterangan = true;
    boolean altKeySimb = true;
    /**
     * Holds 1 for each key under a finger. It is set on down and cleared on up, and hapusSemua
     * clears it once a drag starts.
     */
    int[] karDipencet = new int[100];
    boolean pkeAnimasi = false;
    boolean pkeFill = false;
    String[] _nama = {"dimas", "prasetyo", "lestari", "na'imah"};
    int layoutsunda = 0;

    /**
     * Rows of the user-defined Sunda layout (index 4 in setLayoutSunda). They hold only nulls
     * until setDIYLayout fills them.
     */
    String[] diyLayout = new String[100];
    String[] diyLayoutSub = new String[100];
    String[] diyLayoutShifted = new String[100];
    String[] diyLayoutShiftedSub = new String[100];

    SundaConv conv = new SundaConv();
    boolean miniSize = true;
    boolean apaGelap = false;
    /**
     * Masked IME options from setKataEnter. They are kept so gantiWarna can redraw the enter icon
     * in the right shade.
     */
    int editorInfo = 1;
    /**
     * Text label for the enter key. When it is empty, onDraw draws returnIcon instead;
     * setKataEnter resets it to empty.
     */
    String kataEnter = "";
    /**
     * Fade state shared with the timer in penggantiWarna. The running timer reads warnaTarget on
     * every tick, so changing the target redirects a fade already in progress.
     */
    int warnaSekarang = 0;
    int warnaTarget;
    boolean masihMerubahWarna = false;
    /**
     * Shift state copied from enung in gedeKecilin. The value 2 makes the Latin shift key read
     * CAPS.
     */
    int keaadaanShift = 0;
    public boolean pkeSymbol = false;
    boolean pkeSunda = true;
    Handler h = new Handler();
    /**
     * Set once the alternate character of a hold has been written. It stops the loop from writing
     * it again and stops ACTION_UP from writing a normal character as well.
     */
    boolean sdhMencetPanjang = false;
    int ygDipencet = -1;
    /**
     * Set when the question-mark key typed its character in the character part. This keeps the
     * release from also toggling the script.
     */
    boolean kepencet = false;
    /**
     * Pointer count of the previous event. onTouchEvent compares against it to detect fingers
     * landing or lifting.
     */
    int jmlPointerLama = 1;
    /**
     * Hit-tests subtract this from y, so the point tested is 15 px above the finger. With TINGGI
     * 150, a touch at y = 160 resolves to row one (y 145), not row two.
     */
    int koreksiVertikal = 15;
    /**
     * Key under the touch-down point. onDraw checks it to show tooltips only for swipes that start
     * on the heart key.
     */
    int tblXo = 0;
    int mencetPanjangCount = 0;

    /**
     * Starts in Sunda mode on the Sunda layout and sets up sizes, the four fixed layouts, paints,
     * icons, the gesture detector and the long-press loop. Text paint colours and sizes are left
     * to gantiWarna, which runs from dengerinAku.
     */
    public KutehkuaView(final Context c, AttributeSet attrs){
        super(c, attrs);

        this.c = c;
        res = getResources();

        // The keyboard font from assets is shared by the main, caption and long-press paints. The
        // tooltip paint keeps the default typeface.
        Typeface notosunda2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kairaga-1.1_keyboard.ttf");

        for (int i = 0; i < karDipencet.length; i++) {
            karDipencet[i] = 0;
        }

        // Four rows share the keyboard height; gantiUkuran recomputes this when the size setting
        // changes.
        TINGGI = ((int) res.getDimension(R.dimen.ukuran_keyboard))/4;

        // Some arrays are passed as null for the Latin and symbol layouts. onDraw splits the
        // subtitle rows only when isUseSubtitle is true.
        latinLayout = new KeyboardLayout(karakter_latin, null, null, null, karakter_latin_sub, karakter_latin_sub, true, true, false);
        sundaLayout = new KeyboardLayout(karakter_sunda, karakter_sunda_sub, karakter_sunda_shift, karakter_sunda_shift_sub, karakter_sunda_shift, karakter_sunda_shift_sub, false, true, true);
        sundaVSLayout = new KeyboardLayout(karakter_sunda_vs, karakter_sunda_sub_vs, karakter_sunda_shift_vs, karakter_sunda_shift_sub_vs, karakter_sunda_shift_vs, karakter_sunda_shift_sub_vs, false, true, true);
        simbolLayout = new KeyboardLayout(simbol, null, simbol2, null, simbol2, simbol2, false, true, false);

        catKu = new Paint();
        catKu.setColor(res.getColor(R.color.putihku));
        catKu.setAntiAlias(true);
        catKu.setTextSize(res.getDimension(R.dimen.ukuran_huruf));
        catKu.setStrokeWidth(0);

        catHuruf = new Paint();
        catHurufSub = new Paint();
        catHurufLong = new Paint();
        catHurufTooltip = new Paint();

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
        bentukSwipe.getPaint().setColor(res.getColor(R.color.abu_2));

        swipePaint = new Paint();
        swipePaint.setColor(res.getColor(R.color.orangenung));
        swipePaint.setStyle(Paint.Style.STROKE);
        swipePaint.setStrokeWidth(7);
        swipePaint.setAlpha(50);

        p = new Path();
        garisKu = new PathShape(p,20,20);
        bentukGarisSwipe = new ShapeDrawable(garisKu);
        bentukGarisSwipe.getPaint().set(swipePaint);

        // Drag handling lives in KutehKuaGestureListener at the end of the class.
        GDku = new GestureDetector(new KutehKuaGestureListener((int)res.getDimension(R.dimen.candidate_min_touchable_width)));

        rf = new RectF();
        rfPaint = new Paint();
        rfPaint.setColor(res.getColor(R.color.abu));
        rfPaint.setStyle(Paint.Style.STROKE);
        rfPaint.setAlpha(60);
        rfPaintFunc = new Paint();
        rfPaintFunc.setColor(res.getColor(R.color.abu));
        rfPaintFunc.setStyle(Paint.Style.FILL);
        rfPaintFunc.setAlpha(60);
        rf2Paint = new Paint();
        rf2Paint.setColor(res.getColor(R.color.abu_2));
        rf2Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rf2Paint.setAlpha(100);

        capsPaint = new Paint();
        capsPaint.setColor(res.getColor(R.color.orangenung));
        capsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        capsPaint.setAlpha(50);

        // The view starts with the Sunda key set, matching pkeSunda = true.
        karSaatIni = karakter_sunda;
        karSaatIni_sub = karakter_sunda_sub;

        layoutSaatIni = sundaLayout;

        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false);
        // Starts the perpetual 10 ms tick loop that handles long presses for the lifetime of the
        // view.
        longPress();

        // 200 ms timer that would set mulaiPencetPanjang when it finishes; resetPosisi cancels it
        // at the end of every touch.
        deteksiPencetPanjang = new CountDownTimer(200, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mulaiPencetPanjang = true;
            }
        };

        // Light icon variants by default; gantiWarna(int) swaps in dark ones for light
        // backgrounds.
        backspaceIcon = res.getDrawable(R.drawable.ic_backspace_light);
        returnIcon = res.getDrawable(R.drawable.ic_enter_light);

        sundaIcon = res.getDrawable(R.drawable.ic_mode_sunda);
        latinIcon = res.getDrawable(R.drawable.ic_mode_latin);

    }

    /**
     * Both strings use the layout format, with rows split on double spaces. Keywords are first
     * swapped for runs of commas, longest keyword first, so sundaKeyConv leaves them untouched;
     * after conversion they are restored longest run first, so ",,,,," is not taken apart as two
     * ",," pairs. The _Sub arrays keep the typed text with the comma runs still in the keyword
     * slots. Two or more commas typed in a row would come back as a keyword.
     */
    public void setDIYLayout(String teks, String teksShifted){

        teks = teks.replace("enter", ",,,,,");
        teks = teks.replace("spasi", ",,,,");
        teks = teks.replace("shift", ",,,");
        teks = teks.replace("hps", ",,");
        diyLayoutSub = teks.split("  ");

        diyLayout = conv.sundaKeyConv(teks).replace(",,,,,", "enter").replace(",,,,", "spasi").replace(",,,", "shift").replace(",,", "hps").split("  ");

        teksShifted = teksShifted.replace("enter", ",,,,,");
        teksShifted = teksShifted.replace("spasi", ",,,,");
        teksShifted = teksShifted.replace("shift", ",,,");
        teksShifted = teksShifted.replace("hps", ",,");
        diyLayoutShiftedSub = teksShifted.split("  ");

        diyLayoutShifted = conv.sundaKeyConv(teksShifted).replace(",,,,,", "enter").replace(",,,,", "spasi").replace(",,,", "shift").replace(",,", "hps").split("  ");
    }

    /**
     * Every call builds all five Sunda variants and keeps the one for indices 0-4; any other value
     * leaves sundaLayout unchanged. Variant 4 reads the DIY arrays as they are now, so
     * setDIYLayout has to run before choosing it. The new layout is shown only in Sunda mode, but
     * karSaatIni is reset from whichever layout is current, which stays Latin in Latin mode.
     */
    public void setLayoutSunda(int layoutSunda){

        KeyboardLayout sunda1 = new KeyboardLayout(karakter_sunda, karakter_sunda_sub, karakter_sunda_shift, karakter_sunda_shift_sub, karakter_sunda_shift, karakter_sunda_shift_sub, false, true, true);
        KeyboardLayout sunda2 = new KeyboardLayout(karakter_sunda_vs, karakter_sunda_sub_vs, karakter_sunda_shift_vs, karakter_sunda_shift_sub_vs, karakter_sunda_shift_vs, karakter_sunda_shift_sub_vs, false, true, true);
        KeyboardLayout sunda3 = new KeyboardLayout(karakter_sunda_kaganga, karakter_sunda_sub_kaganga, karakter_sunda_shift_kaganga, karakter_sunda_shift_sub_kaganga, karakter_sunda_shift_kaganga, karakter_sunda_shift_sub_kaganga, false, true, true);
        KeyboardLayout sunda4 = new KeyboardLayout(karakter_sunda_kaganga_vs, karakter_sunda_sub_kaganga_vs, karakter_sunda_shift_kaganga_vs, karakter_sunda_shift_sub_kaganga_vs, karakter_sunda_shift_kaganga_vs, karakter_sunda_shift_sub_kaganga_vs, false, true, true);
        KeyboardLayout sunda5 = new KeyboardLayout(diyLayout, diyLayoutSub, diyLayoutShifted, diyLayoutShiftedSub, diyLayoutShifted, diyLayoutShiftedSub, false, true, true);


        switch (layoutSunda){
            case 0:
                sundaLayout = sunda1;
            break;

            case 1:
                sundaLayout = sunda2;
                break;
            case 2:
                sundaLayout = sunda3;
                break;
            case 3:
                sundaLayout = sunda4;
                break;

            case 4:
                sundaLayout = sunda5;
                break;
        }

        if(pkeSunda) layoutSaatIni = sundaLayout;
        setKarakter_sunda(layoutSaatIni.getUtama());
    }

    public void setPkeAnimasi(boolean animasi){
        pkeAnimasi = animasi;

    }

    /**
     * Only changes the fill style of rfPaint; onDraw sets it back to FILL for every key while
     * borders are on.
     */
    public void setPkeFill(boolean fill){
        pkeFill = fill;

        rfPaint.setStyle(fill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }

    public void setPkeHightlight(boolean hightlight){
        pkeHightlight = hightlight;

    }

    public void setPkeKaterangan(boolean katerangan){
        pkeKaterangan = katerangan;

    }

    /**
     * When true, characters are written on release instead of touch-down, and a swiped word is
     * written whole instead of without its first letter.
     */
    public void setRelease(boolean release){
        direlease = release;

    }

    public void setAdaBorder(boolean border){
        adaBorder = border;

    }

    public void setPkeSwype(boolean swype){
        pkeSwype = swype;
    }

    public void setUkuranKeyboard(boolean mini){
        miniSize = mini;
        gantiUkuran(miniSize);
    }

    /**
     * Height comes from the mini or the full dimension, and TINGGI follows as a quarter of it; the
     * width wraps content.
     */
    void gantiUkuran(boolean mini){
        float ukuran = res.getDimension(mini ? R.dimen.ukuran_keyboard_mini : R.dimen.ukuran_keyboard);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)ukuran));
        TINGGI = ((int) ukuran)/4;
    }


    /**
     * Wraps around: with eight colours, index 7 goes to 0.
     */
    public void shiftWarna(){
        indexWarna = (indexWarna < warna.length - 1) ? indexWarna + 1 : 0;
        gantiWarna();
    }

    /**
     * Saves the index before applying it. An index outside warna falls back to 0 through the
     * caught exception. Indices 1, 4, 7, 8 and 11 get the grey text and border colour here; all
     * others get white.
     */
    private void gantiWarna(){
        enung.dataku.edit().putInt("warnaKeyboard", indexWarna).apply();

        try {
            penggantiWarna(res.getColor(warna[indexWarna]));
        }catch (IndexOutOfBoundsException e){
            indexWarna = 0;
            penggantiWarna(res.getColor(warna[indexWarna]));
        }
        // Text shade chosen from the colour index; the same choice is repeated inline for rfPaint
        // below.
        int wh = (indexWarna == 1 || indexWarna == 4 || indexWarna == 7 || indexWarna == 8 || indexWarna == 11 ? R.color.abu : R.color.putihku);

        rfPaint.setColor(res.getColor(indexWarna == 1 || indexWarna == 4 || indexWarna == 7 || indexWarna == 8 || indexWarna == 11 ? R.color.abu : R.color.putihku));
        catHuruf.setColor(res.getColor(wh));
        catHuruf.setAntiAlias(true);
        catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf));
        catHuruf.setStrokeWidth(0);

        catHurufSub.setColor(res.getColor(wh));
        catHurufSub.setAntiAlias(true);
        catHurufSub.setTextSize(res.getDimension(R.dimen.ukuran_huruf_kecil_bgt));
        catHurufSub.setStrokeWidth(0);

        catHurufLong.setColor(res.getColor(indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11  ? R.color.abu_3 : R.color.abu_2));
        catHurufLong.setAntiAlias(true);
        catHurufLong.setTextSize(res.getDimension(R.dimen.ukuran_huruf_kecil_bgt));
        catHurufLong.setStrokeWidth(0);

        catHurufTooltip.setColor(res.getColor(R.color.abu));
        catHurufTooltip.setAntiAlias(true);
        catHurufTooltip.setTextSize(res.getDimension(R.dimen.ukuran_tombol_sub));
        catHurufTooltip.setStrokeWidth(0);

        invalidate();
    }

    /**
     * Takes a colour resource id, saves it, fades the background to it and looks up its index in
     * warna; an id not in warna leaves indexWarna unchanged. Indices 1, 4, 8 and 11 count as light
     * backgrounds here, which picks grey text and dark icons. apaGelap is set before setEnterIcon
     * runs, because that method reads it.
     */
    public void gantiWarna(int warnaPar){

        enung.dataku.edit().putInt("warnaKeyboardBaru", warnaPar).apply();
        penggantiWarna(res.getColor(warnaPar));

        for (int i = 0; i < warna.length; i++) {
            if(warna[i] == warnaPar){
                indexWarna = i;
            }
        }



        enung.dataku.edit().putInt("warnaKeyboard", indexWarna).apply();

        int wh = (indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11 ? R.color.abu : R.color.putihku);
        rfPaint.setColor(res.getColor(indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11 ? R.color.abu : R.color.putihku));
        // Function keys take the opposite shade to normal keys so they stand out.
        rfPaintFunc.setColor(res.getColor(indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11 ? R.color.putihku : R.color.abu));
        enung.gantiWarnaAtas(warnaPar);

        backspaceIcon = res.getDrawable(indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11  ? R.drawable.ic_backspace_dark : R.drawable.ic_backspace_light);
        sundaIcon = res.getDrawable(indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11  ? R.drawable.ic_mode_sunda_dark : R.drawable.ic_mode_sunda_light);
        latinIcon = res.getDrawable(indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11  ? R.drawable.ic_mode_latin_dark : R.drawable.ic_mode_latin_light);


        apaGelap = indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11;
        setEnterIcon(editorInfo);


        catHuruf.setColor(res.getColor(wh));

        // Makes the swipe highlight box drawn with rf2Paint invisible.
        rf2Paint.setColor(res.getColor(R.color.transparan));
        catHuruf.setAntiAlias(true);
        catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf));
        catHuruf.setStrokeWidth(0);

        catHurufSub.setColor(res.getColor(wh));
        catHurufSub.setAntiAlias(true);
        catHurufSub.setTextSize(res.getDimension(R.dimen.ukuran_huruf_kecil_bgt));
        catHurufSub.setStrokeWidth(0);

        catHurufLong.setColor(res.getColor(indexWarna == 1 || indexWarna == 4 || indexWarna == 8 || indexWarna == 11  ? R.color.abu_3 : R.color.abu_2));
        catHurufLong.setAntiAlias(true);
        catHurufLong.setTextSize(res.getDimension(R.dimen.ukuran_huruf_kecil_bgt));
        catHurufLong.setStrokeWidth(0);

        catHurufTooltip.setColor(res.getColor(R.color.abu));
        catHurufTooltip.setAntiAlias(true);
        catHurufTooltip.setTextSize(res.getDimension(R.dimen.ukuran_tombol_sub));
        catHurufTooltip.setStrokeWidth(0);

        invalidate();
    }

    /**
     * Keeps the action bits and the no-enter-action flag and clears the label so the icon shows.
     * Example: IME_ACTION_SEARCH (3) alone gives the search icon, while 3 combined with
     * IME_FLAG_NO_ENTER_ACTION matches no case and falls to the plain enter icon.
     */
    public void setKataEnter(int options){
        editorInfo = (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));

        kataEnter = "";

        setEnterIcon(editorInfo);
    }

    /**
     * Any value that is not one of the listed actions, including combinations with the
     * no-enter-action flag, gets the plain enter icon in the shade set by apaGelap.
     */
    void setEnterIcon(int edit){
        switch (edit){
            case EditorInfo.IME_ACTION_GO:
                returnIcon = res.getDrawable(apaGelap ? R.drawable.ic_go_dark : R.drawable.ic_go_light);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                returnIcon = res.getDrawable(apaGelap ? R.drawable.ic_search_dark : R.drawable.ic_search_light);
                break;
            case EditorInfo.IME_ACTION_SEND:
                returnIcon = res.getDrawable(apaGelap ? R.drawable.ic_send_dark : R.drawable.ic_send_light);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                returnIcon = res.getDrawable(apaGelap ? R.drawable.ic_next_dark : R.drawable.ic_next_light);
                break;
            case EditorInfo.IME_ACTION_DONE:
                returnIcon = res.getDrawable(apaGelap ? R.drawable.ic_done_dark : R.drawable.ic_done_light);
                break;
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            default:
                returnIcon = res.getDrawable(apaGelap ? R.drawable.ic_enter_dark : R.drawable.ic_enter_light);
                break;
        }

    }


    /**
     * Index into warna; an index outside 0-7 throws before any colour changes.
     */
    public void refreshWarna(int index){
        gantiWarna(warna[index]);
    }

    /**
     * Animates the background from warnaSekarang toward the target colour.
     */
    private void penggantiWarna(int warnaTargeta){

        warnaTarget = warnaTargeta;

        // Runs for up to 10 seconds with 1 ms ticks, but cancels itself as soon as the colours
        // match.
        CountDownTimer colorShifter = new CountDownTimer(10000, 1) {

            @Override
            public void onTick(long millisUntilFinished) {

                masihMerubahWarna = true;

                double r = Color.red(warnaSekarang);
                double g = Color.green(warnaSekarang);
                double b = Color.blue(warnaSekarang);



                // Each tick moves every channel a quarter of the remaining distance and snaps it
                // when it is within 10. The snap is needed because integer truncation stalls small
                // steps: a gap of 3 gives a step of 0.75, which the cast back to int drops.
                // Example for red going from 0 to 200: 50, 87, 115, 136, 152, 164, 173, 179, 184,
                // 188, 191, then the gap of 9 snaps it to 200.
                if(warnaSekarang != warnaTarget){

                    r += (Color.red(warnaTarget) - Color.red(warnaSekarang)) * 0.25;
                    if(Math.abs(Color.red(warnaTarget) - Color.red(warnaSekarang)) < 10) r = Color.red(warnaTarget);

                    g += (Color.green(warnaTarget) - Color.green(warnaSekarang)) * 0.25;
                    if(Math.abs(Color.green(warnaTarget) - Color.green(warnaSekarang)) < 10) g = Color.green(warnaTarget);

                    b += (Color.blue(warnaTarget) - Color.blue(warnaSekarang)) * 0.25;
                    if(Math.abs(Color.blue(warnaTarget) - Color.blue(warnaSekarang)) < 10) b = Color.blue(warnaTarget);

                }else{
                    masihMerubahWarna = false;
                    onFinish();
                    cancel();
                }

                // Color.rgb sets alpha to 255, so the first fade starts from the initial value 0,
                // which is transparent black, and then fills in as opaque.
                warnaSekarang = Color.rgb((int) r, (int) g, (int) b);

                setBackgroundColor(warnaSekarang);

            }

            @Override
            public void onFinish() {
                masihMerubahWarna = false;
            }
        };

        // A second call during a fade only moves warnaTarget, and the running timer heads for the
        // new colour.
        if(!masihMerubahWarna) colorShifter.start();

    }



    /**
     * Must be called before any touch or colour change, since those dereference enung. Restores
     * the saved colour index and applies it through gantiWarna, which also persists it again.
     */
    public void dengerinAku(final Kutehkua isi){
        enung = isi;

        indexWarna = enung.dataku.getInt("warnaKeyboard", 0);
        gantiWarna(warna[indexWarna]);

        //reset shift keability
        if(pkeSunda) {
            enung.gantiShift(0);
        }
    }

    /**
     * Redraws with the new shift state. The state is read from enung so the Latin shift key can
     * show CAPS when the state is 2.
     */
    public void gedeKecilin(boolean gmn){
        hurufGede = gmn;

        keaadaanShift = enung.getKeaadanShift();

        invalidate();
    }


    //false: bukan simbol
    //true: jadi simbol
    public boolean toggleSimbol(){
        boolean hasil;

        if(karSaatIni != simbol) {
            pkeSymbol = true;
            setKarakter_sunda(simbol);
            setKeyboardLayout(simbolLayout);
            hasil = true;

        } else {
            if(pkeSunda) setKeyboardLayout(sundaLayout);
            else setKeyboardLayout(latinLayout);
            setKarakter_sunda(layoutSaatIni.getUtama());
            hasil = false;
            pkeSymbol = false;

        }

        return hasil;
    }


    /**
     * Starts the ripple, drops symbol mode, releases shift through enung and swaps both the key
     * set and the layout. It then persists the new mode and returns it, with true meaning Sunda.
     */
    public boolean toggleSundaLatin(){
        gedeinBuled();

        if(pkeSymbol) pkeSymbol = false;
        if(hurufGede) enung.gantiShift(0);

        if(pkeSunda){
            karSaatIni = karakter_latin;
            layoutSaatIni = latinLayout;

        }else{
            karSaatIni = sundaLayout.getUtama();
            layoutSaatIni = sundaLayout;
        }

        pkeSunda = !pkeSunda;

        enung.saveModeAksara(pkeSunda);

        return pkeSunda;
    }


    void animasiSelesai(){
    }

    public void setBack(int color){
        setBackgroundColor(color);
    }

    public boolean apaPkeSunda(){
        return pkeSunda;
    }

    /**
     * True whenever the symbol key set is not the active one.
     */
    public boolean getKaraterSaatIni(){

        return karSaatIni != simbol;
    }

    /*
    * Method2 yang berhubungan dengan menggambar
     */
    void alphaHandler() {
        if(lokY == -1) {

            if(alphaTbl > 0) alphaTbl -= 8;
            else ygAlpha = -1;

            requestLayout();
            invalidate();
        }
    }


    /**
     * Scans all 100 slots against the boxes from the last onDraw; the last match wins. Before the
     * first draw every width is 0, so the result is -1. Example with a width of 1080 (key 108) and
     * TINGGI 150: the point (30, 200) falls in key 10's widened box, which starts at x 0 and is
     * 162 wide, even though the key itself is drawn from x 54.
     */
    int detekTombol(int x, int y) {
        int index = -1;

        int panjangarray = getSemuaHuruf(false).length;
        for (int i = 0; i < panjangarray; i++) {
            if (x >= posHuruf[0][i] && x < posHuruf[0][i]+pjgHuruf[i] && y >= posHuruf[1][i]
                    && y < posHuruf[1][i]+TINGGI) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the top-left corner of the key's hit box from the last draw. For keys 10 and 18 this
     * is the widened box, not the drawn key.
     */
    public int[] xyDariHuruf(int index){

        int[] hasil = new int[2];

        if(index == -1) {
            return new int[]{-1, -1};
        }else {
            hasil[0] = posHuruf[0][index];
            hasil[1] = posHuruf[1][index];
        }
        return hasil;
    }


    /**
     * Looks the character up in the Sunda or Latin main keys first, then in Sunda shifted keys,
     * then in symbols, and stops at the first set that matches. Within a set the last matching
     * index wins. The second element is 2 for shifted, 1 for symbol and 0 for main. Example: "@"
     * is missing from the Latin keys and sits at index 10 in simbol, giving {10, 1}. Space and
     * newline can't equal any token, so they keep 31 and 34.
     */
    public int[] hurufKeIndexBaru(String ch, boolean sunda){
        String[] karLayout = rapihkanArrayLayout(sunda ? sundaLayout.getUtama() : karakter_latin);

        boolean pkeShift = false;

        int hasil = -1;
        boolean simbolapaEngga = false;

        if(ch.equals(" ")) hasil = TBL_SPASI;
        if(ch.equals("\n")) hasil = TBL_ENTER;

        for (int i = 0; i < karLayout.length; i++) {
            if (ch.toLowerCase().equals(karLayout[i])) {
                hasil = i;
                simbolapaEngga = false;
            }
        }

        if(hasil == -1){
            if(sunda) {
                String[] karShifted = rapihkanArrayLayout(sundaLayout.getShifted());

                for (int i = 0; i < karShifted.length; i++) {
                    if (ch.toLowerCase().equals(karShifted[i])) {
                        hasil = i;
                        simbolapaEngga = false;
                        pkeShift = true;
                    }
                }
            }
        }

        if(hasil == -1){
            String[] karShifted = rapihkanArrayLayout(simbol);

            for (int i = 0; i < karShifted.length; i++) {
                if (ch.toLowerCase().equals(karShifted[i])) {
                    hasil = i;
                    simbolapaEngga = true;
                }
            }
        }

        return new int[]{hasil, (pkeShift ? 2 : (simbolapaEngga ? 1 : 0))};
    }

    /**
     * Flattens rows into a fixed 100-slot array in key-index order; unused slots stay null.
     * Layouts with more than 100 keys would overflow it.
     */
    String[] rapihkanArrayLayout(String[] semuaKar){
        String[] s = new String[100];
        String[] a;

        int itung = 0;
        for (int i = 0; i < semuaKar.length; i++) {
            a = semuaKar[i].split(" ");


            for (int j = 0; j < a.length; j++) {
                s[itung] = a[j];
                itung++;
            }
        }

        return s;
    }


    /**
     * Latin keys only, returning the first match. An unknown character returns 0, the same as the
     * first key, and a space returns TBL_SPASI.
     */
    public int hurufKeIndex(String ch){
        String[] semuaKar = karakter_latin;

        String[] s = new String[100];
        String[] a;

        int itung = 0;
        for (int i = 0; i < semuaKar.length; i++) {
            a = semuaKar[i].split(" ");

            for (int j = 0; j < a.length; j++) {
                s[itung] = a[j];
                itung++;
            }
        }
        a = s;

        if (!ch.equals(" ")) {
            for (int i = 0; i < a.length; i++) {
                if (ch.toLowerCase().equals(a[i])) {
                    return i;
                }
            }
            return 0;
        } else {
            return TBL_SPASI;
        }
    }


    /**
     * Picks the set whose index matches what the user typed. Normally it is the main keys, or with
     * shift the Sunda shifted keys or simbol2. With alt (long press), Sunda without shift takes
     * the shifted keys, Sunda with shift takes the main keys or simbol2, and Latin takes
     * karakter_latin_sub, simbol2, or the main keys when both symbols and shift are on. The
     * flattened result has 100 slots.
     */
    String[] getSemuaHuruf(boolean alt){
        String[] semuaKar = karSaatIni;

        if(pkeSunda) {
            if(!hurufGede) semuaKar = karSaatIni;
            else {
                if (pkeSymbol) semuaKar = simbol2;
                else semuaKar = layoutSaatIni.getShifted();
            }
        }else{
            if(pkeSymbol && hurufGede) semuaKar = simbol2;
            else semuaKar = karSaatIni;
        }

        if(alt) {
            if(pkeSunda) {
                if(!hurufGede) semuaKar = layoutSaatIni.getShifted();
                else {
                    if (pkeSymbol) semuaKar = simbol2;
                    else semuaKar = karSaatIni;
                }
            }else{
                if(pkeSymbol && hurufGede) semuaKar = karSaatIni;
                else if(pkeSymbol) semuaKar = simbol2;
                else semuaKar = karakter_latin_sub;
            }
        }


        String[] s = new String[100];
        String[] a;

        int itung = 0;
        for (int i = 0; i < semuaKar.length; i++) {
            a = semuaKar[i].split(" ");


            for (int j = 0; j < a.length; j++) {
                s[itung] = a[j];
                itung++;
            }
        }

        return s;
    }

    /**
     * These keys get the function fill and function text size in onDraw. The quote and
     * question-mark keys are not among them.
     */
    boolean isTBLFungsi(int ke){
        return ke == TBL_CAPS || ke == TBL_HAPUS || ke == TBL_SPASI || ke == TBL_ENTER || ke == TBL_LOVE;
    }

    /**
     * A 10 s timer with 10 ms ticks that restarts in onFinish, so the loop never stops. On the
     * delete key, a held press repeats DEL with shrinking gaps: waktu must exceed 5 - percepatan,
     * and percepatan grows by 0.5 per delete, giving waits of 6, 5, 5, 4, 4, 3, 3, 2, 2 ticks and
     * then one tick (about 10 ms) per delete. On any other key it writes the alternate character
     * once.
     */
    void longPress() {
        new CountDownTimer(10000, 10) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (mulaiPencetPanjang && !swipe) {

                    if(detekTombol(lokX, lokY-koreksiVertikal) == TBL_HAPUS){

                        waktu++;

                        if(waktu > 5 - percepatan){
                            masukin(detekTombol(lokX, lokY-koreksiVertikal), KARAKTER_SAJA, false, false, false);
                            percepatan += 0.5;
                            waktu = 0;
                        }

                    }else {
                        if(!sdhMencetPanjang) {
                            masukin(detekTombol(lokX, lokY - koreksiVertikal), KARAKTER_SAJA, true, true, false);

                            sdhMencetPanjang = true;
                        }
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
     * ke is the key index, with -1 for none. alt picks the long-press set from getSemuaHuruf, and
     * longp makes the question-mark key type its character instead of switching scripts.
     */
    void masukin(int ke, int state, boolean alt, boolean longp, boolean udah){

        // Tombol biasa langsung menulis karakternya; tombol fungsi ditangani di switch.
        // Tombol kutip hanya menulis karakter saat mode simbol.
        if(ke != TBL_CAPS && ke != TBL_HAPUS && ke != TBL_LOVE && ke != TBL_SPASI && ke != TBL_ENTER
                && (ke != TBL_KUTIP || pkeSymbol) && ke != TBL_TANDATANYA){
            if(ke != -1 && (state == KARAKTER_SAJA || state == DUADUANYA)) {
                enung.tulis(getSemuaHuruf(alt)[ke]);
                // After a string longer than one character is written, symbol mode is left and the
                // key set returns to the current layout's main rows.
                if (getSemuaHuruf(alt)[ke].length() > 1) {
                    if (!getKaraterSaatIni()) enung.toggleSimboltoSanzView();
                    setKarakter_sunda(layoutSaatIni.getUtama());
                }
            }
        }else {
            // Space, caps and the heart key act only in the function part. touchProcess runs that
            // part on release and skips it after a swipe, so a swipe that starts on these keys
            // triggers only its gesture. Delete and enter act in the character part, on touch-down
            // unless release mode is on.
            switch (ke){
                case TBL_CAPS:
                    if(state == FUNGSI_SAJA || state == DUADUANYA) enung.shiftCaps();

                    break;

                case TBL_HAPUS:
                    if(state == KARAKTER_SAJA || state == DUADUANYA)enung.pencetUp(KeyEvent.KEYCODE_DEL);

                    break;

                case TBL_LOVE:
                    if(state == FUNGSI_SAJA || state == DUADUANYA) enung.loveKeyHandler();

                    break;

                case TBL_KUTIP:
                    if(state == KARAKTER_SAJA || state == DUADUANYA) enung.toggleEmojiPopup();
                    break;

                case TBL_SPASI:
                    if(state == FUNGSI_SAJA || state == DUADUANYA) enung.tulis(" ");

                    break;

                case TBL_TANDATANYA:
                    // The question-mark key types its character on a long press, with Sunda shift,
                    // or in symbol mode, and sets kepencet so the release does not also toggle. In
                    // every other case the release toggles between Sunda and Latin.
                    if(longp || (pkeSunda && hurufGede) || pkeSymbol )   {


                        if(state == KARAKTER_SAJA || state == DUADUANYA) enung.tulis(getSemuaHuruf(alt)[ke]);
                        kepencet = true;

                    }else  {
                        if (state == FUNGSI_SAJA || state == DUADUANYA) enung.toggleSundaLatin();
                    }

                    break;

                case TBL_ENTER:
                    if(state == KARAKTER_SAJA || state == DUADUANYA) enung.pencetUp(KeyEvent.KEYCODE_ENTER);

                    break;
            }
        }

    }



    /**
     * Runs once per ACTION_UP and clears all per-touch state.
     */
    void resetPosisi() {
        Handler h = new Handler();

        // The reset runs on the UI thread, after this touch's work, since touches use the same fields and lists.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Swipe typing writes its word here, before the coordinate lists it reads are
                // cleared.
                if (pkeSwype) {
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

                kepencet = false;

                ygDipencet = -1;


                // A second post hides the popup and redraws. lokXo/lokYo are cleared only there,
                // after cariKata above has already used them.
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
        };

        h.post(r);
    }


    /**
     * karSaatIni and layoutSaatIni are set separately; callers change both so the typed and the
     * drawn keys stay in step.
     */
    void setKarakter_sunda(String[] s){
        karSaatIni = s;
    }

    void setKeyboardLayout(KeyboardLayout kl){
        layoutSaatIni = kl;
    }

    /*==========================================================
    * Touch Event========================================================================
     */

    int tblX = 0;
    void hapusSemua(){
        for (int i = 0; i < karDipencet.length; i++) {
            karDipencet[i] = 0;
        }
    }

    /**
     * Handles only down and up; other actions just update posLamaX/Y. Coordinates from the event
     * are hit-tested with the vertical correction.
     */
    boolean touchProcess(MotionEvent e){
        int tbl2 = -1;

        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                swipe = false;

                lokXo = (int) e.getX();
                lokYo = (int) e.getY();

                invalidate();

                // ygAlpha starts the fade for the pressed key, and ygDipencet and tblXo remember
                // the key under touch-down.
                ygAlpha = detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal);
                ygDipencet = detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal);

                if(detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal) != - 1)    karDipencet[detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal)] = 1;


                tblXo = detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal);

                // Without release mode, the character part fires immediately on touch-down.
                if(!direlease)
                    if (modeTeteh) {
                        masukin(detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal), KARAKTER_SAJA, false, false, false);
                    }

                // Vibrates on each processed down, including the synthetic ones from pointer
                // changes.
                enung.geter();


                break;

            case MotionEvent.ACTION_UP:
                if(detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal) != - 1) karDipencet[detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal)] = 0;

                // Gestures are judged by the key where the touch began, not the one under the
                // finger at release.
                tbl2 = detekTombol(lokXo, lokYo - koreksiVertikal);

                    // Normal release handling is skipped after a long press or a swipe. In release
                    // mode the character is written here, from the key under the release point.
                    // The function part then runs unless the question-mark key already typed.
                    if (!sdhMencetPanjang)
                        if (modeTeteh && !swipe && !mulaiPencetPanjang) {
                            if (direlease) masukin(detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal), KARAKTER_SAJA, false, false, false);

                            if(!kepencet) masukin(detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal), FUNGSI_SAJA, false, false, true);
                        }

                // Direction compares the last finger position with the start. The axis with the
                // larger travel wins, and ties count as vertical. Example: from (100, 500) to
                // (160, 420), dx 60 < dy 80, so the swipe is vertical and upward.
                if(swipe){
                    hapusSemua();
                    longPressHandler.removeCallbacks(longPressRunnable);
                    int selisihX = Math.abs(lokX - lokXo);
                    int selisihY = Math.abs((lokY-koreksiVertikal) - (lokYo-koreksiVertikal));
                    int arahX = lokX > lokXo ? AR_KANAN : lokX < lokXo ? AR_KIRI : -1;
                    int arahY = (lokY-koreksiVertikal) > (lokYo-koreksiVertikal) ? AR_BAWAH : (lokY-koreksiVertikal) < (lokYo-koreksiVertikal) ? AR_ATAS : -1;
                    int dominan = selisihX > selisihY ? 0 : 1;

                    // From delete: up clears all text, down (or no vertical movement) switches to
                    // Sunda, and left deletes the last word; right does nothing.
                    if(tbl2 == TBL_HAPUS){
                        if(dominan == 1){
                            if(arahY == AR_ATAS){
                                enung.hapusSemua();
                            }else{
                                enung.keSunda();
                            }
                        }else{
                            if(arahX == AR_KIRI){
                                enung.hapusKataTerakhir(false);
                            }
                        }
                    }else if(tbl2 == TBL_LOVE){
                        // From the heart key, the action depends on the key where the finger is
                        // released. This index list matches the tooltip labels in onDraw, so the
                        // two must change together.
                        switch (detekTombol(lokX, lokY - koreksiVertikal)){
                            case 22:
                                enung.toast("tulisan di-copy");
                                enung.utility(1);

                                break;

                            case 21:
                                enung.toast("tulisan di-cut");
                                enung.utility(2);

                                break;

                            case 23:
                                enung.utility(3);


                                break;

                            case 10:

                                enung.utility(0);

                                break;

                            case TBL_HAPUS:
                                enung.coretkeun();

                                break;

                            case TBL_ENTER:
                                enung.keKode();

                                break;

                            case TBL_CAPS:
                                enung.gedeinSemua();

                                break;

                            case TBL_SPASI:
                                enung.toggleGantiWarnaPopup();

                                break;

                            case 2:
                                // Index 2 acts only when the service's SPECIAL_EDITION flag is on.
                                if(enung.SPECIAL_EDITION) enung.encodeDecode(0);
                                break;

                            case 7:
                                enung.miringKeun();
                                break;

                            case 15:
                                enung.aboutThisAndHelp();
                                break;

                            case 24:
                                enung.kandeulKeun();
                                break;

                            default:
                                break;
                        }
                    }else if(tbl2 == TBL_SPASI){

                        if(dominan == 1){
                            if(arahY == AR_ATAS){
                                enung.tulis("?  ");
                            }else if(arahY == AR_BAWAH){
                                enung.pencetUp(KeyEvent.KEYCODE_DPAD_DOWN);
                            }
                        }else{
                            if(arahX == AR_KIRI){
                                enung.pencetUp(KeyEvent.KEYCODE_DPAD_LEFT);
                            }else if(arahX == AR_KANAN){
                                enung.pencetUp(KeyEvent.KEYCODE_DPAD_RIGHT);
                            }
                        }

                    }else if(tbl2 == TBL_CAPS){

                        if(dominan == 1){
                            if(arahY == AR_ATAS){
                                enung.tulisKeFancy(2);
                            }else if(arahY == AR_BAWAH){
                                enung.tulisKeFancy(1);
                            }
                        }else{

                            if(arahX == AR_KANAN){
                                enung.tulis("\t");
                            }
                        }


                    }
                }else if(mulaiPencetPanjang){
                    // A held touch that never became a swipe opens settings only when it started
                    // on the heart key.
                    switch (tbl2){
                        case TBL_LOVE:

                            enung.tampilKanSetting();

                                enung.geter();

                            break;



                        default:

                            break;
                    }
                }


                resetPosisi();
                break;
        }
        posLamaX = (int) e.getX();
        posLamaY = (int) e.getY();

        return true;
    }

    /**
     * When the gesture detector reports the event as handled, as it does for scrolls through
     * onScroll, the point only goes into koorKuX_ for word matching and touchProcess is skipped.
     * Every other event updates the finger position, the fade values and the long-press timer, and
     * then reaches touchProcess.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if(GDku.onTouchEvent(e)){

            koorKuX_.add((int) e.getX());
            koorKuY_.add((int) e.getY());


        }else{



            lokX = (int) e.getX();
            lokY = (int) e.getY();
            tblX = detekTombol((int) e.getX(), (int) e.getY()-koreksiVertikal);
            int pointerCount = e.getPointerCount();
            long sekarang = e.getEventTime();


                // Every unconsumed event restarts the press fade at alpha 80.
                alphaTbl = 80;
                gappTbl = 20;

                // The long-press runnable is armed on down and disarmed on up only while no swipe
                // is running; a swipe up removes it separately in touchProcess.
                if(!swipe) {


                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        longPressHandler.postDelayed(longPressRunnable, 500);
                    } else if (e.getAction() == MotionEvent.ACTION_UP) {
                        longPressHandler.removeCallbacks(longPressRunnable);
                    }
                }

            // When the pointer count changes, the touch is split into separate presses. A second
            // finger sends an UP at the last single-finger point; going back to one finger sends a
            // fresh DOWN at the current point, plus the real UP if this event is one. Events with
            // a steady count above one are ignored.
            if(pointerCount != jmlPointerLama) {
                if(pointerCount == 1){
                    // Synthetic events come from obtain and are recycled right after use.
                    MotionEvent event = MotionEvent.obtain(sekarang, sekarang, MotionEvent.ACTION_DOWN, e.getX(), e.getY(), e.getMetaState());
                    touchProcess(event);
                    event.recycle();
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        touchProcess(e);
                    }
                }else{
                    MotionEvent event = MotionEvent.obtain(sekarang, sekarang, MotionEvent.ACTION_UP, pointerLamaX, pointerLamaY, e.getMetaState());
                    touchProcess(event);
                    event.recycle();
                }

            }else if (pointerCount == 1) {
                    touchProcess(e);
                    pointerLamaX = e.getX();
                    pointerLamaY = e.getY();
            }

            jmlPointerLama = e.getPointerCount();
        }

        return true;
    }

    Paint rfPaint, rfPaintFunc, rf2Paint, capsPaint;
    RectF rf, rf2 = new RectF(0, 0, 5, 5);
    boolean adaBorder = true;

    Drawable backspaceIcon, returnIcon, sundaIcon, latinIcon;

    boolean animasiVisual = false;
    int ukurunBuled = 0;
    CountDownTimer deteksiPencetPanjang;

    /**
     * Each key is drawn translated to its own origin, and its hit box is recorded for detekTombol.
     * Paint sizes and alphas are reset per key because earlier keys change them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean isUseSubtitle = layoutSaatIni.isUseSubtitle();

        int i, j;
        int yGbr = 0;
        int xGbr;
        // Each row adds up to ten of these units. In row four: heart 1.5 + quote 1 + comma 0.75 +
        // space 3.5 + period 0.75 + question mark 1 + enter 1.5 = 10.
        int pjg = getWidth()/10;
        int pjgBaris;
        int gap, hurufKe = 0;


        String[] karakterSaatIni;
        String[] karakterSub;
        // When shift is on, layouts whose isCapsAvailable is true draw their main keys
        // upper-cased; the others draw their shifted set.
        if(!hurufGede) karakterSaatIni = layoutSaatIni.getUtama();
        else karakterSaatIni = layoutSaatIni.isCapsAvailable() ? layoutSaatIni.getUtama() : layoutSaatIni.getShifted();

        if(!hurufGede) karakterSub = layoutSaatIni.getSubtitle();
        else karakterSub = layoutSaatIni.getShiftedSubtitle();

        String[] karLong = layoutSaatIni.getLongPressSubtitle();

        if (canvas != null) {

            for (j = 0; j < karakterSaatIni.length; j++) {

                xGbr = 0;
                String[] karBaris = karakterSaatIni[j].split(" ");
                String[] karBarisSub = null;
                if(isUseSubtitle) karBarisSub = karakterSub[j].split(" ");
                String[] karBarisLong = karLong[j].split(" ");


                pjgBaris = pjg*karBaris.length;

                /**
                 * Ini buat mosisiin tarikan baris-baris keymon di tengah.
                 */
                gap = getWidth()/2 - pjgBaris/2;
                // Only the 10-key and 9-key rows are centred. Rows three and four already fill the
                // width through their wider keys, so they start at 0.
                if(j<2) xGbr = gap;

                String kata, kata_long, kata_sub;

                for (i = 0; i < karBaris.length; i++) {


                    // The delete and enter placeholders are never upper-cased, so the "hps" and
                    // "enter" replacements below still match.
                    kata = (hurufKe != TBL_ENTER && hurufKe != TBL_HAPUS) ? (!hurufGede ? karBaris[i] : karBaris[i].toUpperCase()) : karBaris[i];

                    // "hps" is blanked because an icon is drawn there, and "enter" becomes
                    // kataEnter, which is empty unless a label was set. "SHIFT" exists only in
                    // upper-cased Latin rows, so the CAPS swap needs shift on and state 2.
                    if(altKeySimb) {
                        kata = kata.replace("hps", "");

                        if(keaadaanShift == 2 && !pkeSymbol && !pkeSunda) kata = kata.replace("SHIFT", "CAPS");

                        kata = kata.replace("enter", kataEnter);
                    }

                    if(isUseSubtitle){
                        kata_sub = (!hurufGede ? karBarisSub[i] : karBarisSub[i].toUpperCase());
                    }else{
                        kata_sub = "";
                    }
                    // The question-mark slot drops its caption, and outside symbol mode the "?"
                    // itself is removed because that slot shows the script-switch icon.
                    if(kata.equals("?")) kata_sub = "";

                    if(!pkeSymbol) kata = kata.replace("?", "");
                    kata_long = karBarisLong[i];

                    if(kata.equals(kata_sub)){
                        kata_sub = "";
                    }

                    if (hurufKe == TBL_HAPUS || hurufKe == TBL_ENTER) kata_long = "";


                    canvas.translate(xGbr, yGbr);

                    int pjgTbl = pjg, y = 4;

                    // Delete and caps are 1.5 units, space 3.5, comma and period 0.75, heart and
                    // enter 1.5, and all other keys 1.
                    if (hurufKe == TBL_HAPUS || hurufKe == TBL_CAPS) pjgTbl = (int) (1 * pjg + 0.5 * pjg);
                    else if (hurufKe == TBL_SPASI) pjgTbl = (int) (2 * pjg + 1.5 * pjg);
                    else if (hurufKe == TBL_KOMA || hurufKe == TBL_KUTIP || hurufKe == TBL_TANDATANYA
                            || hurufKe == TBL_TITIK) pjgTbl = (hurufKe == TBL_KUTIP || hurufKe == TBL_TANDATANYA) ? pjgTbl : (int) (0.75 * pjgTbl);
                    else if (hurufKe == TBL_LOVE || hurufKe == TBL_ENTER) pjgTbl = (int) (pjgTbl + 0.5 * pjgTbl);

                    int paddingTblX = paddingTbl + (int) res.getDimension(R.dimen.tambahGap);

                    // Shift on paints the caps key with the orange caps fill.
                    if(hurufGede && hurufKe == TBL_CAPS){
                        rf2.set(paddingTblX, paddingTblX, pjgTbl - paddingTblX, TINGGI - paddingTblX);
                        canvas.drawRoundRect(rf2, 10, 10, capsPaint);
                    }

                    // Style and alpha are reset for every key, because the highlight below raises
                    // rfPaint's alpha to 100.
                    if(adaBorder) {
                        rf.set(paddingTblX, paddingTblX, pjgTbl - paddingTblX, TINGGI - paddingTblX);
                        rfPaint.setAlpha(20);
                        rfPaintFunc.setAlpha(40);
                        rfPaint.setStyle(Paint.Style.FILL);

                        canvas.drawRoundRect(rf, 10, 10, isTBLFungsi(hurufKe) && hurufKe != TBL_SPASI ? rfPaintFunc : rfPaint);
                    }

                    // Area sentuh tombol tepi baris tengah diperlebar ke celah di sampingnya
                    int xGbr2, pjgTbl2;
                    switch (hurufKe){
                        case TBL_GAP_KIRI:
                            xGbr2 = xGbr - pjg/2;
                            pjgTbl2 = pjgTbl + pjgTbl/2;
                            break;
                        case TBL_GAP_KANAN:
                            xGbr2 = xGbr;
                            pjgTbl2 = pjgTbl + pjg/2;
                            break;
                        default:
                            xGbr2 = xGbr;
                            pjgTbl2 = pjgTbl;
                            break;
                    }

                    // The widened box from the switch above is what gets stored, so hit-testing
                    // covers the row's gaps.
                    pjgHuruf[hurufKe] = pjgTbl2;

                    posHuruf[0][hurufKe] = xGbr2;
                    posHuruf[1][hurufKe] = yGbr;

                    boolean pkeAnim = false;

                    // The key where the touch began gets a stronger fill (alpha 100) for the whole
                    // touch.
                    if ((lokXo >= xGbr2 && lokXo < xGbr2+pjgTbl2) && (lokYo-koreksiVertikal >= yGbr
                            && lokYo-koreksiVertikal < yGbr+TINGGI)){
                        karTerpilih = hurufKe;

                        rf.set(paddingTblX, paddingTblX, pjgTbl - paddingTblX, TINGGI - paddingTblX);
                        rfPaint.setAlpha(pkeAnim ? alphaTbl : 100);
                        canvas.drawRoundRect(rf, 10, 10, rfPaint);
                    }

                    if(pkeHightlight) {
                        if ((lokXo >= xGbr2 && lokXo < xGbr2 + pjgTbl2) && (lokYo-koreksiVertikal >= yGbr
                                && lokYo-koreksiVertikal < yGbr + TINGGI)) {
                            karTerpilih = hurufKe;
                            rf2.set(paddingTblX, paddingTblX, pjgTbl - paddingTblX, TINGGI - paddingTblX);
                            canvas.drawRoundRect(rf2, 10, 10, capsPaint);
                        }
                    }
                    // During a swipe, the key now under the finger gets a box; if the swipe began
                    // on the heart key, labelled keys also get a tooltip 100 px above with the
                    // action that releasing there would run.
                    if(swipe){
                        if((sliX >= xGbr2 && sliX < xGbr2+pjgTbl2) && (sliY-koreksiVertikal >= yGbr
                                && sliY-koreksiVertikal < yGbr+TINGGI))
                        if(sliX != -1 && sliY != -1) {

                            rf2.set(paddingTbl, paddingTbl, pjgTbl - paddingTbl, TINGGI - paddingTbl);

                            if(tblXo == TBL_LOVE){

                                String kat = "";
                                switch (hurufKe){
                                    case 22:
                                        kat = "COPY";
                                        break;

                                    case 21:
                                        kat = "CUT";
                                        break;

                                    case 23:
                                        kat = "PASTE";

                                        break;

                                    case 10:
                                        kat = "SDY";

                                        break;

                                    case TBL_HAPUS:
                                        kat = "CORET";

                                        break;

                                    case TBL_ENTER:
                                        kat = "MONO";

                                        break;

                                    case 24:
                                        kat = "BOLD";

                                        break;

                                    case TBL_SPASI:
                                        kat = "Gentos warna";
                                        break;

                                    case 15:
                                        kat = "?";
                                        break;

                                    default:

                                        break;
                                }
                                rf2Paint.setAlpha(100);
                                canvas.drawRoundRect(rf2, 5, 5, rf2Paint);
                                if(hurufKe == 10 || hurufKe == 21 || hurufKe == 22 || hurufKe == 23 || hurufKe == 24 || hurufKe == 15 || hurufKe == TBL_HAPUS || hurufKe == TBL_ENTER || hurufKe == TBL_SPASI) {
                                    rf2.set(paddingTbl - 50, paddingTbl - 100, pjgTbl + 50, TINGGI - 100);
                                    rf2Paint.setAlpha(255);
                                    canvas.drawRoundRect(rf2, 5, 5, rf2Paint);

                                    catHuruf.setTextSize(getResources().getDimension(R.dimen.ukuran_tombol_sub));

                                    canvas.drawText(kat, (pjgTbl2 + 100)/2 - catHurufTooltip.measureText(kat)/2-50, catHurufTooltip.getTextSize() - catHurufTooltip.ascent()/y+5-100, catHurufTooltip);
                                }
                            }
                        }
                    }

                    // y divides the font ascent when the baseline is computed: 4 for letters, 2
                    // for function keys, 16 for the heart key. ascent is negative, so a smaller y
                    // moves the text further down.
                    if(isTBLFungsi(hurufKe)) {
                        catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf_fungsi));
                        y = 2;
                        if (hurufKe == TBL_HAPUS && altKeySimb){
                            catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf));
                            y = 2;
                        }
                        if(hurufKe == TBL_LOVE) {
                            catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_tombol_love));
                            y = 16;
                        }
                    }else{
                        catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf));
                        if (hurufKe == TBL_KUTIP) {
                            catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_tombol_emot));
                        }
                        y = 4;
                    }


                    // The space bar has no label.
                    if(kata.toLowerCase().equals("spasi")) {
                        kata = "";
                    }

                    // Inside this branch, the handlers request more frames until the fade ends
                    // after release.
                    if(ygAlpha == hurufKe){

                        float gapp = 0;
                        float gappTbl = 0;

                        rf.set(paddingTbl - gapp, paddingTbl - gappTbl-gapp, pjgTbl - paddingTbl+gapp, TINGGI - gappTbl+gapp);
                        rfPaint.setAlpha(alphaTbl);

                        alphaHandler();
                        gappHandler();
                        catHuruf.setTextSize(catHuruf.getTextSize() + gappTbl);

                        // While held, the key shows its long-press label instead.
                        if(mulaiPencetPanjang)  kata = kata_long;

                        canvas.drawText(kata, pjgTbl/2 - catHuruf.measureText(kata)/2, (hurufKe == TBL_KUTIP) ? catHuruf.getTextSize() - catHuruf.ascent()/4 : (isTBLFungsi(hurufKe) ? 0 :  12)+catHuruf.getTextSize() - catHuruf.ascent()/y+5-2*gappTbl, catHuruf);

                    }else {

                        if (hurufKe == TBL_KUTIP) {
                            canvas.drawText(kata, pjgTbl / 2 - catHuruf.measureText(kata) / 2, catHuruf.getTextSize() - catHuruf.ascent() / 4, catHuruf);
                        }else {
                            canvas.drawText(kata, pjgTbl / 2 - catHuruf.measureText(kata) / 2, (isTBLFungsi(hurufKe) ? 0 :  12)+catHuruf.getTextSize() - catHuruf.ascent()/y+5, catHuruf);
                        }

                    }

                    // Icons are centred squares with side ukuran_backspace_enter.
                    float ukuranBSEnter = res.getDimension(R.dimen.ukuran_backspace_enter);
                    if(hurufKe == TBL_HAPUS){
                        backspaceIcon.setBounds(pjgTbl/2-(int)ukuranBSEnter/2, TINGGI/2-(int)ukuranBSEnter/2, pjgTbl/2-(int)ukuranBSEnter/2 + (int)ukuranBSEnter, TINGGI/2-(int)ukuranBSEnter/2+ (int)ukuranBSEnter);
                        backspaceIcon.draw(canvas);

                    }else if(hurufKe == TBL_ENTER && kataEnter.equals("")){
                        returnIcon.setBounds(pjgTbl/2-(int)ukuranBSEnter/2, TINGGI/2-(int)ukuranBSEnter/2, pjgTbl/2-(int)ukuranBSEnter/2 + (int)ukuranBSEnter, TINGGI/2-(int)ukuranBSEnter/2+ (int)ukuranBSEnter);
                        returnIcon.draw(canvas);

                    }else if(hurufKe == TBL_TANDATANYA && !pkeSymbol){

                        if(pkeSunda){
                            if(!hurufGede) {
                                latinIcon.setBounds(pjgTbl / 2 - (int) ukuranBSEnter / 2, TINGGI / 2 - (int) ukuranBSEnter / 2, pjgTbl / 2 - (int) ukuranBSEnter / 2 + (int) ukuranBSEnter, TINGGI / 2 - (int) ukuranBSEnter / 2 + (int) ukuranBSEnter);
                                latinIcon.draw(canvas);

                            }
                        }else {
                            sundaIcon.setBounds(pjgTbl / 2 - (int) ukuranBSEnter / 2, TINGGI / 2 - (int) ukuranBSEnter / 2, pjgTbl / 2 - (int) ukuranBSEnter / 2 + (int) ukuranBSEnter, TINGGI / 2 - (int) ukuranBSEnter / 2 + (int) ukuranBSEnter);
                            sundaIcon.draw(canvas);

                        }
                    }

                    // Captions appear only on character keys outside symbol mode. The
                    // transliteration is drawn only in Sunda mode, while the long-press label is
                    // drawn in Sunda without shift or when it is "é" (upper-cased with shift).
                    if(pkeKaterangan && hurufKe != TBL_CAPS && hurufKe != TBL_ENTER && hurufKe != TBL_HAPUS && hurufKe != TBL_LOVE && hurufKe != TBL_SPASI
                            && hurufKe != TBL_KUTIP && !pkeSymbol){

                        catHuruf.setTextSize(res.getDimension(R.dimen.ukuran_huruf_kecil));

                        if(pkeSunda)canvas.drawText(kata_sub.toLowerCase(), pjgTbl/2 - catHurufSub.measureText(kata_sub)/2, catHurufSub.getTextSize() - catHurufSub.ascent()/y+5, catHurufSub);


                       if((pkeSunda && !hurufGede) ||  kata_long.toLowerCase().equals("é") ) canvas.drawText((kata_long.toLowerCase().equals("é") ? (hurufGede ? kata_long.toUpperCase() : kata_long): kata_long), pjgTbl/2 - catHurufLong.measureText(kata_long)/2, catHurufLong.getTextSize() - catHurufLong.ascent()/y+(2*catHuruf.getTextSize() + (1.8f)*catHurufLong.getTextSize()), catHurufLong);
                    }

                    // Undoes the translation before the next key moves xGbr forward.
                    canvas.translate(-xGbr, -yGbr);

                    xGbr += pjgTbl;
                    hurufKe++;
                }

                yGbr += TINGGI;
            }
            // Joins consecutive trail points into the reused path, draws it and resets it, so the
            // trail follows the last 30 points every frame.
            if (koorKuX.size() > 0) {
                for (int n = 0; n < koorKuX.size() - 1; n++) {
                    p.moveTo(koorKuX.get(n), koorKuY.get(n));
                    try {
                        p.lineTo(koorKuX.get(n + 1), koorKuY.get(n + 1));
                    } catch (IndexOutOfBoundsException e) {
                    }
                }

                bentukGarisSwipe.setBounds(0, 0, 20, 20);
                bentukGarisSwipe.draw(canvas);
                p.reset();
            }

            // Ripple from the bottom centre, advanced one step per frame by ngecil and
            // alphaNgecil.
            if(animasiVisual && animating) {
                bentukSwipe.setBounds(getWidth()/2-ukurunBuled/2, getHeight()-ukurunBuled/2, getWidth()/2-ukurunBuled/2 + ukurunBuled, getHeight()-ukurunBuled/2 + ukurunBuled);
                bentukSwipe.setAlpha(alphaBuled);
                bentukSwipe.draw(canvas);
                ngecil();
                alphaNgecil();
            }
        }

    }

    float percepatan1 = 1;
    /**
     * The step itself grows by 1.5x each frame; the int truncation gives sizes 1, 3, 6, 11 and so
     * on. Growth stops at four times the view height, where the step resets to 1.
     */
    void ngecil(){
        if(ukurunBuled < getHeight()*4) {
            percepatan1 *= 1.5;
            ukurunBuled += percepatan1;

            requestLayout();
            invalidate();

        }else{
            ukurunBuled = getHeight()*4;
            percepatan1 = 1;
        }
    }

    int alphaBuled = 255;
    boolean animating = false;

    /**
     * Fades by 5 per frame, so from 255 it takes 51 frames. At 0 it clears animating, which stops
     * onDraw from drawing the ripple.
     */
    void alphaNgecil(){
        if(alphaBuled > 0) {
            alphaBuled -= 5;

            requestLayout();
            invalidate();

            animating = true;
        }else{
            alphaBuled = 0;
            animating = false;

            animasiSelesai();
        }
    }

    /**
     * Restarts the ripple at size 0 and full opacity.
     */
    void gedeinBuled(){
        animating = true;

        ukurunBuled = 0;
        alphaBuled = 255;
    }

    int gappTbl = 0;

    /**
     * Shrinks gappTbl by 2 per frame after release, until 0.
     */
    private void gappHandler(){
        if(lokY == -1) {

            if(gappTbl > 0) gappTbl -= 2;
            else gappTbl = 0;

            requestLayout();
            invalidate();
        }
    }

    /**
     * Current finger position during a drag, set by onScroll and used for swipe highlights; -1
     * when idle.
     */
    int sliX = -1, sliY = -1;
    /**
     * Every scroll position of the current touch, uncapped; resetPosisi clears it after the final
     * word search.
     */
    ArrayList<Integer> koorKuX_ = new ArrayList<Integer>(),
            koorKuY_ = new ArrayList<Integer>();
    /**
     * Preview word from the last live match. It is passed to enung only while not writing.
     */
    String kataPola = "";

    /**
     * Turns a swipe into a letter sequence and matches it against candidate words. writeResult
     * false only shows a preview; true writes the match. The start key is hit-tested at the raw
     * coordinates, without the vertical correction.
     */
    void cariKata(final ArrayList<Integer> koorX, final ArrayList<Integer> koorY, final int xo, final int yo, final boolean writeResult) throws PatternSyntaxException{

        long startTime = System.currentTimeMillis();


        String s = "";
        String[] sh = getSemuaHuruf(false);

        if(detekTombol(xo, yo) != -1){

            // Only single-character keys take part, so a swipe that starts on a function key
            // yields an empty sequence and no search.
            s = sh[detekTombol(xo, yo)].length() == 1 ? sh[detekTombol(xo, yo)] : "";
            // Adds each point's letter unless it repeats the previous one, so h, h, e, l, l, o
            // becomes "helo". A point off every key gives index -1; the array access throws and
            // the caught exception skips that point.
            if(koorX.size() > 1 && s.length() > 0) for(int i = 0; i < koorX.size(); i++){
                try {
                    if (!s.substring(s.length() - 1, s.length())
                            .equals(sh[detekTombol(koorX.get(i), koorY.get(i))])) {
                        if (sh[detekTombol(koorX.get(i), koorY.get(i))].length() == 1)
                            s = s + sh[detekTombol(koorX.get(i), koorY.get(i))];
                    }
                }catch (IndexOutOfBoundsException e3){
                }
            }

            getHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });

            // A list copy of the key set, so indexOf can map a letter back to its key index.
            ArrayList<String> _sh = new ArrayList<String>(Arrays.asList(sh));

            if(s.length() > 1){
                final String  regex = s;

                // Matching runs on a new thread. Text output is posted back to the view's handler;
                // setKataSwipe is called directly from the worker.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The first and last letters become alternations of their key and its row
                        // neighbours; the middle letters may each repeat or be skipped. With the
                        // Latin layout, "helo" gives roughly (g|h|j)e*l*(i|o|p) with each letter
                        // quoted, which matches "hello".
                        String pat = "";
                        for (int i = 0; i < regex.length(); i++) {
                            if(i < regex.length() -1){
                                if(i > 0){
                                    pat += Pattern.quote(String.valueOf(regex.charAt(i)));
                                    pat += "*";
                                }else{
                                    int[] neigbour = neighbourKeys(_sh.indexOf(String.valueOf(regex.charAt(i))));
                                    pat += "(";
                                    for (int j = 0; j < neigbour.length; j++) {
                                        pat += Pattern.quote(_sh.get(neigbour[j]));
                                        if(j < neigbour.length - 1) pat += "|";
                                    }
                                    pat += ")";
                                }
                            }else{
                                int[] neigbour = neighbourKeys(_sh.indexOf(String.valueOf(regex.charAt(i))));
                                pat += "(";
                                for (int j = 0; j < neigbour.length; j++) {
                                    pat += Pattern.quote(_sh.get(neigbour[j]));
                                    if(j < neigbour.length - 1) pat += "|";
                                }
                                pat += ")";
                            }

                        }

                        // Candidates are the fixed _nama entries plus the words ambilDB returns
                        // for the first and last letter; the first match in that order wins.
                        ArrayList<String> nam = new ArrayList<String>(Arrays.asList(_nama));
                        nam.addAll(enung.ambilDB(regex.substring(0, 1), String.valueOf(regex.charAt(regex.length()-1))));

                        Log.i(TAG, "POLA: "+pat);


                        boolean found = false;

                        for(String a : nam){
                            try {
                                // Apostrophes and question marks are stripped from a word before
                                // matching, so they don't block it.
                                if(a.replace("'", "").replace("?", "").matches(pat)){
                                    if(!writeResult) kataPola = a;
                                        else kataPola = "";

                                    enung.setKataSwipe(kataPola);

                                    Log.i(TAG, "KETEMU: "+a);

                                    if(writeResult) getHandler().post(new Runnable() {

                                        @Override
                                        public void run() {
                                            long proses = (System.currentTimeMillis())-startTime;
                                            Log.i(TAG, "Pattern search time: " + proses + "ms");

                                            // Outside release mode the first letter was already
                                            // typed at touch-down, so only the rest of the word is
                                            // written.
                                            enung.tulis((direlease ? a : a.substring(1))+" ");
                                        }
                                    });
                                    Log.i(TAG, "run: "+a);

                                    found = true;
                                    break;
                                }
                            } catch( PatternSyntaxException ex ) {
                            }
                        }

                        // With no full match and at least three letters, a second pass fetches
                        // words by first letter only and lets any suffix follow the pattern.
                        if (!found){
                            if(regex.length() > 2){
                                ArrayList<String> nam1 = new ArrayList<String>(Arrays.asList(_nama));
                                nam1.addAll(enung.ambilDB(regex.substring(0, 1), null));

                                Log.i(TAG, "run: result not found in the first pattern. Trying to matching with the second pattern");
                                pat += ".*";
                                Log.i(TAG, "run: pattern: "+pat);

                                for(String a : nam1){
                                    try {
                                        if(a.replace("'", "").replace("?", "").matches(pat)){
                                            Log.i(TAG, "KETEMU: "+a);

                                            if(!writeResult) kataPola = a;
                                            else kataPola = "";

                                            enung.setKataSwipe(kataPola);

                                            if(writeResult) getHandler().post(new Runnable() {

                                                @Override
                                                public void run() {

                                                    enung.tulis((direlease ? a : a.substring(1))+" ");
                                                }
                                            });
                                            Log.i(TAG, "run: "+a);

                                            return;
                                        }
                                    } catch( PatternSyntaxException ex ) {
                                    }
                                }
                            }
                        }
                    }
                }).start();

            }

        }
    }

    /**
     * Returns the key itself plus its left and right neighbours in the same row. Indices 0, 10 and
     * 20 have no left neighbour and 9, 18 and 26 no right one. Examples: 15 gives {14, 15, 16}, 10
     * gives {10, 11}, 26 gives {25, 26}.
     */
    int[] neighbourKeys(int par){
        ArrayList<Integer> cornerLeft = new ArrayList<Integer>(Arrays.asList(0, 10, 20));
        ArrayList<Integer> cornerRight = new ArrayList<Integer>(Arrays.asList(9, 18, 26));

        if(cornerLeft.contains(par)) return new int[]{par, par+1};
        else if(cornerRight.contains(par)) return new int[]{par-1, par};
        else return new int[]{par - 1, par, par + 1};
    }

    /**
     * Feeds drags into the view's swipe state; the other gesture callbacks keep the default
     * behaviour.
     */
    private class KutehKuaGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int thisTouchSlop;

        public KutehKuaGestureListener(int touchSlop) {
            thisTouchSlop = touchSlop * touchSlop;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float selisihX = Math.abs(e1.getX() - e2.getX());
            float selisihY = Math.abs(e1.getY() - e2.getY());

            if (e1.getX() > e2.getX()) {
                // swipe to left
            }else if (e1.getX() < e2.getX()){
                // swipe to right
            }

            if (e1.getY() > e2.getY()) {
                // swipe to up
            }else if (e1.getY() < e2.getY()){
                // swipe to down
            }

            // A drag counts as a swipe once it is more than 50 px from the down point on either
            // axis. It stays a swipe until resetPosisi.
            if(selisihX > 50 || selisihY > 50) {
                swipe = true;
            }

            // Any drag clears the held-key flags.
            hapusSemua();
            sliX = (int) e2.getX();
            sliY = (int) e2.getY();

            // Trail points are taken only beyond 5 px from the start, and the oldest point is
            // dropped past 30.
            if(selisihX > 5 || selisihY > 5) {
                koorKuX.add((int) e2.getX());
                koorKuY.add((int) e2.getY());

                if(koorKuX.size() > 30){
                    koorKuX.remove(0);
                    koorKuY.remove(0);
                }

                int random = (int) (Math.random() * 10);
                strokeGaris.add(random);
            }



            // With live swipe words enabled, every scroll event starts a preview search.
            if(enung.SWIPE_WORD){
                cariKata(koorKuX_, koorKuY_, lokXo, lokYo, false);
            }

            invalidate();

            // Returning true makes onTouchEvent skip touchProcess for this event.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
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
