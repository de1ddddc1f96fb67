/*
 * One page of a call history pager. The page number from its arguments picks today (0), yesterday
 * (1), this month (2), or the whole log for any other value. A CursorLoader reads every row of the
 * system call log, and onLoadFinished turns each row into a CallLogInfo with direction text and
 * icon. filterDate adds the entry to this page's list, which is then bound to the ListView through
 * CallLogsAdapter. Today and yesterday are computed once, when the view is created, and compared
 * as formatted strings.
 */
package com.cymevel.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cymevel.adapter.CallLogsAdapter;
import com.cymevel.common.Constants;
import com.cymevel.common.StringTool;
import com.cymevel.entities.CallLogInfo;
import com.cymevel.myandroid.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CallLogHistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private Activity activity;
    private ListView listCallLogs;
    /**
     * Points at whichever of the four lists below belongs to this page, so the adapter shows that
     * list itself.
     */
    private List<CallLogInfo> items;
    private List<CallLogInfo> callLogToDay;
    private List<CallLogInfo> callLogYesterday;
    private List<CallLogInfo> callLogThisMonth;
    private List<CallLogInfo> callLogAll;
    private String currentDay;
    private String currentMonth;
    private String currentYear;
    private String yesterday;
    /**
     * Set once from the arguments. Only 0, 1 and 2 filter; any other value shows every call.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = inflater.inflate(
                R.layout.fragment_list_call_history, container, false);
        listCallLogs = (ListView) rootView.findViewById(R.id.list_call_history);
        items = new ArrayList<CallLogInfo>();
        callLogToDay = new ArrayList<CallLogInfo>();
        callLogYesterday = new ArrayList<CallLogInfo>();
        callLogThisMonth = new ArrayList<CallLogInfo>();
        callLogAll = new ArrayList<CallLogInfo>();
        Bundle args = getArguments();
        // getArguments must not be null here, and a bundle without ARG_OBJECT gives 0, the today
        // page.
        page = args.getInt(Constants.ARG_OBJECT);
        getDayMonthYear();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 1 is the only one onLoadFinished handles. initLoader reuses an existing loader
        // with that id, such as after a configuration change, and delivers its last cursor again.
        getLoaderManager().initLoader(1, null, this);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader<Cursor> loader = null;
        // Ids 1 and 2 build the same query, but only id 1 is requested here; any other id returns
        // null.
        switch (id) {
            case 1:
                loader = new CursorLoader(activity,
                        android.provider.CallLog.Calls.CONTENT_URI, null,null, null,null);
                break;

            case 2:
                loader = new CursorLoader(activity,
                        android.provider.CallLog.Calls.CONTENT_URI, null,null, null,null);

                break;

            default:
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        switch (loader.getId()) {
            case 1:
                int number = data.getColumnIndex(CallLog.Calls.NUMBER);
                int type = data.getColumnIndex(CallLog.Calls.TYPE);
                int date = data.getColumnIndex(CallLog.Calls.DATE);
                int duration = data.getColumnIndex(CallLog.Calls.DURATION);
                int name = data.getColumnIndex(CallLog.Calls.CACHED_NAME);

                String phNumber;
                String callType;
                String callDate;
                Date callDayTime;
                long callDuration;
                String contactName;

                // Each cursor holds the whole call log, so rows from an earlier one are dropped.
                callLogToDay.clear();
                callLogYesterday.clear();
                callLogThisMonth.clear();
                callLogAll.clear();
                while (data.moveToNext()) {
                    phNumber = data.getString(number);
                    callType = data.getString(type);
                    callDate = data.getString(date);
                    // TYPE and DATE are read as strings and parsed: TYPE into its integer code,
                    // and DATE as milliseconds since the epoch.
                    int callTypeCode = Integer.parseInt(callType);
                    callDayTime = new Date(Long.valueOf(callDate));
                    callDuration = data.getLong(duration);
                    contactName = data.getString(name);
                    // A number with no cached contact name gets the localized "unknown" label.
                    if (StringTool.isBlank(contactName)) {
                        contactName = getString(R.string.unknown);
                    }
                    String callDirection = null;
                    Drawable callDirectionDrawable = null;

                    // Only the incoming, outgoing and missed codes are mapped. Any other code,
                    // such as a voicemail or rejected call, leaves both direction and icon null.
                    switch (callTypeCode) {
                        case CallLog.Calls.INCOMING_TYPE:
                            callDirection = "Incoming";
                            callDirectionDrawable = getResources().getDrawable(
                                    R.drawable.ic_call_received_blue_48dp);
                            break;

                        case CallLog.Calls.OUTGOING_TYPE:
                            callDirection = "Outgoing";
                            callDirectionDrawable = getResources().getDrawable(
                                    R.drawable.ic_call_made_green_48dp);
                            break;

                        case CallLog.Calls.MISSED_TYPE:
                            callDirectionDrawable = getResources().getDrawable(
                                    R.drawable.ic_call_missed_red_48dp);
                            callDirection = "Missed";
                            break;
                    }
                    filterDate(phNumber, callType, callDate, callDayTime,
                            callDuration, callDirection, callDirectionDrawable,
                            contactName);

                }
                // Bind after filtering, since filterDate swaps the list held in items
                CallLogsAdapter callLogsAdapter = new CallLogsAdapter(activity, items);
                // A new adapter is created on each load and replaces the old one.
                listCallLogs.setAdapter(callLogsAdapter);
                callLogsAdapter.notifyDataSetChanged();
                break;

        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    private void filterDate(String phNumber, String callType, String callDate,
                            Date callDayTime, long callDuration, String callDirection,
                            Drawable callDirectionDrawable, String contactName) {

        // Splits the call time into zero-padded strings in the default time zone, to compare with
        // the ones getDayMonthYear built.
        String month = (String) DateFormat.format("MM", callDayTime);
        String year = (String) DateFormat.format("yyyy", callDayTime);
        String day = (String) DateFormat.format("dd", callDayTime);

        if (page == 0) {
            // All three parts must match, so a call on today's day and month in an earlier year
            // fails the year check.
            if (year.equals(currentYear) && month.equals(currentMonth)
                    && day.equals(currentDay)) {
                callLogToDay.add(addItem(phNumber, callType, callDate,
                        callDayTime, callDuration, callDirection,
                        callDirectionDrawable, contactName));
            }
            // items is reassigned on every row, matched or not, so after the loop it is this
            // page's list. When the cursor has no rows, items keeps the list it held before.
            items = callLogToDay;

        } else if (page == 1) {
            // Compares the whole date with the day before today, so it holds across the start
            // of a month or a year.
            if (DateFormat.format("yyyyMMdd", callDayTime).toString().equals(yesterday)) {
                callLogYesterday.add(addItem(phNumber, callType, callDate,
                        callDayTime, callDuration, callDirection,
                        callDirectionDrawable, contactName));
            }
            items = callLogYesterday;
        } else if (page == 2) {
            // Compares only year and month, so this page also includes today's and yesterday's
            // calls when they fall in the current month.
            if (year.equals(currentYear) && month.equals(currentMonth)) {
                callLogThisMonth.add(addItem(phNumber, callType, callDate,
                        callDayTime, callDuration, callDirection,
                        callDirectionDrawable, contactName));
            }
            items = callLogThisMonth;
        } else {
            // Pages other than 0, 1 and 2 keep every row, in cursor order.
            callLogAll.add(addItem(phNumber, callType, callDate,
                    callDayTime, callDuration, callDirection,
                    callDirectionDrawable, contactName));
            items = callLogAll;
        }

    }

    private CallLogInfo addItem(String phNumber, String callType,
                                String callDate, Date callDayTime, long callDuration,
                                String callDirection, Drawable callDirectionDrawable,
                                String contactName) {

        // Fills the entry from the number, the call Date, duration, direction text, icon and
        // contact name.
        CallLogInfo callInfo = new CallLogInfo(phNumber,
                callDayTime);

        callInfo.setCallDuration(callDuration);
        callInfo.setCallDirection(callDirection);
        callInfo.setCalDirectionDrawable(callDirectionDrawable);
        callInfo.setContactName(contactName);
        return callInfo;
    }

    private void getDayMonthYear() {
        DecimalFormat numberFormat = new DecimalFormat("00");
        Calendar calendar = Calendar.getInstance();
        // Zero-padded and 1-based to match DateFormat "dd" and "MM"
        currentDay = numberFormat.format(calendar.get(Calendar.DAY_OF_MONTH));
        currentMonth = numberFormat.format(calendar.get(Calendar.MONTH) + 1);
        currentYear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.add carries into the month and year, so on the first day of a month this gives
        // the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // Formatted as "yyyyMMdd" to match the whole-date string that filterDate builds for page
        // 1.
        yesterday = DateFormat.format("yyyyMMdd", calendar).toString();
    }

}
