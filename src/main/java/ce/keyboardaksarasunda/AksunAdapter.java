/*
 * Feeds a grid with Aksun entries. Each cell is inflated from grid_huruf and shows the aksun text
 * with its subtitle below. Only getCount and getView read the list, so the grid's size always
 * follows the list passed in.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AksunAdapter extends BaseAdapter {
    // context yg memanggil classAdapter ini
    private final Context mContext;

    private final ArrayList<Aksun> aksuns;

    public AksunAdapter(Context context, ArrayList<Aksun> aksuns) {
        this.mContext = context;
        this.aksuns = aksuns;
    }

    // Nunjukkeun sabaraha aksun nu aya di daftarna
    @Override
    public int getCount() {
        return aksuns.size();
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

        String aksun = aksuns.get(position).getAksun();
        String subtitle = aksuns.get(position).getSubtitle();

        // Inflation happens only when the grid supplies no view to reuse. A recycled cell keeps
        // its views and just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_huruf, null);
        }

        TextView aksaraSunda = convertView.findViewById(R.id.gridAksara);
        // Entries whose subtitle is kha or sya have their glyph size halved from the layout's size,
        // and every other entry gets that size back, since a recycled cell keeps its last size.
        float ukuran = mContext.getResources().getDimension(R.dimen.ukuran_aksara_grid);
        if(subtitle.equals("kha") || subtitle.equals("sya")){
            ukuran = ukuran/2;
        }
        aksaraSunda.setTextSize(TypedValue.COMPLEX_UNIT_PX, ukuran);

        TextView aksaraSundaSub =  convertView.findViewById(R.id.gridAksaraSubtitle);
        aksaraSunda.setText(aksun);
        aksaraSundaSub.setText(subtitle);

        return convertView;
    }

}
