/*
 * Shows two sections in one list, the vips list first and then the all list, each headed by a
 * title on its first row. setData takes both lists at once, getItem maps a flat position onto the
 * right list, and getView fills a cached Holder row. Subclasses decide the selection mark through
 * setOption, which getView calls last on every row.
 */
package mpat.ui.adapter.pat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.GenderUtil;
import mpat.R;
import mpat.net.res.pat.details.PatDetails;

/**
 * 患者列表：先列星标患者，再列全部患者
 */
public class PatsAdapter extends BaseAdapter {
    private List<PatDetails> vips = new ArrayList<>();
    private List<PatDetails> all = new ArrayList<>();

    /**
     * @param pats 第 0 个为星标患者，第 1 个为全部患者
     */
    public void setData(List<List<PatDetails>> pats) {
        // Missing entries become empty lists, so input with fewer than two parts still works; the
        // given lists are stored directly.
        vips = pats.size() > 0 ? pats.get(0) : new ArrayList<PatDetails>();
        all = pats.size() > 1 ? pats.get(1) : new ArrayList<PatDetails>();
        notifyDataSetChanged();
    }

    /**
     * 患者人数（星标患者也在全部患者中）
     */
    public int getPatCount() {
        // Counts only the all list, unlike getCount, which also adds the vips rows.
        return all.size();
    }

    @Override
    public int getCount() {
        return vips.size() + all.size();
    }

    @Override
    public PatDetails getItem(int position) {
        // Example: with 2 vips and 5 in all, positions 0-1 come from vips and positions 2-6 map to
        // all indexes 0-4.
        if (position < vips.size()) {
            return vips.get(position);
        }
        return all.get(position - vips.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_pat, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PatDetails pat = getItem(position);
        //分区标题：星标患者、全部患者
        boolean isFirst = position == 0 || position == vips.size();
        holder.titleTv.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        holder.titleTv.setText(position < vips.size() ? "星标患者" : "全部患者");
        String name = pat.followDocpat.patDisplayname;
        holder.nameTv.setText(TextUtils.isEmpty(name) ? pat.userPat.patName : name);
        holder.msgTv.setText(pat.userPat.getSex() + "  " + pat.getAge() + "岁");
        holder.vipTv.setVisibility(pat.isVip() ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(parent.getContext(), pat.userPat.patAvatar, GenderUtil.getDefaultAvatar(pat.userPat.patGender), holder.avatarIv);
        setOption(holder.optionIv, pat);
        return convertView;
    }

    /**
     * 选择患者时显示选中状态，由子类实现
     */
    protected void setOption(ImageView optionIv, PatDetails pat) {
        // The default hides the mark; an override must set visibility on each call because rows
        // are recycled.
        optionIv.setVisibility(View.GONE);
    }

    class Holder {
        TextView titleTv, nameTv, msgTv, vipTv;
        ImageView avatarIv, optionIv;

        Holder(View view) {
            titleTv = (TextView) view.findViewById(R.id.pat_title_tv);
            nameTv = (TextView) view.findViewById(R.id.pat_name_tv);
            msgTv = (TextView) view.findViewById(R.id.pat_msg_tv);
            vipTv = (TextView) view.findViewById(R.id.pat_vip_tv);
            avatarIv = (ImageView) view.findViewById(R.id.pat_iv);
            optionIv = (ImageView) view.findViewById(R.id.pat_option_iv);
        }
    }
}
