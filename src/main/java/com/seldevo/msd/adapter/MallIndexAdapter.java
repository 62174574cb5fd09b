/*
 * Adapter for the home screen's module list. Each row shows the module name and a horizontal set
 * of product cells. Each cell has a square image sized from the screen width, a name and a price,
 * and tapping it opens the product detail screen for that product's id.
 */
package com.seldevo.msd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.msd.R;
import com.seldevo.msd.activity.CommodityDetailActivity;
import com.seldevo.msd.adapter.base.BaseAdapter;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.index.bean.vo.IndexMoudleContentVo;
import com.seldevo.msd.bean.index.bean.vo.IndexMoudleVo;

import java.util.List;

/**
 * 首页的模块列表：每个模块的名称和它的商品，点商品打开商品详情
 */
public class MallIndexAdapter extends BaseAdapter<IndexMoudleVo> {

    /**
     * The screen metrics are only used for widthPixels when sizing the images.
     */
    private DisplayMetrics outMetrics;
    private Activity activity;

    public MallIndexAdapter(List<IndexMoudleVo> data, DisplayMetrics outMetrics, Activity activity) {
        super(data);
        this.outMetrics = outMetrics;
        this.activity = activity;
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        // The holder needs no child lookups because binding finds its views directly.
        return new BaseViewHolder(view) {
            @Override
            public void initItemView(View itemView) {
            }
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int type) {
        return getViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_index_product_item_tfont_left, parent, false));
    }

    @Override
    public void onBindDataForItem(BaseViewHolder holder, int position) {
        IndexMoudleVo moudle = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_index_moudle_name)).setText(moudle.getMoudleName());
        LinearLayout llContents = holder.itemView.findViewById(R.id.ll_index_moudle_contents);
        // Recycled rows still hold cells from the module they showed before, so they are removed
        // before new ones are added.
        llContents.removeAllViews();
        // A quarter of the screen width; on a 1080-pixel-wide screen each image is 270 by 270
        // pixels.
        int imageSize = outMetrics.widthPixels / 4;
        for (final IndexMoudleContentVo content : moudle.getIndexMoudleContentList()) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_index_moudle_content, llContents, false);
            ImageView ivImage = contentView.findViewById(R.id.iv_moudle_content_image);
            ivImage.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            // MallApplication.options is set in MallApplication.onCreate before this adapter runs.
            ImageLoader.getInstance().displayImage(content.getShowImg(), ivImage, MallApplication.options);
            ((TextView) contentView.findViewById(R.id.tv_moudle_content_name)).setText(content.getShopName());
            ((TextView) contentView.findViewById(R.id.tv_moudle_content_price)).setText("¥" + content.getShowPrice());
            // content is final so the listener captures the product for this cell and not the last
            // one in the loop.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the id under the key "shopInfo.shopId".
                    activity.startActivity(new Intent(activity, CommodityDetailActivity.class)
                            .putExtra("shopInfo.shopId", content.getShopId()));
                }
            });
            llContents.addView(contentView);
        }
    }
}
