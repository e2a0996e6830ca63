/*
 * Pages emoji categories for a ViewPager. Each page is a grid whose EmotKlasikAdapter is fed from
 * pendengar.ambilEmoji() on page 0 and from the matching EmojiTab otherwise. Clicking a cell
 * records the emoji through masukkinKeDaftarEmoji and writes it with tulis, so the Kutehkua
 * instance owns both the recent list and the text output. getItemPosition returning POSITION_NONE
 * makes every page rebuild on notifyDataSetChanged, which keeps page 0 in step with newly used
 * emoji.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class EmojiTabAdapter extends PagerAdapter {
    ArrayList<EmojiTab> mEmojiTabs;
    Context context;
    Kutehkua pendengar;

    EmojiTabAdapter(Context context, ArrayList<EmojiTab> emojiTabs, Kutehkua pendengar){
        this.mEmojiTabs = emojiTabs;
        this.context = context;
        this.pendengar = pendengar;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        //Utk tiap page, kita isi dgn grid view yg diisi dgn emoji adapter

        // Buat layout utk page
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.emoji_tab_layout, collection, false);
        // The page must be added to the container here. isViewFromObject compares the returned
        // object with the view, so returning the layout itself is what pairs them.
        collection.addView(layout);

        // Buat grid view dari id layout sebelumnya
        GridView emojiGridView = layout.findViewById(R.id.gridEmoji2);
        emojiGridView.setTag("grid_emoji");

        // Emoji yg akan ditampilkan berbeda, berdasarkan kategori (tab)
        // Selain kategori Recent, emoji diambil dari mEmojiTabs
        // Untuk kategori Recent, emoji-nya diambil dari pendengar.ambilEmoji()

        // Buat adapter untuk emoji pada kategori (tab) ini
        EmotKlasikAdapter emojiAdapter = new EmotKlasikAdapter(context,
                (position == 0) ? pendengar.ambilEmoji() : mEmojiTabs.get(position).getEmojis());

        // Pasangkan adapter-nya ke grid view tsb
        emojiGridView.setAdapter(emojiAdapter);

        // With no recent emoji, the pager inside pendengar.popup's content view is moved to page
        // 1, so the user does not land on an empty grid.
        if(position==0 && pendengar.ambilEmoji().size()==0){
            // Kalau kategori Recent masih kosong, pindah ke tab berikutnya
            ViewPager emojisTab = pendengar.popup.getContentView().findViewById(R.id.emojisTab);
            emojisTab.setCurrentItem(1, true);
        }

        // Pasang Listener pada grid view tsb
        emojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String emoji;

                // Page 0 reads pendengar.emojiSaatIni by grid index, so that list must hold the
                // same items in the same order as ambilEmoji returned.
                if(position == 0){
                    // Jika kategori Recent, emoji yg diklik (berdasarkan posisi) diambil dari pendengar.emojiSaatIni
                    emoji = pendengar.emojiSaatIni.get(i);
                }
                else{
                    // Selain Recent, emoji yg diklik (berdasarkan posisi) diambil dari mEmojiTabs
                    emoji = mEmojiTabs.get(position).getEmojis().get(i);
                }

                // Masukkan emoji yg diklik ke daftar emoji yg pernah digunakan (recent emojis)
                pendengar.masukkinKeDaftarEmoji(emoji);

                // Masukkan emoji ke text input
                pendengar.tulis(emoji);
            }
        });

        // Tandai layout dgn posisinya
        layout.setTag(String.valueOf(position));

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the page view that instantiateItem added and returned.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // The page count follows mEmojiTabs, so the list needs an entry at index 0 even though
        // page 0 never reads its emoji.
        return mEmojiTabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the Adapter re-create the views.
        return POSITION_NONE;
    }
}
