/*
 * Backs a picture grid: one cell per PicBean plus a trailing add cell while the list holds fewer
 * than MAX pictures. Tapping the add cell calls OnLastClickListener, which lets the owner pick a
 * picture and pass it to add; tapping a cell's delete mark removes that picture. Both add and
 * delete go through changed(), which redraws the whole grid and then calls OnDataChangedListener.
 */
package com.velritia.rrdcommon.business.discover.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.business.discover.model.PicBean;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.utils.GlideUtil;
import com.velritia.rrdcommon.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chosen pictures, each with a delete mark, plus an "add" cell while fewer than 9.
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicHolder> {

    /**
     * Limit at which the add cell disappears; add does not check it, and getItemCount only uses it
     * to decide whether to show the add cell.
     */
    private static final int MAX = 9;
    private List<PicBean> pics = new ArrayList<>();
    private OnDataChangedListener onDataChangedListener;
    private OnLastClickListener onLastClickListener;

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public interface OnLastClickListener {
        void onLastClick();
    }

    public void setOnDataChangedListener(OnDataChangedListener l) {
        onDataChangedListener = l;
    }

    public void setOnLastClickListener(OnLastClickListener l) {
        onLastClickListener = l;
    }

    /**
     * Appends at the end, so the new picture takes the slot the add cell had and the add cell
     * moves one place right.
     */
    public void add(PicBean pic) {
        pics.add(pic);
        changed();
    }

    /**
     * Redraws everything before telling the listener, so the listener sees a grid that is already
     * up to date.
     */
    private void changed() {
        notifyDataSetChanged();
        if (onDataChangedListener != null) onDataChangedListener.onDataChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changing it directly skips changed() and leaves
     * the grid stale.
     */
    public List<PicBean> getPics() {
        return pics;
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicHolder holder, int position) {
        // The add cell is the position just past the last picture, which only exists while
        // getItemCount adds the extra cell.
        boolean isAdd = position == pics.size();
        holder.imgPic.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        holder.txtDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        holder.txtAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (isAdd) {
            holder.itemView.setOnClickListener(v -> {
                if (onLastClickListener != null) onLastClickListener.onLastClick();
            });
            return;
        }
        // Clears the click listener a recycled holder may still carry from its time as the add
        // cell.
        holder.itemView.setOnClickListener(null);
        PicBean pic = pics.get(position);
        // A local path is preferred over the server URL, so pictures picked on the device show
        // before any upload.
        String img = StringUtil.isNotEmpty(pic.getPath()) ? pic.getPath() : BaseURLConstant.parseImageUrl(pic.getUrl());
        GlideUtil.loadImage(holder.itemView.getContext(), img, holder.imgPic);
        holder.txtDelete.setOnClickListener(v -> {
            // Reads the holder's current position instead of the bound position, because earlier
            // deletions can shift it; an out-of-range value such as -1 is ignored.
            int pos = holder.getAdapterPosition();
            if (pos < 0 || pos >= pics.size()) return;
            pics.remove(pos);
            changed();
        });
    }

    @Override
    public int getItemCount() {
        // For example, 3 pictures give 4 cells (3 plus add), 8 give 9, and 9 give 9 with no add
        // cell.
        return pics.size() < MAX ? pics.size() + 1 : pics.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        ImageView imgPic;
        View txtDelete;
        View txtAdd;

        PicHolder(@NonNull View itemView) {
            super(itemView);
            imgPic = itemView.findViewById(R.id.img_pic);
            txtDelete = itemView.findViewById(R.id.txt_delete);
            txtAdd = itemView.findViewById(R.id.txt_add);
        }
    }
}
