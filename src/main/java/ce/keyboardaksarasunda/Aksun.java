/*
 * Holds one entry of an id, an aksun string and its subtitle; AksunAdapter reads the aksun and
 * subtitle to fill one grid cell.
 */
package ce.keyboardaksarasunda;

public class Aksun {
    private int id;
    private String aksun, subtitle;

    public Aksun(int id, String aksun, String subtitle) {
        this.id = id;
        this.aksun = aksun;
        this.subtitle = subtitle;
    }

    public int getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAksun() {
        return aksun;
    }
}
