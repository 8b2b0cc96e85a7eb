/*
 * Shows a club's members for management, sorted and split under two headers: chairman and managers
 * first, then ordinary members. onEnter stores the club info, and createView builds the list plus,
 * for chairmen only, the title-bar actions. onVisibleResume calls getData, which sorts the
 * members, counts the leading chairman and manager rows into numberOfManager and refreshes the
 * adapter. The title-bar popup opens an invite page or turns on remove mode, where rows other than
 * the chairman show a remove button. Tapping that button leaves remove mode and calls
 * removeMember, and a successful removal reloads the list.
 */
package com.daldavio.fragment.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.BaseActivity;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.DimensionUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.ClubMemberComparator;
import com.daldavio.Definition;
import com.daldavio.FixBasePopupWindow;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.param.ClubMemberDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.service.ClubUserService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import retrofit2.Call;

public class ClubMemberManager extends DefaultTitleBarFragment implements PtrHelper.PtrListener {

    /**
     * Members as last loaded, replaced as a whole by getData; the adapter reads this field on
     * every call, so reassigning it before notifyDataSetChanged is enough.
     */
    List<Rsp_ClubUserInfo> mList = new ArrayList<>();

    ListView mListView;
    PtrHelper mPtrHelper;
    BaseAdapter mListAdapter;

    /**
     * True while rows show remove buttons; it also decides whether the title-bar button reads more
     * or done, and only switchMode changes it.
     */
    boolean mRemoveMode = false;

    /**
     * Assigned only in initTitleBar for chairmen and left null otherwise; switchMode dereferences
     * it, and remove mode is reachable only through the chairman's title bar and popup.
     */
    TextView mTitleBarMore;

    Rsp_ClubInfoData input_club_info;
    /**
     * Count of leading chairman and manager rows after sorting, which is also the position where
     * the ordinary-member header is drawn.
     */
    int numberOfManager;

    /**
     * Overlay made visible while the title-bar popup is open and hidden again by the popup's
     * dismiss listener.
     */
    View mPopupDim;

    @Override
    public void onEnter(FragmentParam param) {
        // createView, initTitleBar and the popup all read input_club_info, so the parsed club info
        // has to be stored before the view is built.
        input_club_info = param.asJson(Rsp_ClubInfoData.class);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.club_member_manager_title);

        View view =  inflater.inflate(R.layout.fragment_club_member_manager, null);

        mPopupDim = view.findViewById(R.id.fragment_club_member_manager_popup_dim);

        PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_club_member_manager_ptr);
        mPtrHelper = new PtrHelper(ptrClassicFrameLayout);
        mPtrHelper.setListener(this);
        // Both pull gestures are turned off here; member data comes from onVisibleResume instead.
        mPtrHelper.disableRefresh();
        mPtrHelper.disableLoadMore();
        mListView = (ListView) view.findViewById(R.id.fragment_club_member_manager_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The current user's own row does nothing on tap; any other row opens the detail
                // page with the club info and that member's id.
                if (mList.get(position).getUserId() != UserData.getInstance().getUserId()) {
                    getContext().pushFragment(ClubMemberDetail.class, new ClubMemberDetailParam(input_club_info, mList.get(position).getUserId()));
                }
            }
        });

        initTitleBar();

        initList();

        return view;
    }

    void initTitleBar() {
        // Non-chairmen get no custom title-bar view, so they can neither open the popup nor enter
        // remove mode.
        if (!input_club_info.isChairman()) {
            return;
        }

        View customerView = InflaterUtil.inflate(R.layout.title_bar_club_member_manager);

        TextView levelUp = (TextView) customerView.findViewById(R.id.title_bar_club_member_manager_level_up);
        levelUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level-up page receives only the club id, not the full club info.
                getContext().pushFragment(ClubManageLevelUp.class, input_club_info.getClubId());
            }
        });

        mTitleBarMore = (TextView) customerView.findViewById(R.id.title_bar_club_member_manager_more);
        mTitleBarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In remove mode the same button reads done and just leaves the mode; otherwise it
                // opens the action popup.
                if (mRemoveMode) {
                    switchMode();
                } else {
                    // The dim is shown before the popup and cleared only in onDismiss, so every
                    // way of closing the popup has to go through dismiss.
                    mPopupDim.setVisibility(View.VISIBLE);

                    PopUp popUp = new PopUp(getContext());
                    popUp.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopupDim.setVisibility(View.GONE);
                        }
                    });

                    popUp.showPopupWindow(mTitleBarMore);
                }
            }
        });

        getTitleBar().setCustomizedRightView(customerView);
    }

    void initList() {
        mListAdapter = onGetListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    void removeMember(final long userId) {
        callRest(ClubUserService.class, new RestCallBack<ClubUserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage success) {
                // Reloads the whole member list so the sort, the counts and the headers reflect
                // the removal; nothing is removed from mList locally.
                getData();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubUserService service) {
                return service.removeMember(input_club_info.getClubId(), userId);
            }
        });
    }

    void getData() {
        callRest(ClubUserService.class, new RestCallBack<ClubUserService, List<Rsp_ClubUserInfo>>() {
            @Override
            public void onSuccess(List<Rsp_ClubUserInfo> info) {
                // Sorts in place; getView's header rule only counts the leading run of chairman
                // and manager rows, so it depends on this order putting them first.
                Collections.sort(info, new ClubMemberComparator<Rsp_ClubUserInfo>() {
                    @Override
                    public boolean isChairman(Rsp_ClubUserInfo member) {
                        return member.isChairman();
                    }

                    @Override
                    public boolean isManager(Rsp_ClubUserInfo member) {
                        return member.isManager();
                    }

                    @Override
                    public String getNo(Rsp_ClubUserInfo member) {
                        return member.getUserNo();
                    }

                    @Override
                    public String getName(Rsp_ClubUserInfo member) {
                        return member.getNickName();
                    }
                });

                // index of the first ordinary member = number of chairman and managers
                numberOfManager = info.size();
                for (int i = 0; i < info.size(); i++) {
                    Rsp_ClubUserInfo user = info.get(i);

                    if (!user.isChairman() && !user.isManager()) {
                        // With a chairman, two managers and then members, the loop stops at 3, so
                        // numberOfManager is 3. If everyone is chairman or manager, it stays at the
                        // list size.
                        numberOfManager = i;
                        break;
                    }
                }

                // Both mList and numberOfManager are updated before the notify, so the redraw uses
                // a matching list and header position.
                mList = info;
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<List<Rsp_ClubUserInfo>> createCall(ClubUserService service) {
                return service.getMemberList(input_club_info.getClubId());
            }
        });
    }

    void switchMode() {
        switchMode(!mRemoveMode);
    }

    /**
     * Sets the mode outright and redraws the rows, because getView computes each remove button's
     * visibility from mRemoveMode.
     */
    void switchMode(boolean mode) {
        mRemoveMode = mode;
        mTitleBarMore.setText(mRemoveMode ? R.string.club_member_manager_title_bar_done : R.string.club_member_manager_title_bar_more);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();

        // Refetches on every visible resume, so the list is reloaded from the server after
        // returning from the detail, level-up or invite pages.
        getData();
    }

    /**
     * Adapter over mList; rows are recycled, so each view whose visibility varies is reset before
     * its branch. getItem and getItemId return null and 0, and rows read mList by position
     * directly.
     */
    protected BaseAdapter onGetListAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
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
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_club_member_manager, null);
                }

                final Rsp_ClubUserInfo item = mList.get(position);

                LinearLayout container = (LinearLayout) convertView.findViewById(R.id.list_item_club_member_manager_container);
                TextView headTitle = (TextView) convertView.findViewById(R.id.list_item_club_member_manager_head_title);

                // Position 0 shows the chairman-and-manager count and position numberOfManager
                // shows the rest. With 5 members and numberOfManager 3, row 0 reads 3 and row 3
                // reads 5 - 3 = 2. If numberOfManager is 0, the first branch takes row 0; if it
                // equals the size, no row gets the ordinary header.
                container.setVisibility(View.VISIBLE);
                if (position == 0) {
                    headTitle.setText(getString(R.string.club_member_manager_chairman_or_manager_title_format, numberOfManager));
                } else if (position == numberOfManager) {
                    headTitle.setText(getString(R.string.club_member_manager_normal_member_title_format, mList.size() - numberOfManager));
                } else {
                    container.setVisibility(View.GONE);
                }

                View remove = convertView.findViewById(R.id.list_item_club_member_manager_remove);
                ImageView head = (ImageView) convertView.findViewById(R.id.club_detail_member_head_image);
                ImageView status = (ImageView) convertView.findViewById(R.id.club_detail_member_status);
                TextView signManager = (TextView) convertView.findViewById(R.id.list_item_club_member_manager_sign_manager);
                TextView name = (TextView) convertView.findViewById(R.id.list_item_club_member_manager_name);
                TextView signMe = (TextView) convertView.findViewById(R.id.list_item_club_member_manager_sign_me);

                // Remove buttons appear only in remove mode and never on the chairman's row.
                remove.setVisibility((mRemoveMode && !item.isChairman()) ? View.VISIBLE : View.GONE);

                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves remove mode first, so the list redraws without remove buttons
                        // while the request runs.
                        switchMode();
                        removeMember(item.getUserId());
                    }
                });

                // Any gender value other than male falls back to the female placeholder.
                int defaultHeadId = item.getGender() == Definition.Gender.MALE.getValue() ? R.drawable.avatar_male : R.drawable.avatar_female;
                GlideUtil.loadCircleImage(getContext(),item.getHeadUrl(), head, defaultHeadId);

                // The badge and the tag are set visible again each time because a recycled row may
                // have hidden them.
                status.setVisibility(View.VISIBLE);
                if (item.isChairman()) {
                    status.setImageResource(R.drawable.club_chairman);
                } else if (item.isManager()) {
                    status.setImageResource(R.drawable.club_manager);
                } else {
                    status.setVisibility(View.GONE);
                }

                signManager.setVisibility(View.VISIBLE);
                if (item.isChairman()) {
                    signManager.setText(getString(R.string.club_member_manager_sign_chairman));
                    signManager.setBackgroundResource(R.drawable.club_member_tag_bg_chairman);
                } else if (item.isManager()) {
                    signManager.setText(getString(R.string.club_member_manager_sign_manager));
                    signManager.setBackgroundResource(R.drawable.club_member_tag_bg_manager);
                } else {
                    signManager.setVisibility(View.GONE);
                }

                name.setText(item.getNickName());

                if (item.getUserId() == UserData.getInstance().getUserId()) {
                    signMe.setVisibility(View.VISIBLE);
                } else {
                    signMe.setVisibility(View.GONE);
                }

                return convertView;
            }
        };
    }


    /**
     * Both gestures are disabled in createView, so these callbacks do no work on this page.
     */
    @Override
    public void ptrRefresh(PtrHelper helper) {

    }

    @Override
    public void ptrLoadMore(PtrHelper helper) {

    }

    /**
     * Action popup anchored under the more button; it uses input_club_info and switchMode from the
     * enclosing fragment.
     */
    class PopUp extends FixBasePopupWindow implements View.OnClickListener {

        View invite;
        View remove;

        public PopUp(Context context) {

            super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            invite = findViewById(R.id.popup_club_member_manage_invite);
            // Royal clubs get no invite entry: the view is hidden and never gets a click listener.
            if (input_club_info.getType() == Definition.ClubType.ROYAL.getValue()) {
                invite.setVisibility(View.GONE);
            } else {
                invite.setOnClickListener(this);
            }

            remove = findViewById(R.id.popup_club_member_manage_remove);
            remove.setOnClickListener(this);
        }

        @Override
        public View onCreatePopupView() {
            return createPopupById(R.layout.popup_club_member_manage);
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
        public void showPopupWindow(View v) {
            setOffsetX(0);
            // Drops the popup 20 dp below the anchor with no horizontal shift.
            setOffsetY(DimensionUtil.dipToPix(getContext(), 20));
            super.showPopupWindow(v);
        }

        @Override
        public void onClick(View v) {
            // Either choice then dismisses the popup, which also clears the dim through the
            // listener set in initTitleBar.
            if (v == invite) {
                ((BaseActivity)getContext()).pushFragment(ClubAddNewMember.class, input_club_info.getClubId());
            } else if (v == remove) {
                switchMode();
            }

            dismiss();
        }

        @Override
        public View getClickToDismissView() {
            return null;
        }
    }
}
