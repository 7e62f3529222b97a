/*
 * Handles a tap on one filter thumbnail by moving the adapter's selection to that row and giving
 * the listener a newly created filter.
 */
package app.filter.thumb;

import android.view.View;

public class ThumbClickListener implements View.OnClickListener {
    public final FilterThumbAdapter adapter;

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing: no rebind and no filter is
        // created.
        if (adapter.selectedPosition == position) return;
        final int prev = adapter.selectedPosition;
        adapter.selectedPosition = position;
        // Rebinding both rows moves the overlay; for example, going from 2 to 5 hides it on row 2
        // and shows it on row 5.
        adapter.notifyItemRangeChanged(prev, 1);
        adapter.notifyItemRangeChanged(position, 1);

        if (adapter.listener != null)
            adapter.listener.onFilterSelected(
                    FilterRenderer.createFilter(adapter.context, FilterRenderer.filters.items.get(position)),
                    position);
    }

    public final int position;

    public ThumbClickListener(FilterThumbAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
