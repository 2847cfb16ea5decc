/*
 * Shows plain text entries with their display dates in a ListView and asks the owning
 * PlainTextFragment for more each time the last row is drawn. Recycled row views keep their child
 * views in a tag holder.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.fragments.PlainTextFragment;
import com.veltavan.models.PlainTextSubModel;

import java.util.ArrayList;

public class PlainTextAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<PlainTextSubModel> plainTextList;
    private final PlainTextFragment plainTextFrag;
    private ViewHolder viewHolder;

    public PlainTextAdapter(Context context, ArrayList<PlainTextSubModel> plainTextList, PlainTextFragment _plainTextFrag) {
        this.mContext = context;
        this.plainTextList = plainTextList;
        this.plainTextFrag = _plainTextFrag;
    }

    @Override
    public int getCount() {
        return plainTextList.size();
    }

    @Override
    public Object getItem(int position) {
        return plainTextList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {


        // A null view means nothing can be reused, so the layout is inflated and its children are
        // looked up once.
        if (view == null) {
            view = View.inflate(mContext, R.layout.plain_text_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (HelveticaTextView) view.findViewById(R.id.plain_text);
            viewHolder.dateTime = (HelveticaTextView) view.findViewById(R.id.plain_date_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // With 10 entries, drawing index 9 calls onListEndReached(9); an empty list draws no rows
        // and never calls it.
        if (i == plainTextList.size() - 1) {
            plainTextFrag.onListEndReached(i);
        }
        viewHolder.textView.setText(plainTextList.get(i).getPlainText());
        viewHolder.dateTime.setText(plainTextList.get(i).getDisplayDate());

        return view;
    }

    public class ViewHolder {

        HelveticaTextView textView, dateTime;

    }
}
