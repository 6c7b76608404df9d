/*
 * Shows an expert team's doctors as RecyclerView rows with name, hospital and avatar. Each avatar
 * is loaded through ImageLoader, with a default image chosen from the doctor's gender.
 * DecorationTagDoc is an inner item decoration that adds left spacing before the first item only.
 * Because it is a non-static inner class, it has to be created from an adapter instance.
 */
package brirolin.ui.adapter.mdt;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import brirolin.R;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.GenderUtil;
import modulebase.net.res.user.Doc;

/**
 * 类描述：专家组医生
 */
public class MdtTeamDocAllAdapter extends AbstractRecyclerAdapter<Doc, MdtTeamDocAllAdapter.DocHolder> {

    /**
     * Used as the context for image loading in onCreateData.
     */
    private Context context;

    public MdtTeamDocAllAdapter(Context context, RecyclerView recy) {
        this.context = context;
    }

    @Override
    protected DocHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brirolin_item_doc_team_all, parent, false);
        return new DocHolder(itemView);
    }

    @Override
    protected void onCreateData(DocHolder holder, int position) {
        Doc doc = list.get(position);
        holder.docNameTv.setText(doc.docName);
        holder.docHosTv.setText(doc.hosName);
        // The default image passed to ImageLoader depends on docGender.
        ImageLoader.loadImage(context, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), holder.docImageIv);
    }


    class DocHolder extends BaseHolder {
        private ImageView docImageIv;
        private TextView docNameTv, docHosTv;

        private DocHolder(View itemView) {
            super(itemView);
            docImageIv = (ImageView) findViewById(R.id.doc_iv);
            docNameTv = (TextView) findViewById(R.id.doc_name_tv);
            docHosTv = (TextView) findViewById(R.id.doc_hos_tv);
        }
    }

    /**
     * Adds spacing on top of the base offsets only for the item at adapter position 0.
     */
    public class DecorationTagDoc extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that is
            // being removed, so such a view gets no extra offset.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                // 30 is a raw pixel count, not dp, so the visible gap changes with screen density.
                outRect.left = 30;
            }

        }
    }

}
