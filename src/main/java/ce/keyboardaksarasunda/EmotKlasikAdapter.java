/*
 * Shows a list of emoticon strings in a grid, one per cell inflated from emoji_klasik_grid. The
 * list is held by reference, so changes to it appear once the grid is notified. Only getCount and
 * getView read it.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class EmotKlasikAdapter extends BaseAdapter {
    // context yg memanggil classAdapter ini
    private final Context mContext;

    private final ArrayList<String> emojis;

    public EmotKlasikAdapter(Context context, ArrayList<String> emojis) {
        this.mContext = context;
        this.emojis = emojis;
    }

    // Nunjukkeun sabaraha emoji nu aya di listNya
    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String emoji = emojis.get(position);

        // Inflates only when the grid offers no recycled cell; reused cells just get new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.emoji_klasik_grid, null);
        }


        TextView emojiString = convertView.findViewById(R.id.emojiID);
        emojiString.setText(emoji);

        return convertView;
    }


}
