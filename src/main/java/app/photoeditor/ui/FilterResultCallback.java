package app.photoeditor.ui;

import android.graphics.Bitmap;

import com.sylevo.photoeditor.PhotoEditor;

import app.filter.thumb.FilterRenderer;
import app.filter.thumb.FilterThumbAdapter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterResultCallback implements FilterThumbAdapter.OnFilterSelectedListener {

    public final PhotoEditor.EffectThumbnailTask parent;

    public FilterResultCallback(PhotoEditor.EffectThumbnailTask parent) {
        this.parent = parent;
    }

    @Override
    public void onFilterSelected(GPUImageFilter filter, int position) {
        PhotoEditor editor = parent.editor;
        // The filter is swapped only when none is set or a different class is chosen. Picking the
        // same class, or a null filter while one is set, keeps the current filter.
        if ( editor.currentFilter == null || ( filter != null && !editor.currentFilter.getClass().equals( filter.getClass() ) ) ) {
            editor.currentFilter = filter;

            editor.imageProcessor.setFilter(editor.currentFilter);
            editor.filterState = new FilterRenderer.FilterRendererState(editor.currentFilter);

        }

        // The position goes into a static field, shared by every editor.
        PhotoEditor.selectedFilterPosition = position;

        // previous effect's bitmap to recycle
        Bitmap toRecycle = parent.effectPreview;

        try {
            // The new result is stored before the previous preview is recycled.
            parent.effectPreview = editor.imageProcessor.getBitmapWithFilterApplied( editor.currentBitmap);
            editor.mainImage.setImageBitmap( parent.effectPreview );

        } catch ( Exception | OutOfMemoryError e ) {
            // On any failure, the unfiltered bitmap is shown and handed back to the processor,
            // so the view is off the preview recycled below.
            editor.mainImage.setImageBitmap( editor.currentBitmap );
            editor.imageProcessor.setImage( editor.currentBitmap );

        }

        // The old effect bitmap is freed after the view has moved off it.
        if (toRecycle != null && !toRecycle.isRecycled()) {
            toRecycle.recycle();
        }

    }

}
