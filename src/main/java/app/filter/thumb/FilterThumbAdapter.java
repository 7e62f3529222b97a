/*
 * Shows one row per filter in a RecyclerView, each with a thumbnail bitmap and a name taken by
 * index from FlowerNames, and highlights the row at selectedPosition. Binding attaches a
 * ThumbClickListener that carries the row's position. That listener updates selectedPosition, asks
 * the adapter to rebind the old and new rows, and hands a new filter to the registered listener.
 * The thumbnail list, the filter set and the name array are read by the same index, so their
 * entries must line up by position.
 */
package app.filter.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photoeditor.ui.FlowerNames;

import com.sylevo.picjoincollage.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterThumbAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first row is highlighted before any tap; ThumbClickListener updates it.
     */
    public int selectedPosition = 0;
    public Context context;
    public FilterRenderer.FilterSet filters;
    public List<Bitmap> thumbs;
    /**
     * Null until assigned; ThumbClickListener checks it and skips the callback while it is null.
     */
    public OnFilterSelectedListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.filter_adapter_filter_item_layout, parent, false);
        return new ThumbViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;

        // The row count comes from the filter set, but a row is filled only when both the
        // thumbnail list and the name array reach its position; otherwise the method returns
        // before setting any view.
        if (position < 0 || position >= thumbs.size() || position>=FlowerNames.flowerNames.length)
            return;

        thumbViewHolder.thumbImage.setImageBitmap(thumbs.get(position));
        thumbViewHolder.nameView.setText(FlowerNames.flowerNames[position]);


        Log.e("ThumbAdapter", "size is" + FlowerNames.flowerNames.length );

        thumbViewHolder. nameView.setBackgroundColor( Color.parseColor("#03A9F4"));



        // Unselected rows only hide the overlay; the color and alpha set on the background view
        // here are not reset.
        if (position == selectedPosition) {
            thumbViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
            thumbViewHolder.selectedBackground.setBackgroundColor(Color.parseColor("#B3E5FC"));
            thumbViewHolder.selectedBackground.setAlpha(0.7f);


        } else {
            thumbViewHolder.selectedOverlay.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled holder reports the position it
        // was last bound to.
        thumbViewHolder.rootView.setOnClickListener(new ThumbClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The count follows the filter set, not the thumbnail list or the name array.
        return filters.items.size();
    }

    public FilterThumbAdapter(Context context, FilterRenderer.FilterSet filters, ArrayList<Bitmap> thumbs) {
        this.context = context;
        this.filters = filters;
        this.thumbs = thumbs;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(GPUImageFilter filter, int position);
    }


    /**
     * Finds the item layout's views once per holder, so binding reuses them instead of searching
     * the view tree each time.
     */
    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public TextView nameView;
        public FrameLayout rootView;
        public FrameLayout selectedOverlay;
        public View selectedBackground;

        public ThumbViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.filter_thumb_image);
            nameView = itemView.findViewById(R.id.filter_thumb_name);
            rootView = itemView.findViewById(R.id.filter_root);
            selectedOverlay = itemView.findViewById(R.id.filter_thumb_selected);
            selectedBackground = itemView.findViewById(R.id.filter_thumb_selected_bg);
        }
    }
}
