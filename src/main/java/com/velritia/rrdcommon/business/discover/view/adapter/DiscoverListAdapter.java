/*
 * Shows the discover feed, one row per post, with author, time, description, an image grid, an
 * optional goods block and action buttons. Rows are bound from an internal list that refreshData
 * replaces and addData extends. Each bind fills the row's views, nests a DiscoverImageAdapter for
 * the post's images and attaches click handlers. Every tap goes to one OnActionListener with the
 * tapped post, goods id or image, so the screen that owns the adapter decides what each action
 * does.
 */
package com.velritia.rrdcommon.business.discover.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.R2;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.utils.ExceptionUtil;
import com.velritia.rrdcommon.utils.GlideUtil;
import com.velritia.rrdcommon.utils.StringUtil;
import com.velritia.rrdcommon.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; every handler checks it at tap time, so it may be set or changed after rows are
     * bound.
     */
    private OnActionListener onActionListener;

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    private List<DiscoverBean> mDatas = new ArrayList<>();

    /**
     * Clears first, so null or an empty list leaves the feed empty: refreshData(null) clears, adds
     * nothing and notifies, giving zero rows.
     */
    public void refreshData(List<DiscoverBean> list) {
        mDatas.clear();
        addData(list);
    }

    /**
     * Null or empty input adds nothing but still triggers a full notifyDataSetChanged; new items
     * go after the existing ones.
     */
    public void addData(List<DiscoverBean> list) {
        if (list != null && !list.isEmpty()) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.item_discover_list, parent, false);
        return new DiscoverListViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding one row goes to ExceptionUtil.showException instead of
        // propagating, so that row may be left partly filled.
        try {
            DiscoverBean data = mDatas.get(position);
            // The cast holds because onCreateViewHolder only creates DiscoverListViewHolder.
            DiscoverListViewHolder discoverHolder = (DiscoverListViewHolder) holder;
            if (data != null) {
                bindItemView(data, discoverHolder);
            }
        } catch (Exception e) {
            ExceptionUtil.showException(e);
        }

    }

    //赋值
    private void bindItemView(DiscoverBean data, DiscoverListViewHolder holder) {
        // The empty defaults stay when a type "1" post has no shop info, so the name is blank and
        // the avatar URL is resolved from an empty string.
        String headTxt = "";
        String headUrl = "";
        // Type "1" takes the header from the shop's name and share image; any other type,
        // including null, uses the poster's nickname and avatar.
        if ("1".equals(data.getType())) {
            DiscoverBean.ShopInfo shopInfo = data.getShop_info();
            if (shopInfo != null) {
                headTxt = shopInfo.getName();
                headUrl = shopInfo.getShare_img();
            }
        } else {
            headTxt = data.getNickname();
            headUrl = data.getAvatar();
        }
        //用户名称 (a null name clears the old one)
        holder.txtNickName.setText(headTxt);
        //用户头像
        GlideUtil.loadCircleImage(holder.itemView.getContext(), BaseURLConstant.parseImageUrl(headUrl), holder.imgHead);
        //时间
        holder.txtTime.setText(data.getCreated_at_now());
        //描述
        holder.txtContent.setText(data.getDescription());
        //发圈人次
        holder.txtPublishNum.setText(data.getShare_num() + "人发圈");
        // Both helpers set visibility on every bind, which matters because holders are recycled
        // between posts.
        setImageList(data, holder);
        setGoodsInfo(data, holder);

        //下载图片
        holder.btnDownload.setOnClickListener(view -> {
            // The handlers are set again on every bind and capture this row's data, so a recycled
            // holder reports the post it now shows.
            if (onActionListener != null) {
                onActionListener.onClickDownload(data);
            }
        });
        //立即发圈
        holder.btnPublish.setOnClickListener(view -> {
            if (onActionListener != null) {
                onActionListener.onClickPublish(data);
            }
        });
        //跳商品详情
        holder.llGoodsInfo.setOnClickListener(view -> {
            if (onActionListener != null) {
                // Only the goods id is passed, read from the bound post when the tap happens.
                onActionListener.onClickGoods(data.getGoods_id());
            }
        });
        //用户行为
        holder.imgAction.setOnClickListener(view -> {
            if (onActionListener != null) {
                onActionListener.onClickAction(data);
            }
        });
        //分享素材
        holder.imgShare.setOnClickListener(view -> {
            if (onActionListener != null) {
                onActionListener.onClickShare(data);
            }
        });

    }

    //多张图片
    private void setImageList(DiscoverBean data, DiscoverListViewHolder holder) {
        // Declared final so the image click lambda can pass the whole list along with the tapped
        // image.
        final List<DiscoverBean.DiscoverImgBean> discoverImg = data.getDiscover_img();
        if (discoverImg == null || discoverImg.isEmpty()) {
            holder.listImg.setVisibility(View.GONE);
            return;
        }
        holder.listImg.setVisibility(View.VISIBLE);

        // A new three-column manager is set on every bind.
        holder.listImg.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
        // A recycled row may already hold a DiscoverImageAdapter, which is reused rather than
        // rebuilt.
        RecyclerView.Adapter adapter = holder.listImg.getAdapter();
        DiscoverImageAdapter imageAdapter;
        //复用已有适配器
        if (adapter instanceof DiscoverImageAdapter) {
            imageAdapter = (DiscoverImageAdapter) adapter;
        } else {
            //新建适配器
            imageAdapter = new DiscoverImageAdapter();
        }
        holder.listImg.setAdapter(imageAdapter);
        //设置数据
        imageAdapter.refreshData(discoverImg);
        // Passes the tapped image together with this post's full image list.
        imageAdapter.setOnItemClickListener(discoverImgBean -> {
            if (onActionListener != null) {
                onActionListener.onClickImage(discoverImgBean, discoverImg);
            }
        });
    }

    //商品信息
    private void setGoodsInfo(DiscoverBean data, DiscoverListViewHolder holder) {
        DiscoverBean.GoodsInfoBean goodsInfo = data.getGoods_info();
        // With no goods info, the goods block is hidden, so a reused row shows no earlier goods.
        if (goodsInfo == null) {
            holder.llGoodsInfo.setVisibility(View.GONE);
            return;
        }
        holder.llGoodsInfo.setVisibility(View.VISIBLE);
        //商品图片
        String goodsImgUrl = BaseURLConstant.parseImageUrl(goodsInfo.getImg());
        // When the resolved URL is empty, no load is started and the image view keeps what it
        // already shows.
        if (StringUtil.isNotEmpty(goodsImgUrl)) {
            GlideUtil.loadImage(holder.itemView.getContext(), goodsImgUrl, holder.imgGoods);
        }
        //商品标题
        String goodsDesc = goodsInfo.getTitle();
        holder.txtGoodsDesc.setText(goodsDesc);
        //商品价格
        String price = StringUtil.parseAmountToStr(goodsInfo.getPrice());
        // The amount string from StringUtil.parseAmountToStr is shown after a currency sign.
        holder.txtGoodsPrice.setText("\uffe5" + price);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * ButterKnife.bind fills these fields from the item layout; the adapter casts every holder it
     * binds to this type.
     */
    static class DiscoverListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.img_head)
        ImageView imgHead;
        @BindView(R2.id.txt_nick_name)
        TextView txtNickName;
        @BindView(R2.id.txt_time)
        TextView txtTime;
        @BindView(R2.id.img_action)
        ImageView imgAction;
        @BindView(R2.id.txt_content)
        ExpandableTextView txtContent;
        @BindView(R2.id.list_img)
        RecyclerView listImg;
        @BindView(R2.id.ll_goods_info)
        ConstraintLayout llGoodsInfo;
        @BindView(R2.id.img_goods)
        ImageView imgGoods;
        @BindView(R2.id.txt_goods_desc)
        TextView txtGoodsDesc;
        @BindView(R2.id.txt_goods_price)
        TextView txtGoodsPrice;
        @BindView(R2.id.img_share)
        ImageView imgShare;
        @BindView(R2.id.txt_publish_num)
        TextView txtPublishNum;
        @BindView(R2.id.btn_download)
        Button btnDownload;
        @BindView(R2.id.btn_publish)
        Button btnPublish;

        DiscoverListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
