/*
 * Binds each BookEmrPatient row of a recycler list to an item that shows a tag text and five
 * tappable sections, each of which opens another screen. onCreateHolder inflates the item layout,
 * and HosNoteHolder looks up its views once per inflated view. onCreateData writes the row's
 * complaint and gives every section a NoteClickListener. The listener chooses the target screen
 * from the tapped view's id, passing either a string code to the record activity or a JIANCHAXXX
 * from getBean plus two strings to the examine details activity.
 */
package mdistance.ui.adapter.emr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mdistance.R;
import mdistance.net.res.examine.JIANCHAXXX;
import mdistance.net.res.examine.emr.BookEmrPatient;
import mdistance.ui.activity.emr.MDistanceRecordActivityActivity;
import mdistance.ui.activity.examine.MDistanceExamineDetailsActivity;
import modulebase.utils.other.ActivityJumper;

public class MDistanceHosNoteAdapter extends AbstractRecyclerAdapter<BookEmrPatient, MDistanceHosNoteAdapter.HosNoteHolder> {
    @Override
    protected HosNoteHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item's layout params resolve against
        // the list while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_item, parent, false);

        return new HosNoteHolder(view);
    }

    @Override
    protected void onCreateData(HosNoteHolder holder, int position) {
        BookEmrPatient bean = list.get(position);
        holder.tagView.setText(bean.complaint);
        // Holders are recycled, so each bind replaces the previous listeners; taps then always
        // carry the bean of the row now shown.
        holder.hosView.setOnClickListener(new NoteClickListener(bean));
        holder.diseaseRecordView.setOnClickListener(new NoteClickListener(bean));
        holder.checkReportView.setOnClickListener(new NoteClickListener(bean));
        holder.optionView.setOnClickListener(new NoteClickListener(bean));
        holder.outHosView.setOnClickListener(new NoteClickListener(bean));

    }

    class HosNoteHolder extends BaseHolder {
        private TextView tagView;
        private RelativeLayout hosView, diseaseRecordView, checkReportView, optionView, outHosView;

        public HosNoteHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tag_tv);
            hosView = (RelativeLayout) itemView.findViewById(R.id.hos_rt);
            diseaseRecordView = (RelativeLayout) itemView.findViewById(R.id.disease_record_rt);
            checkReportView = (RelativeLayout) itemView.findViewById(R.id.check_report_rt);
            optionView = (RelativeLayout) itemView.findViewById(R.id.option_rt);
            outHosView = (RelativeLayout) itemView.findViewById(R.id.out_hos_rt);

        }
    }

    public class NoteClickListener implements View.OnClickListener {
        private BookEmrPatient bean;

        public NoteClickListener(BookEmrPatient bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // The same listener class serves all five sections and tells them apart only by view
            // id; an id matching none of the branches does nothing.
            int id = v.getId();
            if (id == R.id.hos_rt) {
                // The record activity receives a one-element string array whose code names the
                // section: "1" here, "2" for the disease record, "4" for options and "5" for
                // discharge.
                ActivityJumper.startActivity(MDistanceRecordActivityActivity.class, new String[]{"1"});
            } else if (id == R.id.disease_record_rt) {
                ActivityJumper.startActivity(MDistanceRecordActivityActivity.class, new String[]{"2"});
            } else if (id == R.id.check_report_rt) {
                // The check report section opens a different screen; the last argument is the same
                // string that getBean writes into medcardno.
                ActivityJumper.startActivity(MDistanceExamineDetailsActivity.class, getBean(), "2", "000000199001010000");
            } else if (id == R.id.option_rt) {
                ActivityJumper.startActivity(MDistanceRecordActivityActivity.class, new String[]{"4"});
            } else if (id == R.id.out_hos_rt) {
                ActivityJumper.startActivity(MDistanceRecordActivityActivity.class, new String[]{"5"});

            }
        }
    }

    /**
     * Builds a new JIANCHAXXX on every call with fixed field values; it reads nothing from the
     * tapped row's BookEmrPatient.
     */
    public JIANCHAXXX getBean() {
        JIANCHAXXX bean = new JIANCHAXXX();
        bean.age = "45";
        bean.assaydate = "2018-09-12";
        bean.assayitemname = "生殖激素常规检查";
        bean.assayno = "20180912FGB839";
        bean.checkdate = "2018-09-12";
        bean.checkdocname = "张三";
        bean.medcardno = "000000199001010000";
        bean.name = "李四";
        bean.sex = "男";
        bean.sjdocname = "王五";
        return bean;
    }

}
