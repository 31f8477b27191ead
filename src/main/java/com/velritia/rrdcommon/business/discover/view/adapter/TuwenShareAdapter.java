package com.velritia.rrdcommon.business.discover.view.adapter;

import com.velritia.rrdcommon.business.discover.model.TuwenShareItem;

/**
 * Adapter for the targets of the QR code share screen: the share sheet's grid, its items TuwenShareItems.
 */
public class TuwenShareAdapter extends DiscoverShareAdapter {

    public interface OnItemClickListener {
        void onItemClick(TuwenShareItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Every item must be a TuwenShareItem, or the cast throws on click; listener must be
        // non-null.
        super.setOnItemClickListener(item -> listener.onItemClick((TuwenShareItem) item));
    }
}
