/*
 * Walks a city tree one level at a time so the user can pick an address. The current position is a
 * comma-separated string of child indexes passed as the fragment parameter; for example "3,1"
 * means child 1 of top-level entry 3. Each screen lists the children of that node and pushes a new
 * instance with one more index when the tapped row has children. Picking a leaf turns the path
 * into region, province and city names, sends them to the server and finishes the host activity.
 */
package com.daldavio.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.InflaterUtil;
import com.daldavio.CityDataProvider;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;

import retrofit2.Call;

public class UserCenterSetCity extends DefaultTitleBarFragment{

    TextView mName;

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // The path must be set here before createView calls getData, which calls equals on it; the
        // top level uses an empty string.
        mDataString=param.asString();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.info_edit_set_city_title);

        View view=inflater.inflate(R.layout.fragment_user_center_set_city,null);
        mName=view.findViewById(R.id.fragment_user_center_set_city_name);
        ListView listView=view.findViewById(R.id.fragment_user_center_set_city_list);
        mAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                // Reports no rows until getData has resolved mData.
                if(mData==null)return 0;
                return mData.childs.size();
            }

            @Override
            public Object getItem(int i) {
                // getItem and getItemId are not used by the click handler, which reads
                // mData.childs directly.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if(view==null){
                    view= InflaterUtil.getInflater().inflate(R.layout.list_item_user_center_set_city,null);
                }
                CityDataProvider.CityData data=mData.childs.get(i);
                TextView name=view.findViewById(R.id.list_item_user_center_set_city_name);
                ImageView arrow=view.findViewById(R.id.list_item_user_center_set_city_arrow);

                name.setText(data.name);
                // The arrow marks rows that lead to a deeper level; leaf rows hide it.
                arrow.setVisibility(data.childs.size()==0?View.GONE:View.VISIBLE);

                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityDataProvider.CityData data=mData.childs.get(i);
                // Appends the tapped index to the current path, adding a comma only when the path
                // is non-empty: "" with row 4 gives "4", and "4" with row 2 gives "4,2".
                String param=mDataString+(mDataString.equals("")?"":",")+i;
                if(data.childs.size()==0){
                    analysisData(param);
                    callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
                        @Override
                        public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                            // finish closes the host activity, so every pushed level is dismissed
                            // at once.
                            getContext().finish();
                        }

                        @Override
                        public Call<Rsp_SuccessMessage> createCall(UserService service) {
                            return service.setUserAddress(mRegion,mProvince,mCity);
                        }
                    });
                }else{
                    getContext().pushFragment(UserCenterSetCity.class,param);
                }
            }
        });

        getData();
        return view;
    }

    BaseAdapter mAdapter;
    CityDataProvider.CityData mData;
    String mDataString;

    String mRegion="";
    String mProvince="";
    String mCity="";

    void getData(){
        CityDataProvider.init(getContext());
        String[] segs=new String[]{};
        if(!mDataString.equals("")){
            segs=mDataString.split(",");
        }
        String str=getString(R.string.info_edit_set_city_current_select);
        // A synthetic root whose children are the top-level list lets the loop treat every path
        // index the same way.
        CityDataProvider.CityData data=new CityDataProvider.CityData();
        data.childs=CityDataProvider.CITY_DATAS;
        for(String seg:segs){
            data=data.childs.get(Integer.parseInt(seg));
            str+=" "+data.name;
        }
        mData=data;
        // The header is updated only below the top level, where something has been selected.
        if(segs.length!=0){
            mName.setText(str);
        }
        mAdapter.notifyDataSetChanged();
    }

    void analysisData(String path){
        String[] segs=new String[]{};
        if(!path.equals("")){
            segs=path.split(",");
        }
        CityDataProvider.CityData data=new CityDataProvider.CityData();
        data.childs=CityDataProvider.CITY_DATAS;
        // Row k of this table names the fields set by a path of length k+1: one index sets only
        // the region, two set region and province, three set all three, and fields not reached
        // keep their empty default. For "0,2", mRegion gets the name of top-level entry 0,
        // mProvince gets the name of its child 2, and mCity stays "".
        String[][] segNames=new String[][]{{"region"},{"region","province"},{"region","province","city"}};
        String[] names=segNames[segs.length-1];
        for(int i=0;i<segs.length;++i){
            String seg=segs[i];
            data=data.childs.get(Integer.parseInt(seg));
            if(names[i].equals("region")){
                mRegion=data.name;
            }else if(names[i].equals("province")){
                mProvince=data.name;
            }else if(names[i].equals("city")){
                mCity=data.name;
            }
        }
    }
}
