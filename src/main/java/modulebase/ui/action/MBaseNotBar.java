package modulebase.ui.action;

import modulebase.ui.activity.MBaseActivity;

/**
 * 没有标题栏的页面：setContentView不加标题栏，标题栏控件由页面自己的布局提供
 */
public class MBaseNotBar extends MBaseActivity {
}
