/*
 * RecyclerView adapter that shows one image per Sticker from the given list and passes taps to a
 * StickerListener. Views come from the card_stickers layout through StickerViewHolder, and binding
 * sets each row's drawable and click handler.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylevo.picjoincollage.R;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public StickerListener listener;
    public List<Sticker> stickers;

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public StickerAdapter(Context context, List<Sticker> stickers, StickerListener listener) {
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.card_stickers, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final StickerViewHolder vh = (StickerViewHolder) holder;
        final Sticker sticker = stickers.get(position);
        vh.imageView.setImageResource(sticker.resId);
        // A new listener is set on each bind so it captures the current item's sticker and
        // position, replacing any listener from an earlier bind of the recycled holder.
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onStickerClick(sticker, position);
            }
        });
    }

    /**
     * Caches the row's image view so binding does not search the layout again.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sticker_imgView);
        }
    }
}
