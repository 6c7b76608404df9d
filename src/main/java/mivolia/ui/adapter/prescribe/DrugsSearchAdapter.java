/*
 * Fills a drug search result list in which each row shows a drug's name, price and origin. It
 * follows the ListView view-holder pattern. On first use it inflates a row and stores a
 * DrugsSearchHolder in the view's tag, and when a row view is recycled it reuses the tagged
 * holder.
 */
package mivolia.ui.adapter.prescribe;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mivolia.R;
import mivolia.net.res.pre.drug.DrugsRes;

public class DrugsSearchAdapter extends BaseListAdapter<DrugsRes> {


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DrugsSearchHolder holder = null;
        // Only a null convertView is inflated. A non-null one must be a row created here, because
        // its tag is cast to DrugsSearchHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_search_drugs, null);
            holder = new DrugsSearchHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DrugsSearchHolder) convertView.getTag();
        }
        DrugsRes entity = getItem(position);
        holder.drugNameText.setText(entity.drugName);
        // The price text comes from getDrugPrice() instead of a raw field.
        holder.priceText.setText(entity.getDrugPrice());
        // An empty or null origin clears the address text.
        if (!TextUtils.isEmpty(entity.drugOrigin)) {
            holder.addressText.setText(entity.drugOrigin);
        } else {
            holder.addressText.setText("");
        }
        return convertView;
    }

    public static class DrugsSearchHolder {
        public TextView drugNameText;
        public TextView priceText;
        public TextView addressText;
        /**
         * getItemView never changes addDrugsText, so it shows whatever the row layout defines.
         */
        public TextView addDrugsText;

        DrugsSearchHolder(View convertView) {
            this.drugNameText = (TextView) convertView.findViewById(R.id.drugs_name_tv);
            this.addDrugsText = (TextView) convertView.findViewById(R.id.add_drugs_tv);
            this.priceText = (TextView) convertView.findViewById(R.id.price_tv);
            this.addressText = (TextView) convertView.findViewById(R.id.address_tv);
        }
    }

}
