/*
 * Binds main-list items to display_item rows. getView reuses a recycled row or inflates a new one
 * and caches the row's icon and label views in a ViewHolder kept as its tag. It then sets the icon
 * from the item's drawable resource id and the item's name as the label text.
 */
package com.cymevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevel.entities.ItemEntity;
import com.cymevel.myandroid.R;

import java.util.List;

/**
 * Binds each ItemEntity of the main list to one display_item row: icon and name.
 */
public class ItemAdapter extends ArrayAdapter<ItemEntity> {

    /**
     * Built from the constructor's context and used only to inflate new rows.
     */
    private LayoutInflater mInflater;

    public ItemAdapter(Context mContext, List<ItemEntity> listItem) {
        super(mContext, 0, listItem);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to reuse. The inflated row is not attached,
        // because the ListView adds it, and the tag lets later reuse skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.display_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An id of 0 means no drawable of that name, and clears the icon.
        viewHolder.imgIcon.setImageResource(getItem(position).getItemImageName());
        viewHolder.tvLabel.setText(getItem(position).getItemName());

        return convertView;
    }

    /**
     * Keeps a row's label and icon views so that binding a recycled row needs no further lookups.
     */
    static class ViewHolder {
        TextView tvLabel;

        ImageView imgIcon;

        private ViewHolder(View rootView) {
            tvLabel = (TextView) rootView.findViewById(R.id.label_tv);
            imgIcon = (ImageView) rootView.findViewById(R.id.icon_img);
        }
    }
}
