/*
 * Turns CallLogInfo items into call_log_item rows. A row view is inflated once and then recycled,
 * with its five child views cached in a ViewHolder kept as the view's tag. getView then writes the
 * item's contact name, number, timestamp, formatted duration and direction icon into that holder.
 */
package com.cymevel.adapter;

import android.app.Activity;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevel.entities.CallLogInfo;
import com.cymevel.myandroid.R;

import java.util.List;

/**
 * Binds each CallLogInfo to one call_log_item row: contact name, number, date, duration and the
 * direction icon.
 */
public class CallLogsAdapter extends ArrayAdapter<CallLogInfo> {

    /**
     * Built from the constructor's activity and used only to inflate new rows.
     */
    private LayoutInflater mInflater;

    public CallLogsAdapter(Activity activity, List<CallLogInfo> listCallLog) {
        super(activity, 0, listCallLog);
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to reuse. Inflating against the parent with
        // attachToRoot false gives the row its layout parameters without adding it, because the
        // ListView adds the row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.call_log_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CallLogInfo callLogInfo = getItem(position);
        viewHolder.tvLabel.setText(callLogInfo.getContactName());
        viewHolder.tvPackageName.setText(callLogInfo.getNumber());
        // A 24-hour timestamp in the default time zone. Below, a duration of 75 seconds becomes
        // 01:15 and 3700 seconds becomes 1:01:40.
        viewHolder.tvDateTime.setText(DateFormat.format("yyyy/MM/dd - HH:mm:ss", callLogInfo.getDate()));
        // Seconds shown as MM:SS, or H:MM:SS from an hour up.
        viewHolder.tvDuration.setText(DateUtils.formatElapsedTime(callLogInfo.getCallDuration()));
        // The icon and its content description both come from the entity, so the text read aloud
        // matches the icon. A null drawable leaves the image empty.
        viewHolder.imgIcon.setImageDrawable(callLogInfo.getCalDirectionDrawable());
        viewHolder.imgIcon.setContentDescription(callLogInfo.getCallDirection());

        return convertView;
    }

    static class ViewHolder {
        TextView tvLabel;

        TextView tvPackageName;

        TextView tvDateTime;

        TextView tvDuration;

        ImageView imgIcon;

        private ViewHolder(View rootView) {
            tvLabel = (TextView) rootView.findViewById(R.id.label_tv);
            tvPackageName = (TextView) rootView.findViewById(R.id.tvPackageName);
            tvDateTime = (TextView) rootView.findViewById(R.id.tvDateTime);
            tvDuration = (TextView) rootView.findViewById(R.id.duration_tv);
            imgIcon = (ImageView) rootView.findViewById(R.id.icon_img);
        }
    }
}
