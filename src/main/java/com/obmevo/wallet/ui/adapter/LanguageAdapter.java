/*
 * Lists language names in a RecyclerView and puts a check mark on the one matching the language
 * given at construction. setData replaces the adapter's own list and redraws every row. Each bound
 * row forwards clicks, with its position and text, to the listener set through
 * setOnItemClickListener, if one is set.
 */
package com.obmevo.wallet.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {


    /**
     * The adapter's own list; setData copies into it, so later changes to the caller's list do not
     * reach the adapter until setData runs again.
     */
    private List<String> list = new ArrayList<>();

    private OnItemClickListener adapterListener = null;

    private int coinId = -1;

    private String curLan;

    /**
     * The check mark is decided from this value alone, and it is set only here.
     */
    public LanguageAdapter(String curLan) {
        this.curLan = curLan;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String s = list.get(position);
        holder.tx_language.setText(s);
        // Matching ignores case, so "English" and "english" both mark the row.
        if (s.equalsIgnoreCase(curLan)) {
            holder.ic_language_select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space in the layout, so the row's text
            // keeps the same position whether or not it is marked.
            holder.ic_language_select.setVisibility(View.INVISIBLE);
        }
        // The position and text are captured at bind time, while adapterListener is read only when
        // the click happens, so a listener set after binding still receives clicks.
        holder.rootSrl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterListener != null) {
                            adapterListener.onItemClick(position, s, position);
                        }
                    }
                }
        );
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.adapterListener = listener;
    }

    /**
     * A null data list makes addAll throw, after the old items have already been cleared.
     */
    public void setData(List<String> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tx_language;
        ImageView ic_language_select;
        LinearLayout rootSrl;
        View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ic_language_select = itemView.findViewById(R.id.ic_language_select);
            tx_language = itemView.findViewById(R.id.tx_language);
            rootSrl = itemView.findViewById(R.id.rootSrl);
        }
    }


    public interface OnItemClickListener {
        /**
         * Both int arguments receive the same bound position.
         */
        void onItemClick(int data, String name, int position);
    }

}
