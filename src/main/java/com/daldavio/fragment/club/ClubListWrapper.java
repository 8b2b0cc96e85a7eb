/*
 * Builds and runs the club list screen: the user's clubs, a search box, a create button and
 * per-club message entries. It can be hosted by a title-bar fragment or by an activity. Each
 * createView overload records one of these hosts, and getContext and the pushFragment overloads
 * dispatch on that record. init wires the views and adapter. refreshData loads the user's clubs,
 * keeps an unsorted static copy for isInClub and shows a sorted copy. search sorts matches and
 * hands them to ClubSearchResult through a static field.
 */
package com.daldavio.fragment.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.base.BaseActivity;
import com.jalretra.base.BaseFragment;
import com.jalretra.base.BaseTitleBarFragment;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ToastUtil;
import com.daldavio.ClubComparator;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubListData;
import com.daldavio.restful.service.ClubService;
import com.daldavio.restful.service.ClubUserService;
import com.daldavio.util.ClubHeadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class ClubListWrapper implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ClubListWrapper";

    List<Rsp_ClubListData> mClubs = new ArrayList<>();

    View mBtnCreate;
    View mBtnSearch;
    BaseAdapter mListAdapter;

    ListView mListView;
    EditText mInputSearch;

    /**
     * Used to issue every REST call; set in init for both hosting modes.
     */
    BaseFragment mFragment;
    BaseActivity mCtxActivity;
    /**
     * Each createView overload sets either this or mCtxActivity; a non-null value here selects
     * fragment mode in getContext and in every pushFragment overload.
     */
    BaseTitleBarFragment mCtxFragment;

    protected Context getContext() {
        if (mCtxFragment != null) {
            return mCtxFragment.getContext();
        } else {
            return mCtxActivity;
        }
    }

    /**
     * In fragment mode the target is pushed inside the hosting context; in activity mode it opens
     * through startFragmentActivity. The long and String overloads below forward their argument
     * the same way.
     */
    protected <T extends BaseFragment> void pushFragment(Class<T> clazz) {
        if (mCtxFragment != null) {
            mCtxFragment.getContext().pushFragment(clazz);
        } else {
            mCtxActivity.startFragmentActivity(clazz);
        }
    }

    protected <T extends BaseFragment> void pushFragment(Class<T> clazz, long input) {
        if (mCtxFragment != null) {
            mCtxFragment.getContext().pushFragment(clazz, input);
        } else {
            mCtxActivity.startFragmentActivity(clazz, input);
        }
    }

    protected <T extends BaseFragment> void pushFragment(Class<T> clazz, String input) {
        if (mCtxFragment != null) {
            mCtxFragment.getContext().pushFragment(clazz, input);
        } else {
            mCtxActivity.startFragmentActivity(clazz, input);
        }
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, BaseTitleBarFragment fragment) {
        mCtxFragment = fragment;
        View view = inflater.inflate(R.layout.fragment_club_list, null);
        init(view, fragment);
        return view;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
                           BaseActivity activity, BaseFragment fragment) {
        mCtxActivity = activity;
        View view = inflater.inflate(R.layout.fragment_club_list, container, false);
        init(view, fragment);
        return view;
    }

    /**
     * Must run before refreshData or search, because they use mFragment and mListAdapter, which
     * are set here.
     */
    protected void init(View view, BaseFragment fragment) {
        mFragment = fragment;

        mListView = (ListView) view.findViewById(R.id.fragment_club_list_listView);

        mBtnCreate = view.findViewById(R.id.fragment_club_list_btnCreate);
        mBtnCreate.setOnClickListener(this);

        mBtnSearch = view.findViewById(R.id.fragment_club_list_btnSearch);
        mBtnSearch.setOnClickListener(this);

        mInputSearch = (EditText) view.findViewById(R.id.fragment_club_list_inputSearch);

        initListView();
    }

    public void clickTitleBar() {
        pushFragment(ClubUserMessage.class);
    }

    void initListView() {
        mListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mClubs.size();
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
                // Rows are recycled; every field below is rewritten for the current club.
                if (view == null) {
                    view = InflaterUtil.getInflater().inflate(R.layout.list_item_club, null);
                }

                final Rsp_ClubListData clubInfo = mClubs.get(position);

                ClubHeadUtil.setClubHead(clubInfo.getHeadUrl(), clubInfo.getType(), view, getContext());

                ((TextView) view.findViewById(R.id.list_item_club_name)).setText(clubInfo.getClubName());
                ((TextView) view.findViewById(R.id.list_item_club_member)).setText(clubInfo.getCurrentMemberCount() + "/" + clubInfo.getMaxMemberCount());
                ((TextView) view.findViewById(R.id.list_item_club_no)).setText(clubInfo.getClubNo());

                View messageLayout = view.findViewById(R.id.list_item_club_message_container);
                // Any nonzero flag shows the message entry; tapping it opens that club's messages
                // by club id, and isUnread picks the icon.
                boolean hasMessage = clubInfo.getFlag() != 0;
                ImageView icon = (ImageView) messageLayout.findViewById(R.id.list_item_club_message);
                if (hasMessage) {
                    messageLayout.setVisibility(View.VISIBLE);
                    messageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pushFragment(ClubMessage.class, clubInfo.getClubId());
                        }
                    });

                    if (clubInfo.isUnread()) {
                        icon.setImageResource(R.drawable.comm_message_unread);
                    } else {
                        icon.setImageResource(R.drawable.comm_message);
                    }
                } else {
                    // Hiding must be explicit because a recycled row could otherwise keep the
                    // message entry of an earlier club.
                    messageLayout.setVisibility(View.GONE);
                }

                return view;
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Linear scan of the static copy from the last successful refreshData; it returns false until
     * one has completed.
     */
    public static boolean isInClub(long clubId) {
        for (Rsp_ClubListData entry : TMP_CLUB_LIST) {
            if (entry.getClubId() == clubId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so the latest successful refresh from any wrapper instance replaces it for all of
     * them; it keeps server order because it is copied before sorting.
     */
    private static final List<Rsp_ClubListData> TMP_CLUB_LIST = new ArrayList<>();

    public void refreshData() {
        refreshData(null);
    }

    public void refreshData(final GetDataCallback callback) {
        mFragment.callRest(ClubUserService.class, new RestCallBack<ClubUserService, List<Rsp_ClubListData>>() {
            @Override
            public void onSuccess(List<Rsp_ClubListData> rsp_clubListDatas) {
                // Clearing and refilling keeps the same list object the adapter reads, instead of
                // swapping references.
                mClubs.clear();
                mClubs.addAll(rsp_clubListDatas);

                TMP_CLUB_LIST.clear();
                TMP_CLUB_LIST.addAll(mClubs);
                // Sorted by ClubComparator on club number and name; row positions, and therefore
                // onItemClick, follow this order.
                Collections.sort(mClubs, new ClubComparator<Rsp_ClubListData>() {
                    @Override
                    public String getClubNo(Rsp_ClubListData entry) {
                        return entry.getClubNo();
                    }

                    @Override
                    public String getClubName(Rsp_ClubListData entry) {
                        return entry.getClubName();
                    }
                });
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<List<Rsp_ClubListData>> createCall(ClubUserService clubUserService) {
                return clubUserService.getClubList();
            }

            @Override
            public void onResponse(boolean ok) {
                // Runs after success or failure, so a supplied callback's finish is called either
                // way.
                super.onResponse(ok);
                if (callback != null) {
                    callback.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnCreate) {
            pushFragment(ClubCreate.class);
        } else if (view == mBtnSearch) {
            search();
        }
    }

    void search() {
        mFragment.callRest(ClubService.class, new RestCallBack<ClubService, List<Rsp_ClubListData>>() {
            @Override
            public void onSuccess(List<Rsp_ClubListData> result) {
                // An empty result only shows a toast, and no screen is pushed.
                if (result.size() == 0) {
                    ToastUtil.toastMsg(getContext().getString(R.string.club_search_no_data));
                } else {
                    Collections.sort(result, new ClubComparator<Rsp_ClubListData>() {
                        @Override
                        public String getClubNo(Rsp_ClubListData entry) {
                            return entry.getClubNo();
                        }

                        @Override
                        public String getClubName(Rsp_ClubListData entry) {
                            return entry.getClubName();
                        }
                    });

                    // Results travel through a static field set just before the push, so
                    // ClubSearchResult reads whatever was assigned most recently.
                    ClubSearchResult.input_clubs = result;
                    pushFragment(ClubSearchResult.class);
                }
            }

            @Override
            public Call<List<Rsp_ClubListData>> createCall(ClubService clubService) {
                // The keyword is read when the call is built, reflecting the search box at that
                // moment.
                String keyword = mInputSearch.getText().toString();
                return clubService.search(keyword);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the sorted mClubs, matching the rows getView drew; the club opens
        // by its session id.
        pushFragment(Club.class, mClubs.get(position).getSessionId());
    }

    /**
     * Lets callers of refreshData learn when the request has finished, whether or not it
     * succeeded.
     */
    public interface GetDataCallback {
        void finish();
    }
}
