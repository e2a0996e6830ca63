/*
 * Fills a grid with one colored square per Warna in the list. Each cell resolves its stored color
 * resource to a color value and paints it as the background of a recycled or newly inflated cell.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class WarnaAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The list is kept by reference, so getCount reflects later changes made to it.
     */
    private final ArrayList<Warna> warna2;

    public WarnaAdapter(Context context, ArrayList<Warna> warna2) {
        this.mContext = context;
        this.warna2 = warna2;
    }

    @Override
    public int getCount() {
        return warna2.size();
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

        // Resolved before the view is chosen; a position outside the list throws here.
        int warnaBox = mContext.getResources().getColor(warna2.get(position).getWarna());

        View grid;

        // A recycled cell is reused when the grid offers one, and emoji_grid is inflated only for
        // new cells, with no parent attached.
        if (convertView == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.emoji_grid, null);
        } else {
            grid = convertView;
        }

        TextView kotakWarna = grid.findViewById(R.id.emojiID);

        kotakWarna.setBackgroundColor(warnaBox);


        return grid;
    }

}
