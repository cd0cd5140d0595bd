/*
 * Turns touches on a RecyclerView into row taps and long presses for one listener. The
 * RecyclerView passes each touch to onInterceptTouchEvent, which feeds a GestureDetector. A
 * completed single tap reports onItemClick with the row under the finger and its adapter position,
 * and the touch is consumed. A long press is caught inside the detector, which finds the row
 * through the RecyclerView given to the constructor, so passing null turns long presses off.
 */
package org.qtproject.example.gumDev_Bibliya_Swedish.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap and a long press on a row of a RecyclerView, with the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    OnItemClickListener mListener;
    GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report true on the tap's up
                // event, and that is what triggers onItemClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A press between rows or past the last row finds no child, so no long press is
                // reported.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null)
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
            }
        });
        // without a RecyclerView to find the pressed row in, there is no long press
        mGestureDetector.setIsLongpressEnabled(recyclerView != null);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The row check comes first, so the detector only sees touches that land on a row.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
