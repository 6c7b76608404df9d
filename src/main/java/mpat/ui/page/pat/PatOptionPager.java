/*
 * Flat-list view of the patient picker: each tap toggles one patient's selection and tells
 * PatOptionChatActivity whether all patients are now selected.
 */
package mpat.ui.page.pat;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import mpat.net.res.pat.details.PatDetails;
import mpat.ui.activity.pats.details.PatOptionChatActivity;
import mpat.ui.adapter.pat.PatOptionAdapter;

public class PatOptionPager extends PatPager {

    private PatOptionAdapter adapter2;

    public PatOptionPager(Context context) {
        super(context);
    }

    @Override
    public void onInitData() {
        HashMap pats  = ((PatOptionChatActivity) context).getGroups();
        HashMap pats2  = ((PatOptionChatActivity) context).getPats();
        // PatOptionAdapter is accepted by bindAdapter, which takes a PatsAdapter, and binding
        // loads the stored patients.
        adapter2 = new PatOptionAdapter(pats, pats2);
        bindAdapter(adapter2);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position is used directly as the adapter index, with no header offset.
        PatDetails pat = adapter2.getItem(position);
        adapter2.toggleOption(pat);
        ((PatOptionChatActivity) context).onOptionPatUpdate(adapter2.isOptionAll());
    }

    public void refreshAdapter(){
        adapter2.notifyDataSetChanged();
    }

}
