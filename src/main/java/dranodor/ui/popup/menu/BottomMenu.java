/*
 * Popup menu for publishing new content: one entry opens the article editor, another opens the
 * photo upload screen, and a third cancels. Every click dismisses the popup first, and the cancel
 * entry does nothing more.
 */
package dranodor.ui.popup.menu;

import android.app.Activity;
import android.view.View;

import dranodor.R;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.activity.photos.MDocPhotoOptionActivity;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.utils.other.ActivityJumper;

/**
 * 发布新内容：写文章、上传相册
 */
public class BottomMenu extends BasePopupWindow {

    public BottomMenu(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mdoc_popup_menu);
        findView(R.id.menu_article_tv).setOnClickListener(this);
        findView(R.id.menu_photo_tv).setOnClickListener(this);
        findView(R.id.popup_cancel_tv).setOnClickListener(this);
    }

    /**
     * Callers pass only a gravity; placement is left to the base class's showInActivity.
     */
    public void showLocation(int gravity) {
        showInActivity(gravity);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.menu_article_tv) {
            ActivityJumper.startActivity(MDocArtCompileActivity.class);
        } else if (v.getId() == R.id.menu_photo_tv) {
            ActivityJumper.startActivity(MDocPhotoOptionActivity.class);
        }
    }
}
