/*
 * Supplies the rows of a chapter list, one row per entry in navPoints, each showing a nav point's
 * title and an order number. getView reuses the row view the list passes back when there is one,
 * otherwise inflates chapter_item_view, then fills its two text views. When the orders list is
 * non-empty it is read at the same position as navPoints and shown one-based.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.oldviewer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

public class ChapterListAdapter extends BaseAdapter {

    /**
     * Both text view fields are reassigned on every getView call, so they only ever refer to the
     * row bound most recently.
     */
    TextView chapterNameView;
    TextView chapterOrderView;
    Context context;
    ArrayList<NavPoint> navPoints;
    ArrayList<Integer> orders;

    public ChapterListAdapter(Context context, ArrayList<NavPoint> navPoints, ArrayList<Integer> orders) {
        this.context = context;
        this.navPoints = navPoints;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return navPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A non-null convertView is an earlier row the list is recycling; only a null one costs an
        // inflation.
        View rowView = convertView;


        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.chapter_item_view, null);

        }
        chapterNameView    = rowView.findViewById(R.id.chapter_name);
        chapterOrderView    = rowView.findViewById(R.id.chapter_order);
        // The title and the order both come from the same position; with a non-empty orders list
        // the shown number is orders.get(position) + 1, e.g. an entry of 0 shows as "1", so orders
        // must have at least as many entries as navPoints.
        chapterNameView.setText(navPoints.get(position).getTitle());
        // without explicit orders, fall back to the nav point's own order
        if (orders.size() == 0)
            chapterOrderView.setText(navPoints.get(position).getOrder() + "");
        else
            chapterOrderView.setText((orders.get(position) + 1) + "");


        return rowView;
    }
}
