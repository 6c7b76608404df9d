/*
 * Lists the doctor's own articles in a recycler view and keeps the list in step with add, delete
 * and edit events. A row tap opens the article for editing when the adapter is in draft mode, and
 * its detail page otherwise. The delete button only reports the article id to an outside listener;
 * the row leaves the list only when someone calls onArtDelete.
 */
package dranodor.ui.adapter.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleVo;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import modulebase.utils.other.ActivityJumper;

/**
 * 我的文章：草稿点击继续编辑，已发布的点击看详情；删除交给监听
 */
public class MDocArtsAdpter extends AbstractRecyclerAdapter<DocArticleVo, MDocArtsAdpter.ArtHolder> {
    private Context context;
    /**
     * Chooses where a row tap goes. It is false by default, so rows open the detail page unless
     * setIsDraft(true) is called.
     */
    private boolean isDraft;
    private ArtDeleteListener onArtDeleteListenr;

    public MDocArtsAdpter(Context context) {
        this.context = context;
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    public void setOnArtDeleteListenr(ArtDeleteListener onArtDeleteListenr) {
        this.onArtDeleteListenr = onArtDeleteListenr;
    }

    public void onArtAdd(DocArticleVo article) {
        // New articles go to the top, at index 0.
        list.add(0, article);
        notifyDataSetChanged();
    }

    public void onArtDelete(String articleId) {
        // Stops after the first row whose id matches, so only one entry is removed even if ids
        // repeat. An unknown id leaves the list unchanged but still refreshes the view.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).docArticle.id.equals(articleId)) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void onArtUpdata(DocArticle article) {
        // Unlike deletion, every row with a matching id gets the new article object.
        for (DocArticleVo vo : list) {
            if (vo.docArticle.id.equals(article.id)) {
                vo.docArticle = article;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected ArtHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ArtHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_art, parent, false));
    }

    @Override
    protected void onCreateData(ArtHolder holder, int position) {
        DocArticleVo vo = list.get(position);
        holder.titleTv.setText(vo.docArticle.title);
        // A missing author object shows an empty name. The info line is the name, two spaces, then
        // the formatted creation time.
        String name = vo.userDocVO == null ? "" : vo.userDocVO.docName;
        holder.infoTv.setText(name + "  " + DateUtil.formatDate(vo.docArticle.createTime));
        // Each bind makes a listener that carries the row position, which onViewClick then uses to
        // find the article.
        holder.deleteTv.setOnClickListener(new ViewClickListener(position));
    }

    @Override
    public void onViewClick(View view, int position, int type) {
        // Without a listener the delete tap is ignored, and nothing is removed here.
        if (view.getId() == R.id.delete_tv && onArtDeleteListenr != null) {
            onArtDeleteListenr.onDelete(list.get(position).docArticle.id);
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {
        DocArticle article = list.get(position).docArticle;
        if (isDraft) {
            ActivityJumper.startActivity(MDocArtCompileActivity.class, article.id);
            return;
        }
        ActivityJumper.startActivity(MDocArtDetailActivity.class, article.id);
    }

    class ArtHolder extends BaseHolder {
        TextView titleTv, infoTv, deleteTv;

        ArtHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            infoTv = (TextView) itemView.findViewById(R.id.info_tv);
            deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
        }
    }

    public interface ArtDeleteListener {
        void onDelete(String articleId);
    }
}
