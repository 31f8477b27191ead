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
import com.velritia.rrdcommon.business.discover.model.TuwenShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the targets of the QR code share screen.
 */
public class TuwenShareAdapter extends RecyclerView.Adapter<TuwenShareAdapter.TuwenShareHolder> {

    private List<TuwenShareItem> mDatas = new ArrayList<>();

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(TuwenShareItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void refreshData(List<TuwenShareItem> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TuwenShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_list, parent, false);
        return new TuwenShareHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TuwenShareHolder holder, int position) {
        TuwenShareItem item = mDatas.get(position);
        holder.txt.setText(item.getText());
        holder.imgRes.setImageResource(item.getImgRes());
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class TuwenShareHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.txt)
        TextView txt;
        @BindView(R2.id.img_res)
        ImageView imgRes;

        TuwenShareHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
