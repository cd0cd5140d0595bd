/*
 * Shows the static The_Bible.notes list as rows of first text line plus icon, highlighting rows
 * whose objects are in selected_list. Unlike the other two adapters, deleting and selecting all go
 * through The_Bible methods that return a boolean, and that result decides whether the view is
 * redrawn and which toast appears.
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

//адаптер для заметок
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    /**
     * Holds whichever note was bound last.
     */
    SampleModel item;
    Context mContext;
    /**
     * Read only in onBindViewHolder here; matched by object identity.
     */
    public ArrayList<SampleModel> selected_list = new ArrayList<>();

    public NotesAdapter(Context context) {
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
        // Shares the item_userlist row layout with the history list.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_userlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {//роет в списке на определнной позиции
        item=The_Bible.notes.get(position);
        holder.name.setText(item.text_1);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, item.icon));
        // Both branches set a background so a reused row loses any earlier highlight.
        if(selected_list.contains(The_Bible.notes.get(position))) {
            holder.ll_listitem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_list_for_selection));
        } else {
            holder.ll_listitem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_list));
        }
    }

    @Override
    public int getItemCount() {
        return The_Bible.notes.size();
    }

    public void delete_all_items(){
        // A true result shows the empty_list toast with no redraw; false redraws and confirms
        // deletion.
        if (The_Bible.notes_delete_all())
            MainActivity.toast(R.string.empty_list);
        else {
            notifyDataSetChanged();
            MainActivity.toast(R.string.notes_delete_ok);
        }
    }

    public void select_all_items() {
        // The view is redrawn only when notes_selected_all returns true.
        if (The_Bible.notes_selected_all())
            notifyDataSetChanged();
    }
}
