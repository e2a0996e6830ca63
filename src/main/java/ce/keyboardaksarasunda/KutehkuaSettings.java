/*
 * The keyboard's settings, kept in the default shared preferences that Kutehkua reads as dataku
 * at each start of input. Its last two entries open DaftarKata and DaftarKataYangDitulis.
 */
package ce.keyboardaksarasunda;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class KutehkuaSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.kutehkua_settings);
    }
}
