/*
 * Fills activity_ram_item rows from a list of ApplicationEntity items, setting icon, label,
 * date-time and package name for each position. Inflated rows carry a ViewHolder in their tag, so
 * recycled rows skip view lookups.
 */
package com.cymevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevel.entities.ApplicationEntity;
import com.cymevel.myandroid.R;

import java.util.List;

public class RamAdapter extends ArrayAdapter<ApplicationEntity> {

    private LayoutInflater mInflater;

    public RamAdapter(Context mContext, List<ApplicationEntity> listNumber) {
        // The 0 resource id goes unused, as getView inflates activity_ram_item itself.
        super(mContext, 0, listNumber);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means nothing to recycle: the row is inflated against parent without
        // attaching it, and its holder is saved as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_ram_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Setting null when the icon is missing keeps a reused row from displaying the last item's
        // icon.
        if (getItem(position).getIcon() != null) {
            viewHolder.imgIcon.setImageDrawable(getItem(position).getIcon());
        } else {
            viewHolder.imgIcon.setImageDrawable(null);
        }
        viewHolder.tvLabel.setText(getItem(position).getLabelName());
        viewHolder.tvDateTime.setText(getItem(position).getDateTime());
        viewHolder.tvPackageName.setText(getItem(position).getPackageName());

        return convertView;
    }

    static class ViewHolder {
        TextView tvLabel;

        TextView tvDateTime;

        TextView tvPackageName;

        ImageView imgIcon;

        /**
         * Looks up the four child views once per inflated row.
         */
        private ViewHolder(View rootView) {
            tvLabel = (TextView) rootView.findViewById(R.id.label_tv);
            tvDateTime = (TextView) rootView.findViewById(R.id.tvDateTime);
            tvPackageName = (TextView) rootView.findViewById(R.id.tvPackageName);
            imgIcon = (ImageView) rootView.findViewById(R.id.icon_img);
        }
    }
}
