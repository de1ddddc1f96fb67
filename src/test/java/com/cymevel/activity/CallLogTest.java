/*
 * Robolectric test of the call log screen against a fake call log provider. It seeds calls made
 * now, late yesterday, two days ago and over a year ago, then opens the screen from row 8 of the
 * main list. It keeps every page alive and polls until each page's list has an adapter. It then
 * checks each page's numbers and the all-calls page's names, durations, date and direction icons.
 * Finally it checks that a change notification reloads the log.
 */
package com.cymevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.ListView;

import com.cymevel.common.Constants;
import com.cymevel.myandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /** The device's call log, as the call log provider gives it. */
    public static class CallsProvider extends ContentProvider {
        /**
         * Shared static rows. The test adds to them before and during the run, and query hands
         * each caller its own copy.
         */
        static final MatrixCursor calls = new MatrixCursor(new String[]{CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.CACHED_NAME});

        @Override public boolean onCreate() { return true; }
        // The pages' loaders query at once, from their own threads, and share calls' position.
        @Override public synchronized Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The copy gives each loader its own cursor and position, so one moving or closing its
            // cursor can't disturb another. Values are copied by column index, in the order the
            // columns are declared above.
            MatrixCursor copy = new MatrixCursor(calls.getColumnNames());
            for (calls.moveToFirst(); !calls.isAfterLast(); calls.moveToNext()) {
                copy.addRow(new Object[]{calls.getString(0), calls.getInt(1), calls.getLong(2), calls.getLong(3), calls.getString(4)});
            }
            // The notification URI lets a notifyChange on that URI reach whoever watches the
            // returned cursor, which the reload check at the end relies on.
            copy.setNotificationUri(getContext().getContentResolver(), uri);
            return copy;
        }
        /**
         * The write methods do nothing; the test changes calls directly instead.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static boolean sameMonth(long a, long b) {
        // Compares year and month as yyyyMM text in the default time zone.
        return DateFormat.format("yyyyMM", a).toString().equals(DateFormat.format("yyyyMM", b).toString());
    }

    @Test
    public void eachPageShowsItsOwnCalls() throws InterruptedException {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // Milliseconds keep their current value, so this can lie up to a second past midnight;
        // that does not matter, since yesterday is an hour earlier.
        midnight.set(Calendar.SECOND, 0);
        long now = System.currentTimeMillis();
        // Late yesterday: the day before today, whether or not today starts a month.
        long yesterday = midnight.getTimeInMillis() - 3_600_000L;
        long twoDaysAgo = yesterday - 86_400_000L;
        // More than a year back, so of the four pages only the all-calls page should show this
        // call.
        long lastYear = now - 366L * 86_400_000L;
        // Durations are 75, 3700, 5 and 0 seconds. The second call has no cached name and the last
        // has a blank one; both are expected to show as "Unknown".
        CallsProvider.calls.addRow(new Object[]{"555-0001", CallLog.Calls.INCOMING_TYPE, now, 75, "Alice"});
        CallsProvider.calls.addRow(new Object[]{"555-0002", CallLog.Calls.OUTGOING_TYPE, yesterday, 3700, null});
        CallsProvider.calls.addRow(new Object[]{"555-0003", CallLog.Calls.OUTGOING_TYPE, twoDaysAgo, 5, "Bob"});
        CallsProvider.calls.addRow(new Object[]{"555-0004", CallLog.Calls.MISSED_TYPE, lastYear, 0, " "});
        // Registers the fake under the call log authority so the screen's queries reach it.
        Robolectric.setupContentProvider(CallsProvider.class, CallLog.AUTHORITY);

        // Row 8 of the main list opens the call log screen.
        Intent intent = LaunchTest.tapRow(LaunchTest.startMainList(), 8);
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setOffscreenPageLimit(Constants.numberPage);
        shadowOf(Looper.getMainLooper()).idle();

        ListView[] pages = new ListView[Constants.numberPage];
        // Queries run off the main thread, so this loop polls up to 200 times, 10 ms apart, idling
        // the looper each time. A page counts once its list has an adapter, and its slot is the
        // fragment's ARG_OBJECT argument.
        for (int tries = 0; tries < 200; tries++) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.list_call_history);
                if (list.getAdapter() != null) pages[fragment.getArguments().getInt(Constants.ARG_OBJECT)] = list;
            }
            if (!java.util.Arrays.asList(pages).contains(null)) break;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Page 0 holds only today's call and page 1 only yesterday's.
        assertEquals(List.of("555-0001"), LaunchTest.column(pages[0], R.id.tvPackageName));
        assertEquals(List.of("555-0002"), LaunchTest.column(pages[1], R.id.tvPackageName));
        List<String> thisMonth = new ArrayList<>(List.of("555-0001"));
        // The older calls count for this month only if they fall in the current month. On the
        // first of a month, for example, neither does.
        if (sameMonth(yesterday, now)) thisMonth.add("555-0002");
        if (sameMonth(twoDaysAgo, now)) thisMonth.add("555-0003");
        assertEquals(thisMonth, LaunchTest.column(pages[2], R.id.tvPackageName));
        assertEquals(List.of("555-0001", "555-0002", "555-0003", "555-0004"), LaunchTest.column(pages[3], R.id.tvPackageName));

        ListView all = pages[3];
        // A null name and a blank name both show as Unknown.
        assertEquals(List.of("Alice", "Unknown", "Bob", "Unknown"), LaunchTest.column(all, R.id.label_tv));
        // formatElapsedTime turns 75 into 01:15, 3700 into 1:01:40, 5 into 00:05 and 0 into 00:00.
        assertEquals(List.of("01:15", "1:01:40", "00:05", "00:00"), LaunchTest.column(all, R.id.duration_tv));
        // Only the date and the separator are compared, not the clock time.
        assertTrue(LaunchTest.column(all, R.id.tvDateTime).get(0).startsWith(DateFormat.format("yyyy/MM/dd - ", now).toString()));
        String[] directions = {"Incoming", "Outgoing", "Outgoing", "Missed"};
        for (int i = 0; i < directions.length; i++) {
            // Each row is built fresh through the adapter, so its icon can be checked whether or
            // not the row is on screen.
            ImageView icon = all.getAdapter().getView(i, null, all).findViewById(R.id.icon_img);
            assertEquals(directions[i], icon.getContentDescription());
            assertNotNull(icon.getDrawable());
        }

        // A new call while the screen is open reloads the log: each call is listed once.
        CallsProvider.calls.addRow(new Object[]{"555-0005", CallLog.Calls.INCOMING_TYPE, now, 1, "Carol"});
        // Notifies the URI the fake's cursors watch, which should make the loaders query again and
        // pick up 555-0005.
        activity.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        // Polls until the all-calls page no longer has four rows, or 200 tries have passed.
        for (int tries = 0; tries < 200 && all.getAdapter().getCount() == 4; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("555-0001", "555-0002", "555-0003", "555-0004", "555-0005"), LaunchTest.column(all, R.id.tvPackageName));
    }
}
