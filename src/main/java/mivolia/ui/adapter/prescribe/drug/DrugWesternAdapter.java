/*
 * ListView adapter for a list of western drugs. It reuses row views through a holder kept in the
 * view tag and shows each drug's name, specification and origin. Tapping a row's option text
 * passes that DrugsRes to onOptionDrug on the hosting DrugWesternActivity.
 */
package mivolia.ui.adapter.prescribe.drug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.AbstractListAdapter;

import mivolia.R;
import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.ui.activity.prescribe.drug.DrugWesternActivity;

public class DrugWesternAdapter extends AbstractListAdapter<DrugsRes> {

	/**
	 * Must be a DrugWesternActivity, because onItemViewClick casts it to that type.
	 */
	private Context context;
	
	public DrugWesternAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		final DrugWesternHolder holder;
		// A new view is inflated only when no recycled view is offered; otherwise the holder is
		// read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_drug_western, null);
			holder = new DrugWesternHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DrugWesternHolder) convertView.getTag();
		}
		DrugsRes drugs = dataList.get(position);
		// A new click listener is created on each call, so a reused view reports the position it
		// currently shows.
		holder.optionTv.setOnClickListener(new ItemClickListener(position));
		holder.nameTv.setText(drugs.drugName);
		holder.hintTv.setText(drugs.drugSpecification);
		holder.companyTv.setText(drugs.drugOrigin);
		return convertView;
	}
	
	@Override
	protected void onItemViewClick(int position, int target) {
		// The drug is read by position at click time, so the current data list decides which drug
		// is passed on.
		DrugsRes drugs = dataList.get(position);
		((DrugWesternActivity) context).onOptionDrug(drugs);
	}

	class DrugWesternHolder {
		private TextView nameTv;
		private TextView hintTv;
		private TextView optionTv;
		private TextView companyTv;

		DrugWesternHolder(View view) {
			nameTv = (TextView) view.findViewById(R.id.drug_name_tv);
			hintTv = (TextView) view.findViewById(R.id.drug_hint_tv);
			optionTv = (TextView) view.findViewById(R.id.drugs_option_tv);
			companyTv = (TextView) view.findViewById(R.id.drug_company_tv);
		}
	}
}
