/*
 * Searches patients by name as the user types and opens the details screen for a tapped result.
 * Each non-empty change of the search field sends a keyword request. Results with code 33001 fill
 * the list and show a hint when nothing matched.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.action.MBaseNotBar;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.utils.other.ActivityJumper;

import mpat.R;
import mpat.net.manager.pat.details.PatSearchManager;
import mpat.ui.adapter.pat.PatSearchAdapter;

public class PatSearchActivity extends MBaseNotBar implements AdapterView.OnItemClickListener {

    ListView lv;

    TextView serachHintTv;

    private EditText patSearchEt;
    PatSearchManager searchPatManager;
    PatSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_search);
        lv = (ListView) findViewById(R.id.lv);
        serachHintTv = (TextView) findViewById(R.id.serach_hint_tv);
        patSearchEt = (EditText) findViewById(R.id.pat_search_et);
        lv = (ListView) findViewById(R.id.lv);
        serachHintTv = (TextView) findViewById(R.id.serach_hint_tv);

        findViewById(R.id.bar_cancle_tv).setOnClickListener(this);
        findViewById(R.id.bar_back_tv).setOnClickListener(this);
        initview();
    }

    private void initview() {
        serachHintTv.setVisibility(View.GONE);
        patSearchEt.addTextChangedListener(new BaseCompatActivity.SimpleTextWatcher());
        adapter = new PatSearchAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        KeyboardHelper.showKeyboard(patSearchEt);
    }

    /**
     * The search manager is created on first use and reused for each later keyword.
     */
    public void searchForName(String key) {
        if (searchPatManager == null) {
            searchPatManager = new PatSearchManager(this);
        }
        searchPatManager.setKeyword(key);
        searchPatManager.request();
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.bar_cancle_tv) {
            patSearchEt.setText("");
        }
        if (viewId == R.id.bar_back_tv) {
            onBackPressed();
        }
    }

    @Override
    public void onBack(int what, Object data, String error, String url) {
        // Results are ignored once the field is empty, so a late response cannot refill a list
        // that onTextChanged has cleared.
        if (what == 33001 && !TextUtils.isEmpty(patSearchEt.getText())) {
            List list = (List) data;
            adapter.setData(list);
            serachHintTv.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }

        super.onBack(what, data, error, url);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        // An empty field clears the list locally without sending a request.
        if (TextUtils.isEmpty(key)) {
            adapter.setData(new ArrayList());
        } else {
            searchForName(key);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens details with type "3" and the result's follow record id as the two extras.
        ActivityJumper.startActivity(PatDetailsActivity.class, new String[]{"3", adapter.getItem(position).getFollowDocpat().id});
    }
}
