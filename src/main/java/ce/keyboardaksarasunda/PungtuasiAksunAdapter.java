/*
 * Shows a list of PungtuasiAksun entries in a RecyclerView, one pungtuasi_card per entry, with
 * each card's text views looked up once and cached in MyViewHolder.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class PungtuasiAksunAdapter extends RecyclerView.Adapter<PungtuasiAksunAdapter.MyViewHolder> {

    private Context mContext;
    private List<PungtuasiAksun> pungtuasiAksuns;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nama, basis, pung, penjelasan, contoh;

        public MyViewHolder(View view) {
            super(view);
            nama = view.findViewById(R.id.judulPung);
            basis = view.findViewById(R.id.basis);
            pung = view.findViewById(R.id.pung);
            penjelasan = view.findViewById(R.id.penjelasanPung);
            contoh = view.findViewById(R.id.cthPung);
        }
    }


    public PungtuasiAksunAdapter(Context mContext, List<PungtuasiAksun> pungtuasiAksuns) {
        this.mContext = mContext;
        this.pungtuasiAksuns = pungtuasiAksuns;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pungtuasi_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PungtuasiAksun pungtuasiAksun = pungtuasiAksuns.get(position);
        // Capitalizes the first character and lowercases the rest, so ABC becomes Abc; nama must
        // be non-empty or substring throws.
        holder.nama.setText((pungtuasiAksun.getNama().substring(0, 1).toUpperCase()) + pungtuasiAksun.getNama().substring(1).toLowerCase());
        // An entry named panéléng gets extra leading spacing on the base glyph and no base glyph
        // before its mark. Every other mark is shown right after the base glyph, followed by a
        // space.
        holder.basis.setText(pungtuasiAksun.getNama().equals("panéléng") ? " ᮊ " : "ᮊ ");
        String pun = (pungtuasiAksun.getNama().equals("panéléng") ? "" : "ᮊ") + pungtuasiAksun.getPungtuasi() + " ";
        holder.pung.setText(pun);
        holder.penjelasan.setText(pungtuasiAksun.getPenjelasan());
        String cth = "Contoh: ka ➡ " + pungtuasiAksun.getContoh();
        holder.contoh.setText(cth);
    }

    @Override
    public int getItemCount() {
        return pungtuasiAksuns.size();
    }
}
