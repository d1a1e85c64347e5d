/*
 * Shows the buildings of one district under the district's picture, and opens a building's page
 * when a row is tapped. onCreate reads the District and a from_jingjia flag from the fragment
 * arguments. init then inflates the layout, binds the views, loads the image and the list, and
 * installs the click handler, in that order. Every step after onCreate reads the district field,
 * so it must be set before init runs.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsavik.bean.buyhouseonline.District;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import house.adapter.BuildingAdapter;
import image.ImageLoader2;

public class BuildingListFragment extends BaseFragment {
    private ImageView districtImage;
    private LinearLayout titleLayout;
    private ImageView noHouseImage;
    private ListView listView;
    private District district;
    /**
     * Set from the "from_jingjia" argument, and false when that argument is absent; it decides
     * which page code the row click passes to AgentActivity.
     */
    private boolean fromJingjia=false;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_building_list,null);
        initview();
        initData();
        setListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
        mActionBar.setShowHomeView(false);
        // The arguments must be present and carry a District under "district", because every later
        // step dereferences it.
        Bundle data=getArguments();

        district = (District)data.getSerializable("district");
        fromJingjia=data.getBoolean("from_jingjia",false);
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes district.listBuildInfo directly, and the adapter is built from
                // that same list, so row n is building n. The three values become intent extras
                // for the page that opens.
                String buildinginginfo_id = district.listBuildInfo.get(position).buildingInfoId;
                String buildinginginfo_district=district.districtName;
                String buildinginginfo_name = district.listBuildInfo.get(position).buildingName;

                // Both branches send the same extras and differ only in the page code handed to
                // AgentActivity.createIntent.
                if(fromJingjia){
                    startActivity(AgentActivity.createIntent(mActivity,
                            4865).
                            putExtra("buildinginfo_id",
                                    buildinginginfo_id).
                            putExtra("buildinginfo_name", buildinginginfo_name).
                            putExtra("buildinginfo_district",buildinginginfo_district));
                }else {

                    startActivity(AgentActivity.createIntent(mActivity,
                            20).
                          putExtra("buildinginfo_id",
                                    buildinginginfo_id).
                            putExtra("buildinginfo_name", buildinginginfo_name).
                            putExtra("buildinginfo_district",buildinginginfo_district));
                }
            }
        });
    }

    private void initData() {
        ImageLoader2.display(district.districtUrl,districtImage);
        listView.setAdapter(new BuildingAdapter(mActivity,district.listBuildInfo));

    }

    private void initview() {
        listView=(ListView)findViewById(R.id.listview);
        districtImage=(ImageView)findViewById(R.id.districtPictureImageView);
        titleLayout=(LinearLayout)findViewById(R.id.titlelinearlayout);
        noHouseImage=(ImageView)findViewById(R.id.noHouseImageView);
        // An empty building list hides the ListView with INVISIBLE, which keeps its space in the
        // layout, and shows the no-house image instead.
        if(district.listBuildInfo.size()==0){
            listView.setVisibility(View.INVISIBLE);
            noHouseImage.setVisibility(View.VISIBLE);
        }


    }



}
