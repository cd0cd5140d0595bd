/*
 * Shows the static The_Bible.history list as rows of first text line plus icon, with rows found in
 * selected_list drawn with the selection background. Rows are read from The_Bible.history at bind
 * time and the count from its size, so changes to that list show only after a notify call, which
 * delete_all_items and select_all_items make.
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

//адаптер для истории
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

    /**
     * Reassigned on each bind; it keeps only the last bound entry.
     */
    SampleModel item;
    Context mContext;

    /**
     * Compared by object identity, since SampleModel does not override equals.
     */
    public ArrayList<SampleModel> selected_list = new ArrayList<>();

    public HistoryAdapter(Context context) {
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
        // Uses the item_userlist row layout, not the bookmark one.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_userlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {//роет в списке на определнной позиции
        item=The_Bible.history.get(position);
        holder.name.setText(item.text_1);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, item.icon));
        // The else branch is required because recycled holders keep their last background.
        if(selected_list.contains(The_Bible.history.get(position))) {
            holder.ll_listitem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_list_for_selection));
        } else {
            holder.ll_listitem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_list));
        }
    }

    @Override
    public int getItemCount() {
        return The_Bible.history.size();
    }

    public void delete_all_items(){
        The_Bible.history_delete_all();
        // Rebinds against the emptied list, then the toast confirms deletion.
        notifyDataSetChanged();
        MainActivity.toast(R.string.history_delete_ok);
    }

    public void select_all_items() {
        // Equal sizes are taken to mean everything is selected: with 8 entries and 3 selected, the
        // list is replaced by a copy of all 8; with 8 selected, no redraw.
        if (The_Bible.history.size() != selected_list.size()) {
            selected_list=new ArrayList<>(The_Bible.history);
            notifyDataSetChanged();
        }
    }

}
