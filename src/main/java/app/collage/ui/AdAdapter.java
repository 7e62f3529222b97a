/*
 * Shows a list of string triples as RecyclerView cards: each card loads the triple's second value
 * into a round icon with Glide and shows the first value as the name. Clicks are wired only when
 * adHost is set before binding, and a click then goes through StoreLinkListener with the bound
 * position.
 */
package app.collage.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StringTriple;

import com.bumptech.glide.Glide;
import com.sylevo.picjoincollage.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {
    private static final String TAG = "AdAdapter";
    /**
     * Backing list read on every count and bind; the adapter stores the caller's list itself, so
     * later changes appear after a notify call.
     */
    public List<StringTriple> items;

	public Context context;

	public AdAdapter(Context context, List<StringTriple> items){
		super();

		this.items = items;
		this.context = context;
		items.size();
	}

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface AdHost {
    }

    /**
     * Null unless assigned from outside; while null, bound cards get no click listener, and
     * StoreLinkListener casts it to MainAdHost, so that is the type it must hold.
     */
    public AdAdapter.AdHost adHost;

	@Override
	public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Log.d(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.activity_ad_cardview, parent, false);

        return new AdViewHolder(view);

	}

	@Override
	public void onBindViewHolder(AdViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder");

        Glide.with(context).load(items.get(position).second).centerCrop().into(holder.icon);
        holder.name.setText(items.get(position).first);



        if (adHost != null)
        {
            // The listener captures the position at bind time, so that index must stay valid while
            // the card shows it.
            holder.card.setOnClickListener(new StoreLinkListener(this, position));
        }
	}

	/**
	 * Looks up the icon, name and card views once per inflated layout, so binding does not repeat
	 * findViewById.
	 */
	public class AdViewHolder extends RecyclerView.ViewHolder {


        public CircleImageView icon=null;
        public TextView name=null;
        public CardView card = null;

		public AdViewHolder(View itemView) {
			super(itemView);

            icon=itemView.findViewById(R.id.appIcon);
            name=itemView.findViewById(R.id.appNameText);
            card = itemView.findViewById(R.id.houseadscard);

        }
	}
}
