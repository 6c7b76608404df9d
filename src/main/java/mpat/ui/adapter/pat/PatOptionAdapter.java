/*
 * Adds per-patient selection to the patient list, writing choices into the pats and groups maps
 * kept from the constructor, so the caller sees every change.
 */
package mpat.ui.adapter.pat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

import mpat.net.res.pat.details.PatDetails;

/**
 * 逐个选择群发的患者：pats 选中的患者（随访id 到姓名），groups 整组选中的分组
 */
public class PatOptionAdapter extends PatsAdapter {
    private HashMap<String, Integer> groups;
    private HashMap<String, String> pats;

    public PatOptionAdapter(HashMap<String, Integer> groups, HashMap<String, String> pats) {
        this.groups = groups;
        this.pats = pats;
    }

    /**
     * 选中或取消一个患者；取消时它所在的分组不再是整组选中
     */
    public void toggleOption(PatDetails pat) {
        // Unselecting also drops each of the patient's groups from groups, since that group is no
        // longer fully chosen; selecting never adds a group.
        String id = pat.followDocpat.id;
        if (pats.containsKey(id)) {
            pats.remove(id);
            for (String groupId : pat.getGroupIds()) {
                groups.remove(groupId);
            }
        } else {
            String name = pat.followDocpat.patDisplayname;
            pats.put(id, TextUtils.isEmpty(name) ? pat.userPat.patName : name);
        }
        notifyDataSetChanged();
    }

    /**
     * Compares against getPatCount, the size of the full list only; with no patients it is false.
     */
    public boolean isOptionAll() {
        return getPatCount() > 0 && pats.size() >= getPatCount();
    }

    @Override
    protected void setOption(ImageView optionIv, PatDetails pat) {
        optionIv.setVisibility(View.VISIBLE);
        optionIv.setSelected(pats.containsKey(pat.followDocpat.id));
    }
}
