/*
 * Binds FeatureItem entries into cards showing a title and an icon resource, and when a host is
 * set, wires each card's parent layout to MainCardClickListener with its position. The count is
 * fixed when the adapter is built, so the list should not change size afterwards.
 */
package app.collage.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylevo.picjoincollage.R;
import app.collage.ui.items.FeatureItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MainCardAdapter extends RecyclerView.Adapter<MainCardAdapter.MainCardViewHolder> {
    public List<FeatureItem> items;
	public Context context;
	/**
	 * Snapshot of items.size() taken in the constructor and returned by getItemCount; adding items
	 * later shows no new cards, and removing some makes binding read past the end.
	 */
	public int itemCount = 0;

	public MainCardAdapter(Context context, List<FeatureItem> items){
		super();

		this.items = items;
		this.context = context;
		itemCount = items.size();
	}

    @Override
    public int getItemCount() {
        return itemCount;
    }






	public interface MainCardHost {

	}

    /**
     * Null unless set from outside; MainCardClickListener casts it to MainItemHost, so that is the
     * type it must hold for clicks to work.
     */
    public MainCardAdapter.MainCardHost listener;

	@Override
	public MainCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.activity_main_cardview, parent, false);
        return new MainCardViewHolder(view);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
	public void onBindViewHolder(MainCardViewHolder holder, int position) {
        holder.title.setText(items.get(position).title);
        // icon holds a drawable resource id and is set directly rather than loaded through an
        // image library.
        holder.icon.setImageResource(items.get(position).icon);


        if(listener != null) {
            holder.parent.setOnClickListener(new MainCardClickListener(this, position));
        }
	}

	public class MainCardViewHolder extends RecyclerView.ViewHolder {


        public TextView title=null;
        public RelativeLayout parent =null;
        public CircleImageView icon;

		public MainCardViewHolder(View itemView) {
			super(itemView);

            title=itemView.findViewById(R.id.card_view_main_text1);
            parent =itemView.findViewById(R.id.main_card_view_parent);
            this.icon = itemView.findViewById(R.id.card_view_main_image);
        }
	}
}
