/*
 * Feeds the font picker list. Each row shows sample text in one font from
 * ApplicationController.fontPaths, and tapping a row applies that font to the text screen's
 * preview. The row's view id carries its position, which onClick reads back as the font index. The
 * click handler reaches the text screen through the listener, so the listener must be a
 * TextActivityCallback or the cast fails.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevo.picgrid.TextActivity;
import com.sylevo.picjoincollage.ApplicationController;
import com.sylevo.picjoincollage.R;

public class FontAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Read once when the adapter is built, so the list shows exactly one row per font path.
     */
    public int fontCount = ApplicationController.fontPaths.length;
    public TextCallback listener;
    public Context context = null;

    public FontAdapter(Context context, TextCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return fontCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_text_font_adapter, null);
        TextView textView = view.findViewById(R.id.sigleview_textview);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                ApplicationController.fontPaths[position]);
        textView.setTypeface(typeface);
        // The position doubles as the view id so onClick can find the font. For example, the third
        // row gets id 2 and selects fontPaths[2].
        view.setId(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Hides the keyboard using the preview's window token before the font changes.
        TextActivity activity = ((TextActivityCallback) listener).activity;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.previewView.getWindowToken(), 0);

        // Loads the typeface again from the same asset path and stores both the index and the
        // typeface on the activity, so later code can use either.
        Typeface typeface = Typeface.createFromAsset(((TextActivityCallback) listener).activity.context.getAssets(),
                ApplicationController.fontPaths[viewId]);
        ((TextActivityCallback) listener).activity.previewView.setTypeface(typeface);
        ((TextActivityCallback) listener).activity.fontIndex = viewId;
        ((TextActivityCallback) listener).activity.typeface = typeface;
    }

}
