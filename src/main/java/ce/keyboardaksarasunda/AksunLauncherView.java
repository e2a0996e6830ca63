/*
 * Pairs an id with a resource id. Both are fixed at construction and only read through the
 * getters.
 */
package ce.keyboardaksarasunda;

public class AksunLauncherView {

    private int id, resID;

    public AksunLauncherView(int id, int resID) {
        this.id = id;
        this.resID = resID;
    }

    public int getId() {
        return id;
    }

    public int getResID() {
        return resID;
    }
}
