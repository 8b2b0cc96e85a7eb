package com.daldavio.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期滚轮：从今天起的 DAY_COUNT 天，每项一天。
 * The MTT start-time dialog adds the hour and minute wheels to getCurrentDate(), so each item is
 * the local midnight of its day.
 */
public class WheelDatePicker extends WheelPicker {

    private static final int DAY_COUNT = 30;

    private final List<Date> mDates = new ArrayList<>();

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < DAY_COUNT; i++) {
            mDates.add(calendar.getTime());
            labels.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        setData(labels);
    }

    /**
     * The selected day at 00:00 local time. The first item is today.
     */
    public Date getCurrentDate() {
        return mDates.get(getCurrentItemPosition());
    }
}
