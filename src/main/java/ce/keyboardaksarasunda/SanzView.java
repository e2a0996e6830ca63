/*
 * Draws a one-row strip of digit keys, Sundanese or Latin, across the view and turns touches on it
 * into text, cursor moves and keyboard actions sent to the Kutehkua listener. Key labels live in
 * kata2, and onDraw splits the width evenly among them. While a finger is down, onDraw also
 * highlights the key under it and stores that key's index in kataYgDipilih. touchProcess reads
 * that index on finger-up to write the key's text, unless the touch became a drag or a long press,
 * and then treats the whole gesture as a vertical or horizontal swipe. A GestureDetector handles
 * drags and flings, and a CountDownTimer eases the horizontal scroll toward mTarget; setPendengar
 * must be called before touches or masukin, since both use the listener.
 */
package ce.keyboardaksarasunda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SanzView extends View{

    private ShapeDrawable mySd;
    private ShapeDrawable mySd2;
    ShapeDrawable layerTengahCat;
    private Rect myPadding;
    /**
     * Sum of the slot widths from the last onDraw pass; onScroll and onFling use it as the right
     * end of the scrollable range.
     */
    private int lebarTotal;

    /**
     * Receives what this view produces (written text, cursor key-ups, hide and color requests) and
     * supplies the stored color and the swipe word; set through setPendengar.
     */
    Kutehkua pendengar;
    private Resources res;
    private Paint myPaint;

    /**
     * Translucent fill (alpha 50) for the rounded highlight behind the pressed key.
     */
    private Paint catKu;

    String info;
    private int myTouchX;
    private int targetScrollX;
    /**
     * Minimum touchable width from resources; squared, it becomes the drag slop in
     * myGestureListener.
     */
    private int minTouch;
    int alpha = 0;
    float jarak = 0;

    /**
     * Extra horizontal offset in pixels added to each key label's x position.
     */
    private int JARAK = 15;
    /**
     * POSX POSY
     * */
    private int
    posXo, posYo, //original position
    posXe, posYe, //destination position

    posXsek,
    scrollPosition
    ;

    private float
    mDistanceX,
    anchorOffset = 0
    ,
    arah = -1;

    /*scroller object*/
    private boolean scrolled
    ,easing = false
    ;

    CountDownTimer scrollHandler,fadingHandler;
    GestureDetector mGestureDetector;

    private ArrayList<Integer> fading = new ArrayList<>();
    private ArrayList<Integer> fading2 = new ArrayList<>();
    private ArrayList<String> fadingString = new ArrayList<>();
    private int itungan = 0;

    private List<String> angka_latin = new ArrayList<String>(
            Arrays.asList("1 2 3 4 5 6 7 8 9 0".split(" "))
    );
    /**
     * This list has eleven entries, the last being "|", so in this mode each key is narrower
     * (width/11 instead of width/10).
     */
    private List<String> angka_sunda = new ArrayList<String>(
            Arrays.asList("\u1bb1 \u1bb2 \u1bb3 \u1bb4 \u1bb5 \u1bb6 \u1bb7 \u1bb8 \u1bb9 \u1bb0 |".split(" "))
    );
    /**
     * Labels currently shown, replaced by masukin or updateKata; it must hold at least one entry
     * before onDraw runs, because the view width is divided by its size.
     */
    private List<String> kata2 = new ArrayList<String>();

    /**
     * Index into kata2 of the key under the finger, set by onDraw and read on finger-up and by the
     * long-press runnable; -1 means none.
     */
    private int kataYgDipilih = -1;
    /**
     * Last touch position seen by onTouchEvent; myX of -1 turns the highlight off.
     */
    private int myX = -1;
    private int myY = -1;

    private AlertDialog mNameDialog;

    /**
     * Per-key width cache filled in onDraw and indexed like kata2, so kata2 must stay under 1000
     * entries.
     */
    private int[] pjgKata = new int[1000];

    private RectF highlightRect = new RectF();

    int[] karDipencet = new int[100];
    /**
     * Gates the scrollTo in onScroll and the easing started by onFling.
     */
    boolean bisaScroll = false;

    private Typeface prada;
    private Typeface notosunda;
    private Typeface notosunda2;

    int drawCount=0;



    final Handler longPressHandler = new Handler();
    /**
     * Fires 500 ms after a finger-down unless finger-up or a drag past the slop cancels it. It
     * sets nekenPanjang so the coming finger-up writes nothing, and asks the listener to toggle
     * the alternate form for the pressed key.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            nekenPanjang=true;
            pendengar.toggleAngkaAlt(kataYgDipilih);
            requestLayout();
            invalidate();
        }
    };
    boolean nekenPanjang = false;



    public SanzView(Context context, AttributeSet attrs){
        super(context,attrs);

        for(int i=0;i<karDipencet.length;i++){
            karDipencet[i]=0;
        }

        notosunda2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kairaga-1.1_keyboard.ttf");

        // pendengar has no value yet while the constructor runs, so the resource color is applied;
        // setPendengar later replaces it with the stored color.
        if(pendengar!=null)setBackgroundColor(Integer.valueOf(pendengar.dataku.getString("warna","#00000"), 16));
        else setBackgroundColor(getResources().getColor(R.color.putihku));

        res = getResources();
        myPaint = new Paint();
        myPaint.setColor(getResources().getColor(R.color.abu));
        myPaint.setAntiAlias(true);
        myPaint.setTextSize(res.getDimensionPixelSize(R.dimen.candidate_font_height));
        myPaint.setStrokeWidth(0);
        myPaint.setTypeface(notosunda2);

        catKu = new Paint();
        catKu.setColor(getResources().getColor(R.color.putihku));
        catKu.setStyle(Paint.Style.FILL_AND_STROKE);
        catKu.setAlpha(50);
        catKu.setStrokeWidth(0);

        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {


        });
        minTouch = (int) res.getDimension(R.dimen.candidate_min_touchable_width);
        // The listener gets minTouch as its slop, so a drag only counts as a scroll once it
        // travels that far from the press.
        mGestureDetector = new GestureDetector(new myGestureListener(minTouch));

        mySd = new ShapeDrawable(new OvalShape());
        mySd.getPaint().setColor(res.getColor(R.color.pinkenung));
        mySd2 = new ShapeDrawable(new RectShape());
        mySd2.getPaint().setColor(res.getColor(R.color.abu));
        layerTengahCat= new ShapeDrawable(new RectShape());
        layerTengahCat.getPaint().setColor(res.getColor(R.color.abu_2));

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setWillNotDraw(false);

        // eases the scroll position toward mTarget every 10 ms
        scrollHandler = new CountDownTimer(10000,10)
        {

            // Each 10 ms tick moves scrollX by 20% of the gap to mTarget and cancels once the
            // target is reached; while a drag is active (scrolled) ticks do nothing. Example:
            // scrollX 0 and target 500 give 100, 180, 244 and so on.
            @Override
            public void onTick(long millisUntilFinished) {

                if(scrolled){
                    //gausah diapa2in
                }else{
                    int scrollXBaru = getScrollX();
                    if(getScrollX()!=(int) mTarget){
                        easing = true;
                        scrollXBaru = (int) (getScrollX() + ((mTarget - getScrollX()) * 0.2));

                        // Snaps when the gap before this step is under 10 px, because a 20% step
                        // of a gap under 5 px truncates to 0 and would stall short of the target.
                        // Example: from 492 the gap of 8 snaps straight to 500.
                        if(Math.abs(mTarget - getScrollX()) < 10 ){
                            scrollXBaru = (int) (mTarget);
                        }

                    }else{
                        easing = false;
                        this.cancel();
                    }

                    scrollTo(scrollXBaru, getScrollY());
                    invalidate();
                }


            }

            @Override
            public void onFinish() {
                this.cancel();
            }
        };

    }

    /**
     * Takes a color resource id; an invalid id throws inside the try and leaves the background as
     * it was.
     */
    public void gantiWarna(int warna){
        try{
            setBackgroundColor(res.getColor(warna));
            requestLayout();
            invalidate();
        }catch(Exception e){

        }
    }

    public void resetGrafik(){posXawal = 0;}

    /**
     * Stores the listener and immediately applies its stored background color.
     */
    public void setPendengar(Kutehkua pendengarBaru){
        pendengar = pendengarBaru;

        setWarna();

    }

    /**
     * Fills kata2 with Sundanese or Latin digits according to pendengar.pkeSunda; it neither
     * relayouts nor redraws, so the change shows on the next draw.
     */
    public void masukin(List<String> daftar){
        kata2.clear();
        kata2.addAll(pendengar.pkeSunda?angka_sunda:angka_latin);

    }

    /**
     * Swaps the digit set and forces a new layout and draw, so slot widths are recomputed for the
     * new list size.
     */
    public void updateKata(boolean angkaSunda){
        kata2.clear();
        kata2.addAll(angkaSunda?angka_sunda:angka_latin);
        requestLayout();
        invalidate();
    }


    void toast(String s){
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Scroll x that the easing timer moves toward; set by setTarget, toggleLatin and onFling.
     */
    double mTarget = 0;
    /**
     * Starting the timer again gives the easing a fresh 10 s budget.
     */
    public void setTarget(double target){
        mTarget = target;
        scrollHandler.start();
    }

    /**
     * Reads the "warna" preference as a color string, defaulting to #eeeeee; a string that
     * Color.parseColor rejects throws, and the background stays unchanged.
     */
    public void setWarna(){
        try{
            setBackgroundColor(Color.parseColor(pendengar.dataku.getString("warna", "#eeeeee")));
            requestLayout();
            invalidate();
        }catch(Exception e){

        }
    }

    public void toggleSimbol(boolean ke,boolean langsung){
    }

    /**
     * Jumps without easing: true scrolls to the left edge, false scrolls by one full view width.
     * mTarget is set as well, so a running easing timer does not pull the view back.
     */
    public void toggleLatin(boolean ke){
        mTarget = ke?0:getWidth();


        scrollTo((int) mTarget, this.getScrollY());
    }

    void swipeUp(){
    }

    void swipeDown(){
    }

    /**
     * Keeps at most one entry in fadingString, the index and 100 separated by a space, overwriting
     * any earlier one.
     */
    void addToFadingList(int i){

        if(fadingString.size()==0){
            fadingString.add(String.valueOf(i)+" "+String.valueOf(100));
        }else{
            fadingString.set(0, String.valueOf(i) + " " + String.valueOf(100));
        }
    }

    /**
     * Turns off the highlight by setting myX to -1 and zeroes the cached key positions;
     * kataYgDipilih is reset by the caller.
     */
    void hapusPilihan(){

            myX = -1;

            Arrays.fill(pjgKata,0);
            Arrays.fill(xKata, 0);

        this.requestLayout();
        this.invalidate();

    }

    float max =0;
    int posXawal = 0;
    int[] warna = new int[]{R.color.pink,R.color.pinkenung,R.color.orangenung};
    int warnaKe = 0;

    /**
     * Handles the events onTouchEvent passes through, plus the synthetic down events it builds,
     * and always returns true.
     */
    boolean touchProcess(MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                scrolled =false;
                posXo = (int)event.getX();
                posYo = (int)event.getY();



                // Called on every finger-down, before any key is known.
                pendengar.geter();

                // This redraw computes kataYgDipilih from myX and myY, so the finger-up below can
                // find the pressed key.
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                    // Nothing is written when the touch turned into a drag, a long press already
                    // acted, or no key was under the finger.
                    if(scrolled ||nekenPanjang||kataYgDipilih<0){

                    }else{

                        switch (kata2.get(kataYgDipilih)){
                            // The tab-arrow label writes a real tab character; every other label
                            // is written as it is.
                            case "⇥":
                                pendengar.tulis("\t");
                                break;
                            default:
                                pendengar.tulis(kata2.get(kataYgDipilih));
                                break;
                        }

                    }

                    if(nekenPanjang){
                    }

                posXe=(int)event.getX();
                posYe=(int)event.getY();

                itungan = 0;

                int jarakX = Math.abs(posXo - posXe);
                int jarakY = Math.abs(posYo - posYe);

                // The dominant axis decides the swipe, and either axis needs more than 60 px.
                // Example: down at (100,20) and up at (110,120) give 100 vertical against 10
                // horizontal; posYo-posYe is -100, a downward swipe, so the keyboard is hidden.
                if(jarakY>jarakX){
                    if(Math.abs(posYo-posYe)>60){
                        if(posYo-posYe < 0) {
                            pendengar.sumputkeunKeyboard();
                        }else if(posYo-posYe > 0){
                            pendengar.tanyaWarna();
                            pendengar.tulisKeFancy(1);
                        }
                    }
                }else{
                    if(Math.abs(posXo-posXe)>60){
                        // Rightward travel sends a right cursor key-up, leftward travel a left
                        // one.
                        if(posXo-posXe < 0) {

                            pendengar.pencetUp(KeyEvent.KEYCODE_DPAD_RIGHT);


                        }else if(posXo-posXe > 0){
                            pendengar.pencetUp(KeyEvent.KEYCODE_DPAD_LEFT);

                        }
                    }
                }

                // Finger-up resets all per-touch state, including any pending long press, so the
                // next touch starts clean.
                kataYgDipilih=-1;

                hapusPilihan();
                max = 0;
                arah = -1;
                scrolled = false;

                nekenPanjang = false;
                longPressHandler.removeCallbacks(longPressRunnable);
                invalidate();

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * jmlPointer is the pointer count this view acts on; jmlPointerLama holds the previous event's
     * count.
     */
    int jmlPointer = 1;
    float pointerLamaX;
    float pointerLamaY;

    int jmlPointerLama = 1;

    private int []xKata = new int[1000];
    int koreksiVertikal = 15;

    /**
     * Events the gesture detector consumes, such as drags past the slop, go no further, so myX,
     * myY and touchProcess only see the rest. Those update the highlight position, arm or cancel
     * the 500 ms long press, and reach touchProcess; the method always returns true so the view
     * keeps receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(mGestureDetector.onTouchEvent(event)){

        }else{

            int x = (int)event.getX();
            int y = (int)event.getY();

            long sekarang = event.getEventTime();

            myX = x;
            myY = y;

            /**
             * for long press
             * */
            if( event.getAction() == MotionEvent.ACTION_DOWN ){
                longPressHandler.postDelayed(longPressRunnable, 500);
            }else if( event.getAction() == MotionEvent.ACTION_UP ){
                longPressHandler.removeCallbacks( longPressRunnable );
            }

            /**
             * multitouch handling
             * */
            if(jmlPointer!=jmlPointerLama){

                if(jmlPointer==1){

                    MotionEvent ini = MotionEvent.obtain(sekarang,sekarang,MotionEvent.ACTION_DOWN,event.getX(),event.getY(),event.getMetaState());
                    touchProcess(ini);
                    ini.recycle();

                    if(event.getAction()==MotionEvent.ACTION_UP) {
                        touchProcess(event);
                    }

                }else{

                    MotionEvent up = MotionEvent.obtain(sekarang,sekarang,MotionEvent.ACTION_UP,pointerLamaX,pointerLamaY,event.getMetaState());
                    touchProcess(up);

                    up.recycle();
                }

            }else{
                if(jmlPointer==1){

                    touchProcess(event);


                    // Remembers the last single-pointer position, used as the spot of the
                    // synthetic up built on a pointer-count change.
                    pointerLamaX = event.getX();
                    pointerLamaY = event.getY();
                }
            }

            jmlPointerLama = event.getPointerCount();

            return true;
        }

            return true;
    }


    /**
     * Drives drag scrolling and flings; the slop is stored squared so distances can be compared
     * without a square root.
     */
    private class myGestureListener extends GestureDetector.SimpleOnGestureListener{
        private final int mTouchSlopSquare;

        public myGestureListener(int touchSlop){
            mTouchSlopSquare = touchSlop*touchSlop;
        }

        @Override
        public void onLongPress(MotionEvent ev){
            nekenPanjang = true;
        }

        @Override
        public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){



            // Until the drag leaves the slop circle it is consumed without scrolling. The first
            // move past it cancels the pending long press and marks the touch as scrolled, which
            // blocks writing a key on finger-up.
            if(!scrolled){

                int deltaX = (int) (e2.getX() - e1.getX());
                int deltaY = (int) (e2.getY() - e1.getY());
                int distance = (deltaX * deltaX) + (deltaY * deltaY);

                if (distance < mTouchSlopSquare) {
                    return true;
                } else {
                    longPressHandler.removeCallbacks(longPressRunnable);
                    scrolled = true;
                }
            }



            scrollPosition =  getScrollX();


            scrolled = true;
            // distanceX is positive when the finger moves left, which scrolls the content right. A
            // position below 0 is clamped to 0, while a step past the right end (lebarTotal minus
            // the view width) is undone instead of clamped.
            scrollPosition += distanceX;

            if(scrollPosition<0)
                scrollPosition = 0;
            if(scrollPosition+getWidth()>lebarTotal)
                scrollPosition -= distanceX;

            mDistanceX = scrollPosition;

            if(bisaScroll){
                scrollTo(scrollPosition, getScrollY());
            }

            invalidate();
            return true;
        }


         /**
          * Sets mTarget to the current scroll minus velocity/10, clamped to [0,
          * lebarTotal-getWidth()], and starts easing if it is not already running. Example:
          * scrollX 200 and velocityX 3000 give 200-300 = -100, so the target becomes 0. Returning
          * false lets the finger-up still reach touchProcess.
          */
         @Override
         public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
             if(scrolled&&bisaScroll) {
                 float akselerasi = 10;

                 if(getScrollX()-velocityX/akselerasi<=0){  //kalo kekiri
                     mTarget = 0;

                 }else if(getScrollX()-velocityX/akselerasi>lebarTotal-getWidth()){
                     mTarget = lebarTotal-getWidth();

                 }else{

                     mTarget=getScrollX()>=0?getScrollX()-velocityX/akselerasi: mTarget;
                 }

                 if(!easing){
                     scrollHandler.start();
                 }

             }

             return false;
         }

         /**
          * Returning false lets the down event fall through to touchProcess in onTouchEvent.
          */
         @Override
         public boolean onDown(MotionEvent e){
             scrolled = false;
             return false;
         }
    }

    boolean toggleSimbolIndex = false;

    @Override
    protected void onDraw (Canvas canvas ) {

        if(canvas!=null)
        super.onDraw(canvas);

        // Background padding is read once and cached.
        if(myPadding==null){
            myPadding = new Rect(0,0,0,0);
            if (getBackground() != null) {
                getBackground().getPadding(myPadding);
            }
        }

        Paint paint = myPaint;

        int tinggiView = getHeight();
        drawCount++;

        // The text baseline sits half a text height above the bottom edge.
        int y = (int) ( tinggiView - myPaint.getTextSize() / 2);
        int scX = getScrollX();




        if(canvas!=null) {

            // The middle layer covers the whole view before any key is drawn.
            layerTengahCat.setBounds(0,0, getWidth(), tinggiView);
            layerTengahCat.draw(canvas);


            int panjangKata=0;

            boolean issd = false; //kalo masih di swipe

            int awalX=0;

            int totalPanjang = getWidth();
            int totalPanjangDiBagi10 = getWidth()/10;


            // Every key gets an equal slot: a 1080 px view gives 108 px for 10 Latin digits and 98
            // px for the 11 Sundanese entries. Integer division leaves the remainder unused at the
            // right.
            int panjangTiapKata = getWidth()/kata2.size();

                // Index -1 is the slot for the listener's swipe word, and indices from 0 up are
                // the keys. A non-empty swipe word is drawn centered and sets issd, which hides
                // all keys for this pass.
                for(int i=-1;i<kata2.size();i++){

                    if(i!=-1){
                        if(issd){

                        }else{
                            String kata = (kata2.get(i));

                            panjangKata = panjangTiapKata;

                            xKata[i] = awalX;
                            pjgKata[i]=panjangKata;


                                // Highlights the key whose slot holds the touch x in content
                                // coordinates (myX plus the scroll), while not dragging and while
                                // the touch is at most koreksiVertikal px below the view's bottom.
                                // That key's index becomes kataYgDipilih. Example: a touch at x
                                // 250 with no scroll, in 108 px slots, falls in [216,324), so
                                // index 2.
                                if (myX+scX >=(i>0?awalX:0) && myX+scX < (i>0?awalX:0)+panjangKata&& !scrolled && myX != -1 && myY < koreksiVertikal+tinggiView) {
                                    //highlight kata yang dipilih
                                    canvas.translate((i>0?awalX:0),0);
                                    highlightRect.set(0, 0, panjangKata, tinggiView);
                                    canvas.drawRoundRect(highlightRect, 5f, 5f, catKu);
                                    canvas.translate(-(i>0?awalX:0),0);
                                    kataYgDipilih = (i);
                                } //end if

                                if (myX+scX >= (i>0?awalX:0) && myX+scX < (i>0?awalX:0)+panjangKata && !scrolled && myX != -1) {

                                } //end if



                            paint.setColor(getResources().getColor(R.color.abu4));

                            paint.setAntiAlias(true);
                            myPaint.setStrokeWidth(0);
                            paint.setStrokeWidth(0);

                            // The label x is the slot start plus a hundredth of the width plus
                            // JARAK; for a 1080 px view that is 10 + 15 = 25 px into the slot.
                            canvas.drawText(kata, (totalPanjangDiBagi10/10)+awalX+JARAK, y, paint);
                        }
                    }else{

                            String kataSwipe;

                            if(pendengar!=null){
                                kataSwipe=pendengar.getKataSwipe();
                            }else{
                                kataSwipe = "";
                            }

                            if(!kataSwipe.equals("")){
                                panjangKata = (int) paint.measureText(kataSwipe);
                                paint.setColor(getResources().getColor(R.color.putihku));
                                myPaint.setAntiAlias(true);
                                myPaint.setStrokeWidth(0);
                                paint.setStrokeWidth(0);

                                canvas.drawText(kataSwipe,(totalPanjang/2)-(panjangKata/2),y,paint);
                                issd = true;
                            }

                    }
                    // Advances the running x by the width set last; lebarTotal records the final
                    // sum after the loop.
                    awalX+=panjangKata;


                }

            lebarTotal = awalX;
        }

    }

    /**
     * Posts through getHandler(), so it must be called while the view is attached; on the UI
     * thread it resets the scroll to the left edge and redraws.
     */
    public void updateUI(){
        this.getHandler().post( new Runnable() {
           @Override
           public void run() {
               SanzView.this.scrollTo(0, SanzView.this.getScrollY());
               SanzView.this.requestLayout();
               SanzView.this.invalidate();
           }
       });

    }
}
