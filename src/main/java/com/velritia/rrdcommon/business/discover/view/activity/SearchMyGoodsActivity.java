/*
 * Lets the user pick one of their goods: it queries the server through DiscoverBiz.searchGoods,
 * lists the results, and returns the tapped item to the calling activity with RESULT_OK. goodsId,
 * passed in by the caller, marks the goods currently chosen so its row is highlighted. Each
 * response replaces the shared goods list that the inner adapter reads, so the list shows only the
 * latest search, and an empty result shows tv_empty instead.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;
import com.velritia.rrdcommon.business.discover.model.DiscoverBiz;
import com.velritia.rrdcommon.business.discover.model.SearchGoodsBean;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.net.callback.Callback;
import com.velritia.rrdcommon.utils.GlideUtil;
import com.velritia.rrdcommon.utils.StringUtil;
import com.velritia.rrdcommon.widget.BaseToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品: searches my goods (first 20); a tap returns the goods to the caller.
 */
public class SearchMyGoodsActivity extends BaseActivity {

    private EditText etKeyword;
    private TextView tvEmpty;
    /**
     * Id of the goods the caller already chose; null or an unknown id leaves every row
     * unhighlighted.
     */
    private String goodsId;
    /**
     * Single list owned by the activity and read by GoodsAdapter; only onSuccess changes it,
     * always followed by notifyDataSetChanged.
     */
    private final List<SearchGoodsBean> goods = new ArrayList<>();
    private final GoodsAdapter adapter = new GoodsAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_my_goods;
    }

    @Override
    protected void getParameters() {
        super.getParameters();
        goodsId = getIntent().getStringExtra("goodsId");
    }

    @Override
    protected void initView() {
        super.initView();
        getBaseActionBar().customNavigationBarWithBackBtn("选择商品");
        etKeyword = findViewById(R.id.et_keyword);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView listGoods = findViewById(R.id.list_goods);
        listGoods.setLayoutManager(new LinearLayoutManager(this));
        listGoods.setAdapter(adapter);
        findViewById(R.id.btn_search).setOnClickListener(v -> search(etKeyword.getText().toString().trim()));
        // Runs a first search with an empty keyword so the list is filled before the user types
        // anything.
        search("");
    }

    private void search(String keyword) {
        // Asks for 20 results, which is the limit named in the class comment; both numbers are
        // passed to DiscoverBiz as strings.
        new DiscoverBiz().searchGoods(keyword, "20", "0", new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A reply can arrive after the user has left the screen; returning here keeps it
                // from touching the views of a closing activity.
                if (isFinishing()) return;
                // Only the string "0" counts as success; any other errcode, or none at all, shows
                // errmsg and leaves the previous list on screen.
                if (!"0".equals(jsonObject.getString("errcode"))) {
                    BaseToast.showShort(jsonObject.getString("errmsg"));
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                // The items sit in a nested data.data array. A missing outer data object gives
                // null here, which then clears the list and shows the empty label.
                List<SearchGoodsBean> list = data == null ? null : JSON.parseArray(data.getString("data"), SearchGoodsBean.class);
                // Clearing before adding makes each search replace the list instead of appending
                // to it.
                goods.clear();
                if (list != null) goods.addAll(list);
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(int errorCode, String e) {
                // Network or HTTP failures only show a toast; the list keeps whatever the last
                // successful search put there.
                BaseToast.showShort(e);
            }

            @Override
            public void onStop() {
            }
        });
    }

    /**
     * Reads the outer goods list and goodsId directly, so it has no data of its own to keep in
     * sync.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; child views
            // are looked up again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_goods, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SearchGoodsBean bean = goods.get(position);
            View v = holder.itemView;
            // A null id never counts as selected, even when goodsId is also null.
            boolean selected = bean.getId() != null && bean.getId().equals(goodsId);
            GlideUtil.loadImage(v.getContext(), BaseURLConstant.parseImageUrl(bean.getImg()), v.findViewById(R.id.img_goods));
            ((TextView) v.findViewById(R.id.txt_title)).setText(bean.getTitle());
            ((TextView) v.findViewById(R.id.txt_price)).setText("￥" + StringUtil.parseAmountToStr(bean.getPrice()));
            v.findViewById(R.id.txt_selected).setVisibility(selected ? View.VISIBLE : View.GONE);
            // Both branches set the background, so a recycled row that was highlighted does not
            // keep the highlight for another item.
            v.setBackgroundColor(selected ? Color.parseColor("#FFF3E0") : Color.WHITE);
            v.setOnClickListener(view -> {
                // The caller reads the chosen bean under CreateMaterialActivity.NAME_SELECT_GOODS.
                setResult(RESULT_OK, new Intent().putExtra(CreateMaterialActivity.NAME_SELECT_GOODS, bean));
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }
    }
}
