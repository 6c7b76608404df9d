/*
 * Binds hospital records (YyghYyxx) to rows of a list view. getItemView inflates the row layout
 * only when no recycled view is passed in, and keeps the looked-up child views in a HospitalHolder
 * stored as the view's tag. On every call it fills the name, level, address and image from the
 * record at that position. The image is loaded with a fallback drawable.
 */
package mpat.ui.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utils.image.ImageLoader;

import mpat.R;
import mpat.net.res.report.YyghYyxx;

public class HospitalAdapter extends BaseListAdapter<YyghYyxx> {

    /**
     * Used both to inflate rows and to load images, so it must stay valid for as long as the
     * adapter is in use.
     */
    private Context context;

    public HospitalAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HospitalHolder holder;
        // A null convertView means no row is available for reuse. Only then are the layout
        // inflated and the child views looked up. Otherwise the holder comes back from the tag,
        // which avoids repeating findViewById.
        if(convertView==null){
            holder=new HospitalHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.mpat_hos_item_option,null);
            // 医院图标
            holder.icon=convertView.findViewById(R.id.hos_iv);
            // 医院地址
            holder.address = convertView.findViewById(R.id.hospital_adr_tv);
            // 医院名称
            holder.name = convertView.findViewById(R.id.hospital_name_tv);
            // 医院等级
            holder.level = convertView.findViewById(R.id.hospital_level_tv);
            // 分割线
            holder.divider=convertView.findViewById(R.id.line_view);

            convertView.setTag(holder);
        }else {
            holder = (HospitalHolder) convertView.getTag();
        }

        // The list is inherited from BaseListAdapter, and position must be within its range. Every
        // field is rewritten on each bind, divider visibility included, so a recycled row never
        // keeps values from its previous item.
        YyghYyxx yyghYyxx = list.get(position);
        // 设置名称
        holder.name.setText(yyghYyxx.yymc);
        // 设置等级
        holder.level.setText(yyghYyxx.getHosLevel());
        // 设置地址
        holder.address.setText(yyghYyxx.yydz);
        // 设置医院图标
        ImageLoader.loadImage(context, yyghYyxx.yytp, R.drawable.mpat_hos_fuyuan_pic,5,holder.icon);
        // 第一条不显示分割线
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Holds the five views of one row so a recycled row can be rebound without searching its
     * hierarchy again.
     */
    class HospitalHolder{
        private ImageView icon;

        private TextView address;

        private TextView name;
        private TextView level;

        private View divider;


    }
}
