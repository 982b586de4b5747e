/*
 * A two-column picker: check-in dates on the left with weight 13, and 1 to 7 nights on the right
 * with weight 8. The check-in is stored as a whole-day offset from baseDate, fixed when the widget
 * is built. The stay is stored as a zero-based index, where the night count is the index plus 1.
 * Both date getters rebuild their result from baseDate in one shared calendar, and setRange fills
 * the date labels. Click listeners are given this widget; notifyDateChanged is package-visible so
 * they can report check-in, check-out and night count.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateSelector extends LinearLayout {
    /**
     * Replaced on each setRange; the adapter receives the new list through setItems.
     */
    List<String> dateLabels = null;
    List<String> nightLabels = null;

    private DateSelectorMutableAdapter dateAdapter = null;
    private DateSelectorSpinnerAdapter nightsAdapter = null;

    private ListView dateListView;
    private ListView nightsListView;

    private OnDateRangeSelectedListener dateChangeListener;
    private Date baseDate;
    private GregorianCalendar calendar = null;
    /**
     * Labels show month, day and weekday in Chinese.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA);
    /**
     * Days after baseDate; 0 is baseDate's own day.
     */
    int checkInOffset = 0;
    /**
     * Zero-based, so 0 means one night.
     */
    int stayNightsIndex = 0;
    private Context context;

    public DateSelector(Context context) {
        super(context);
        this.context = context;
        calendar = new GregorianCalendar();
        // Captures date and time at construction; nothing later changes baseDate.
        baseDate = calendar.getTime();
        initViews();
    }

    public DateSelector(Context context, AttributeSet attrs) {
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
        // The list stays empty until setRange is called.
        dateAdapter = new DateSelectorMutableAdapter(this, context, dateLabels);

        dateListView = new ListView(context);
        dateListView.setAdapter(dateAdapter);
        dateListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Row 0 is marked checked at once, though no rows exist before setRange.
        dateListView.setItemChecked(checkInOffset, true);
        dateListView.setFocusable(true);
        dateListView.setFocusableInTouchMode(true);
        dateListView.setDividerHeight(0);
        dateListView.setOnItemClickListener(new DateSelectorCheckInClickListener(this));

        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 13;
        addView(dateListView, 0, params);

        // 夜
        nightLabels = new ArrayList<>();
        // Builds seven labels, one for each stay of 1 to 7 nights.
        for (int i = 0; i < 7; i++)
            nightLabels.add("住" + (i + 1) + "晚");

        nightsAdapter = new DateSelectorSpinnerAdapter(this, context, nightLabels);

        nightsListView = new ListView(context);
        nightsListView.setAdapter(nightsAdapter);
        nightsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        nightsListView.setItemChecked(stayNightsIndex, true);
        nightsListView.setFocusable(true);
        nightsListView.setFocusableInTouchMode(true);
        nightsListView.setDividerHeight(0);
        nightsListView.setOnItemClickListener(new DateSelectorNightsClickListener(this));

        params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 8;
        addView(nightsListView, 1, params);
    }

    final void notifyDateChanged() {
        if (dateChangeListener != null) {
            dateChangeListener.onDateRangeSelected(getCheckInDate(), getCheckOutDate(), stayNightsIndex + 1);
        }
    }

    public Date getCheckInDate() {
        calendar.setTime(baseDate);
        // Example: offset 2 gives baseDate plus two days, keeping baseDate's time of day.
        calendar.add(Calendar.DATE, checkInOffset);
        return calendar.getTime();
    }

    public Date getCheckOutDate() {
        calendar.setTime(baseDate);
        // Example: offset 2 and index 2 give baseDate plus 5 days, three nights after check-in.
        calendar.add(Calendar.DATE, checkInOffset + stayNightsIndex + 1);
        return calendar.getTime();
    }

    public int getStayNights() {
        return stayNightsIndex + 1;
    }

    /**
     * Rounds the day difference up, so a date 36 hours after baseDate gives 1.5, which becomes 2,
     * and a date two hours earlier gives 0. Only the field changes; the list's checked row and the
     * listener are left alone.
     */
    public void setCheckInDate(Date date) {
        // 8.64E07 = milliseconds per day
        checkInOffset = (int)(Math.ceil((date.getTime() - baseDate.getTime()) / 8.64E07));
    }

    public void setOnDateChangeListener(OnDateRangeSelectedListener listener) {
        dateChangeListener = listener;
    }

    /**
     * Labels start at baseDate, wherever the date getters left the calendar. The loop leaves the
     * calendar `days` days later.
     */
    public void setRange(int days) {
        calendar.setTime(baseDate);
        dateLabels = new ArrayList<String>();
        for (int i = 0; i < days; i++) {
            dateLabels.add(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The old rows are cleared before the new labels are handed over, then the view is told to
        // redraw.
        dateAdapter.clear();
        dateAdapter.setItems(dateLabels);
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * nights 3 stores index 2. The value isn't checked against the seven rows, and the nights list
     * isn't updated.
     */
    public void setStayNights(int nights) {
        stayNightsIndex = nights - 1;
    }
}
