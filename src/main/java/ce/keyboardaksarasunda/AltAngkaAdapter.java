/*
 * Turns a list of AltAngka entries into grid cells inflated from alts_grid, each showing the
 * entry's alt string. Only getCount and getView use the list, so the grid's size always follows
 * the list it was given.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AltAngkaAdapter extends BaseAdapter {
    private final ArrayList<AltAngka> mAltAngkas;
    private final Context mContext;

    public AltAngkaAdapter(Context context, ArrayList<AltAngka> mAltAngkas) {
        mContext = context;
        this.mAltAngkas = mAltAngkas;
    }

    @Override
    public int getCount() {
        return mAltAngkas.size();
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
        String alt = mAltAngkas.get(position).getAlt();
        // Inflation only happens when no recycled view is passed in. A reused cell just has its
        // text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.alts_grid, null);
        }
        TextView altTeks = convertView.findViewById(R.id.altsID);
        altTeks.setText(alt);
        return convertView;
    }
}
