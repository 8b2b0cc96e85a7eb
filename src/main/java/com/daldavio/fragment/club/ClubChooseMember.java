/*
 * Base screen that lists a club's members grouped by the first letter of their nicknames and lets
 * a subclass decide what picking them means. Subclasses supply the title, whether the letter side
 * bar shows, and a filter applied to the raw server list; they may also turn on multi-select and
 * handle the confirm callbacks. After createView, getData loads the members, filters them, sorts
 * them by letter and fills mMembers, which the adapter, the side bar and click handling all read.
 * In single mode a tap passes that member to onConfirm; in multi mode taps toggle checks, and the
 * title bar button passes every checked member.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.StringUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.service.ClubUserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public abstract class ClubChooseMember extends DefaultTitleBarFragment {

    /**
     * One row: the member, the letter it is grouped under, and its check state in multi-select
     * mode.
     */
    protected static class MemberData {
        public char firstChar;
        public Rsp_ClubUserInfo data;
        public boolean checked = false;
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        input_club_id = param.asLong();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTitle(onGetTitleRes());

        View view = inflater.inflate(R.layout.fragment_club_choose_member, null);

        // Read here, before any view holder exists, because each holder uses it to show or hide
        // its check box.
        mMultiSelectMode = multiSelectMode();
        if (mMultiSelectMode) {
            getTitleBar().setCustomizedRightView(R.layout.default_title_bar_confirm);
            getTitleBar().setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Collects the checked members in list order.
                    List<MemberData> choose = new ArrayList<>();
                    for (MemberData member : mMembers) {
                        if (member.checked)
                            choose.add(member);
                    }

                    // An empty selection is ignored rather than confirmed.
                    if (choose.size() > 0)
                        onConfirm(choose);
                }
            });
        }

        mTopContainer = view.findViewById(R.id.fragment_club_choose_member_top_container);
        mRv = view.findViewById(R.id.fragment_club_choose_member_recyclerView);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DataAdapter();
        mRv.setAdapter(mAdapter);

        mShowSideBar = onGetShowSideBar();
        mSideBar = view.findViewById(R.id.fragment_club_choose_member_sideBar);
        // Hidden until data arrives; initSideBar shows it only when the subclass asked for it.
        mSideBar.setVisibility(View.INVISIBLE);

        getData();

        return view;
    }

    protected final void getData() {
        callRest(ClubUserService.class, new RestCallBack<ClubUserService, List<Rsp_ClubUserInfo>>() {
            @Override
            public Call<List<Rsp_ClubUserInfo>> createCall(ClubUserService clubUserService) {
                return clubUserService.getMemberList(input_club_id);
            }

            @Override
            public void onSuccess(List<Rsp_ClubUserInfo> rsp_clubUserInfos) {

                // Subclasses may remove entries from the server list in place before rows are
                // built.
                onFilterMember(rsp_clubUserInfos);

                // Cleared first so that calling getData again replaces the rows rather than
                // appending to them.
                mMembers.clear();
                MemberData data;
                for (Rsp_ClubUserInfo member : rsp_clubUserInfos) {
                    data = new MemberData();
                    // Each row is grouped under the letter that StringUtil.getFirstLetter gives
                    // for the nickname.
                    data.firstChar = StringUtil.getFirstLetter(member.getNickName(), true);
                    data.data = member;
                    mMembers.add(data);
                }

                // Sorted by ascending letter code; Collections.sort is stable, so members sharing
                // a letter keep the server order.
                Collections.sort(mMembers, new Comparator<MemberData>() {
                    @Override
                    public int compare(MemberData o1, MemberData o2) {
                        return o1.firstChar - o2.firstChar;
                    }
                });

                // Collects the distinct letters in sorted order, so rows A, A, C give side bar
                // items A and C.
                List<String> sortData = new ArrayList<>();
                for (MemberData item : mMembers) {
                    String firstChar = "" + item.firstChar;
                    if (!sortData.contains(firstChar)) {
                        sortData.add(firstChar);
                    }
                }
                String[] firstChar = new String[sortData.size()];
                sortData.toArray(firstChar);
                initSideBar(firstChar);

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private final void initSideBar(String[] indexItems) {
        // When the subclass hides the bar, it stays invisible and gets no items or listener.
        if (!mShowSideBar)
            return;

        mSideBar.setVisibility(View.VISIBLE);
        mSideBar.setIndexItems(indexItems);
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scrolls so the first member with the picked letter is at the top; a letter with
                // no member leaves the list where it is.
                for (int i = 0; i < mMembers.size(); ++i) {
                    if (mMembers.get(i).firstChar == index.charAt(0)) {
                        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }

    protected final void onClickMember(MemberData data) {
        if (mMultiSelectMode) {
            // Multi mode only toggles the check; the whole list is refreshed so the check box
            // redraws.
            data.checked = !data.checked;
            mAdapter.notifyDataSetChanged();
            return;
        }

        onConfirm(data);
    }

    class DataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Adapter position of the bound row, set in onBindViewHolder and used on click to find its
         * member.
         */
        public int position;
        public View indexContainer;
        public TextView index;
        public CheckBox checkBox;
        public ImageView head;
        public TextView name;

        public DataViewHolder(View itemView) {
            super(itemView);
            indexContainer = itemView.findViewById(R.id.list_item_club_choose_member_index_container);
            index = itemView.findViewById(R.id.list_item_club_choose_member_index);
            checkBox = itemView.findViewById(R.id.list_item_club_choose_member_cb);
            checkBox.setVisibility(mMultiSelectMode ? View.VISIBLE : View.GONE);
            head = itemView.findViewById(R.id.list_item_club_choose_member_head);
            name = itemView.findViewById(R.id.list_item_club_choose_member_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClickMember(mMembers.get(position));
        }
    }

    class DataAdapter extends RecyclerView.Adapter<DataViewHolder> {
        @Override
        public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_club_choose_member, parent, false);
            return new DataViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(DataViewHolder holder, int position) {
            MemberData data = mMembers.get(position);
            // A letter header shows on the first row and wherever the letter differs from the row
            // above, which relies on mMembers being sorted; letters A, A, B show headers on rows 0
            // and 2.
            if (position == 0 || mMembers.get(position - 1).firstChar != data.firstChar) {
                holder.indexContainer.setVisibility(View.VISIBLE);
                holder.index.setText("" + data.firstChar);
            } else {
                holder.indexContainer.setVisibility(View.GONE);
            }
            holder.position = position;
            GlideUtil.loadCircleImage(getContext(), data.data.getHeadUrl(), holder.head, R.drawable.avatar_male);
            holder.name.setText(data.data.getNickName());
            // Set on every bind because holders are reused across rows.
            holder.checkBox.setChecked(data.checked);
        }

        @Override
        public int getItemCount() {
            return mMembers.size();
        }
    }

    // region 参数
    long input_club_id;

    protected RecyclerView mRv;
    protected WaveSideBar mSideBar;

    // 是否多选模式
    protected boolean mMultiSelectMode = false;
    // 是否显示字母索引
    protected boolean mShowSideBar = true;

    protected DataAdapter mAdapter;

    /**
     * Filled by getData and read by the adapter, the side bar and the click handlers.
     */
    protected List<MemberData> mMembers = new ArrayList<>();

    protected LinearLayout mTopContainer;

    // endregion

    protected abstract int onGetTitleRes();

    /**
     * 是否对俱乐部成员进行多选
     */
    protected boolean multiSelectMode() {
        // Single-select unless a subclass overrides this.
        return false;
    }

    /**
     * 过滤掉无关部分
     */
    protected abstract void onFilterMember(List<Rsp_ClubUserInfo> members);

    /**
     * 是否显示字母索引
     */
    protected abstract boolean onGetShowSideBar();

    /**
     * 单选模式下 选中回调
     */
    protected void onConfirm(MemberData member) {
    }

    /**
     * 多选模式下 确认回调
     */
    protected void onConfirm(List<MemberData> members) {
    }
}
