/*
 * Shows one category of stickers as a three-column grid and forwards taps on them to the listener
 * given at construction. Each time the view is created, the sticker list is rebuilt from the
 * ApplicationController set for the category and handed to a StickerAdapter.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevo.picjoincollage.ApplicationController;
import com.sylevo.picjoincollage.R;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends Fragment {

    public int category = 1;
    public List<Sticker> stickers;
    public StickerListener listener;
    public View rootView;

    public StickerFragment(int category, StickerListener listener) {
        this.category = category;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.sticker_fragment, container, false);

        // A new list is made on each view creation, so returning to the fragment does not append
        // duplicate stickers.
        stickers = new ArrayList<>();

        // The category picks the sticker set; anything unknown falls back to the default set
        if (category == 1)
            for (int i = 0; i < ApplicationController.firstStickerSet.length; i++)
                stickers.add(new Sticker(i+1, ApplicationController.firstStickerSet[i]));
        else if (category == 2)
            for (int i = 0; i < ApplicationController.secondStickerSet.length; i++)
                stickers.add(new Sticker(i+1, ApplicationController.secondStickerSet[i]));
        else if (category == 3)
            for (int i = 0; i < ApplicationController.thirdStickerSet.length; i++)
                stickers.add(new Sticker(i+1, ApplicationController.thirdStickerSet[i]));
        else if (category == 4)
            for (int i = 0; i < ApplicationController.fourthStickerSet.length; i++)
                stickers.add(new Sticker(i+1, ApplicationController.fourthStickerSet[i]));
        else
            for (int i = 0; i < ApplicationController.defaultStickerSet.length ; i++)
                stickers.add(new Sticker(i+1, ApplicationController.defaultStickerSet[i]));


        // Wraps the outer listener so the adapter gets a listener owned by the fragment. It
        // forwards each tap unchanged, including the sticker and its position.
        StickerListener mClickListener = new StickerListener() {
            @Override
            public void onStickerClick(Sticker sticker, int position) {
                listener.onStickerClick(sticker, position);
            }
        };

        RecyclerView recyclerView = rootView.findViewById(R.id.sticker_recyclerview);
        StickerAdapter stickerAdapter = new StickerAdapter(getContext(), stickers, mClickListener);
        // Three columns per row; for example, a set of 10 stickers fills four rows, and the last
        // row holds one.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(stickerAdapter);
        return rootView;
    }
}
