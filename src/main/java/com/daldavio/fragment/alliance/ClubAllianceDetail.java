/*
 * Shows one alliance as seen from a club: its name, creator, member count and number, a member
 * list, and actions to copy the number, quit, dismiss, kit a member or toggle the close-join
 * switch. onEnter parses the parameter into input_data, which supplies the title and the ids for
 * every request. onVisibleResume calls getData, which fills mDetail and mMembers and then calls
 * refreshView. refreshView copies the creator flag into mIsCreator, and the adapter reads that
 * flag to choose which row buttons to show. Each destructive action asks for confirmation in a
 * dialog before it calls AllianceService; quit and dismiss then close the screen, and kit reloads
 * the data.
 */
package com.daldavio.fragment.alliance;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;
import com.jalretra.view.SwitchView;
import com.daldavio.R;
import com.daldavio.param.ClubAllianceDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_AllianceDetail;
import com.daldavio.restful.entity.Rsp_AllianceMember;
import com.daldavio.restful.service.AllianceService;
import com.daldavio.util.ClubHeadUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubAllianceDetail extends DefaultTitleBarFragment implements View.OnClickListener, SwitchView.OnStateChangedListener {

    /**
     * Parsed from the JSON parameter in onEnter; it supplies the club id and alliance id for every
     * request and the alliance name for the title and dialogs.
     */
    ClubAllianceDetailParam input_data;

    ListView mListView;
    TextView mName;
    TextView mCreatorName;
    TextView mMemberCount;
    TextView mNo;
    View mBtnCopy;
    View mDismiss;
    SwitchView mSwCloseJoin;
    View mCloseJoinContainer;

    BaseAdapter mListAdapter;

    /**
     * Null until the first detail request succeeds; refreshView and copy both return early while
     * it is null.
     */
    Rsp_AllianceDetail mDetail;

    /**
     * Set in refreshView before the list is redrawn, and read by getView to decide between the
     * quit button and the kit button on each row.
     */
    boolean mIsCreator = false;

    /**
     * The adapter's backing list; getData clears and refills this same instance rather than
     * replacing it, so the adapter keeps reading the current members.
     */
    List<Rsp_AllianceMember> mMembers = new ArrayList<>();

    ClipboardManager cm = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reads input_data, so onEnter must already have parsed the parameter.
        setTitle(input_data.getAllianceName());

        View view = inflater.inflate(R.layout.fragment_club_alliance_detail, null);

        mListView = (ListView) view.findViewById(R.id.fragment_club_alliance_detail_listView);

        mName = (TextView) view.findViewById(R.id.fragment_club_alliance_detail_name);
        mCreatorName = (TextView) view.findViewById(R.id.fragment_club_alliance_detail_chairman_name);
        mMemberCount = (TextView) view.findViewById(R.id.fragment_club_alliance_detail_member_count);
        mNo = (TextView) view.findViewById(R.id.fragment_club_alliance_detail_no);
        mBtnCopy = view.findViewById(R.id.fragment_club_alliance_detail_copy);
        mBtnCopy.setOnClickListener(this);
        mSwCloseJoin = (SwitchView) view.findViewById(R.id.fragment_club_alliance_detail_close_join);
        mSwCloseJoin.setOnStateChangedListener(this);
        mCloseJoinContainer = view.findViewById(R.id.fragment_club_alliance_detail_close_join_container);
        mDismiss = view.findViewById(R.id.fragment_club_alliance_detail_dismiss);
        mDismiss.setOnClickListener(this);
        cm = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // Called only after mListView is assigned, because initList sets the adapter on it.
        initList();

        return view;
    }

    /**
     * Requests the alliance detail for this club and alliance; it is called from onVisibleResume
     * and again after a successful kit. No onError override is given, so failures go to the
     * RestCallBack default and leave the current data on screen.
     */
    void getData() {
        callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_AllianceDetail>() {
            @Override
            public void onSuccess(Rsp_AllianceDetail data) {
                mDetail = data;
                mMembers.clear();
                // Clearing before addAll stops members from piling up when the data is reloaded.
                mMembers.addAll(mDetail.getMember());
                refreshView();
            }

            @Override
            public Call<Rsp_AllianceDetail> createCall(AllianceService service) {
                return service.detail(input_data.getClubId(), input_data.getAllianceId());

            }
        });
    }

    /**
     * Redraws the header and the list from mDetail; for example, a member count of 3 and a maximum
     * of 10 show as "3/10". The header labels are string resources joined to the raw values.
     */
    void refreshView() {
        if (mDetail == null) {
            return;
        }

        mIsCreator = mDetail.isCreator();

        mName.setText(getString(R.string.club_alliance_detail_name_title) + mDetail.getName());
        mCreatorName.setText(getString(R.string.club_alliance_detail_creator_title) + mDetail.getCreatorName());
        mMemberCount.setText(mDetail.getMemberCount() + "/" + mDetail.getMaxMemberCount());
        mNo.setText(mDetail.getNo());
        mSwCloseJoin.setOpened(mDetail.isCloseJoin());
        // The dismiss button and the close-join switch are creator-only and use GONE, so they take
        // no space for other members.
        mDismiss.setVisibility(mIsCreator ? View.VISIBLE : View.GONE);
        mCloseJoinContainer.setVisibility(mIsCreator ? View.VISIBLE : View.GONE);
        // Rebinds every visible row so the quit and kit buttons follow the mIsCreator value just
        // set.
        mListAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the list adapter over mMembers; getItem and getItemId return fixed placeholders, and
     * getView reads members directly by position.
     */
    void initList() {

        mListAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mMembers.size();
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

                View view = convertView;
                // Inflates a row only when the list has none to recycle; recycled rows keep old
                // button state, so both branches below must set visibility.
                if (view == null) {
                    view = InflaterUtil.inflate(R.layout.list_item_club_alliance_detail);
                }
                final Rsp_AllianceMember member = mMembers.get(position);
                ClubHeadUtil.setClubHead(member.getHealUrl(), member.getType(), view, getContext());
                ((TextView) view.findViewById(R.id.list_item_club_alliance_detail_name)).setText(member.getName());
                ((TextView) view.findViewById(R.id.list_item_club_alliance_detail_chairman_name)).setText(member.getChairmanName());
                ((TextView) view.findViewById(R.id.list_item_club_alliance_detail_member_count)).setText(member.getMemberCount() + "/" + member.getMaxMemberCount());

                View quit = view.findViewById(R.id.list_item_club_alliance_detail_quit);
                // Only a non-creator sees quit, and only on the row for their own club; every
                // other row hides it in the else branch.
                if (!mIsCreator && member.isSelf()) {
                    quit.setVisibility(View.VISIBLE);
                    quit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quit();
                        }
                    });
                } else {
                    quit.setVisibility(View.GONE);
                }
                View kit = view.findViewById(R.id.list_item_club_alliance_detail_kit);
                // Only the creator sees kit, and never on their own row; the listener captures
                // this row's member, so the id passed is that member's.
                if (mIsCreator && !member.isSelf()) {
                    kit.setVisibility(View.VISIBLE);
                    kit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            kit(member.getName(), member.getId());
                        }
                    });
                } else {
                    kit.setVisibility(View.GONE);
                }

                return view;
            }
        };

        mListView.setAdapter(mListAdapter);
    }

    /**
     * Asks for confirmation naming the alliance; the negative button does nothing, and the
     * positive one sends the quit request, then shows a toast and pops this fragment.
     */
    void quit() {
        String text = getString(R.string.club_alliance_detail_quit_hint, input_data.getAllianceName());

        new DefaultDialog.Builder(getContext())
                .setMessage(text)
                .setNegativeButton(null)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_SuccessMessage>() {
                            @Override
                            public void onSuccess(Rsp_SuccessMessage data) {
                                ToastUtil.toastMsg(getString(R.string.club_alliance_detail_toast_2));
                                getContext().popTopFragment();
                            }

                            @Override
                            public Call<Rsp_SuccessMessage> createCall(AllianceService service) {
                                return service.quit(input_data.getClubId(), input_data.getAllianceId());
                            }
                        });
                    }
                })
                .create().show();
    }

    /**
     * Reachable only from mDismiss, which refreshView shows only to the creator; on confirmation
     * it sends the dismiss request, then shows a toast and pops this fragment.
     */
    void dismiss() {
        String text = getString(R.string.club_alliance_detail_dismiss_hint, input_data.getAllianceName());

        new DefaultDialog.Builder(getContext())
                .setMessage(text)
                .setNegativeButton(null)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_SuccessMessage>() {
                            @Override
                            public void onSuccess(Rsp_SuccessMessage data) {
                                ToastUtil.toastMsg(getString(R.string.club_alliance_detail_toast_3));
                                getContext().popTopFragment();
                            }

                            @Override
                            public Call<Rsp_SuccessMessage> createCall(AllianceService service) {
                                return service.dismiss(input_data.getClubId(), input_data.getAllianceId());
                            }
                        });
                    }
                })
                .create().show();
    }

    /**
     * The clubId parameter is the row member's id, sent to service.kit as the third argument after
     * this club's own id and the alliance id. On success getData reloads the detail so the list
     * reflects the change.
     */
    void kit(String memberName, final long clubId) {
        String text = getString(R.string.club_alliance_detail_kit_hint, memberName);

        new DefaultDialog.Builder(getContext())
                .setMessage(text)
                .setNegativeButton(null)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_SuccessMessage>() {
                            @Override
                            public void onSuccess(Rsp_SuccessMessage data) {
                                ToastUtil.toastMsg(getString(R.string.club_alliance_detail_toast_1));
                                getData();
                            }

                            @Override
                            public Call<Rsp_SuccessMessage> createCall(AllianceService service) {
                                return service.kit(input_data.getClubId(), input_data.getAllianceId(), clubId);
                            }
                        });
                    }
                })
                .create().show();
    }

    /**
     * Does nothing before the detail has loaded; otherwise it puts the alliance number on the
     * clipboard as plain text under a labelled clip and shows a toast.
     */
    void copy() {
        if (mDetail == null) {
            return;
        }
        String n = mDetail.getNo();
        ClipData clipData = ClipData.newPlainText(getString(R.string.club_alliance_detail_copy_label), n);
        cm.setPrimaryClip(clipData);
        ToastUtil.toastMsg(getString(R.string.club_alliance_detail_toast_4));
    }

    /**
     * Sends the requested close-join state. On success the switch is set to that state; on error
     * the default handling runs first and then the switch is set back, so turning it on with a
     * failed request calls toggleSwitch(false).
     */
    void closeJoin(final boolean isClose) {
        callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage data) {
                mSwCloseJoin.toggleSwitch(isClose);
            }

            @Override
            public void onError(int error_code) {
                super.onError(error_code);
                mSwCloseJoin.toggleSwitch(!isClose);
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(AllianceService service) {
                return service.closeJoin(input_data.getClubId(), input_data.getAllianceId(), isClose);
            }
        });
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // Must run before createView and getData, both of which read input_data.
        input_data = param.asJson(ClubAllianceDetailParam.class);
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Reloads every time the fragment becomes visible again, so returning from another screen
        // shows current data.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Compares view references to tell apart the two views that share this listener.
        if (v == mDismiss) {
            dismiss();
        } else if (v == mBtnCopy) {
            copy();
        }
    }

    @Override
    public void toggleToOn(SwitchView view) {
        closeJoin(true);
    }

    @Override
    public void toggleToOff(SwitchView view) {
        closeJoin(false);
    }
}
