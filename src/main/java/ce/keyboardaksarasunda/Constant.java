/*
 * Shared static data: an HTML-formatted acknowledgements string, with entries split by <br> and
 * links written as anchor tags, and an ordered array of colour resource ids.
 */
package ce.keyboardaksarasunda;

public class Constant {

    /**
     * Each entry starts with an asterisk and ends with <br>, except the last. Appending an entry
     * therefore needs a <br> added to the current last one.
     */
    public static String hatur_nuhun =
            "" +
                    "* Allah SWT<br>" +
                    "* Kang Budi Santoso (<a href='http://contoh.example'>contoh.example</a>)<br>" +
                    "* Sakola Aksara Sunda Cianjur (SASC) <a href='https://www.facebook.com/groups/152830195338872/'>[link]</a><br>" +
                    "* Facebook Aksara Sunda <a href='https://www.facebook.com/groups/159445823669/'>[link]</a><br>" +
                    "* TEMPAT DIAJAR AKSARA SUNDA (TDAS) <a href='https://www.facebook.com/groups/303616066725294/'>[link]</a><br>" +
                    "* Mikadeudeuh Aksara Sunda Karawang (M.A.S.Kar) <a href='https://www.facebook.com/groups/MASKar/'>[link]</a><br>" +
                    "* Teh Rina Kusuma<br>" +
                    "* Kang @pengguna_satu<br>" +
                    "* @pengguna_dua<br>" +
                    "* Teh Wulan Permata" +
                    "";

    /**
     * An index selects a colour. The eight entries are resource ids, not colour values, so they
     * must be resolved through the app's resources before use.
     */
    public static int[] warna = new int[]{
            R.color.abu,
            R.color.pink,
            R.color.sanz,
            R.color.pinkenung,
            R.color.putihku,
            R.color.orangenung,
            R.color.biru,
            R.color.merah,
    };

}
