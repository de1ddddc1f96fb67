/*
 * Fills a list with label and value rows. getView inflates info_item only when there is no row to
 * recycle, caches its two TextViews in a ViewHolder kept as the row's tag, and writes the entity's
 * label and value into them. The constructor accepts a list of any BatteryInfoEntity subclass, so
 * DeviceInformationAdapter reuses this binding for its rows.
 */
package com.cymevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cymevel.entities.BatteryInfoEntity;
import com.cymevel.myandroid.R;

import java.util.List;

/**
 * Binds each label and value entity to one info_item row.
 */
public class BatteryInformationAdapter extends ArrayAdapter<BatteryInfoEntity> {

    /**
     * Built from the constructor's context and used only to inflate new rows.
     */
    private LayoutInflater mInflater;

    @SuppressWarnings("unchecked")
    public BatteryInformationAdapter(Context mContext, List<? extends BatteryInfoEntity> listInfo) {
        // The adapter only reads the list, so a list of a subclass can be shown as it is.
        super(mContext, 0, (List<BatteryInfoEntity>) listInfo);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to reuse; inflating with attachToRoot false
        // lets the ListView add the row itself. The tag carries the holder, so a recycled row
        // skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.info_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvLabel.setText(getItem(position).getLabelName());
        viewHolder.tvInfo.setText(getItem(position).getLabelInfo());

        return convertView;
    }

    /**
     * Keeps a row's two TextViews so that binding a recycled row needs no further lookups.
     */
    static class ViewHolder {
        TextView tvLabel;

        TextView tvInfo;

        private ViewHolder(View rootView) {
            tvLabel = (TextView) rootView.findViewById(R.id.label_tv);
            tvInfo = (TextView) rootView.findViewById(R.id.info_tv);
        }
    }
}
