/*
 * RecyclerView adapter for online-service consultations, where each row shows the consulter name,
 * content, a time and an unread badge. The type given at construction decides the time: the
 * pending list always shows creation time, and the answered list shows the last reply time when
 * there is one.
 */
package brirolin.ui.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.List;

import brirolin.R;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.util.DateFormatter;

/**
 * 在线客服咨询列表：0 待回答，1 已回答
 */
public class ServiceAnswerAdapter extends AbstractRecyclerAdapter<ConsultsRes, ServiceAnswerAdapter.AnswerHolder> {
    private Context context;
    private int type;

    public ServiceAnswerAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Returns the adapter's own list field, so changes made through it affect the rows.
     */
    public List<ConsultsRes> getList() {
        return list;
    }

    @Override
    protected AnswerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.brirolin_item_service_answer, parent, false);
        return new AnswerHolder(view);
    }

    @Override
    protected void onCreateData(AnswerHolder holder, int position) {
        ConsultsRes res = list.get(position);
        ConsultInfo info = res.consultInfo;
        holder.nameTv.setText(info.consulterName);
        holder.contentTv.setText(info.consultContent);
        // Example: with type 1 and lastReplyTime null, this falls back to createTime; type 0 never
        // uses lastReplyTime.
        holder.timeTv.setText(DateFormatter.formatCreateTime(type == 0 || info.lastReplyTime == null ? info.createTime : info.lastReplyTime));
        int unread = MoneyUtil.toInt(res.noReadReplyCount, 0);
        // A count of 0 or less hides the badge; the text is still set either way.
        holder.unreadTv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unreadTv.setText(String.valueOf(unread));
    }

    static class AnswerHolder extends BaseHolder {
        TextView nameTv;
        TextView contentTv;
        TextView timeTv;
        TextView unreadTv;

        AnswerHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.answer_name_tv);
            contentTv = (TextView) itemView.findViewById(R.id.answer_content_tv);
            timeTv = (TextView) itemView.findViewById(R.id.answer_time_tv);
            unreadTv = (TextView) itemView.findViewById(R.id.answer_unread_tv);
        }
    }
}
