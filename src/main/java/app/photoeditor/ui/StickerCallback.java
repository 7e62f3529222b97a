/*
 * Reacts to events from one sticker view, keeping the editor's sticker list, sticker layout and
 * edit selection in step with it.
 */
package app.photoeditor.ui;

import com.sylevo.photoeditor.PhotoEditor;

import app.collage.editor.widget.sticker.StickerView;

public class StickerCallback implements StickerView.StickerViewListener{

    public final PhotoEditor editor;
    public final StickerView stickerView;


    @Override
    public void onTextEdit(StickerView view) {
        PhotoEditor.showAlert(editor, "Sorry,you can't edit sticker");
    }

    @Override
    public void onDeleteClick() {
        // Removes the sticker given at construction from both the list and the layout.
        editor.stickerViews.remove(stickerView);
        editor.stickerLayout.removeView(stickerView);
    }

    @Override
    public void onTop(StickerView stickerView) {
        int position = editor.stickerViews.indexOf(stickerView);
        // A sticker that is already last is left in place; otherwise it moves to the end, so index
        // 1 of 3 ends at index 2.
        if(position == editor.stickerViews.size()-1) {
            return;
        }

        StickerView sticker = (StickerView) editor.stickerViews.remove(position);
        editor.stickerViews.add(editor.stickerViews.size(),sticker);
    }

    @Override
    public void onEdit(StickerView stickerView) {

        if(editor.stickerItem!=null)
            editor.stickerItem.setInEdit(false);
        // selectedSticker must already hold a sticker here, and it is taken out of edit mode
        // before the new one is marked.
        editor.selectedSticker.setInEdit(false);
        editor.selectedSticker=stickerView;
        editor.selectedSticker.setInEdit(true);

    }


    public StickerCallback(PhotoEditor editor, StickerView stickerView) {
        this.editor = editor;
        this.stickerView = stickerView;
    }

}
