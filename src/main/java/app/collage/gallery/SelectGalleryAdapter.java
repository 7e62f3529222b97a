/*
 * RecyclerView adapter for the selection gallery, with one cell per image path. Each cell loads
 * its image through Glide, center-cropped, and a caption is made by cutting a prefix and all
 * slashes from the path. A cell gets a click handler only if the listener field is set before
 * binding. The click handler uses that listener to reach the activity. The reported count is fixed
 * from the list size in the constructor.
 */
package app.collage.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.sylevo.picjoincollage.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * While null, cells are bound without click handling. SelectItemClickListener casts it to
     * MultiPhotoSelectActivity.ImageClickHandler, so it must be that type when set.
     */
    public SelectItemListener listener;

    static {
        new ArrayList<>();
    }

    public class SelectImageHolder extends RecyclerView.ViewHolder {

        public ImageView image = null;
        public TextView imageName = null;

        public SelectImageHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.item_image);
            this.imageName = view.findViewById(R.id.item_image_name);
        }
    };

    public interface SelectItemListener {

    }

    public List<String> imagePaths = new ArrayList<>();
    public String pathPrefix;
    public Context context;
    /**
     * Taken once from imagePaths.size(). Changing the list afterwards does not change the count
     * given to the RecyclerView.
     */
    public int itemCount =0;

    public SelectGalleryAdapter(Context context, List<String> imagePaths, String pathPrefix) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.pathPrefix = pathPrefix;
        itemCount=imagePaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_multi_photo_item_gallery, parent, false);
        return new SelectImageHolder(view);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectImageHolder imageHolder = (SelectImageHolder)holder;

        // Example: prefix "/p" and path "/p/img.png" become "/img.png", then "img.png". An empty
        // prefix leaves the path whole before the slashes are stripped.
        String mImageCaption = imagePaths.get(position).replace(pathPrefix, "");
        mImageCaption = mImageCaption.replace("/", "");

        Log.d("MyActivity",("Length is"+imagePaths.size()));

        Glide.with(context).load(imagePaths.get(position)).centerCrop().into(imageHolder.image);
        imageHolder.imageName.setText(mImageCaption);
        if(this.listener!=null) {
            // Each bind makes a fresh listener holding this position, so recycled cells open the
            // right image.
            imageHolder.image.setOnClickListener(new SelectItemClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

}
