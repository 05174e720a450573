/*
 * Feeds a grid of level cells from two lists paired by position: level numbers and level statuses.
 * The item count comes from the level list, so the status list must hold at least as many entries.
 * Each cell's click is forwarded, with its adapter position, to the listener set through
 * setClickListener. With no listener set, the tap does nothing.
 */
package com.velrerex.sentence_maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrerex.sentence_maker.R;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private ArrayList<Integer> levelsArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> levelsStatusArrayList = new ArrayList<Integer>();
    private ItemClickListener mClickListener;
    private LayoutInflater mInflater;
    private int assignedPosition;

    public RecyclerViewAdapter(Context context,ArrayList<Integer> levelsArrayList,ArrayList<Integer> levelsStatusArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.levelsArrayList = levelsArrayList;
        this.levelsStatusArrayList = levelsStatusArrayList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, so RecyclerView can add
        // it itself.
        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }
    public void assign(int position){
        this.assignedPosition = position;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A status of 1 shows the level number, which SelectSentence parses back when the cell is
        // tapped. Any other value shows the lock. A recycled cell hides the view of its last level.
        if (levelsStatusArrayList.get(position) == 1){
            holder.imageViewLock.setVisibility(View.GONE);
            holder.myTextViewNo.setVisibility(View.VISIBLE);
            holder.myTextViewNo.setText(String.valueOf(levelsArrayList.get(position)));
        }
        else{
            holder.myTextViewNo.setVisibility(View.GONE);
            holder.imageViewLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return levelsArrayList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextViewNo;
        ImageView imageViewLock;
        ViewHolder(View itemView) {
            super(itemView);
            myTextViewNo = itemView.findViewById(R.id.text_view_no);
            imageViewLock = itemView.findViewById(R.id.image_view_lock);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the data is changing; the listener
            // receives it unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Returns the level number stored at the given position, not a row id.
     */
    public int getItem(int id) {
        return levelsArrayList.get(id);
    }


    /**
     * May be called after the adapter is attached, because holders read the field only when a
     * click happens.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Implemented by the screen hosting the grid; it receives the clicked cell view and its
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
