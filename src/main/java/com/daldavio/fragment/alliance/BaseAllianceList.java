/*
 * Base list screen for a club's alliances. Subclasses supply the title, choose whether to show
 * only the alliances the user created, and decide what selecting one does. onEnter stores the club
 * id from the fragment parameter, and each onVisibleResume refetches that club's list from
 * AllianceService. The response is optionally filtered, sorted with created alliances first and
 * copied into mAlliances, which the adapter reads by position. Rows show section headers for
 * created and joined alliances, and that header logic depends on the sort order.
 */
package com.daldavio.fragment.alliance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_AllianceListData;
import com.daldavio.restful.service.AllianceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public abstract class BaseAllianceList extends DefaultTitleBarFragment implements //
        AdapterView.OnItemClickListener {
    protected abstract void onInitTitle();


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass sets the title before the layout is inflated.
        onInitTitle();

        View view = inflater.inflate(R.layout.fragment_club_alliacne_list, null);

        mListView = (ListView) view.findViewById(R.id.fragment_club_alliance_list_listView);
        mPopupDim = view.findViewById(R.id.fragment_club_alliance_list_popup_dim);

        initListView();

        return view;
    }

    void initListView() {
        mListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mAlliances.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v;

                if (convertView == null) {
                    v = InflaterUtil.inflate(R.layout.list_item_club_alliance_list);
                } else {
                    v = convertView;
                }

                Rsp_AllianceListData alliance = mAlliances.get(position);
                Rsp_AllianceListData prevAlliance = null;
                // The first row has no previous row, so prevAlliance stays null and the header is
                // always shown there.
                if (position != 0) {
                    prevAlliance = mAlliances.get(position - 1);
                }
                boolean isCreator = alliance.isCreator();
                boolean isPrevCreatorMatch = prevAlliance != null && prevAlliance.isCreator() == isCreator;
                // A header appears whenever the creator flag differs from the previous row's.
                // Because creators are sorted first, flags [true, true, false] show the create
                // header on row 0 and the join header on row 2 only.
                boolean showTitle = !isPrevCreatorMatch;
                View title = v.findViewById(R.id.list_item_club_alliance_list_title);
                ((TextView) v.findViewById(R.id.list_item_club_alliance_list_name)).setText(alliance.getName());
                ((TextView) v.findViewById(R.id.list_item_club_alliance_list_no)).setText(getString(R.string.club_alliance_list_id, alliance.getNo()));
                if (showTitle) {
                    title.setVisibility(View.VISIBLE);
                    View createTitle = v.findViewById(R.id.list_item_club_alliance_list_title_create);
                    View joinTitle = v.findViewById(R.id.list_item_club_alliance_list_title_join);
                    if (alliance.isCreator()) {
                        createTitle.setVisibility(View.VISIBLE);
                        joinTitle.setVisibility(View.GONE);
                    } else {
                        createTitle.setVisibility(View.GONE);
                        joinTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Hidden explicitly because a recycled row may still have its header visible.
                    title.setVisibility(View.GONE);
                }

                return v;
            }
        };

        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }


    List<Rsp_AllianceListData> mAlliances = new ArrayList<>();
    protected ListView mListView;
    protected View mPopupDim;
    protected BaseAdapter mListAdapter;



    /**
     * Club whose alliances are listed; onEnter sets it and the request reads it when the call is
     * built.
     */
    protected long input_club_id;

    void getAllianceList() {
        callRest(AllianceService.class, new RestCallBack<AllianceService, List<Rsp_AllianceListData>>() {

            @Override
            public void onSuccess(List<Rsp_AllianceListData> object) {
                // Cleared only inside onSuccess, so a failed request leaves the previous rows on
                // screen.
                mAlliances.clear();

                boolean showOwnAllianceOnly = onGetShowOwnAllianceOnly();
                if (showOwnAllianceOnly) {
                    // Filters the received list in place through the iterator, which lets elements
                    // be removed during the walk, leaving only alliances the user created.
                    Iterator<Rsp_AllianceListData> iterator = object.iterator();
                    while (iterator.hasNext()) {
                        Rsp_AllianceListData next = iterator.next();
                        if (next.isCreator() == false) {
                            iterator.remove();
                        }
                    }
                }

                mAlliances.addAll(object);

                Collections.sort(mAlliances, new Comparator<Rsp_AllianceListData>() {
                    @Override
                    public int compare(Rsp_AllianceListData lhs, Rsp_AllianceListData rhs) {
                        // Created alliances sort before joined ones: with a creator lhs and a
                        // non-creator rhs, right - left = 0 - 1 = -1, so lhs comes first. Within
                        // the same group, ascending id decides, and Long.compare avoids the
                        // overflow that subtracting longs could cause.
                        int left = lhs.isCreator() ? 1 : 0;
                        int right = rhs.isCreator() ? 1 : 0;
                        if (left == right) {
                            return Long.compare(lhs.getId(), rhs.getId());
                        }
                        return right - left;
                    }
                });
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<List<Rsp_AllianceListData>> createCall(AllianceService allianceService) {
                return allianceService.list(input_club_id);
            }

        });
    }


    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Refetched each time the screen becomes visible again, so the list reflects the server's
        // current data.
        getAllianceList();
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_club_id = param.asLong();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position maps straight into mAlliances, the same sorted list the adapter draws.
        onSelectAlliance(mAlliances.get(position));
    }

    public abstract boolean onGetShowOwnAllianceOnly();

    /**
     * 选中
     *
     * @param alliance
     */
    protected abstract void onSelectAlliance(Rsp_AllianceListData alliance);

}
