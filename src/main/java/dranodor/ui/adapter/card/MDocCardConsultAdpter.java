/*
 * Lists selected consultations on the doctor's card, showing the patient name, the content and a
 * praise count. Tapping the count hands the whole ConsultsRes to an outside PraiseClickListener.
 * onUpdate raises the count in the local list and redraws, so the new count shows without
 * reloading the list.
 */
package dranodor.ui.adapter.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.consult1.ConsultsRes;
import modulebase.ui.activity.App;

/**
 * 名片上的精选咨询，可点赞
 */
public class MDocCardConsultAdpter extends AbstractRecyclerAdapter<ConsultsRes, MDocCardConsultAdpter.ConsultHolder> {
    private App application;
    private PraiseClickListener praiseClickListener;

    public MDocCardConsultAdpter(App application) {
        this.application = application;
    }

    public void setPraiseOnClickListener(PraiseClickListener praiseClickListener) {
        this.praiseClickListener = praiseClickListener;
    }

    /**
     * 点赞成功后加一
     */
    public void onUpdate(String consultId) {
        for (ConsultsRes consult : list) {
            // Null consult ids are skipped, and every row with a matching id is incremented. For
            // example, a count of 4 becomes 5 and the row shows "5".
            if (consult.getConsultId() != null && consult.getConsultId().equals(consultId)) {
                consult.praiseNum++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected ConsultHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ConsultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_card_consult, parent, false));
    }

    @Override
    protected void onCreateData(ConsultHolder holder, int position) {
        ConsultsRes consult = list.get(position);
        holder.nameTv.setText(consult.patName);
        holder.contentTv.setText(consult.consultContent);
        // String.valueOf makes setText show the number as text rather than treat the int as a
        // resource id.
        holder.praiseTv.setText(String.valueOf(consult.praiseNum));
        // The position bound here is what onViewClick uses to pick the consult.
        holder.praiseTv.setOnClickListener(new ViewClickListener(position));
    }

    @Override
    public void onViewClick(View view, int position, int type) {
        // Only the praise view triggers the callback, and only when a listener is set.
        if (view.getId() == R.id.praise_tv && praiseClickListener != null) {
            praiseClickListener.PraiseOnClick(list.get(position));
        }
    }

    class ConsultHolder extends BaseHolder {
        TextView nameTv, contentTv, praiseTv;

        ConsultHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            praiseTv = (TextView) itemView.findViewById(R.id.praise_tv);
        }
    }

    public interface PraiseClickListener {
        void PraiseOnClick(ConsultsRes consult);
    }
}
