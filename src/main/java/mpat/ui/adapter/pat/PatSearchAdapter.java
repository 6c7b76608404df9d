/*
 * Shows patients from search results or a group as rows with name, sex and age, VIP mark and
 * avatar, using the shared patient row layout. The section title and selection mark of that layout
 * are hidden, and views are looked up on each bind.
 */
package mpat.ui.adapter.pat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.GenderUtil;
import mpat.R;
import mpat.net.res.pat.group.FollowDocpatVoResult;

/**
 * 患者（搜索结果、分组成员）
 */
public class PatSearchAdapter extends BaseListAdapter<FollowDocpatVoResult> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_pat, parent, false);
            // Hidden once at inflate; nothing here shows them again, so recycled rows stay hidden.
            convertView.findViewById(R.id.pat_title_tv).setVisibility(View.GONE);
            convertView.findViewById(R.id.pat_option_iv).setVisibility(View.GONE);
        }
        FollowDocpatVoResult pat = list.get(position);
        // The name falls back to patName when the display name is empty; a null age leaves only
        // the sex and two spaces, otherwise an age of 30 becomes "30岁".
        String name = pat.followDocpat.patDisplayname;
        ((TextView) convertView.findViewById(R.id.pat_name_tv)).setText(TextUtils.isEmpty(name) ? pat.userPat.patName : name);
        ((TextView) convertView.findViewById(R.id.pat_msg_tv)).setText(pat.userPat.getSex() + "  " + (pat.userPat.patAge == null ? "" : pat.userPat.patAge + "岁"));
        convertView.findViewById(R.id.pat_vip_tv).setVisibility(pat.followDocpat.vipStatus ? View.VISIBLE : View.GONE);
        ImageView avatarIv = (ImageView) convertView.findViewById(R.id.pat_iv);
        ImageLoader.loadImage(parent.getContext(), pat.userPat.patAvatar, GenderUtil.getDefaultAvatar(pat.userPat.patGender), avatarIv);
        return convertView;
    }
}
