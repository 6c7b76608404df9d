/*
 * Shows one photo with an editable description, filled in from the given MDocPhotosRes, and hands
 * the edited text back through getDescription.
 */
package dranodor.ui.articles;

import android.content.Context;
import android.widget.ImageView;

import modulebase.utils.image.ImageLoader;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.view.edit.MaxEditextLayout;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;

/**
 * @describe 编辑相册
 */

public class DocPhotoEditPage extends MBaseViewPage {

    private MaxEditextLayout descEdit;
    private ImageView photoView;
    private MDocPhotosRes photoRes;

    public DocPhotoEditPage(Context context, MDocPhotosRes photo) {
        super(context);
        this.photoRes = photo;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mdoc_page_photo);
        descEdit = (MaxEditextLayout) findViewById(R.id.max_editext);
        descEdit.getEditText().setBackgroundColor(0xFFF1F1F1);
        descEdit.setColor(0xFF333333);
        descEdit.setHintColor(0xFF333333);
        // Input is capped at 50 characters over at most 5 lines.
        descEdit.setMaxLength(50);
        descEdit.setMaxLines(5);
        descEdit.setHintText("");
        descEdit.setText(photoRes.description);
        photoView = (ImageView) findViewById(R.id.photo_iv);
    }

    @Override
    public void onInitData() {
        // default_image is passed as the placeholder drawable for the photo path.
        ImageLoader.loadImage(context, photoRes.getPhotoPath(),
                R.drawable.default_image, photoView);
    }

    public String getDescription() {
        // Before onViewCreated has bound the editor, this returns the photo's original
        // description; after that, it returns the current edited text.
        return descEdit == null ? photoRes.description : descEdit.getText();
    }

}
