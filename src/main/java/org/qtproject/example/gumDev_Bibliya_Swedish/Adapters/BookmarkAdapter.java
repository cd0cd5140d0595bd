/*
 * Shows the static The_Bible.bookmark list as rows of first text line plus icon, highlighting rows
 * held in selected_list. No copy of the data is kept: getItemCount and onBindViewHolder read
 * The_Bible.bookmark on each call, so every change to it needs a notify call, as in
 * delete_all_items and select_all_items.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.qtproject.example.gumDev_Bibliya_Swedish.MainActivity;
import org.qtproject.example.gumDev_Bibliya_Swedish.Model.SampleModel;
import org.qtproject.example.gumDev_Bibliya_Swedish.R;
import org.qtproject.example.gumDev_Bibliya_Swedish.The_Bible;

//адаптер для закладок
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.MyViewHolder> {

    /**
     * Overwritten on each bind, so it holds only the entry bound last.
     */
    SampleModel item;
    Context mContext;

    /**
     * SampleModel has no equals override, so contains matches only the same objects that
     * The_Bible.bookmark holds.
     */
    public ArrayList<SampleModel> selected_list = new ArrayList<>();

    public BookmarkAdapter(Context context) {
        mContext=context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public LinearLayout ll_listitem;
        public ImageView icon;


        public MyViewHolder(View view) {
            super(view);
            ll_listitem = (LinearLayout) view.findViewById(R.id.ll_listitem);
            name = (TextView) view.findViewById(R.id.tv_user_name);
            icon = (ImageView) view.findViewById(R.id.icon);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView does
        // the attaching.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_userlist_for_bookmark, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {//роет в списке на определнной позиции
        item=The_Bible.bookmark.get(position);
        holder.name.setText(item.text_1);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, item.icon));
        // Both branches set a background because holders are reused; without the else a recycled
        // row keeps an old highlight.
        if(selected_list.contains(The_Bible.bookmark.get(position))) {
            holder.ll_listitem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_list_for_selection));
        } else {
            holder.ll_listitem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_list));
        }
    }

    @Override
    public int getItemCount() {
        return The_Bible.bookmark.size();
    }

    public void delete_all_items(){
        The_Bible.bookmark_delete_all();
        // Needed because getItemCount reads the emptied list only when the view rebinds.
        notifyDataSetChanged();
        MainActivity.toast(R.string.bookmark_delete_ok);
    }

    public void select_all_items() {
        // Only sizes are compared: with 5 bookmarks and 2 selected the list becomes a copy of all
        // 5 and rows redraw; with 5 selected nothing happens.
        if (The_Bible.bookmark.size() != selected_list.size()) {
            selected_list=new ArrayList<>(The_Bible.bookmark);
            notifyDataSetChanged();
        }
    }
}
