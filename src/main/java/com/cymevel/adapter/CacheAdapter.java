/*
 * Binds ApplicationEntity items to activity_ram_item rows, showing each item's icon, a display
 * name and its cache value. Rows are recycled through a ViewHolder stored in each row's tag, which
 * looks up only the label, package-name and icon views.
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

public class CacheAdapter extends ArrayAdapter<ApplicationEntity> {

    private LayoutInflater mInflater;

    public CacheAdapter(Context mContext, List<ApplicationEntity> listNumber) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(mContext, 0, listNumber);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_ram_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The image is cleared when there is no icon so a recycled row does not keep an earlier
        // item's picture.
        if (getItem(position).getIcon() != null) {
            viewHolder.imgIcon.setImageDrawable(getItem(position).getIcon());
        } else {
            viewHolder.imgIcon.setImageDrawable(null);
        }

        // A null or empty label falls back to the package name, so the row still shows some name
        // for the item.
        if (getItem(position).getLabelName() != null && !getItem(position).getLabelName().equals("")) {
            viewHolder.tvLabel.setText(getItem(position).getLabelName());
        } else {
            viewHolder.tvLabel.setText(getItem(position).getPackageName());
        }
        // The package-name view displays the cache value as text via String.valueOf rather than
        // the package name.
        viewHolder.tvPackageName.setText(String.valueOf(getItem(position).getCache()));

        return convertView;
    }

    static class ViewHolder {
        TextView tvLabel;

        TextView tvPackageName;

        ImageView imgIcon;

        private ViewHolder(View rootView) {
            tvLabel = (TextView) rootView.findViewById(R.id.label_tv);
            tvPackageName = (TextView) rootView.findViewById(R.id.tvPackageName);
            imgIcon = (ImageView) rootView.findViewById(R.id.icon_img);
        }
    }
}
