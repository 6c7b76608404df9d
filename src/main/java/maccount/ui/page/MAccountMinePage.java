/*
 * The doctor's "mine" page: it shows the avatar, name and hospital of the doctor held by the
 * application and routes each row tap to an activity. onInitData loads the header and subscribes
 * to EventBus; a PageJumpEvent addressed to this class reloads the header, and onDestory
 * unsubscribes.
 */
package maccount.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import maccount.R;
import maccount.ui.activity.account.MAccountVerStateActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.help.HelpUseInformActivity;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;

import modulebase.net.res.user.Doc;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.PageJumpEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的：医生的头像、姓名、医院，账户、面容、收入和帮助的入口
 */
public class MAccountMinePage extends MBaseViewPage implements View.OnClickListener {
    private ImageView docHeadIv;
    private TextView docNameTv;
    private TextView hosNameTv;

    public MAccountMinePage(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.maccount_page_mine);
        docHeadIv = (ImageView) findViewById(R.id.mine_doc_head_iv);
        docNameTv = (TextView) findViewById(R.id.mine_doc_name_tv);
        hosNameTv = (TextView) findViewById(R.id.mine_hos_name_tv);
        // Every row in this array shares the one click handler, which tells them apart by view id;
        // a new row needs an id here and a branch in onClick.
        int[] rows = {R.id.mine_account_tv, R.id.mine_verify_tv, R.id.mine_ver_state_tv, R.id.mine_income_tv,
                R.id.mine_about_tv, R.id.mine_guide_tv, R.id.mine_use_tv};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onInitData() {
        loadDocInfo();
        // greenrobot EventBus rejects registering the same subscriber twice, so onInitData must
        // not run again before onDestory.
        EventBus.getDefault().register(this);
    }

    private void loadDocInfo() {
        Doc doc = application.getUserDoc();
        // Reads the doctor fresh each time, so a reload after an event shows any change stored in
        // the application; the default avatar depends on docGender.
        ImageLoader.loadImage(context, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), docHeadIv);
        docNameTv.setText(doc.docName);
        hosNameTv.setText(doc.hosName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_account_tv) {//账户相关
            // Some targets are resolved by class name through the application rather than
            // referenced directly.
            ActivityJumper.startActivity(application.resolveClass("MAccountRelatedActivity"));
        } else if (id == R.id.mine_verify_tv) {//面容管理
            ActivityJumper.startActivity(application.resolveClass("MAccountVerifyActivity"));
        } else if (id == R.id.mine_ver_state_tv) {//重新认证
            ActivityJumper.startActivity(MAccountVerStateActivity.class, application.getUserDoc().id);
        } else if (id == R.id.mine_income_tv) {//我的收入，先验证密码
            ActivityJumper.startActivity(MAccountPwdVerificationActivity.class);
        } else if (id == R.id.mine_about_tv) {//关于
            // About and guide open the same HelpActivity and differ only by the argument "1" or
            // "2".
            ActivityJumper.startActivity(HelpActivity.class, "1");
        } else if (id == R.id.mine_guide_tv) {//就诊指南
            ActivityJumper.startActivity(HelpActivity.class, "2");
        } else if (id == R.id.mine_use_tv) {//使用说明
            ActivityJumper.startActivity(HelpUseInformActivity.class, new MBaseWeb());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageJumpEvent event) {
        // Events meant for other classes are ignored; isFor is given this page's fully qualified
        // class name.
        if (!event.isFor(getClass().getName())) {
            return;
        }
        loadDocInfo();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Unregisters after the base teardown, pairing the register in onInitData.
        EventBus.getDefault().unregister(this);
    }
}
