/*
 * Builds three Android view trees entirely in code: a six-box PIN entry page with an on-screen
 * numeric keypad, a fingerprint prompt and a confirmation dialog. Each public builder reads the
 * default display size from the WindowManager and sizes every child as a fraction of it, so no XML
 * layouts are involved. Icons are opened from the app assets under MsspClient/icons, turned into
 * Drawables, then closed with closeQuietly; a failed open is caught and leaves the stream null
 * instead of aborting the build. Child views get fixed numeric ids so callers can find the close
 * button, PIN boxes, keys and dialog texts after the tree is attached.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no state, so every call creates fresh views bound to the Context it is given.
 */
public final class LayoutBuilder {
    /**
     * Key for the first keypad row (digits 1 to 6); it matches createGrayButton in every setting
     * except the background color.
     */
    private static Button createButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(-657931);
        button.setGravity(17);
        button.setTextColor(-6710887);
        button.setTextSize(2, 20.0f);
        button.setVisibility(0);
        return button;
    }

    public static LinearLayout createPinPage(Context context) {
        LinearLayout pinPage = new LinearLayout(context);
        InputStream icon = null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        // After this swap, height holds the shorter display side and width the longer one in
        // either orientation, and the rest of the method uses height for horizontal sizes and
        // width for vertical ones; a 1080x1920 portrait display gives height 1080 and width 1920.
        if (height > width) {
            int tmp = height;
            height = width;
            width = tmp;
        }
        // LayoutParams takes width first, so the page is short side wide by long side tall, a
        // portrait-shaped area even on a landscape screen.
        pinPage.setLayoutParams(new LayoutParams(height, width));
        pinPage.setBackgroundColor(-1);
        pinPage.setGravity(17);
        pinPage.setOrientation(1);
        pinPage.setVisibility(0);
        AssetManager am = context.getAssets();

        LinearLayout spaceLayout = new LinearLayout(context);
        spaceLayout.setBackgroundColor(-1);
        // Top spacer is 1% of the long side, 19 px for a 1920 long side.
        pinPage.addView(spaceLayout, new LayoutParams(height, (int) (((double) width) * 0.01d)));

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setGravity(17);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setBackgroundColor(-1);

        LinearLayout ywqlogoLayout = createRowLayout(context);
        ywqlogoLayout.setBackgroundColor(-1);
        // The logo is drawn as the background of a TextView, so the image stretches to the view's
        // size rather than keeping its own proportions.
        TextView ywqlogoImage = new TextView(context);
        try {
            icon = am.open("MsspClient/icons/ywqlogo.png");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        ywqlogoImage.setBackground(Drawable.createFromStream(icon, null));
        closeQuietly(icon);
        ywqlogoImage.setVisibility(0);
        // The logo box is 25% of the short side wide and 6% of the long side tall (270 x 115 for
        // 1080x1920); commImageHie is reused as the header row height and as the size of the
        // square close area.
        int commImageWid = (int) (((double) height) * 0.25d);
        int commImageHie = (int) (((double) width) * 0.06d);
        ywqlogoLayout.addView(ywqlogoImage, new LayoutParams(commImageWid, commImageHie));
        headerLayout.addView(ywqlogoLayout, new LayoutParams(commImageWid, commImageHie));

        LinearLayout closeLayoutParent = createRowLayout(context);
        // Spacer between logo and close button, 56% of the short side (604 px for 1080), so the
        // header holds 270 + 604 + 115 = 989 px of content.
        int closeParentWid = (int) (((double) height) * 0.56d);
        headerLayout.addView(closeLayoutParent, new LayoutParams(closeParentWid, commImageHie));

        LinearLayout closeLayout = createRowLayout(context);
        closeLayout.setId(537067527);
        closeLayout.setGravity(8388613);
        Button closeButton = new Button(context);
        closeButton.setId(536879104);
        closeButton.setBackgroundColor(-855310);
        closeButton.setGravity(8388613);
        try {
            icon = am.open("MsspClient/icons/btn_close.png");
        } catch (IOException e2) {
            e2.printStackTrace();
            icon = null;
        }
        closeButton.setBackground(Drawable.createFromStream(icon, null));
        closeQuietly(icon);
        // The close icon is a square 3% of the long side (57 px for 1920), centered inside the
        // larger close area.
        int closeImageWidth = (int) (((double) width) * 0.03d);
        closeLayout.addView(closeButton, new LayoutParams(closeImageWidth, closeImageWidth));
        headerLayout.addView(closeLayout, new LayoutParams(commImageHie, commImageHie));

        pinPage.addView(headerLayout, new LayoutParams(height, commImageHie));

        TextView textTitle = new TextView(context);
        textTitle.setId(536870912);
        textTitle.setBackgroundColor(-1);
        textTitle.setGravity(17);
        textTitle.setTextColor(-6710887);
        textTitle.setTextSize(2, 15.0f);
        textTitle.setText("  请输入您凭证的六位签名密码");
        textTitle.setVisibility(0);
        // The title row is 5% of the long side tall (96 px for 1920).
        pinPage.addView(textTitle, new LayoutParams(height, (int) (((double) width) * 0.05d)));

        LinearLayout editLayout = new LinearLayout(context);
        editLayout.setBackgroundColor(-1);
        editLayout.setGravity(17);
        editLayout.setOrientation(LinearLayout.VERTICAL);
        // Horizontal rules span 72% of the short side plus 12 px, close to the six 12% boxes and
        // their 2-px vertical dividers: 1080 gives 789 px against 6 * 129 + 7 * 2 = 788 px.
        editLayout.addView(createDivider(context), new LayoutParams(((int) (((double) height) * 0.72d)) + 12, 2));

        LinearLayout longEditLayout = new LinearLayout(context);
        longEditLayout.setBackgroundColor(-1);
        longEditLayout.setGravity(17);
        longEditLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView div = createDivider(context);
        // Each PIN box is square, 12% of the short side (129 px for 1080), and the same size is
        // used as the height of the vertical dividers.
        int editWidth = (int) (((double) height) * 0.12d);
        longEditLayout.addView(div, new LayoutParams(2, editWidth));
        // First of six single-character boxes: LengthFilter(1) caps its text at one character and
        // setFocusable(false) keeps it from taking focus on touch.
        EditText pinEdit1 = new EditText(context);
        pinEdit1.setId(553648128);
        pinEdit1.setBackgroundColor(-1);
        pinEdit1.setGravity(17);
        pinEdit1.setScrollX(5);
        pinEdit1.setScrollY(5);
        pinEdit1.setSingleLine();
        pinEdit1.setMaxEms(1);
        pinEdit1.setFilters(new InputFilter[]{new LengthFilter(1)});
        pinEdit1.setInputType(16);
        pinEdit1.setFocusable(false);
        pinEdit1.setTextSize(2, 20.0f);
        pinEdit1.setTextColor(-13421773);
        longEditLayout.addView(pinEdit1, new LayoutParams(editWidth, editWidth));

        longEditLayout.addView(createDivider(context), new LayoutParams(2, editWidth));
        // Boxes 2 to 6 repeat box 1's settings exactly, with ids running consecutively from box
        // 1's id, so a styling change to one box has to be copied to all six.
        EditText pinEdit2 = new EditText(context);
        pinEdit2.setId(553648129);
        pinEdit2.setBackgroundColor(-1);
        pinEdit2.setGravity(17);
        pinEdit2.setScrollX(5);
        pinEdit2.setScrollY(5);
        pinEdit2.setSingleLine();
        pinEdit2.setMaxEms(1);
        pinEdit2.setFilters(new InputFilter[]{new LengthFilter(1)});
        pinEdit2.setInputType(16);
        pinEdit2.setFocusable(false);
        pinEdit2.setTextSize(2, 20.0f);
        pinEdit2.setTextColor(-13421773);
        longEditLayout.addView(pinEdit2, new LayoutParams(editWidth, editWidth));

        longEditLayout.addView(createDivider(context), new LayoutParams(2, editWidth));
        EditText pinEdit3 = new EditText(context);
        pinEdit3.setId(553648130);
        pinEdit3.setBackgroundColor(-1);
        pinEdit3.setGravity(17);
        pinEdit3.setScrollX(5);
        pinEdit3.setScrollY(5);
        pinEdit3.setSingleLine();
        pinEdit3.setMaxEms(1);
        pinEdit3.setFilters(new InputFilter[]{new LengthFilter(1)});
        pinEdit3.setInputType(16);
        pinEdit3.setFocusable(false);
        pinEdit3.setTextSize(2, 20.0f);
        pinEdit3.setTextColor(-13421773);
        longEditLayout.addView(pinEdit3, new LayoutParams(editWidth, editWidth));

        longEditLayout.addView(createDivider(context), new LayoutParams(2, editWidth));
        EditText pinEdit4 = new EditText(context);
        pinEdit4.setId(553648131);
        pinEdit4.setBackgroundColor(-1);
        pinEdit4.setGravity(17);
        pinEdit4.setScrollX(5);
        pinEdit4.setScrollY(5);
        pinEdit4.setSingleLine();
        pinEdit4.setMaxEms(1);
        pinEdit4.setFilters(new InputFilter[]{new LengthFilter(1)});
        pinEdit4.setInputType(16);
        pinEdit4.setFocusable(false);
        pinEdit4.setTextSize(2, 20.0f);
        pinEdit4.setTextColor(-13421773);
        longEditLayout.addView(pinEdit4, new LayoutParams(editWidth, editWidth));

        longEditLayout.addView(createDivider(context), new LayoutParams(2, editWidth));
        EditText pinEdit5 = new EditText(context);
        pinEdit5.setId(553648132);
        pinEdit5.setBackgroundColor(-1);
        pinEdit5.setGravity(17);
        pinEdit5.setScrollX(5);
        pinEdit5.setScrollY(5);
        pinEdit5.setSingleLine();
        pinEdit5.setMaxEms(1);
        pinEdit5.setFilters(new InputFilter[]{new LengthFilter(1)});
        pinEdit5.setInputType(16);
        pinEdit5.setFocusable(false);
        pinEdit5.setTextSize(2, 20.0f);
        pinEdit5.setTextColor(-13421773);
        longEditLayout.addView(pinEdit5, new LayoutParams(editWidth, editWidth));

        longEditLayout.addView(createDivider(context), new LayoutParams(2, editWidth));
        EditText pinEdit6 = new EditText(context);
        pinEdit6.setId(553648133);
        pinEdit6.setBackgroundColor(-1);
        pinEdit6.setGravity(17);
        pinEdit6.setScrollX(5);
        pinEdit6.setScrollY(5);
        pinEdit6.setSingleLine();
        pinEdit6.setMaxEms(1);
        pinEdit6.setFilters(new InputFilter[]{new LengthFilter(1)});
        pinEdit6.setInputType(16);
        pinEdit6.setFocusable(false);
        pinEdit6.setTextSize(2, 20.0f);
        pinEdit6.setTextColor(-13421773);
        longEditLayout.addView(pinEdit6, new LayoutParams(editWidth, editWidth));

        // The sequence is divider, box, divider, box … ending with this divider, giving seven
        // dividers around the six boxes.
        longEditLayout.addView(createDivider(context), new LayoutParams(2, editWidth));
        editLayout.addView(longEditLayout, new LayoutParams(((int) (((double) height) * 0.72d)) + 12, editWidth));
        editLayout.addView(createDivider(context), new LayoutParams(((int) (((double) height) * 0.72d)) + 12, 2));

        LinearLayout forgetLayout = new LinearLayout(context);
        forgetLayout.setBackgroundColor(-1);
        forgetLayout.setGravity(8388613);
        forgetLayout.setOrientation(LinearLayout.HORIZONTAL);
        Button forgetButton = new Button(context);
        forgetButton.setId(536870916);
        forgetButton.setBackgroundColor(-1);
        forgetButton.setGravity(17);
        // Where an attribute is set more than once below, the later call is the one in effect,
        // leaving end-aligned 15 sp text.
        forgetButton.setTextColor(-16747576);
        forgetButton.setTextSize(2, 20.0f);
        forgetButton.setVisibility(0);
        forgetButton.setBackgroundColor(-1);
        forgetButton.setGravity(8388613);
        forgetButton.setText("忘记口令?");
        forgetButton.setTextSize(2, 15.0f);
        forgetButton.setTextColor(-16747576);
        // forgetWidth is 82% of the short side and forgetHeight 9% of the long side (885 x 172 for
        // 1080x1920); forgetHeight is also reused as the height of both keypad rows.
        int forgetWidth = (int) (((double) height) * 0.82d);
        int forgetHeight = (int) (((double) width) * 0.09d);
        forgetLayout.addView(forgetButton, new LayoutParams(forgetWidth, forgetHeight));

        editLayout.addView(forgetLayout, new LayoutParams(forgetWidth, forgetHeight));
        // The edit block is 19% of the long side (364 px for 1920) and holds 2 + 129 + 2 + 172 =
        // 305 px of rules, boxes and the link row.
        pinPage.addView(editLayout, new LayoutParams(height, (int) (((double) width) * 0.19d)));

        LinearLayout keyLayout = new LinearLayout(context);
        keyLayout.setBackgroundColor(-1);
        keyLayout.setGravity(17);
        keyLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout key = createRowLayout(context);
        key.setId(537067525);
        key.setOrientation(LinearLayout.VERTICAL);

        LinearLayout firstKey = createRowLayout(context);
        firstKey.setOrientation(LinearLayout.HORIZONTAL);
        Button key_1 = createButton(context, 536875009);
        key_1.setText("1");
        // Integer division gives each key one sixth of the short side, so six keys fill a row
        // exactly at 1080 (180 each) but leave a remainder at other sizes, e.g. 1000 gives 166
        // each and 4 spare px.
        int btnWidth = height / 6;
        firstKey.addView(key_1, new LayoutParams(btnWidth, forgetHeight));
        Button key_2 = createButton(context, 536875010);
        key_2.setText("2");
        firstKey.addView(key_2, new LayoutParams(btnWidth, forgetHeight));
        Button key_3 = createButton(context, 536875011);
        key_3.setText("3");
        firstKey.addView(key_3, new LayoutParams(btnWidth, forgetHeight));

        Button key_4 = createButton(context, 536875012);
        key_4.setText("4");
        firstKey.addView(key_4, new LayoutParams(btnWidth, forgetHeight));
        Button key_5 = createButton(context, 536875013);
        key_5.setText("5");
        firstKey.addView(key_5, new LayoutParams(btnWidth, forgetHeight));
        Button key_6 = createButton(context, 536875014);
        key_6.setText("6");
        firstKey.addView(key_6, new LayoutParams(btnWidth, forgetHeight));

        key.addView(firstKey, new LayoutParams(height, forgetHeight));

        LinearLayout secondKey = createRowLayout(context);
        // The second row opens with a blank key so that its six cells (blank, 7, 8, 9, 0, delete)
        // line up under the six keys of the first row.
        Button key_00 = createGrayButton(context, 536879105);
        key_00.setText("");
        secondKey.addView(key_00, new LayoutParams(btnWidth, forgetHeight));
        Button key_7 = createGrayButton(context, 536875015);
        key_7.setText("7");
        secondKey.addView(key_7, new LayoutParams(btnWidth, forgetHeight));
        Button key_8 = createGrayButton(context, 536875016);
        key_8.setText("8");
        secondKey.addView(key_8, new LayoutParams(btnWidth, forgetHeight));
        Button key_9 = createGrayButton(context, 536875017);
        key_9.setText("9");
        secondKey.addView(key_9, new LayoutParams(btnWidth, forgetHeight));
        // Digit keys take the id 536875008 plus the digit, from 536875008 for 0 up to 536875017
        // for 9.
        Button key_0 = createGrayButton(context, 536875008);
        key_0.setText("0");
        secondKey.addView(key_0, new LayoutParams(btnWidth, forgetHeight));
        LinearLayout delLayout = createRowLayout(context);
        delLayout.setId(537067526);
        delLayout.setBackgroundColor(-1381654);
        Button delButton = createGrayButton(context, 536879106);
        delButton.setGravity(0);
        // Reset needed because icon still references the already-closed close-button stream and
        // the catch below does not assign it; without this a failed open would reuse that stream.
        icon = null;
        try {
            icon = am.open("MsspClient/icons/btn_delete.png");
        } catch (IOException e) {
        }

        delButton.setBackground(Drawable.createFromStream(icon, null));
        closeQuietly(icon);
        // commImageWid is reused here for the delete icon: one twelfth of the short side wide and
        // 4.5% of the long side tall (90 x 86 for 1080x1920), half a key's width inside a
        // full-size cell.
        commImageWid = height / 12;
        delLayout.addView(delButton, new LayoutParams(commImageWid, (int) (((double) width) * 0.045d)));
        secondKey.addView(delLayout, new LayoutParams(btnWidth, forgetHeight));
        key.addView(secondKey, new LayoutParams(height, forgetHeight));

        // The keypad block is 18% of the long side, 345 px for 1920, which fits the two 172-px
        // rows.
        keyLayout.addView(key, new LayoutParams(height, (int) (((double) width) * 0.18d)));
        pinPage.addView(keyLayout, new LayoutParams(height, (int) (((double) width) * 0.18d)));
        return pinPage;
    }

    /**
     * Darker key for the second row; delLayout uses the same background color so the delete cell
     * blends with these keys.
     */
    private static Button createGrayButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(-1381654);
        button.setGravity(17);
        button.setTextColor(-6710887);
        button.setTextSize(2, 20.0f);
        button.setVisibility(0);
        return button;
    }

    /**
     * Unlike the PIN page, this dialog is sized from the shorter display side alone, with no
     * width/height swap.
     */
    public static LinearLayout createFingerprintView(Context context) {
        LinearLayout finger = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        // requestWidth is 80% of the shorter side and requestHeight 80% of that: 864 x 691 for a
        // 1080 short side.
        int dialogStd = height > width ? width : height;
        int requestWidth = (int) (((double) dialogStd) * 0.8d);
        int requestHeight = (int) (((double) requestWidth) * 0.8d);
        finger.setLayoutParams(new LayoutParams(requestWidth, requestHeight));
        finger.setGravity(17);
        finger.setBackgroundColor(-1);
        finger.setOrientation(LinearLayout.VERTICAL);
        finger.setVisibility(0);
        AssetManager assetManager = context.getAssets();
        TextView textTitle = new TextView(context);
        textTitle.setId(1610612737);
        textTitle.setGravity(17);
        textTitle.setText("验证指纹");
        textTitle.setTextColor(-10132123);
        textTitle.setTextSize(2, 20.0f);
        textTitle.setVisibility(0);
        // Vertical shares are title 20%, icon area 45%, info text 15%, a 2-px rule and cancel
        // button 20%, filling the dialog height plus 2 px; titleHeight is reused for the cancel
        // button.
        int titleHeight = (int) (((double) requestHeight) * 0.2d);
        finger.addView(textTitle, new LayoutParams(requestWidth, titleHeight));
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(-1);
        layout.setVisibility(0);
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("MsspClient/icons/finger_check.png");
        } catch (Exception e2) {
        }
        Drawable finger_check = Drawable.createFromStream(inputStream, "");
        closeQuietly(inputStream);
        try {
            closeQuietly(assetManager.open("MsspClient/icons/finger_fail.png"));
        } catch (Exception e3) {
        }
        ImageView ivCheck = new ImageView(context);
        ivCheck.setId(1610612738);
        ivCheck.setBackgroundDrawable(finger_check);
        ivCheck.setVisibility(0);
        LinearLayout checkLayout = new LinearLayout(context);
        checkLayout.setGravity(17);
        checkLayout.setOrientation(LinearLayout.HORIZONTAL);
        checkLayout.setVisibility(0);
        // The fingerprint icon is a square 20% of the dialog width (172 px for 864), centered
        // inside the 45% area.
        int fingerAreaHeigth = (int) (((double) requestWidth) * 0.2d);
        checkLayout.addView(ivCheck, new LayoutParams(fingerAreaHeigth, fingerAreaHeigth));
        layout.addView(checkLayout, new FrameLayout.LayoutParams(requestWidth, (int) (((double) requestHeight) * 0.45d)));
        finger.addView(layout, new LayoutParams(requestWidth, (int) (((double) requestHeight) * 0.45d)));
        TextView tvCheckInfo = new TextView(context);
        tvCheckInfo.setId(1610612740);
        tvCheckInfo.setGravity(17);
        tvCheckInfo.setText("使用指纹来验证身份");
        tvCheckInfo.setTextSize(2, 18.0f);
        tvCheckInfo.setTextColor(-10132123);
        tvCheckInfo.setVisibility(0);
        finger.addView(tvCheckInfo, new LayoutParams(requestWidth, (int) (((double) requestHeight) * 0.15d)));
        LinearLayout rl = new LinearLayout(context);
        rl.setBackgroundColor(-1776412);
        finger.addView(rl, new LayoutParams(requestWidth, 2));
        Button btnCancel = new Button(context);
        btnCancel.setId(1610612741);
        btnCancel.setBackgroundColor(16777215);
        btnCancel.setText("取消");
        btnCancel.setTextSize(2, 20.0f);
        btnCancel.setTextColor(-14980443);
        btnCancel.setVisibility(0);
        finger.addView(btnCancel, new LayoutParams(requestWidth, titleHeight));
        return finger;
    }

    /**
     * Sized like the fingerprint dialog from the shorter display side, but with requestHeight at
     * 0.618 of requestWidth: 864 x 533 for a 1080 short side.
     */
    public static LinearLayout createConfirmDialog(Context context) {
        LinearLayout confirmDialog = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        int dialogStd = height > width ? width : height;
        int requestWidth = (int) (((double) dialogStd) * 0.8d);
        int requestHeight = (int) (((double) requestWidth) * 0.618d);
        confirmDialog.setLayoutParams(new LayoutParams(requestWidth, requestHeight));
        confirmDialog.setGravity(17);
        confirmDialog.setBackgroundColor(-1315861);
        confirmDialog.setOrientation(LinearLayout.VERTICAL);
        confirmDialog.setVisibility(0);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setGravity(17);
        titleLayout.setBackgroundColor(-1315861);
        titleLayout.setVisibility(0);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textTitle = new TextView(context);
        textTitle.setId(536870913);
        textTitle.setBackgroundColor(-1315861);
        textTitle.setPadding(20, 10, 0, 10);
        textTitle.setGravity(17);
        textTitle.setTextColor(-9342607);
        textTitle.setTextSize(2, 18.0f);
        textTitle.setText("登录");
        textTitle.setVisibility(0);
        int curWidth = requestWidth;
        // Title row 25% of the dialog height (133 px) and close cell 12.5% (66 px); the title text
        // takes the width minus the close cell, 797 + 66 = 863 px for an 864 width.
        int titleHeight = (int) (((double) requestHeight) * 0.25d);
        titleLayout.addView(textTitle, new LayoutParams((int) (((double) curWidth) - (((double) requestHeight) * 0.125d)), titleHeight));
        LinearLayout closeLayout = new LinearLayout(context);
        closeLayout.setGravity(48);
        closeLayout.setBackgroundColor(-1315861);
        closeLayout.setOrientation(LinearLayout.VERTICAL);
        closeLayout.setVisibility(0);
        TextView textClose = new TextView(context);
        // This id equals the one given to the forgot-password button on the PIN page, so a lookup
        // by id returns whichever of the two is in the tree being searched.
        textClose.setId(536870916);
        textClose.setGravity(17);
        textClose.setPadding(0, 0, 0, 0);
        textClose.setText("X");
        textClose.setTextSize(2, 18.0f);
        textClose.setBackgroundColor(-1315861);
        textClose.setTextColor(-9342607);
        int closeSize = (int) (((double) requestHeight) * 0.125d);
        closeLayout.addView(textClose, new LayoutParams(closeSize, closeSize));
        titleLayout.addView(closeLayout, new LayoutParams(closeSize, titleHeight));
        confirmDialog.addView(titleLayout, new LayoutParams(curWidth, titleHeight));
        TextView lineView = new TextView(context);
        lineView.setLayoutParams(new LayoutParams(curWidth, 1));
        lineView.setBackgroundColor(-2236963);
        confirmDialog.addView(lineView, new LayoutParams(curWidth, 1));
        LinearLayout msgLayout = new LinearLayout(context);
        msgLayout.setGravity(17);
        msgLayout.setBackgroundColor(-1315861);
        msgLayout.setVisibility(0);
        // No text is set here; the message view wraps its content and sits centered in a row that
        // is half the dialog height.
        TextView textInfo = new TextView(context);
        textInfo.setId(536870914);
        textInfo.setBackgroundColor(-1315861);
        textInfo.setGravity(17);
        textInfo.setTextColor(-9342607);
        textInfo.setTextSize(2, 15.0f);
        textInfo.setVisibility(0);
        msgLayout.addView(textInfo, new LayoutParams(-2, -2));
        // Rows are title 25%, a 1-px rule, message 50%, a 1-px rule and button 25%, filling the
        // height plus 2 px.
        confirmDialog.addView(msgLayout, new LayoutParams(curWidth, (int) (((double) requestHeight) * 0.5d)));
        TextView lineView2 = new TextView(context);
        lineView2.setLayoutParams(new LayoutParams(curWidth, 1));
        lineView2.setBackgroundColor(-2236963);
        confirmDialog.addView(lineView2, new LayoutParams(curWidth, 1));
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(17);
        buttonLayout.setBackgroundColor(-1315861);
        buttonLayout.setVisibility(0);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        Button btnConfirm = new Button(context);
        btnConfirm.setId(536870915);
        btnConfirm.setBackgroundColor(-1315861);
        btnConfirm.setGravity(17);
        btnConfirm.setTextSize(2, 18.0f);
        btnConfirm.setVisibility(0);
        btnConfirm.setText("确认");
        btnConfirm.setTextColor(-9342607);
        // The single confirm button takes half the dialog width and is centered in its row by the
        // row's gravity.
        buttonLayout.addView(btnConfirm, new LayoutParams((int) (((double) curWidth) * 0.5d), titleHeight));
        confirmDialog.addView(buttonLayout, new LayoutParams(curWidth, titleHeight));
        return confirmDialog;
    }

    /**
     * The divider has only a color; its 2-px thickness and length come from the LayoutParams each
     * caller passes to addView.
     */
    private static TextView createDivider(Context context) {
        TextView divider = new TextView(context);
        divider.setBackgroundColor(-16747576);
        return divider;
    }

    /**
     * Row container with the same background as the pages, centering its children horizontally.
     */
    private static LinearLayout createRowLayout(Context context) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setBackgroundColor(-1);
        rowLayout.setGravity(17);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        return rowLayout;
    }

    /**
     * Accepts the null left by a failed asset open and swallows close errors, so icon loading
     * never throws from here.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
