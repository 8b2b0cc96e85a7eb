/*
 * Shows the record details of one club, or of the lobby when no club name is given, as a line
 * chart of gains plus text panels. The three tab buttons set mCurTabIndex, which picks the day,
 * week or month request in getChatData, the x-axis label pattern and the detail date format. Each
 * response is converted to ChartData rows, and setChatData turns those into chart entries while
 * refilling mXAxisValues so each entry's x index maps to its time. Tapping a point, or the
 * automatic pick of the last point after loading, fills the detail panel from the ChartData
 * attached to that entry. createView reads input_data, so onEnter must already have set it, and
 * onVisibleResume reloads both the chart and the insurance totals.
 */
package com.daldavio.fragment.record;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.DateUtil;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.param.RecordDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_RecordInfo;
import com.daldavio.restful.entity.Rsp_RecordInfoDay;
import com.daldavio.restful.entity.Rsp_RecordInfoMonth;
import com.daldavio.restful.entity.Rsp_RecordInfoWeek;
import com.daldavio.restful.service.RecordService;
import com.daldavio.util.AssetsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit2.Call;

/**
 * Handles its own clicks for the tab buttons and the two navigation buttons, and its own chart
 * selection events.
 */
public class RecordDetail extends DefaultTitleBarFragment implements View.OnClickListener, OnChartValueSelectedListener {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty or null club name means lobby mode, which also keeps the second detail
        // container hidden in showChartDetail.
        mIsLobby = input_data.getClubName() == null || input_data.getClubName().equals("");
        if (mIsLobby) {
            setTitle(R.string.record_detail_title_lobby);
        } else {
            setTitle(input_data.getClubName());
        }

        View root = inflater.inflate(R.layout.fragment_record_detail, null);
        mTabBtn1 = root.findViewById(R.id.fragment_record_detail_tab_1);
        // The order in which the tabs are added to mTabBtns matters. onClick uses the list
        // position as the tab index, so tab 1, 2 and 3 become index 0, 1 and 2.
        mTabBtns.add(mTabBtn1);
        mTabBtn1.setOnClickListener(this);
        mTabBtn2 = root.findViewById(R.id.fragment_record_detail_tab_2);
        mTabBtn2.setOnClickListener(this);
        mTabBtns.add(mTabBtn2);
        mTabBtn3 = root.findViewById(R.id.fragment_record_detail_tab_3);
        mTabBtn3.setOnClickListener(this);
        mTabBtns.add(mTabBtn3);
        mMpChart = root.findViewById(R.id.fragment_record_detail_mpChart);
        mTvChartInsurance = root.findViewById(R.id.fragment_record_detail_chart_insurance);
        mTvChartGain = root.findViewById(R.id.fragment_record_detail_chart_gain);
        mTvChartDate = root.findViewById(R.id.fragment_record_detail_chart_time);
        mTvChartTs = root.findViewById(R.id.fragment_record_detail_chart_ts);
        mTvChartJs = root.findViewById(R.id.fragment_record_detail_chart_js);
        mChartDetailContainer1 = root.findViewById(R.id.fragment_record_detail_chart_detail_container1);
        mChartDetailContainer2 = root.findViewById(R.id.fragment_record_detail_chart_detail_container2);
        mTvInsuranceDataGain = root.findViewById(R.id.fragment_record_detail_insurance_data_gain);
        mTvInsuranceDataBuy = root.findViewById(R.id.fragment_record_detail_insurance_data_buy);
        mBtnGameInfo = root.findViewById(R.id.fragment_record_detail_game_info);
        mBtnGameInfo.setOnClickListener(this);
        mBtnGameSequence = root.findViewById(R.id.fragment_record_detail_game_sequence);
        mBtnGameSequence.setOnClickListener(this);

        // The detail panel starts cleared, with the second container hidden, until a point is
        // selected. All the views it touches are looked up above, so this call must stay after
        // those lookups.
        resetCharDetail();
        initChart();

        return root;
    }

    /**
     * Sets up the chart once. Description, legend and both y axes are off. Dragging is on but
     * every zoom gesture is off. X labels are dates taken from mXAxisValues, and a marker shows
     * the gain of the selected point.
     */
    void initChart() {
        mMpChart.getDescription().setEnabled(false);
        mMpChart.setDrawBorders(false);
        mMpChart.setDrawGridBackground(false);
        mMpChart.setNoDataText(getString(R.string.record_detail_chart_no_data));
        mMpChart.getLegend().setEnabled(false);
        // enable touch gestures
        mMpChart.setTouchEnabled(true);
        // enable dragging
        mMpChart.setDragEnabled(true);
        mMpChart.setDoubleTapToZoomEnabled(false);
        mMpChart.setPinchZoom(false);
        mMpChart.setScaleEnabled(false);
        // Taps on a point reach onValueSelected, which reads the ChartData attached to the entry.
        mMpChart.setOnChartValueSelectedListener(this);

        XAxis xAxis = mMpChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        // Grid lines are white at alpha 100 of 255, so they show as faint lines over the
        // background.
        xAxis.setGridColor(Color.argb(100, 255, 255, 255));
        xAxis.setDrawLabels(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setAxisLineWidth(3);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String format = "";
                // The axis value is the entry x set in setChatData. Positions outside
                // mXAxisValues, which is kept in step with the entries, get no label.
                int index = (int) value;
                if (index < 0 || index >= mXAxisValues.size()) {
                    return format;
                }
                int time = mXAxisValues.get(index);

                // The pattern follows the current tab: day of month for tab 0, month/day for tab 1
                // and month only for tab 2. Any other index keeps the empty label.
                if (mCurTabIndex == 0) {
                    format = DateUtil.format(time, "d");
                } else if (mCurTabIndex == 1) {
                    format = DateUtil.format(time, "M/d");
                } else if (mCurTabIndex == 2) {
                    format = DateUtil.format(time, "M");
                }
                return format;
            }
        });

        mMpChart.getAxisLeft().setEnabled(false);
        mMpChart.getAxisRight().setEnabled(false);

        // The marker is tied to this chart so it can be placed next to the highlighted point.
        MpMarkerView mv = new MpMarkerView(RecordDetail.this.getContext(), R.layout.mp_chart_marker);
        mv.setChartView(mMpChart);
        mMpChart.setMarker(mv);
        mMpChart.setDrawMarkers(true);

    }

    /**
     * Marker bubble for the highlighted point. It shows the gain in fixed assets format on a red
     * background for zero or positive gains and a green one for negative gains.
     */
    class MpMarkerView extends MarkerView {

        /**
         * Field initializers run after the MarkerView super constructor returns, so these lookups
         * search the view as that constructor left it.
         */
        private View bg = findViewById(R.id.mp_chart_marker_bg);
        private TextView value = findViewById(R.id.mp_chart_marker_tv);

        public MpMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        // runs every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The y value was set from a long gain in setChatData and is cast back here. A gain of
            // 0 falls in the non-negative branch and gets the red background.
            long gain = (long) e.getY();
            if (gain>=0) {
                bg.setBackgroundResource(R.drawable.mp_marker_red);
            } else {
                bg.setBackgroundResource(R.drawable.mp_marker_green);
            }
            String assets = AssetsUtil.getFixedAssets(gain);
            value.setText(assets);

            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centres the bubble horizontally over the point and puts its bottom edge on the
            // point. For example, a 80 by 40 marker gets the offset (-40, -40).
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

    /**
     * Loads the insurance totals for the club id. No tab check is done because the totals do not
     * depend on the tab.
     */
    void getTotalData() {
        callRest(RecordService.class, new RestCallBack<RecordService, Rsp_RecordInfo>() {
            @Override
            public Call<Rsp_RecordInfo> createCall(RecordService restTarget) {
                return restTarget.getTotal(input_data.getClubId());
            }

            @Override
            public void onSuccess(Rsp_RecordInfo data) {
                setTotalData(data.getInsuranceGain(), data.getInsuranceBuy());
            }
        });
    }

    /**
     * Gain goes through setAssetsWithSymbol2, while the bought amount is only formatted as fixed
     * assets text.
     */
    void setTotalData(long insuranceGain, long insuranceBuy) {
        AssetsUtil.setAssetsWithSymbol2(mTvInsuranceDataGain, insuranceGain);
        mTvInsuranceDataBuy.setText(AssetsUtil.getFixedAssets(insuranceBuy));
    }

    /**
     * Starts the request for the current tab. An index outside 0 to 2 starts nothing.
     */
    void getChatData() {
        switch (mCurTabIndex) {
            case 0:
                getDayData();
                break;
            case 1:
                getWeekData();
                break;
            case 2:
                getMonthData();
                break;
        }
    }

    /**
     * Requests the daily rows and maps each one onto a ChartData, including both extra amounts.
     */
    void getDayData() {
        callRest(RecordService.class, new RestCallBack<RecordService, List<Rsp_RecordInfoDay>>() {
            @Override
            public Call<List<Rsp_RecordInfoDay>> createCall(RecordService restTarget) {
                return restTarget.getDay(input_data.getClubId());
            }

            @Override
            public void onSuccess(List<Rsp_RecordInfoDay> data) {
                // The user may switch tabs while this call is in flight. Dropping a response that
                // no longer matches the tab keeps the chart and the axis format consistent with
                // each other.
                if (mCurTabIndex != 0) {
                    return;
                }
                List<ChartData> ds = new ArrayList<>();
                for (Rsp_RecordInfoDay d : data) {
                    ChartData cd = new ChartData();
                    cd.time = d.getTime();
                    cd.gain = d.getGain();
                    cd.insurance = d.getInsuranceGain();
                    cd.ts = d.getBackWaterAmount();
                    cd.js = d.getReferralFee();

                    ds.add(cd);
                }
                setChatData(ds);
            }
        });
    }

    /**
     * Same flow as getDayData for weekly rows. Results are kept only while tab 1 is current.
     */
    void getWeekData() {
        callRest(RecordService.class, new RestCallBack<RecordService, List<Rsp_RecordInfoWeek>>() {
            @Override
            public Call<List<Rsp_RecordInfoWeek>> createCall(RecordService restTarget) {
                return restTarget.getWeek(input_data.getClubId());
            }

            @Override
            public void onSuccess(List<Rsp_RecordInfoWeek> data) {
                if (mCurTabIndex != 1) {
                    return;
                }
                List<ChartData> ds = new ArrayList<>();
                for (Rsp_RecordInfoWeek d : data) {
                    ChartData cd = new ChartData();
                    cd.time = d.getTime();
                    cd.gain = d.getGain();
                    cd.insurance = d.getInsuranceGain();
                    cd.ts = d.getBackWaterAmount();
                    cd.js = d.getReferralFee();

                    ds.add(cd);
                }
                setChatData(ds);
            }
        });
    }

    /**
     * Same flow for monthly rows, kept only while tab 2 is current. Monthly rows carry no values
     * for the two extra amounts.
     */
    void getMonthData() {
        callRest(RecordService.class, new RestCallBack<RecordService, List<Rsp_RecordInfoMonth>>() {
            @Override
            public Call<List<Rsp_RecordInfoMonth>> createCall(RecordService restTarget) {
                return restTarget.getMonth(input_data.getClubId());
            }

            @Override
            public void onSuccess(List<Rsp_RecordInfoMonth> data) {
                if (mCurTabIndex != 2) {
                    return;
                }
                List<ChartData> ds = new ArrayList<>();
                for (Rsp_RecordInfoMonth d : data) {
                    ChartData cd = new ChartData();
                    cd.time = d.getTime();
                    cd.gain = d.getGain();
                    cd.insurance = d.getInsuranceGain();
                    // -1 marks both amounts as absent, and showChartDetail keeps the second
                    // container hidden when it sees it.
                    cd.ts = -1;
                    cd.js = -1;

                    ds.add(cd);
                }
                setChatData(ds);
            }
        });
    }

    /**
     * Builds and shows the chart from the rows. It reverses the given list in place first, so for
     * [A, B, C] the entries become C at x=0, B at x=1 and A at x=2, and A, the first row received,
     * is drawn last and selected by default.
     */
    void setChatData(List<ChartData> data) {
        Collections.reverse(data);
        List<Entry> dataArr = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // mXAxisValues is cleared and refilled in the same loop as the entries, so position i
        // always holds the time of the entry with x=i, which the axis formatter relies on.
        mXAxisValues.clear();
        for (int i = 0; i < data.size(); i++) {
            ChartData d = data.get(i);

            mXAxisValues.add(d.time);
            // The ChartData travels with the entry as its data so a selection can recover every
            // amount, not only the gain.
            dataArr.add(new Entry(i, d.gain, d));

            // One label color per entry, in entry order: white for zero or positive gains, green
            // for negative gains.
            if (d.gain>=0) {
                colors.add(Color.WHITE);
            } else {
                colors.add(Color.GREEN);
            }
        }
        LineDataSet cdataSet = new LineDataSet(dataArr, "");
        int color = Color.rgb(241, 124, 39);

        cdataSet.setDrawIcons(false);
        cdataSet.setDrawHighlightIndicators(false);
        cdataSet.setColor(color);
        cdataSet.setLineWidth(3f);
        cdataSet.setCircleColor(color);
        cdataSet.setCircleRadius(3f);
        cdataSet.setDrawCircleHole(false);
        cdataSet.setValueTextSize(9f);
        cdataSet.setValueTextColor(Color.WHITE);
        cdataSet.setValueTextColors(colors);
        cdataSet.setDrawFilled(false);
        cdataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels use the same fixed assets format as the marker, applied to the
                // truncated gain.
                long gain = (long) value;
                return AssetsUtil.getFixedAssets(gain);
            }
        });

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(cdataSet);
        LineData chartData = new LineData(dataSets);
        mMpChart.setData(chartData);
        // Draws the line in from left to right over 1000 ms.
        mMpChart.animateX(1000, Easing.EasingOption.EaseInSine);
        // Clears any highlight left from the previous data set. The default selection below then
        // only fills the detail panel and does not highlight the point or show the marker.
        mMpChart.highlightValues(null);
        // With an empty response nothing is selected, and the detail panel stays as the last reset
        // left it.
        if (dataArr.size() > 0) {
            onValueSelected(dataArr.get(dataArr.size() - 1), null);
        }

    }


    /**
     * Each time the fragment becomes visible again, it refetches the chart for the current tab and
     * the totals, so they are not cached.
     */
    @Override
    public void onVisibleResume() {
        super.onVisibleResume();

        getChatData();
        getTotalData();
    }

    /**
     * A null param gives an empty RecordDetailParam, so createView sees a null club name and
     * treats the screen as the lobby.
     */
    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        if (param == null) {
            input_data = new RecordDetailParam();
        } else {
            input_data = param.asJson(RecordDetailParam.class);
        }

    }

    /**
     * Fills the detail panel for one point. The second container is shown only outside the lobby,
     * for a ROYAL club type, and only when neither extra amount is -1. The monthly tab therefore
     * never shows it.
     */
    void showChartDetail(long insurance, long gain, int date, long ts, long js) {
        AssetsUtil.setAssetsWithSymbol2(mTvChartInsurance, insurance);
        AssetsUtil.setAssetsWithSymbol2(mTvChartGain, gain);

        if (mIsLobby) {
            mChartDetailContainer2.setVisibility(View.GONE);
        } else {
            if (Definition.ClubType.valueOf(input_data.getClubType()) == Definition.ClubType.ROYAL
                    &&ts!=-1&&js!=-1) {
                mChartDetailContainer2.setVisibility(View.VISIBLE);

                AssetsUtil.setAssetsWithSymbol2(mTvChartTs, ts);
                AssetsUtil.setAssetsWithSymbol2(mTvChartJs, js);
            } else {
                mChartDetailContainer2.setVisibility(View.GONE);
            }
        }


        // The date pattern comes from a string resource chosen by the tab, and it stays null for
        // an index outside 0 to 2.
        String format = null;
        if (mCurTabIndex == 0) {
            format = getString(R.string.record_detail_chart_date_format_1);
        } else if (mCurTabIndex == 1) {
            format = getString(R.string.record_detail_chart_date_format_2);
        } else if (mCurTabIndex == 2) {
            format = getString(R.string.record_detail_chart_date_format_3);
        }
        mTvChartDate.setText(DateUtil.format(date, format));
    }

    /**
     * Clears the first detail line and hides the second container. The two texts inside that
     * container are left as they were, but they cannot be seen while it is hidden.
     */
    void resetCharDetail() {
        mTvChartInsurance.setText("");
        mTvChartGain.setText("");
        mTvChartDate.setText("");
        mChartDetailContainer2.setVisibility(View.GONE);
    }

    /**
     * Tab buttons are matched first by identity, and their position in mTabBtns is the tab index.
     * The game info and game sequence buttons each push a fragment with the club id.
     */
    @Override
    public void onClick(View view) {
        for (int i = 0; i < mTabBtns.size(); i++) {
            View btn = mTabBtns.get(i);
            if (view == btn) {
                changeTab(i);
                return;
            }
        }

        if (view == mBtnGameInfo) {
            getContext().pushFragment(GameRecord.class, input_data.getClubId());
        } else if (view == mBtnGameSequence) {
            getContext().pushFragment(PokerRecord2.class, input_data.getClubId());
        }
    }

    /**
     * The selected tab button is disabled and the other two are enabled, so the current tab shows
     * as chosen.
     */
    void changeTab(int index) {
        mCurTabIndex = index;

        for (int i = 0; i < mTabBtns.size(); i++) {
            View btn = mTabBtns.get(i);
            btn.setEnabled(true);

            if (mCurTabIndex == i) {
                btn.setEnabled(false);
            }
        }
        // getChatData only starts the request. The reset that follows clears the detail panel
        // right away, while the chart keeps showing the previous tab's data until the new response
        // arrives.
        getChatData();
        resetCharDetail();
    }

    /**
     * Common row shape for the day, week and month responses. time is the int value passed to
     * DateUtil.format, and -1 in ts or js means that amount is absent.
     */
    class ChartData {
        long gain;
        long insurance;
        int time;
        long ts;
        long js;
    }

    void initHelloChart() {
        int numberOfLines = 1;
        int numberOfPoints = 7;

        List<Line> allLines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, (int) (Math.random() * 100)));
            }

            Line line = new Line(values);
            line.setColor(ChartUtils.COLORS[(i) % ChartUtils.COLORS.length]);
            line.setShape(ValueShape.CIRCLE);
            line.setCubic(false);
            line.setFilled(false);
            line.setHasLabels(true);
            line.setHasLabelsOnlyForSelected(false);
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setPointColor(ChartUtils.COLORS[(i) % ChartUtils.COLORS.length]);
            allLines.add(line);

        }

        List<AxisValue> axisValuesX = new ArrayList<>();
        for (int i = 0; i < numberOfPoints; ++i) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel("a_"+i);
            axisValuesX.add(axisValue);
        }

        LineChartData data = new LineChartData(allLines);
        data.setAxisXBottom(new Axis(axisValuesX).setHasLines(true));
        data.setAxisYLeft(null);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        mHelloCart.setLineChartData(data);



        // Reset viewport height range to (0-100)
        Viewport v = new Viewport(mHelloCart.getMaximumViewport());
        v.bottom = 0;
        v.top = 100;
        v.left = 0;
        v.right = numberOfPoints - 1;
        mHelloCart.setMaximumViewport(v);
        mHelloCart.setCurrentViewport(v);

        // After three seconds, animate the points towards new random values.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Modify data targets
                for (Line line : data.getLines()) {
                    for (PointValue value : line.getValues()) {
                        // Change target only for Y value.
                        value.setTarget(value.getX(), (float) Math.random() * 100);
                    }
                }

                mHelloCart.startDataAnimation();
            }
        }, 3000);

    }

    /**
     * Set in createView from the club name and read by showChartDetail.
     */
    boolean mIsLobby;
    /**
     * Set in onEnter. It supplies the club id for every request and navigation, plus the club name
     * and club type.
     */
    public RecordDetailParam input_data;
    LineChart mMpChart;
    LineChartView mHelloCart;

    //view
    List<View> mTabBtns = new ArrayList<>();
    /**
     * Times of the plotted entries indexed by entry x. setChatData rewrites it and the x-axis
     * formatter reads it.
     */
    List<Integer> mXAxisValues = new ArrayList<>();
    View mTabBtn1;
    View mTabBtn2;
    View mTabBtn3;
    View mChartDetailContainer1;
    View mChartDetailContainer2;
    TextView mTvChartInsurance;
    TextView mTvChartGain;
    TextView mTvChartDate;
    TextView mTvChartTs;
    TextView mTvChartJs;
    TextView mTvInsuranceDataGain;
    TextView mTvInsuranceDataBuy;
    View mBtnGameInfo;
    View mBtnGameSequence;

    //data
    int mCurTabIndex = 0;

    /**
     * Called by the chart on a tap and by setChatData with a null highlight. Every entry created
     * in setChatData carries a ChartData, so the cast holds for this chart's data.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        ChartData cd = (ChartData) e.getData();
        showChartDetail(cd.insurance, cd.gain, cd.time, cd.ts, cd.js);
    }

    /**
     * Deselecting a point clears the detail panel, the same as a tab change does.
     */
    @Override
    public void onNothingSelected() {
        resetCharDetail();
    }
}
