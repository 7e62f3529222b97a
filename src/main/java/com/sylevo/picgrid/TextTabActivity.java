package com.sylevo.picgrid;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sylevo.picjoincollage.R;

/**
 * The grid chooser: shows the grid layouts that ship (page 0, "pone_one" to "pone_four") and
 * opens the collage editor on the one tapped.
 */
public class TextTabActivity extends AppCompatActivity {

    /** Page 0 of the grids; the index is the position CollageActivity turns back into the name. */
    public static int[] gridLayouts = {R.layout.pone_one, R.layout.pone_two, R.layout.pone_three, R.layout.pone_four};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_tab);
        setTitle(R.string.collage_choose_grid);

        LinearLayout gridList = findViewById(R.id.grid_list);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        for (int i = 0; i < gridLayouts.length; i++) {
            final int position = i;
            FrameLayout tile = new FrameLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, 0, size / 10);
            tile.setLayoutParams(params);
            tile.setBackgroundColor(0xFF616161);
            LayoutInflater.from(this).inflate(gridLayouts[i], tile, true);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(TextTabActivity.this, CollageActivity.class)
                            .putExtra("page", 0).putExtra("position", position));
                }
            });
            gridList.addView(tile);
        }
    }
}
