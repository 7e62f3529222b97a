/*
 * RecyclerView adapter that shows one cell per image path, loading each image with Glide as a
 * center crop and captioning it with the path minus a given prefix. Taps are wired only when the
 * public listener field is set before cells are bound. The click handler then reads that same
 * listener back from the adapter. The item count is taken from the list once, in the constructor.
 */
package app.collage.gallery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.sylevo.picjoincollage.R;

import java.util.List;

public class PremiumGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set from outside. While it is null, bound cells get no click handler.
     * PremiumItemClickListener casts it to MultiPhotoPremiumActivity.ImageClickHandler, so any
     * other non-null type fails on tap.
     */
    public PremiumItemListener listener;

    public class PremiumImageHolder extends RecyclerView.ViewHolder {

        public ImageView image = null;
        public TextView imageName = null;

        public PremiumImageHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.item_image);
            this.imageName = view.findViewById(R.id.item_image_name);
        }
    }

    public interface PremiumItemListener {

    }

    public List<String> imagePaths;
    public String pathPrefix;
    public Context context;
    /**
     * Captured once from imagePaths.size(). Later adds or removes on the list do not change what
     * getItemCount reports.
     */
    public int itemCount = 0;

    public PremiumGalleryAdapter(Context context, List<String> imagePaths, String pathPrefix)
    {
        this.imagePaths = imagePaths;
        this.context = context;
        this.pathPrefix = pathPrefix;
        this.itemCount = imagePaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_multi_photo_item_premium_gallery, parent, false);
        return new PremiumGalleryAdapter.PremiumImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        PremiumImageHolder imageHolder = (PremiumImageHolder)holder;

        // Example: prefix "/a/b" and path "/a/b/x.jpg" give "/x.jpg", then "x.jpg" once every
        // slash is dropped. Slashes deeper in the path are removed as well, not only the leading
        // one.
        String mImageCaption = imagePaths.get(position).replace(pathPrefix, "");
        mImageCaption = mImageCaption.replace("/", "");
        Log.d("MyActivity",("Length is"+ imagePaths.size()));
        Glide.with(context).load(imagePaths.get(position)).centerCrop().into(imageHolder.image);
        imageHolder.imageName.setText(mImageCaption);
        if(this.listener!=null)
        {
            // A new listener is made on each bind with the current position, so a recycled cell
            // never keeps an old position.
            imageHolder.image.setOnClickListener(new PremiumItemClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
