/*
 * Lists the images of one discover post as a grid, loading each picture with Glide after resolving
 * its URL through BaseURLConstant. refreshData replaces the list as a whole. A tap on a cell
 * reports that cell's image bean to the single registered listener.
 */
package com.velritia.rrdcommon.business.discover.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.R2;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverImageAdapter extends RecyclerView.Adapter<DiscoverImageAdapter.DiscoverViewHolder> {

    /**
     * Owned by the adapter: refreshData copies the caller's elements in, so later changes to the
     * caller's list are not seen here.
     */
    private List<DiscoverBean.DiscoverImgBean> mDatas = new ArrayList<>();

    private DiscoverImageAdapter.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(DiscoverBean.DiscoverImgBean data);
    }

    public void setOnItemClickListener(DiscoverImageAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears, then copies, so each call fully replaces the content; data must not be null, because
     * addAll would throw.
     */
    public void refreshData(List<DiscoverBean.DiscoverImgBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DiscoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_discover_img, parent, false);
        return new DiscoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiscoverViewHolder holder, int position) {
        //取出当前item的数据
        DiscoverBean.DiscoverImgBean imageBean = mDatas.get(position);
        // A null entry is skipped, and the holder keeps whatever it showed before.
        if (imageBean == null) return;
        //加载图片
        String img = BaseURLConstant.parseImageUrl(imageBean.getImg());
        GlideUtil.loadImage(holder.itemView.getContext(), img, holder.imgRes);
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; the lambda captures the bean for this position.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(imageBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class DiscoverViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.img_res)
        ImageView imgRes;

        DiscoverViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView field imgRes from the item layout; without this call it would
            // stay null when binding.
            ButterKnife.bind(this, itemView);
        }

    }
}
