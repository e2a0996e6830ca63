/*
 * Holds one punctuation entry as four fixed strings, namely its name, the mark, an explanation and
 * an example, which PungtuasiAksunAdapter reads to fill a card.
 */
package ce.keyboardaksarasunda;

public class PungtuasiAksun {
    private String nama, pungtuasi, penjelasan, contoh;

    public PungtuasiAksun(String nama, String pungtuasi, String penjelasan, String contoh) {
        this.nama = nama;
        this.pungtuasi = pungtuasi;
        this.penjelasan = penjelasan;
        this.contoh = contoh;
    }

    public String getContoh() {
        return contoh;
    }

    public String getNama() {
        return nama;
    }

    public String getPenjelasan() {
        return penjelasan;
    }

    public String getPungtuasi() {
        return pungtuasi;
    }

}
