/*
 * Shows a list of zones grouped under letter headers and reports the one the user taps. createView
 * picks the zone list by system language, attaches DataAdapter to the RecyclerView and wires a
 * WaveSideBar whose letters jump to the first zone of that group. onEnter stores the caller's int
 * tag; a tap in DataViewHolder calls onSelectZone, which posts a ChooseZoneEvent with that tag and
 * the zone string on the default EventBus and then pops this fragment.
 */
package com.daldavio.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.daldavio.Native;
import com.daldavio.R;
import com.daldavio.ZoneDataProvider;
import com.daldavio.event.ChooseZoneEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseZone extends DefaultTitleBarFragment {
    RecyclerView mRecyclerView;
    DataAdapter mAdapter;
    WaveSideBar mSideBar;
    //目前輸入的tag
    int input_tag;
    
    /**
     * Default list, kept for any system language other than zh_TW and en_US.
     */
    List<ZoneDataProvider.ZoneData> mZones = ZoneDataProvider.ZONE_DATAS;
    
    public ChooseZone() {
        super();
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        setTitle(R.string.choose_zone_title);
        View vContent = inflater.inflate(R.layout.fragment_choose_zone, null);
        // The list must be chosen before the adapter is created, because the adapter and the side
        // bar read mZones directly.
        if (Native.NativeGetSystemLanguage().equals("zh_TW")) {
            mZones = ZoneDataProvider.ZONE_DATAS_TW;
        }else if(Native.NativeGetSystemLanguage().equals("en_US")) {
            mZones = ZoneDataProvider.ZONE_DATAS_EN;
        }
        mRecyclerView = (RecyclerView)vContent.findViewById(R.id.fragment_choose_zone_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DataAdapter();
        mRecyclerView.setAdapter(mAdapter);
        
        mSideBar = (WaveSideBar)vContent.findViewById(R.id.fragment_choose_zone_sideBar);
        // The first index item is an empty string, so the side bar can also jump to zones whose
        // index is empty, if the list has any.
        mSideBar.setIndexItems("", "A", "B", "C", "D", "E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z");
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan for the first zone whose index equals the chosen letter; that row is
                // scrolled to the top with zero offset. If no zone has that index, nothing
                // scrolls.
                for (int i = 0; i < mZones.size(); i++) {
                    ZoneDataProvider.ZoneData zone = mZones.get(i);
                    if(zone.index.equals(index)){
                        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
        return vContent;
    }
    
    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // The tag is echoed back in the posted event, so a listener can tell whether this choice
        // answers its own request.
        input_tag = param.asInt();
    }
    
    /**
     * Posts before popping, so the requesting fragment already has the zone when it returns to the
     * top.
     */
    protected void onSelectZone(ZoneDataProvider.ZoneData zoneData){
        ChooseZoneEvent event = new ChooseZoneEvent();
        event.setTag(input_tag);
        event.setZone(zoneData.zone);
        EventBus.getDefault().post(event);
        getContext().popTopFragment();
    }
    
    
    class DataAdapter extends RecyclerView.Adapter<DataViewHolder>
    {

        @Override
        public DataViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
            View vContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_choose_zone, parent, false);
            return new DataViewHolder(vContent);
        }

        @Override
        public void onBindViewHolder(DataViewHolder holder, int position) {
            ZoneDataProvider.ZoneData zd = mZones.get(position);
            // A header shows only on the first row of each index group, which needs mZones ordered
            // by index. Example: indexes A, A, B at positions 0, 1, 2 give headers on rows 0 and 2
            // and none on row 1.
            if(position == 0 || !mZones.get(position - 1).index.equals(zd.index))
            {
            	holder.indexContainer.setVisibility(View.VISIBLE);
            	holder.index.setText(zd.index);
            }
            else
            {
            	// Recycled holders may have had the header shown, so it has to be hidden
            	// explicitly.
            	holder.indexContainer.setVisibility(View.GONE);
            }
            holder.country.setText(zd.country);
            holder.zone.setText(zd.zone);
            // Saved so that onClick can find the bound zone, since the holder keeps no other link
            // to it.
            holder.position = position;
        }

        @Override
        public int getItemCount() {
            return mZones.size();
        }
        
    }
    
    class DataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public View indexContainer;
    	public TextView index;
        public TextView country;
        public TextView zone;
        public int position;
        
        public DataViewHolder(View itemView) {
            super(itemView);
            
            indexContainer = itemView.findViewById(R.id.list_item_choose_zone_index_container);
            index = (TextView)itemView.findViewById(R.id.list_item_choose_zone_index);
            
            country = (TextView)itemView.findViewById(R.id.list_item_choose_zone_country);
            zone = (TextView)itemView.findViewById(R.id.list_item_choose_zone_zone);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onSelectZone(mZones.get(position));
        }
        
    }
}
