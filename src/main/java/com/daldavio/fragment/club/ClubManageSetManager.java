/*
 * Lists a club's managers and lets the user add or remove them. onEnter reads the club from the
 * fragment parameter, and createView builds the title bar, the list adapter and the count line.
 * Each visible resume fetches the club's members and keeps those flagged as manager but not
 * chairman. The title bar button either opens a menu with add and remove entries or, in remove
 * mode, leaves that mode. Tapping a row's remove button sends a removal request and then reloads
 * the whole list.
 */
package com.daldavio.fragment.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.DimensionUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.FixBasePopupWindow;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.service.ClubUserService;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import retrofit2.Call;

public class ClubManageSetManager extends DefaultTitleBarFragment implements View.OnClickListener {

    /**
     * Shared by the adapter and the REST callbacks: rows index into it by position. Each
     * successful fetch clears it and refills it.
     */
    List<Rsp_ClubUserInfo> mManagers = new ArrayList<>();

    View mBtnAdd;

    TextView mCount;

    View mListContainer;

    ListView mList;

    BaseAdapter mAdapter;

    Rsp_ClubInfoData input_club;

    /**
     * Controls whether rows show their remove button, which label the title bar button shows, and
     * whether tapping that button opens the menu or ends remove mode.
     */
    boolean mRemoveMode = false;

    TextView mTitleBarMore;

    /**
     * One holder per inflated row, reused when the row is recycled. It is also the click listener
     * of the row's remove button, so a click acts on whichever position was bound last.
     */
    class ViewHolder implements View.OnClickListener {

        // 当前头像代表的玩家在 mManagers 中的位置
        int position;

        TextView name;

        View removeBtn;

        ImageView head;

        @Override
        public void onClick(View v) {
            // Leaves remove mode before the request is sent, because the button is only visible in
            // that mode. The position is then resolved against mManagers when the call is created.
            switchMode();
            removeManager(position);
        }
    }

    /**
     * Overlay made visible while the menu is open; the menu's dismiss listener hides it again.
     */
    View mPopupDim;

    /**
     * Drop-down menu anchored under the title bar button; each choice runs its action and then
     * closes the menu.
     */
    class PopUp extends FixBasePopupWindow implements View.OnClickListener {

        View add;

        View remove;

        public PopUp(Context context) {
            super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            add = findViewById(R.id.popup_club_manage_set_manager_add);
            add.setOnClickListener(this);

            remove = findViewById(R.id.popup_club_manage_set_manager_remove);
            remove.setOnClickListener(this);
        }

        @Override
        public View onCreatePopupView() {
            return createPopupById(R.layout.popup_club_manage_set_manager);
        }

        @Override
        public View initAnimaView() {
            return null;
        }

        @Override
        protected Animation initShowAnimation() {
            return null;
        }

        @Override
        public View getClickToDismissView() {
            return null;
        }

        @Override
        public void showPopupWindow(View anchorView) {
            setOffsetX(0);
            // Shows the menu 20dp below the anchor with no horizontal shift.
            setOffsetY(DimensionUtil.dipToPix(getContext(), 20));
            super.showPopupWindow(anchorView);
        }

        @Override
        public void onClick(View view) {

            if (view == add) {
                goSelect();
            } else if (view == remove) {
                switchMode();
            }

            // Closes the menu after either choice, which fires the dismiss listener and hides the
            // dim overlay.
            dismiss();
        }
    }



    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTitle(R.string.club_manage_set_manager_title);

        View view = inflater.inflate(R.layout.fragment_club_manage_set_manager, null);

        mBtnAdd = view.findViewById(R.id.fragment_club_manage_set_manager_add);
        mBtnAdd.setOnClickListener(this);

        mCount = (TextView) view.findViewById(R.id.fragment_club_manage_set_manager_count);

        mListContainer = view.findViewById(R.id.fragment_club_manage_set_manager_listContainer);

        mList = (ListView) view.findViewById(R.id.fragment_club_manage_set_manager_list);

        mPopupDim = view.findViewById(R.id.fragment_club_manage_set_manager_popup_dim);

        // Order matters: switchMode uses both mTitleBarMore and mAdapter, so both are created here
        // before anything can switch modes. refreshView reads input_club, so onEnter must already
        // have set it.
        initTitleBar();

        initList();

        refreshView();

        return view;
    }

    void initTitleBar() {

        View right = InflaterUtil.inflate(R.layout.title_bar_club_set_manager);
        mTitleBarMore = (TextView) right.findViewById(R.id.title_bar_club_set_manager_btn);

        getTitleBar().setCustomizedRightView(right);

        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Outside remove mode the button opens a new menu each time. Inside remove mode
                // the button reads as done and only switches back.
                if (!mRemoveMode) {

                    mPopupDim.setVisibility(View.VISIBLE);
                    PopUp popUp = new PopUp(getContext());
                    popUp.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopupDim.setVisibility(View.GONE);
                        }
                    });
                    popUp.showPopupWindow(mTitleBarMore);

                } else {
                    switchMode();
                }
            }
        });
    }

    void switchMode() {
        switchMode(!mRemoveMode);
    }

    /**
     * notifyDataSetChanged makes getView run again for visible rows, so the remove buttons appear
     * or disappear to match the new mode.
     */
    void switchMode(boolean removeMode) {

        mRemoveMode = removeMode;
        mTitleBarMore.setText(mRemoveMode ? R.string.club_manage_set_manager_title_bar_done :
                R.string.club_manage_set_manager_title_bar_manage);

        mAdapter.notifyDataSetChanged();
    }

    void initList() {

        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mManagers.size();
            }

            @Override
            public Object getItem(int position) {
                // Items are read straight from mManagers in getView, so getItem and getItemId are
                // not used for binding.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = InflaterUtil.inflate(R.layout.list_item_club_manage_set_manager);

                    holder = new ViewHolder();

                    holder.name = (TextView) convertView.findViewById(R.id.list_item_club_manage_set_manager_name);

                    holder.removeBtn = convertView.findViewById(R.id.list_item_club_manage_set_manager_remove);
                    // The holder itself handles the click, so it can use the position stored on
                    // it.
                    holder.removeBtn.setOnClickListener(holder);

                    holder.head = (ImageView) convertView.findViewById(R.id.list_item_club_manage_set_manager_head);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                Rsp_ClubUserInfo user = mManagers.get(position);

                // Reset on every bind, because a recycled view may last have shown a different
                // manager.
                holder.position = position;

                holder.removeBtn.setVisibility(mRemoveMode ? View.VISIBLE : View.GONE);

                // Falls back to the male avatar while the image loads or when it cannot be loaded.
                GlideUtil.loadCircleImage(getContext(), user.getHeadUrl(), holder.head, R.drawable.avatar_male);

                holder.name.setText(user.getNickName());

                return convertView;
            }
        };

        mList.setAdapter(mAdapter);
    }

    /**
     * Fetches the full member list of the club and rebuilds mManagers from it, then refreshes the
     * list and the count.
     */
    void getManager() {

        callRest(ClubUserService.class, new RestCallBack<ClubUserService, List<Rsp_ClubUserInfo>>() {
            @Override
            public Call<List<Rsp_ClubUserInfo>> createCall(ClubUserService service) {
                return service.getMemberList(input_club.getClubId());
            }

            @Override
            public void onSuccess(List<Rsp_ClubUserInfo> data) {
                // Clearing first makes each fetch replace the list, so repeated resumes do not add
                // the same managers twice.
                mManagers.clear();

                // 筛选出管理
                for (Rsp_ClubUserInfo user : data) {
                    // The chairman is left out even when the manager flag is set, so only plain
                    // managers can be listed and removed.
                    if (user.isManager() && !user.isChairman()) {
                        mManagers.add(user);
                    }
                }

                mAdapter.notifyDataSetChanged();
                refreshView();
            }
        });

    }

    /**
     * The list is not changed locally; on success it is reloaded from the server, so the rows and
     * the count follow the server's state.
     */
    void removeManager(final int position) {

        callRest(ClubUserService.class, new RestCallBack<ClubUserService, Rsp_SuccessMessage>() {
            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubUserService service) {

                Rsp_ClubUserInfo manager = mManagers.get(position);

                return service.removeManager(input_club.getClubId(), manager.getUserId());
            }

            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                getManager();
            }
        });

    }

    void goSelect() {
        // Opens the member chooser with the club id. The list reloads on return through
        // onVisibleResume.
        getContext().pushFragment(ClubChooseMemberSetManager.class, input_club.getClubId());
    }

    void refreshView() {

        // The add button is shown in both branches; only the list is hidden when there are no
        // managers.
        if (mManagers.size() > 0) {

            mList.setVisibility(View.VISIBLE);
            mBtnAdd.setVisibility(View.VISIBLE);

        } else {

            mList.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.VISIBLE);
        }

        // Fills the count text with the current number and the club's maximum; for example, two
        // managers with a maximum of five pass 2 and 5.
        mCount.setText(getString(R.string.club_manage_set_manager_count, mManagers.size(), input_club.getMaxManagerCount()));
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();

        // Reloads on every return to this screen, so managers added in the chooser appear here.
        getManager();
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);

        input_club = param.asJson(Rsp_ClubInfoData.class);
    }

    @Override
    public void onClick(View v) {

        if (v == mBtnAdd) {
            goSelect();
        }
    }

}
