/*
 * A two-column check-in and stay picker on dark and light backgrounds. The date list on the left
 * has weight 13, and the 1 to 7 night list on the right has weight 8. The check-in is kept as a
 * whole-day offset from baseDate, which is captured once when the widget is built. The stay is
 * kept as a zero-based night index. Both date getters rewrite a single shared calendar from
 * baseDate, so call order doesn't change their results. The check-in and nights listeners are
 * given this widget; notifyDateChanged is package-visible for them.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torleno.zshotel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateSpinner extends LinearLayout {
    /**
     * Swapped for a fresh list on each setRange.
     */
    List<String> dateLabels = null;
    List<String> nightLabels = null;

    private DarkPickerListAdapter dateAdapter = null;
    private PickerListAdapter nightsAdapter = null;

    private ListView dateListView;
    private ListView nightsListView;

    private OnDateRangePickedListener dateChangeListener;
    private Date baseDate;
    private GregorianCalendar calendar = null;
    /**
     * Each label is month, day and weekday in Chinese.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA);
    /**
     * Day offset from baseDate; 0 is baseDate's day.
     */
    int checkInOffset = 0;
    /**
     * Index into the nights list; the night count is this plus 1.
     */
    int stayNightsIndex = 0;
    private Context context;

    public DateSpinner(Context context) {
        super(context);
        this.context = context;
        calendar = new GregorianCalendar();
        // Holds the moment of construction and is never reassigned.
        baseDate = calendar.getTime();
        initViews();
    }

    public DateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        calendar = new GregorianCalendar();
        baseDate = calendar.getTime();
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        // 日期
        dateLabels = new ArrayList<String>();
        // Gets rows only once setRange runs.
        dateAdapter = new DarkPickerListAdapter(context, dateLabels);

        dateListView = new ListView(context);
        dateListView.setAdapter(dateAdapter);
        dateListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Marks row 0 as checked before any date rows exist.
        dateListView.setItemChecked(checkInOffset, true);
        dateListView.setFocusable(true);
        dateListView.setFocusableInTouchMode(true);
        dateListView.setDividerHeight(0);
        // The date column gets the dark background and the nights column the normal one.
        dateListView.setBackgroundResource(R.color.picker_bg_dark_color);
        dateListView.setOnItemClickListener(new DateSpinnerCheckInListener(this));

        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 13;
        addView(dateListView, 0, params);

        // 夜
        nightLabels = new ArrayList<String>();
        // Labels read 1 to 7 nights in order, so a row index plus 1 is the night count.
        for (int i = 0; i < 7; i++)
            nightLabels.add("住" + (i + 1) + "晚");

        nightsAdapter = new PickerListAdapter(context, nightLabels);

        nightsListView = new ListView(context);
        nightsListView.setAdapter(nightsAdapter);
        nightsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        nightsListView.setItemChecked(stayNightsIndex, true);
        nightsListView.setFocusable(true);
        nightsListView.setFocusableInTouchMode(true);
        nightsListView.setDividerHeight(0);
        nightsListView.setBackgroundResource(R.color.picker_bg_color);
        nightsListView.setOnItemClickListener(new DateSpinnerNightsListener(this));

        params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 8;
        addView(nightsListView, 1, params);
    }

    final void notifyDateChanged() {
        if (dateChangeListener != null) {
            // Passes check-in, check-out and the night count taken from the index.
            dateChangeListener.onDateRangePicked(getCheckInDate(), getCheckOutDate(), stayNightsIndex + 1);
        }
    }

    public Date getCheckInDate() {
        calendar.setTime(baseDate);
        // Example: offset 3 returns baseDate plus three days at the same clock time.
        calendar.add(Calendar.DATE, checkInOffset);
        return calendar.getTime();
    }

    public Date getCheckOutDate() {
        calendar.setTime(baseDate);
        // Example: offset 0 and index 1 give baseDate plus 2 days, a two-night stay.
        calendar.add(Calendar.DATE, checkInOffset + stayNightsIndex + 1);
        return calendar.getTime();
    }

    public int getStayNights() {
        return stayNightsIndex + 1;
    }

    /**
     * Ceiling of the day difference: 12 hours after baseDate becomes 1, and any earlier time on
     * the same day becomes 0. Only checkInOffset changes; the list and the listener are not
     * touched.
     */
    public void setCheckInDate(Date date) {
        // 8.64E07 = milliseconds per day
        checkInOffset = (int)(Math.ceil((date.getTime() - baseDate.getTime()) / 8.64E07));
    }

    public void setOnDateChangeListener(OnDateRangePickedListener listener) {
        dateChangeListener = listener;
    }

    /**
     * The first label is baseDate, whatever date a getter left in the calendar. Each pass moves the
     * calendar forward one day.
     */
    public void setRange(int days) {
        calendar.setTime(baseDate);
        dateLabels = new ArrayList<String>();
        for (int i = 0; i < days; i++) {
            dateLabels.add(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The old rows are cleared before the new labels are set, then the list redraws.
        dateAdapter.clear();
        dateAdapter.setItems(dateLabels);
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Example: 1 night stores index 0. The input isn't bounded and the list's checked row isn't
     * moved.
     */
    public void setStayNights(int nights) {
        stayNightsIndex = nights - 1;
    }
}
