/*
 * A photo grid with four cells per row that calls onInputHide before the add popup opens, so a
 * subclass can close its keyboard first.
 */
package modulebase.ui.activity;

/**
 * 多张图片，每行 4 张；添加图片前先收起输入法
 */
public class MBasePhotosMoreActivity extends MBasePhotoMoreActivity {

    /**
     * @param isShow true：只显示图片
     */
    protected void initPhotoView4(boolean isShow) {
        // Show-only mode removes the add tile; this method never offers deletion.
        initPhotoView(4, !isShow, false);
    }

    /**
     * 可添加、可删除
     */
    protected void initPhotoView4Delete() {
        initPhotoView(4, true, true);
    }

    @Override
    protected void showView() {
        onInputHide();
        super.showView();
    }

    /**
     * 选择图片前收起输入法，由子类指定输入框
     */
    protected void onInputHide() {
    }
}
