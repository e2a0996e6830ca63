/*
 * Holds one color choice: an id, a name and warna, a color resource id that WarnaAdapter resolves
 * with Resources.getColor.
 */
package ce.keyboardaksarasunda;

public class Warna {

    //Attributes
    private int id_warna;
    private int warna;
    String nama_warna;


    //Constructor
    public Warna(int id_warna, int warna, String nama_warna) {

        this.id_warna = id_warna;
        this.warna = warna;
        this.nama_warna = nama_warna;

    }


    //Getters
    public int getId_warna() {
        return id_warna;
    }
    public int getWarna() {
        return warna;
    }
    public String getNama_warna() {
        return nama_warna;
    }

}
