/*
 * Shows a barcode for the account number passed as arg0, plus the number itself rendered as an
 * image. Both bitmaps are rotated 90 degrees. The barcode size comes from the screen width and the
 * text image size from dp values.
 */
package modulebase.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;

import modulebase.R;
import modulebase.utils.image.Base64Codec;
import modulebase.common.utils.LoginState;
import modulebase.ui.action.MBaseNotBar;

public class MBaseCodeActivity extends MBaseNotBar {
    ImageView codeIv;
    ImageView codeContextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_code);
        codeIv = (ImageView) findViewById(R.id.code_iv);
        codeContextTv = (ImageView) findViewById(R.id.code_context_tv);

        String accountNo = getStringExtra("arg0");
        int padding = 50;
        int h = LoginState.getInstance().getScreenWidth();
        // Screen width plus 50 padding, with half that as the second size. A 1080 px screen gives
        // 1130 and 565 before rotation.
        int codeContent = h + padding;
        Bitmap bitmap = QRCodeUtil.creatBarcode(this, accountNo, codeContent, codeContent / 2, false);
        bitmap = Base64Codec.rotateBitmap(bitmap, 90);
        codeIv.setImageBitmap(bitmap);
        // Text at size 16 inside a 100 by 30 dp box, converted to pixels.
        bitmap = creatCodeBitmap(accountNo, 16, (int) LoginState.getInstance().dpToPx(100), (int) LoginState.getInstance().dpToPx(30), this);
        bitmap = Base64Codec.rotateBitmap(bitmap, 90);
        codeContextTv.setImageBitmap(bitmap);
    }

    /**
     * Renders text to a bitmap through a TextView that is never attached: it is measured, laid out
     * at its measured size, and read back from its drawing cache.
     */
    protected static Bitmap creatCodeBitmap(String contents, float size, int w, int h,
                                            Context context) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setText(contents);// 内容
        tv.setHeight(h);//高度
        tv.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);// 内容居中
        tv.setWidth(w);// 宽度
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(size);
        // UNSPECIFIED is used because there is no parent. setWidth and setHeight fix the size, so
        // the measured result is w by h pixels.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(widthSpec, heightSpec);
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();
        // The bitmap is the view's drawing cache, so it belongs to this throwaway TextView.
        return tv.getDrawingCache();
    }
}
