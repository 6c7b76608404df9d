/*
 * Shows article titles on the doctor's card page in a recycler view; a row tap opens the detail
 * activity for that article. The adapter keeps no state beyond the inherited list, and no view
 * inside the row has its own click handler.
 */
package dranodor.ui.adapter.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import modulebase.utils.other.ActivityJumper;

/**
 * 名片上的文章，点击看详情
 */
public class MDocCardArtsAdpter extends AbstractRecyclerAdapter<DocArticleRes, MDocCardArtsAdpter.ArtHolder> {

    @Override
    protected ArtHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ArtHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_card_art, parent, false));
    }

    @Override
    protected void onCreateData(ArtHolder holder, int position) {
        holder.titleTv.setText(list.get(position).title);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // The article id is the only value handed to the detail activity.
        ActivityJumper.startActivity(MDocArtDetailActivity.class, list.get(position).id);
    }

    class ArtHolder extends BaseHolder {
        TextView titleTv;

        ArtHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }
}
