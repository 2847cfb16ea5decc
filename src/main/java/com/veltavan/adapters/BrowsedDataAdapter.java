/*
 * Shows browsed items in a ListView from three parallel string lists, where index i of the image,
 * title and date lists together describe one row. The row count and getItem come from the title
 * list only, so the image and date lists must hold at least as many entries or getView fails at
 * that index. Recycled row views keep their looked-up child views in a tag holder.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

import java.util.ArrayList;

public class BrowsedDataAdapter extends BaseAdapter {

    ArrayList<String> image;
    ArrayList<String> tittle;
    ArrayList<String> date;
    private final Context context;

    public BrowsedDataAdapter(Context context, ArrayList<String> image, ArrayList<String> tittle, ArrayList<String> date) {
        this.context = context;
        this.image = image;
        this.tittle = tittle;
        this.date = date;
    }

    @Override
    public int getCount() {
        return tittle.size();
    }

    @Override
    public Object getItem(int position) {
        return tittle.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.text_news_list_item, null);
            holder = new ViewHolder();

            holder.tvNewsText = (HelveticaTextView) convertView.findViewById(R.id.tvNewsText);
            holder.tvPublishDate = (HelveticaTextView) convertView.findViewById(R.id.tvPublishDate);
            holder.imageNews = (SimpleDraweeView) convertView.findViewById(R.id.ivNewsImage);
            // The holder stored in the tag lets a recycled view skip the findViewById calls.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvNewsText.setText(tittle.get(position));
        holder.tvPublishDate.setText(date.get(position));
        // The image string is parsed as a full URI as it stands, with no base address added.
        holder.imageNews.setImageURI(Uri.parse(image.get(position)));

        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView imageNews;
        HelveticaTextView tvNewsText;
        HelveticaTextView tvPublishDate;
    }

}
