package modulebase.ui.win.dialog;

/**
 * 对话框回调
 */
public class DialogCallbacks {

    public interface DialogBackListener {
        /**
         * @param dialogCode 对话框或点击控件的标识
         * @param position   1 左边按钮，2 右边（或唯一）按钮
         * @param paths      对话框带回的文字
         */
        void onDialogBack(int dialogCode, int position, String... paths);
    }
}
