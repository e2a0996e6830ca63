/*
 * Holds a classic emoticon string with its numeric id, both fixed at construction.
 */
package ce.keyboardaksarasunda;

public class EmotKlasik {
    private int id;
    private String emot;

    public EmotKlasik(int id, String emot) {
        this.id = id;
        this.emot = emot;
    }

    public int getId() {
        return id;
    }

    public String getEmot() {
        return emot;
    }
}
