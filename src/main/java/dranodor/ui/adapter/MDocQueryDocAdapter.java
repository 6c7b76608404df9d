/*
 * RecyclerView adapter for doctor search results. Each row shows the avatar (with a gender-based
 * default), the name, member and famous tags, a score, hospital, department and title, skills and
 * the average reply time. A nested three-column grid shows the doctor's services through a new
 * MDocQueryDocItemAdapter on every bind. Tapping a row opens the doctor card screen.
 */
package dranodor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.view.util.ActionBarUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.ui.view.button.CommonButton;

import dranodor.R;
import dranodor.net.res.doc.DocRes;
import dranodor.ui.activity.card.MDocCardActivity;

/**
 * Description 查找医生 list适配器
 */

public class MDocQueryDocAdapter extends AbstractRecyclerAdapter<DocRes, MDocQueryDocAdapter.ViewHodler> {

    /**
     * Used for image loading, the score drawable and each nested service adapter.
     */
    private Context context;
    /**
     * Replaced on every bind, so it only ever points at the nested adapter of the row bound last.
     */
    private MDocQueryDocItemAdapter docItemAdapter;

    public MDocQueryDocAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected ViewHodler onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc, null);
        return new ViewHodler(view);
    }

    @SuppressLint("")
    @Override
    protected void onCreateData(ViewHodler holder, int position) {
        DocRes docRes = list.get(position);
        ImageLoader.loadImage(context, docRes.docAvatar, GenderUtil.getDefaultAvatar(docRes.docGender), holder.docIv);
        holder.docNameTv.setText(docRes.docName);

        // The member tag is shown only when the doctor passes isDocRecipeAuth.
        if (docRes.isDocRecipeAuth()) {
            holder.docTagMemberTv.setVisibility(View.VISIBLE);
        } else {
            holder.docTagMemberTv.setVisibility(View.GONE);
        }

        // 名医
        holder.docTagTv.setVisibility("true".equals(docRes.famous) ? View.VISIBLE : View.GONE);
        // 评分
        double levelNum = MoneyUtil.parseDouble(docRes.docScoure, 0d);
        // A parsed score of 0 removes both the icon and the text. Any other value shows the icon
        // with String.valueOf of the double, so "4" is shown as "4.0".
        int scoreIcon = R.mipmap.doc_score;
        String score = String.valueOf(levelNum);
        if (levelNum == 0) {
            scoreIcon = 0;
            score = "";
        }
        ActionBarUtils.setTextDrawable(context, holder.docTagGradeTv, scoreIcon, score, 0);
        holder.docHosTv.setText(docRes.hosName);
        holder.docMsgTv.setText(docRes.deptName + "    " + docRes.docTitle);
        holder.docGoodTv.setText(docRes.docSkill + "");

        // The grid is hidden when there are no services, but an adapter is still set on it below.
        if (docRes.userDocServes != null && docRes.userDocServes.size() != 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        // A new nested adapter per bind makes a recycled row's grid show only this doctor's
        // services.
        docItemAdapter = new MDocQueryDocItemAdapter(context);
        holder.recyclerView.setAdapter(docItemAdapter);
        docItemAdapter.setData(docRes.userDocServes);
        // The reply-time button is hidden when the field is empty and prefixed with its label
        // otherwise.
        if (TextUtils.isEmpty(docRes.averageReplyTime)) {
            holder.averageReplyTimeCb.setVisibility(View.GONE);
        } else {
            holder.averageReplyTimeCb.setVisibility(View.VISIBLE);
            holder.averageReplyTimeCb.setText("平均响应时间：" + docRes.averageReplyTime);
        }


    }

    /**
     * Empties the backing list and refreshes every row.
     */
    public void allRemove() {
        list.clear();
        notifyDataSetChanged();
    }


    @Override
    public void onItemViewClick(View view, int position) {
        // Passes the doctor's id and the string "true" to the card activity.
        ActivityJumper.startActivity(MDocCardActivity.class, list.get(position).id, "true");
    }


    public class ViewHodler extends BaseHolder {

        ImageView docIv;
        TextView docNameTv;
        TextView docTagMemberTv;
        TextView docTagGradeTv;
        TextView docMsgTv;
        TextView docHosTv;
        TextView docGoodTv;
        TextView docTagTv;
        CommonButton averageReplyTimeCb;//平均响应时间
        RecyclerView recyclerView;


        public ViewHodler(View itemView) {
            super(itemView);
            docIv = itemView.findViewById(R.id.doc_iv);
            docNameTv = itemView.findViewById(R.id.doc_name_tv);
            docTagMemberTv = itemView.findViewById(R.id.doc_tag_member_tv);
            docTagGradeTv = itemView.findViewById(R.id.doc_tag_grade_tv);
            docMsgTv = itemView.findViewById(R.id.doc_msg_tv);
            docHosTv = itemView.findViewById(R.id.doc_hos_tv);
            docGoodTv = itemView.findViewById(R.id.doc_good_tv);
            docTagTv = itemView.findViewById(R.id.doc_tag_tv);
            averageReplyTimeCb = itemView.findViewById(R.id.average_reply_time_cb);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.service_rv);

            // Three columns, with auto-measure on, so the nested grid takes the height of its
            // content inside the row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 3);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }
}
