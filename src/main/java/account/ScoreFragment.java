/*
 * Shows the account centre. onCreate takes the title from an intent extra. init shows the member's
 * user name and a list whose rows come from a string array. Tapping a row opens, through
 * AgentActivity, the page id at the same position in PAGES.
 */
package account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

/**
 * The account centre (id 400, from the charge pages' title bar for non-members; its title comes
 * in EXTRA_ACCOUNT_HOME_TITLE): the member's name and the account's pages.
 */
public class ScoreFragment extends BaseFragment {

    /** The pages the rows open, in the order of R.array.routing_account_centre_rows. */
    private static final int[] PAGES = {279, 323, 274, 376, 787};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent.
        mActionBar.setTitle(mActivity.getIntent().getStringExtra("com.drararia.westore.EXTRA_ACCOUNT_HOME_TITLE"));
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_centre, null);
        ((TextView) findViewById(R.id.account_centre_name))
                .setText(AgentApplication.requestManagerOf(mActivity).getUserName(mActivity));
        ListView list = (ListView) findViewById(R.id.account_centre_list);
        // Row labels come from R.array.routing_account_centre_rows, matched to PAGES by index.
        list.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.routing_account_centre_rows)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes PAGES directly, so the array may have at most five rows. For
                // example, the third row opens page 274.
                startActivity(AgentActivity.createIntent(mActivity, PAGES[position]));
            }
        });
    }
}
