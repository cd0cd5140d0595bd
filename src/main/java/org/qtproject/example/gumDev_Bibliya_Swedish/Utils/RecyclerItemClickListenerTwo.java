package org.qtproject.example.gumDev_Bibliya_Swedish.Utils;

import android.content.Context;
import android.view.View;

/**
 * Reports a tap on a row of a RecyclerView, with the row's adapter position; a long press is no
 * gesture here.
 */
public class RecyclerItemClickListenerTwo extends RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListenerTwo(Context context, final OnItemClickListener listener) {
        // A null RecyclerView makes the base class turn long press off, so the long-click callback
        // below is never reached.
        super(context, null, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // listener is called on every tap, so it must not be null.
                listener.onItemClick(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
}
