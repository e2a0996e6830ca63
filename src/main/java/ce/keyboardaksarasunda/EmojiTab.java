/*
 * Groups the emoji strings of one tab under its id, keeping the caller's own list object.
 */
package ce.keyboardaksarasunda;

import java.util.ArrayList;

public class EmojiTab {
    int id;
    ArrayList<String> emojis;

    public EmojiTab(int id, ArrayList<String> emojis) {
        this.id = id;
        this.emojis = emojis;

        // Selain tab pertama (id 0), elemen pertama daftar dibuang
        if(id!=0){
            // For every tab but id 0 this removes the first element from the caller's list. A
            // non-zero id with an empty list throws here.
            this.emojis.remove(0);
        }
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getEmojis() {
        return emojis;
    }
}
