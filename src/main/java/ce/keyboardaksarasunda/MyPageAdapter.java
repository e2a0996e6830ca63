/*
 * Builds the three setup pages for MainActivity's pager from the layout ids held in
 * AksunLauncherView items, and wires each page's controls directly into the activity. Pages 0 and
 * 1 open the input method settings and the picker. Page 2 holds the test field, a live
 * transliteration line and buttons that call back into MainActivity for the table, settings, help,
 * about and purchase. Several MainActivity fields are assigned here, so they always hold views
 * from the most recently built page.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyPageAdapter extends PagerAdapter {
    private ArrayList<AksunLauncherView> aksunV;
    private Context mContext;
    /**
     * Used both to call back into the activity and to assign its public and package fields.
     */
    private MainActivity ma;

    MyPageAdapter(Context context, ArrayList<AksunLauncherView> aksun, MainActivity ma) {
        this.mContext = context;
        this.aksunV = aksun;
        this.ma = ma;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        int resId = aksunV.get(position).getResID();
        // Inflated without attaching and then added explicitly, since the pager expects
        // instantiateItem to add the view itself and return a key, here the layout.
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(resId, collection, false);
        collection.addView(layout);
        layout.setTag(String.valueOf(position));
        if (position == 0) {

            // awal2 shows a dialog every time page 0 is built, besides each time page 0 is
            // selected.
            ma.awal2();

            TextView akt = layout.findViewById(R.id.aktifke);
            akt.setTypeface(ma.kairaga);

            ma.aktifkeunB = layout.findViewById(R.id.aktifkeunB);
            ma.aktifkeunB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ma.startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
                }
            });
        }
        if (position == 1) {
            TextView pke = layout.findViewById(R.id.pke);
            pke.setTypeface(ma.kairaga);

            ma.pakeB = layout.findViewById(R.id.pakeB);
            ma.pakeB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imeManager = (InputMethodManager) ma.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                }
            });

        }

        if (position == 2) {

            // The perhatosan notice appears each time page 2 is built until its confirmation has
            // been saved and reloaded into tosAwal2.
            if (!ma.tosAwal2) ma.perhatosan();

            // Replaces MainActivity.testDrive, so the activity's focus and keyboard calls then
            // target this page's field.
            ma.testDrive = layout.findViewById(R.id.test_drive_2);
            ma.testDrive.setTypeface(ma.kairaga);
            ma.testDrive.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    TextView tv = layout.findViewById(R.id.hartosna);
                    // Transliterates only when the text contains Sundanese. The result is wrapped
                    // in curly quotes unless it is empty, so a result of abc shows as “abc” and
                    // text without Sundanese shows nothing.
                    String hart = ma.sundaConv.apaAdaSundanya(charSequence.toString()) ? ma.sundaConv.toLatin(charSequence.toString()) : "";
                    int len = hart.length();
                    hart = (len > 0 ? "“" : "") + hart + (len > 0 ? "”" : "");
                    tv.setText(hart);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            Button bTabel = layout.findViewById(R.id.tabelAksunB);
            bTabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ma.bukaTabelAksaraSunda();
                }
            });

            Button bSetting = layout.findViewById(R.id.settingKeyboardB);
            bSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ma.bukaSetting();
                }
            });

            Button bBantosan = layout.findViewById(R.id.bantosanKeyboardB);
            bBantosan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ma.helpDialog();
                }
            });

            Button bNgenaan = layout.findViewById(R.id.ngenaanKeyboardB);
            bNgenaan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ma.aboutDialog();
                }
            });

            final TextView recehTxt = layout.findViewById(R.id.teksReceh);
            Button bReceh = layout.findViewById(R.id.bReceh);
            // Read once when the page is built, so a purchase found later by the inventory
            // callback does not hide this button.
            if (ma.tosDipasihanReceh) {
                bReceh.setVisibility(View.GONE);
                recehTxt.setText("Sing manfaat pisan aplikasina :)");
            }
            bReceh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These assignments must precede pasihanReceh, because PurchaseListener
                    // updates exactly these views on success.
                    ma.bReceh = (Button) view;
                    ma.tReceh = recehTxt;
                    ma.pasihanReceh();
                }
            });

        }
        return layout;
    }


    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the same view instantiateItem added, which is also the key object passed back
        // here.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return aksunV.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the inflated layout itself
        // as the key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(aksunV.get(position).getId());
    }

    void toast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

}
