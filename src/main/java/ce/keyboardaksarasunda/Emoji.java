/*
 * Holds an emoji string with its numeric id. The fields are package-visible and also have getters.
 */
package ce.keyboardaksarasunda;

public class Emoji {
    int id;
    String emot;

    public Emoji(int id, String emot) {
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
