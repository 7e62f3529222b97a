/*
 * Builds a PopupWindow holding the quickaction_popup layout and fills its tracks container with
 * one inflated row per ActionItem. The constructor sets up the window, the outside-touch dismissal
 * and the container's orientation; addActionItem is then called once per item, in display order.
 * Each item's click reports its position and action id to onActionItemClickListener and, unless
 * the item is sticky, sets didAction and dismisses the window.
 */
package app.collage.quickaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.collage.dialog.DialogCallbacks;

import com.sylevo.picjoincollage.R;

/**
 * A popup of action items with an arrow pointing at the view it belongs to. The caller places
 * and shows {@link #window}; a touch outside it closes it.
 */
public class QuickAction {

    public View contentView;
    public View rootView;
    public Drawable background = null;
    public PopupWindow window;
    public WindowManager windowManager;
    public View scroller;
    public ImageView arrowUp;
    public ImageView arrowDown;
    public LinearLayout track;
    public LayoutInflater inflater;
    /**
     * Set true when a non-sticky item's click closes the popup; this class never sets it back to
     * false.
     */
    public boolean didAction;
    public int rootWidth = 0;
    /** 1 left, 2 right, 3 centre, 4 reflect, 5 chosen by where the anchor is. */
    public int animStyle = 5;
    /**
     * Next position handed out by addActionItem; it counts up from 0 and is never reset, so
     * positions follow the order items were added.
     */
    public int childPos = 0;
    public DialogCallbacks.CollageCallback onActionItemClickListener;

    /**
     * @param orientation 0 lays the items out in a row, anything else in a column
     */
    public QuickAction(Context context, int orientation) {
        inflater = LayoutInflater.from(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        window = new PopupWindow(context);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches outside the popup close it; returning false leaves every other
                // touch to the popup's own views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Inflated without a parent, so its layout params are set by hand to wrap its content.
        rootView = inflater.inflate(R.layout.quickaction_popup, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = rootView;
        track = rootView.findViewById(R.id.tracks);
        track.setOrientation(orientation == LinearLayout.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller = rootView.findViewById(R.id.scroller);
        arrowUp = rootView.findViewById(R.id.arrow_up);
        arrowDown = rootView.findViewById(R.id.arrow_down);
    }

    public void addActionItem(final ActionItem action) {
        // Passing track with attachToRoot false gives the item track's kind of layout params
        // without adding it; addView below adds it.
        View item = inflater.inflate(R.layout.quickaction_item, track, false);
        ((ImageView) item.findViewById(R.id.iv_icon)).setImageDrawable(action.icon);
        ((TextView) item.findViewById(R.id.tv_title)).setText(action.title);
        // Captured per item so each listener reports its own position: the first item added gets
        // 0, the second 1.
        final int pos = childPos++;
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the popup is dismissed.
                if (onActionItemClickListener != null) {
                    onActionItemClickListener.onItemClick(QuickAction.this, pos, action.actionId);
                }
                if (!action.sticky) {
                    didAction = true;
                    window.dismiss();
                }
            }
        });
        track.addView(item);
    }
}
