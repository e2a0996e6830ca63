/*
 * Holds a numeric id with an alternative string. AltAngkaAdapter reads only the alt text to label
 * each grid cell.
 */
package ce.keyboardaksarasunda;

public class AltAngka {
    private int id_angka;
    private String alt;

    public AltAngka(int id_angka, String alt) {
        this.id_angka = id_angka;
        this.alt = alt;
    }

    public int getId_angka() {
        return id_angka;
    }

    public String getAlt() {
        return alt;
    }

}
