/*
 * Adapter for the nested service grid in each doctor row. It maps each service's moduleId to one
 * of four icons with empty text.
 */
package dranodor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.doc.UserDocServe;

public class MDocQueryDocItemAdapter extends AbstractRecyclerAdapter<UserDocServe, MDocQueryDocItemAdapter.ViewHodler> {

    private Context context;

    public MDocQueryDocItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected ViewHodler onCreateHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, so the item layout gets no layout params from the
        // grid.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_module, null);
        return new ViewHodler(view);
    }


    @SuppressLint("")
    @Override
    protected void onCreateData(ViewHodler holder, int position) {
        // Only four module codes set an icon. Any other code leaves the TextView as its previous
        // binding left it.
        UserDocServe serve = getItem(position);
        String moduleCode = serve.moduleId;//模块代码
        if ("APPOINTMENT_OUTPATIENT".equals(moduleCode)) {//名医门诊
            ActionBarUtils.setTextDrawable(context, holder.serviceTv, R.mipmap.doc_consult_plus, "", 0);
        } else if ("CONSULT_PIC".equals(moduleCode)) {//图文
            ActionBarUtils.setTextDrawable(context, holder.serviceTv, R.mipmap.doc_consult_image, "", 0);
        } else if ("CONSULT_VIDEO".equals(moduleCode)) {//视频
            ActionBarUtils.setTextDrawable(context, holder.serviceTv, R.mipmap.doc_consult_video, "", 0);
        } else if ("CONSULT_CONTINUATION".equals(moduleCode)) {//复诊
            ActionBarUtils.setTextDrawable(context, holder.serviceTv, R.mipmap.doc_consult_review, "", 0);
        }
    }

    public class ViewHodler extends BaseHolder {

        TextView serviceTv;

        public ViewHodler(View itemView) {
            super(itemView);
            serviceTv = itemView.findViewById(R.id.service_tv);
        }
    }
}
