/*
 * Shows the blind schedule for a game being created and lets the user choose a schedule and a base
 * blind. onEnter must run before createView, because it loads the config list, the selected index,
 * the base blind array and the starting progress that the views read. Tabs switch the active
 * schedule, the seek bar picks an index into the base blind array, and the list scales each
 * level's blinds and ante by that value. The title bar's right button posts the chosen index and
 * progress in an event and pops the screen.
 */
package com.daldavio.fragment.club;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.event.ClubCreateGameSngBlindTableEvent;
import com.daldavio.param.ClubCreateGameSngBlindTableParam;
import com.daldavio.restful.entity.Rsp_BlindRoseDetail;
import com.daldavio.restful.entity.Rsp_BlindRoseType;
import com.daldavio.restful.entity.Rsp_CreateSngGameParam;
import com.daldavio.util.AssetsUtil;
import com.xw.repo.BubbleSeekBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ClubCreateGameSngBlindTable extends DefaultTitleBarFragment {

    Rsp_CreateSngGameParam input_param;
    /**
     * Base blind choices; the seek bar's progress is used as an index into this array.
     */
    int[] input_blinds;
    int mProgress;
    int selectedIndex;

    Rsp_BlindRoseType mRoseType;
    SegmentedGroup mTag;

    TextView mBlind;

    BubbleSeekBar mSeekBarBlind;
    ListView mListView;
    BaseAdapter mAdapter;

    @Override
    public void onEnter(FragmentParam param) {
        ClubCreateGameSngBlindTableParam sngParam = param.asJson(ClubCreateGameSngBlindTableParam.class);
        input_param = sngParam.getSngGameParam();
        selectedIndex = sngParam.getSelectedIndex();
        // mRoseType is the schedule the list shows, and selectedIndex must lie within the config
        // list or get throws IndexOutOfBoundsException.
        mRoseType = input_param.getBlindRoseConfigs().get(selectedIndex);
        input_blinds = sngParam.getBlinds();
        mProgress = sngParam.getProgress();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_club_create_game_sng_blind_table, null);
        setTitle(R.string.create_game_sng_blind_table_bar_title);
        getTitleBar().setCustomizedRightView(R.layout.title_bar_right_club_create_game_sng_blind_table);
        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets positions, not amounts: the schedule index and the seek bar
                // progress, which indexes input_blinds.
                EventBus.getDefault().post(new ClubCreateGameSngBlindTableEvent(selectedIndex, mSeekBarBlind.getProgress()));
                getContext().popTopFragment();
            }
        });

        mTag = (SegmentedGroup) inflate.findViewById(R.id.fragment_club_create_game_sng_blind_table_tag);
        mBlind = (TextView) inflate.findViewById(R.id.fragment_club_create_game_sng_blind_table_blind);
        mSeekBarBlind = (BubbleSeekBar) inflate.findViewById(R.id.fragment_club_create_game_sng_blind_table_seek_bar_blind);
        mListView = (ListView) inflate.findViewById(R.id.fragment_club_create_game_sng_blind_table_list);

        loadTag();

        // With only one base blind the seek bar is hidden; with only one config the tabs are hidden.
        if (input_blinds.length < 2) {
            mSeekBarBlind.setVisibility(View.GONE);
        }

        // A range of 0 to length-1 with one section per step makes each stop an integer index; for
        // example, blinds {10, 20, 50} give max 2 and two sections, and progress 1 selects 20.
        mSeekBarBlind.getConfigBuilder()
                .min(0)
                .max(input_blinds.length - 1)
                .progress(mProgress)
                .sectionCount(input_blinds.length - 1)
                .build();
        mSeekBarBlind.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // The header and every row both depend on the current progress, so both are
                // refreshed on each move.
                refreshView();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }
        });

        mAdapter = new BaseAdapter() {
            @SuppressLint("SetTextI18n")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_club_create_game_sng_blind_table, null);
                }

                TextView mLevel = (TextView) convertView.findViewById(R.id.list_item_club_create_game_sng_blind_table_level);
                TextView mBlind = (TextView) convertView.findViewById(R.id.list_item_club_create_game_sng_blind_table_blind);
                TextView mBeforeBlind = (TextView) convertView.findViewById(R.id.list_item_club_create_game_sng_blind_before_blind);

                // Rows are read from the active schedule, so switching tabs needs only
                // notifyDataSetChanged.
                Rsp_BlindRoseDetail item = mRoseType.getRoseDetail().get(position);

                mLevel.setText(getString(R.string.create_game_sng_int_format, item.getLevel()));

                int blind = input_blinds[mSeekBarBlind.getProgress()];

                // Each amount is the level value times the base blind, divided by 10 in integer
                // math. For example, sb 10, bb 20 and ante 5 with base blind 20 give 20, 40 and
                // 10; any remainder is dropped before formatting.
                mBlind.setText(getString(R.string.create_game_sng_blind_format,
                        AssetsUtil.getFixedAssets(item.getSb() * blind / 10),
                        AssetsUtil.getFixedAssets(item.getBb() * blind / 10)));

                mBeforeBlind.setText(AssetsUtil.getFixedAssets(item.getAnte() * blind / 10));
                return convertView;
            }

            @Override
            public int getCount() {
                return mRoseType.getRoseDetail().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }
        };
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        refreshView();

        return inflate;
    }

    /**
     * The tab currently checked; the click listener unchecks it by hand before checking the tapped
     * one, then stores the tapped one here.
     */
    RadioButton checkingRadioButton;

    void loadTag() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button's tag holds its position in the config list, set in the loop below,
                // and becomes the new selectedIndex. mAdapter is assigned after loadTag returns,
                // but clicks arrive only once createView is done, so it is set by then.
                RadioButton radioButton = (RadioButton) v;
                checkingRadioButton.setChecked(false);
                radioButton.setChecked(true);
                Integer which = (Integer) radioButton.getTag();
                selectedIndex = which;
                mRoseType = input_param.getBlindRoseConfigs().get(selectedIndex);
                checkingRadioButton = radioButton;
                mAdapter.notifyDataSetChanged();
            }
        };
        // Cleared first so that a repeat call does not add a second set of tabs.
        mTag.removeAllViews();

        if (input_param.getBlindRoseConfigs().size() < 2) {
            mTag.updateBackground();
            mTag.setVisibility(View.GONE);
        }

        for (int i = 0; i < input_param.getBlindRoseConfigs().size(); i++) {
            Rsp_BlindRoseType item = input_param.getBlindRoseConfigs().get(i);
            RadioButton mRadioButton = new RadioButton(new ContextThemeWrapper(getContext(),
                    R.style.create_game_sng_tab_radio_button), null, 0);
            mRadioButton.setTag(new Integer(i));
            mRadioButton.setText(getRealBlindName(item.getName()));
            mRadioButton.setOnClickListener(listener);
            if (i == selectedIndex) {
                checkingRadioButton = mRadioButton;
                checkingRadioButton.setChecked(true);
            }
            mTag.addView(mRadioButton);
        }

        mTag.updateBackground();
    }

    @SuppressLint("SetTextI18n")
    void refreshView() {
        // Shows the chosen base blind as the small blind and twice it as the big blind; for
        // example, 20 gives 20 and 40.
        int blind = input_blinds[mSeekBarBlind.getProgress()];
        mBlind.setText(getString(R.string.create_game_sng_blind_format, "" + blind, "" + blind * 2));
    }

    /**
     * Maps schedule names to display text. A name made of the pattern's fixed prefix followed by
     * digits becomes create_game_sng_blind_name formatted with that number, so the prefix plus 3
     * yields the string with 3. [slow], [normal] and [quick] map to their own strings, and any
     * other name is returned unchanged.
     */
    public static String getRealBlindName(String name) {
        Pattern p_1 = Pattern.compile("^盲注表([0-9]+)$");
        Matcher m_1 = p_1.matcher(name);
        if (m_1.matches()) {
            int index = Integer.parseInt(m_1.group(1));
            name = App.getInstance().getString(R.string.create_game_sng_blind_name, index);
        }
        if (name.equals("[slow]")) {
            name = App.getInstance().getString(R.string.create_game_sng_blind_name_slow);
        }
        if (name.equals("[normal]")) {
            name = App.getInstance().getString(R.string.create_game_sng_blind_name_normal);
        }
        if (name.equals("[quick]")) {
            name = App.getInstance().getString(R.string.create_game_sng_blind_name_quick);
        }
        return name;
    }
}
