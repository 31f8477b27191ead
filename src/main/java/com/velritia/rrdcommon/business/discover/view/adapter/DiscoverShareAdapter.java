/*
 * Shows a list of share options, each a text label and a drawable resource taken from a ShareItem.
 * refreshData replaces the whole list. A tap on a row reports that row's ShareItem to the single
 * registered listener, which is checked at tap time.
 */
package com.velritia.rrdcommon.business.discover.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.R2;
import com.velritia.rrdcommon.business.discover.model.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class DiscoverShareAdapter extends RecyclerView.Adapter<DiscoverShareAdapter.DiscoverShareHolder> {

    /**
     * Filled only through refreshData, which copies the caller's items into it.
     */
    private List<ShareItem> mDatas = new ArrayList<>();

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(ShareItem data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears before copying, so each call replaces the content; data must not be null, because
     * addAll would throw.
     */
    public void refreshData(List<ShareItem> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DiscoverShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_share_list, parent, false);
        return new DiscoverShareHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiscoverShareHolder holder, int position) {
        ShareItem shareItem = mDatas.get(position);
        // A null entry is skipped, and the holder keeps its earlier text, icon and click listener.
        if (shareItem == null) return;
        holder.txt.setText(shareItem.getText());
        // getImgRes supplies a resource id, so the image is set directly rather than loaded from a
        // URL.
        holder.imgRes.setImageResource(shareItem.getImgRes());
        // The lambda captures this row's item, and a listener set after binding still takes
        // effect.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(shareItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class DiscoverShareHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.txt)
        TextView txt;
        @BindView(R2.id.img_res)
        ImageView imgRes;

        DiscoverShareHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
