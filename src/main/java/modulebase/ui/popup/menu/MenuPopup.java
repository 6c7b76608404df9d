/*
 * Context menu built from strings and shown next to the last touch point. The constructor puts a
 * touch listener on the anchor view that records the raw position of each ACTION_DOWN. setItems
 * builds a vertical list of text views, measures it and sizes the window to it. showMenu then
 * picks the screen half and side so the menu opens away from the nearer edges. Tapping an item
 * dismisses the popup and passes its position to an OnItemClickListener, which may be set before
 * or after the items are built.
 */
package modulebase.ui.popup.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.ui.popup.BasePopupWindow;

public class MenuPopup extends BasePopupWindow {
	private Point screenSize;
	private View anchorView;
	private int anchorX;
	private int anchorY;
	private int menuWidth;
	private int menuHeight;
	private int margin;
	private int maxWidth;
	private List<MenuItem> items;
	private LinearLayout container;
	private OnItemClickListener itemClickListener;

	public MenuPopup(Activity context) {
		// Uses the activity's content frame as anchor, so a touch anywhere in it sets the menu
		// position.
		this(context, context.findViewById(android.R.id.content));
	}

	public MenuPopup(Activity context, View view) {
		super(context);

		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		view.setOnTouchListener(new TouchPositionListener());

		this.anchorView = view;
		// At density 2.0, 10 dp is 20 px and 180 dp is 360 px.
		this.margin = dpToPx(context, 10);
		this.maxWidth = dpToPx(context, 180);
		// Captured once here and used by showMenu to choose the side and direction.
		this.screenSize = MenuPopup.getScreenSize(context);

		this.items = new ArrayList<MenuItem>();
	}

	public void setItems(String... items) {
		setItemsWithWidth(maxWidth, items);
	}

	public void setItemsWithWidth(int width, String... items) {
		// Replaces any earlier items, and buildMenu makes a new container on every call.
		this.items.clear();
		for (int i = 0; i < items.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(items[i]);
			this.items.add(item);
		}
		buildMenu(width);
	}

	private void buildMenu(int width) {
		container = new LinearLayout(activity);
		container.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.mbase_consult_menu_bg));
		container.setOrientation(LinearLayout.VERTICAL);

		int pad = dpToPx(activity, 12);
		for (int i = 0; i < items.size(); i++) {
			TextView item = new TextView(activity);
			item.setClickable(true);
			item.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.mbase_consult_menu_item));
			item.setPadding(pad, pad, pad, pad);
			// Every item gets the same pixel width, so the measured container width equals it.
			item.setWidth(width);
			item.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
			item.setTextSize(15);
			item.setTextColor(Color.BLACK);

			MenuItem menu = items.get(i);
			if (menu.getIcon()!=-1) {
				Drawable icon = android.support.v4.content.ContextCompat.getDrawable(activity, menu.getIcon());
				// setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size
				// is applied first.
				icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
				item.setCompoundDrawablePadding(dpToPx(activity, 12));
				item.setCompoundDrawables(icon, null, null, null);
			}
			item.setText(menu.getText());
			// With no listener yet, setOnItemClickListener attaches the click handlers later.
			if (this.itemClickListener != null) {
				item.setOnClickListener(new ItemClickListener(i));
			}

			container.addView(item);
		}

		// UNSPECIFIED lets the container take its natural size; for example, a 360 px width and
		// three items 120 px tall measure as 360 by 360 px.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		container.measure(spec, spec);
		this.menuWidth = container.getMeasuredWidth();
		this.menuHeight = container.getMeasuredHeight();
		
		// setContent reruns initView, which resets size, animation, focus and background, so the
		// measured width and height are applied after it.
		setContent(container);
		setWidth(menuWidth);
		setHeight(menuHeight);
	}

	public void setAnchorPoint(Point point) {
		this.anchorX = point.x;
		this.anchorY = point.y;
		// Setting a point also shows the menu at once.
		showMenu();
	}

	public void showMenu() {
		// A call while the menu is open does nothing, so it is not moved.
		if (isShowing()) { return; }
		if (Build.VERSION.SDK_INT < 21) {
			setBackgroundDrawable(new BitmapDrawable());
		}
		
		// left or right
		if (anchorX <= screenSize.x / 2) {// left
			// up or down
			if (anchorY + menuHeight < screenSize.y) {
				setAnimationStyle(R.style.Animation_top_left);
				showAtLocation(anchorView, Gravity.START | Gravity.TOP, anchorX, anchorY + margin);
			} else {
				// Example: on a 1080 by 1920 screen, a touch at (200, 1800) with a 400 px menu and
				// 20 px margin is on the left and 2200 is not below 1920, so the menu opens above
				// at y 1380.
				setAnimationStyle(R.style.Animation_bottom_left);
				showAtLocation(anchorView, Gravity.START | Gravity.TOP, anchorX, anchorY - menuHeight - margin);
			}
		} else {// right
			// up or down
			if (anchorY + menuHeight < screenSize.y) {
				setAnimationStyle(R.style.Animation_top_right);
				// On the right half the menu shifts left by its width, so its right edge lines up
				// with the touch.
				showAtLocation(anchorView, Gravity.START | Gravity.TOP, anchorX - menuWidth, anchorY + margin);
			} else {
				setAnimationStyle(R.style.Animation_bottom_right);
				showAtLocation(anchorView, Gravity.START | Gravity.TOP, anchorX - menuWidth, anchorY - menuHeight - margin);
			}
		}
	}

	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		// PopupWindow keeps one dismiss listener, so this replaces the base class's, which
		// restores alpha; buildMenu registers the base class again through setContent.
		super.setOnDismissListener(listener);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
		// items built later pick up the listener in buildMenu
		if (this.itemClickListener != null && container != null) {
			// Child i is item i because buildMenu adds views in list order.
			for (int i = 0; i < container.getChildCount(); i++) {
				container.getChildAt(i).setOnClickListener(new ItemClickListener(i));
			}
		}
	}

	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		return new Point(width, height);
	}

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dp * scale + 0.5f);
	}

	class TouchPositionListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View anchor, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Raw coordinates are relative to the screen, matching the screen size and the
				// START|TOP placement in showMenu.
				anchorX = (int) event.getRawX();
				anchorY = (int) event.getRawY();
			}
			// Returning false leaves the event to the view's other touch handling.
			return false;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	class ItemClickListener implements View.OnClickListener {
		int position;

		public ItemClickListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			// Dismisses before the callback, so the listener sees the menu already closing.
			dismiss();
			if (itemClickListener != null) {
				itemClickListener.onItemClick(v, this.position);
			}
		}
	}

	/**
	 * Left empty because buildMenu supplies the content once items are given.
	 */
	@Override
	protected void setupViews() {
	}
}
