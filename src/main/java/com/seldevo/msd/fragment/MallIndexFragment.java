/*
 * Builds the mall home screen: a list of modules shown by MallIndexAdapter, under a header that
 * holds an image carousel, a grid of shortcut options and a flash-sale strip. On initData the
 * screen is first painted from the LitePal cache, then fresh content is requested. The reply comes
 * back through the onEventMainThread handlers. On success the cache is replaced and the screen
 * repainted; on failure the cache is used again or an empty-state message is shown; on completion
 * pull-to-refresh ends and both adapters are notified. fillData rewrites the shared modules and
 * indexOptions lists and starts the flash-sale countdown when the content carries one.
 */
package com.seldevo.msd.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.CommodityDetailActivity;
import com.seldevo.msd.activity.CommodityListActivity;
import com.seldevo.msd.activity.CommoditySearchActivity;
import com.seldevo.msd.activity.FlashSalesListActivity;
import com.seldevo.msd.activity.NoticeDetailActivity;
import com.seldevo.msd.activity.NoticeListActivity;
import com.seldevo.msd.activity.OrderListActivity;
import com.seldevo.msd.activity.ShoppingCartActivity;
import com.seldevo.msd.activity.UserCommodityCollectActivity;
import com.seldevo.msd.adapter.MallIndexAdapter;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.index.bean.vo.FlashShopTimeOutVo;
import com.seldevo.msd.bean.index.bean.vo.IndexContentInfo;
import com.seldevo.msd.bean.index.bean.vo.IndexLunfanContentVo;
import com.seldevo.msd.bean.index.bean.vo.IndexMoudleContentVo;
import com.seldevo.msd.bean.index.bean.vo.IndexMoudleVo;
import com.seldevo.msd.bean.index.bean.vo.IndexNavVo;
import com.seldevo.msd.fragment.base.BaseListFragment;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.SignUtils;
import com.seldevo.msd.utils.TimeThreadUtil;
import com.pkmmte.view.CircularImageView;
import com.seldevo.msd.view.MyGridView;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * @ClassName MallIndexFragment.java
 * @Description 首页的主页的fragment
 */
public class MallIndexFragment extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The search bar is found in the fragment layout itself, not in the list header.
     */
    private LinearLayout llIndexSearch;
    private LinearLayout flashSaleLayout;

    private MallIndexAdapter mallIndexAdapter;

    private View headerView;
    private ConvenientBanner<IndexLunfanContentVo> cb_index_picture_carousel;// 轮播
    private MyGridView mgv_index_options;
    
    //限时抢购
    private TextView after_day_text;
    private FrameLayout flash_frame_left, flash_frame_mid, flash_frame_right;
    private TextView flash_text_d, flash_text_h, flash_text_m, flash_text_s;
    private ImageView iv_flash_font_left, iv_flash_font_mid, iv_flash_font_right;
    private TextView flash_price_one, flash_price_two, flash_price_three;

    private Map<String, Object> item = new HashMap<String, Object>();
    /**
     * Backing list for the options grid. The first four entries are the local defaults built from
     * names and imageRes, and server navigation entries follow them. onItemClick and
     * IndexOptionsAdapter both depend on that positional layout.
     */
    private List<IndexNavVo> indexOptions = new ArrayList<IndexNavVo>();
    /**
     * Parallel to imageRes: addDefaultOptions reads both arrays with the index of names, so the
     * two must keep the same length.
     */
    private String[] names = { "公告", "购物车", "我的订单", "我的收藏" };
    private int[] imageRes = { R.drawable.ic_notice, R.drawable.ic_shopping_cart, R.drawable.ic_my_order,
            R.drawable.ic_collection, };
    /**
     * List handed to MallIndexAdapter. fillData clears and refills it, and the complete handler
     * then calls notifyDataSetChanged.
     */
    private List<IndexMoudleVo> modules = new ArrayList<>();

    // 倒计时
    private MyCountDownTimer  countDownTimer ;
    private FlashShopTimeOutVo indexShopTimeOut ;
    /**
     * Loop flag read by IndexShopTimeTask.doInBackground.
     */
    private boolean  isFlash = true ;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mall_index;
    }

    @Override
    protected void initView(View parentView) {
        // The header is inflated with recyclerView as its layout parent but not attached, so its
        // layout params resolve correctly before setNormalHeader adds it in initData.
        super.initView(parentView);
        bindEmptyView(recyclerView);
        headerView = inflater.inflate(R.layout.layout_index_header, recyclerView, false);
        llIndexSearch = parentView.findViewById(R.id.ll_index_search);
        flashSaleLayout = headerView.findViewById(R.id.flash_sale_layout);
        flashSaleLayout.setOnClickListener(this);
        mgv_index_options = headerView.findViewById(R.id.mgv_index_options);
        recyclerView.setTransitionEffect(0);
        cb_index_picture_carousel = headerView.findViewById(R.id.cb_index_picture_carousel);
        // Must run after flashSaleLayout is looked up, because flashSale finds every countdown and
        // product view inside that layout.
        flashSale();
    }

    /**
     * 限时抢购方法
     */
    private void flashSale() {
        after_day_text = flashSaleLayout.findViewById(R.id.after_day_text);
        flash_frame_left = flashSaleLayout.findViewById(R.id.flash_frame_left);
        flash_frame_mid = flashSaleLayout.findViewById(R.id.flash_frame_mid);
        flash_frame_right = flashSaleLayout.findViewById(R.id.flash_frame_right);
        // 倒计时
        flash_text_d = flashSaleLayout.findViewById(R.id.flash_text_d);
        flash_text_h = flashSaleLayout.findViewById(R.id.flash_text_h);
        flash_text_m = flashSaleLayout.findViewById(R.id.flash_text_m);
        flash_text_s = flashSaleLayout.findViewById(R.id.flash_text_s);

        iv_flash_font_left = flashSaleLayout.findViewById(R.id.iv_flash_font_left);
        iv_flash_font_mid = flashSaleLayout.findViewById(R.id.iv_flash_font_mid);
        iv_flash_font_right = flashSaleLayout.findViewById(R.id.iv_flash_font_right);

        flash_price_one = flashSaleLayout.findViewById(R.id.flash_price_one);
        flash_price_two = flashSaleLayout.findViewById(R.id.flash_price_tow);
        flash_price_three = flashSaleLayout.findViewById(R.id.flash_price_three);

        // Each product image is a square one third of the window width, so three fit side by side.
        // For example, a window 1080 pixels wide gives 360 by 360.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWindowWidth() / 3, getWindowWidth() / 3);
        iv_flash_font_left.setLayoutParams(params);
        iv_flash_font_mid.setLayoutParams(params);
        iv_flash_font_right.setLayoutParams(params);
    }

    /**
     * 限时抢购方法
     */
    private void showFlashSale(FlashShopTimeOutVo indexShopTimeOut) {
        // Fills at most the first three products; entries past index 2 are not shown. Each branch
        // sets the visibility of all three frames, so the last index reached decides the final
        // state. One product shows only the left frame, two show left and middle, and three or
        // more show all three.
        for (int i = 0; i < indexShopTimeOut.getShopInfoList().size(); i++) {
            if (i == 0) {
                imageLoader.displayImage(indexShopTimeOut.getShopInfoList().get(0).getShopIcon(),
                        iv_flash_font_left, MallApplication.options);
                flash_price_one.setText("￥" + indexShopTimeOut.getShopInfoList().get(0).getShowPrice());
                flash_frame_mid.setVisibility(View.GONE);
                flash_frame_right.setVisibility(View.GONE);
                flash_frame_left.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                imageLoader.displayImage(indexShopTimeOut.getShopInfoList().get(1).getShopIcon(),
                        iv_flash_font_mid, MallApplication.options);
                flash_price_two.setText("￥" + indexShopTimeOut.getShopInfoList().get(1).getShowPrice());
                flash_frame_mid.setVisibility(View.VISIBLE);
                flash_frame_right.setVisibility(View.GONE);
                flash_frame_left.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                imageLoader.displayImage(indexShopTimeOut.getShopInfoList().get(2).getShopIcon(),
                        iv_flash_font_right, MallApplication.options);
                flash_price_three.setText("￥" + indexShopTimeOut.getShopInfoList().get(2).getShowPrice());
                flash_frame_mid.setVisibility(View.VISIBLE);
                flash_frame_right.setVisibility(View.VISIBLE);
                flash_frame_left.setVisibility(View.VISIBLE);
            }
        }
        // The countdown length comes from TimeThreadUtil.timeMS applied to the server's end time
        // and the server's current time, and the timer ticks every 1000 ms.
        countDownTimer = new MyCountDownTimer(TimeThreadUtil.timeMS(indexShopTimeOut.getEndTime(),
                indexShopTimeOut.getNowTime()), 1000);
        countDownTimer.start();
    }

    @Override
    protected void initData() {
        // Must be registered before reLoad sends the request, or the response events would have no
        // receiver. onDestroy unregisters.
        eventBus.register(this);

        // Order matters here. Defaults go into the grid first. Then the cached content is painted,
        // which, when present, clears the grid and adds the defaults again. Last, the network
        // request is sent.
        addDefaultOptions();
        fillData(getCacheData());
        reLoad();
        // The grid adapter reads indexOptions directly, so it sees whatever the previous steps put
        // there.
        mgv_index_options.setAdapter(indexOptionsAdapter);
        mgv_index_options.setOnItemClickListener(this);
        mallIndexAdapter = new MallIndexAdapter(modules, outMetrics, parentActivity);
        setAdapter(mallIndexAdapter);

        llIndexSearch.setOnClickListener(this);
        setNormalHeader(headerView);
    }

    private void loadIndexData() {
        // Signed parameters are turned into an encrypted query string appended to the
        // index-content endpoint. The reply is parsed as IndexContentInfo and tagged
        // GET_INDEX_CONTENT for the event handlers.
        Map<String, Object> params = SignUtils.getParameters();
        requester.sendDefaultRequest("http://203.0.113.10/seldevoShop/site/index/selectIndexContent.action" + SignUtils.createEncryptionParam(params),
                IndexContentInfo.class, RequestAction.GET_INDEX_CONTENT);
    }

    /**
     * Appends without clearing, so callers must clear indexOptions first or the four defaults
     * appear twice. initData calls it on the empty list and fillData calls it right after clear.
     */
    private void addDefaultOptions() {
        for (int i = 0; i < names.length; i++) {
            IndexNavVo indexNav = new IndexNavVo();
            indexNav.setNavName(names[i]);
            indexNav.setShowImgRes(imageRes[i]);
            indexOptions.add(indexNav);
        }
    }

    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
        // The fresh content is written to the cache before it is shown, so a later failed request
        // can fall back to it.
        case GET_INDEX_CONTENT:
            IndexContentInfo indexContentInfo = (IndexContentInfo) success.getResultContent();
            cacheData(indexContentInfo);
            fillData(indexContentInfo);
            break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
        case GET_INDEX_CONTENT:
            // On a failed request, the last cached content is shown if there is any. With an empty
            // cache, the empty view shows a poor-network message with a network-settings action.
            IndexContentInfo indexContentInfo = getCacheData();
            if (indexContentInfo != null) {
                emptyLoadSuccess();
                fillData(indexContentInfo);
            } else {
                emptyLoadFailure("您的网络状况不佳", "去设置网络");
            }
            break;
        }
    }

    public void onEventMainThread(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
        case GET_INDEX_CONTENT:
            // Runs after either success or failure. It stops the pull-to-refresh spinner and tells
            // both adapters that their backing lists changed.
            recyclerView.mPtrFrameLayout.refreshComplete();
            mallIndexAdapter.notifyDataSetChanged();
            indexOptionsAdapter.notifyDataSetChanged();
            recyclerView.hideEmptyView();
            break;
        }
    }

    /**
     * Rebuilds an IndexContentInfo from the local tables. Module contents are stored in their own
     * table, so each module's contents are looked up by its moudleId and attached to it.
     */
    private IndexContentInfo getCacheData() {
        IndexContentInfo indexContentInfo = new IndexContentInfo();
        List<IndexLunfanContentVo> indexLunfanContentVos = DataSupport.findAll(IndexLunfanContentVo.class);
        indexContentInfo.setIndexLunfanContentList(indexLunfanContentVos);

        List<IndexMoudleVo> indexMoudleVos = DataSupport.findAll(IndexMoudleVo.class);
        if (indexMoudleVos != null) {
            for (IndexMoudleVo indexMoudle : indexMoudleVos) {
                List<IndexMoudleContentVo> moudleContentVos = DataSupport.where("moudleId=?", indexMoudle.getMoudleId() + "")
                        .find(IndexMoudleContentVo.class);
                indexMoudle.setIndexMoudleContentList(moudleContentVos);
            }
        }
        indexContentInfo.setIndexMoudleList(indexMoudleVos);

        List<IndexNavVo> indexNavVos = DataSupport.findAll(IndexNavVo.class);
        indexContentInfo.setIndexNavList(indexNavVos);

        // Returns null only when carousel, modules and navigation are all missing or empty.
        // fillData then leaves the screen untouched.
        if ((indexLunfanContentVos == null || indexLunfanContentVos.size() < 1)
                && (indexMoudleVos == null || indexMoudleVos.size() < 1) && (indexNavVos == null || indexNavVos.size() < 1)) {
            indexContentInfo = null;
        }
        return indexContentInfo;
    }

    /**
     * Each section of the cache is replaced only when the new list is non-empty. A null or empty
     * section keeps the rows already stored.
     */
    private void cacheData(IndexContentInfo indexContentInfo) {
        if (indexContentInfo != null) {
            List<IndexLunfanContentVo> indexLunfanContentList = indexContentInfo.getIndexLunfanContentList();
            if (indexLunfanContentList != null && indexLunfanContentList.size() > 0) {
                DataSupport.deleteAll(IndexLunfanContentVo.class);
                for (IndexLunfanContentVo indexLunfanContent : indexLunfanContentList) {
                    indexLunfanContent.save();
                }
            }

            List<IndexMoudleVo> indexMoudleList = indexContentInfo.getIndexMoudleList();
            if (indexMoudleList != null && indexMoudleList.size() > 0) {
                // Modules and their contents are deleted together, so the contents of modules
                // missing from the new data do not stay behind.
                DataSupport.deleteAll(IndexMoudleVo.class);
                DataSupport.deleteAll(IndexMoudleContentVo.class);
                for (IndexMoudleVo indexMoudle : indexMoudleList) {
                    indexMoudle.save();
                    List<IndexMoudleContentVo> indexMoudleContentList = indexMoudle.getIndexMoudleContentList();
                    if (indexMoudleContentList != null) {
                        for (IndexMoudleContentVo moudleContent : indexMoudleContentList) {
                            moudleContent.save();
                        }
                    }
                }
            }

            List<IndexNavVo> indexNavList = indexContentInfo.getIndexNavList();
            if (indexNavList != null && indexNavList.size() > 0) {
                DataSupport.deleteAll(IndexNavVo.class);
                for (IndexNavVo indexNav : indexNavList) {
                    indexNav.save();
                }
            }
            if (indexContentInfo.getShopTimeOut() != null) {
                indexContentInfo.getShopTimeOut().save();
            }
        }
    }

    /**
     * A null argument does nothing, which keeps the current screen. This happens when the cache is
     * empty on first start.
     */
    private void fillData(IndexContentInfo indexContentInfo) {
        if (indexContentInfo != null) {
            modules.clear();
            indexOptions.clear();
            // The carousel pages turn automatically every 5000 ms.
            cb_index_picture_carousel.startTurning(5000);//自动翻页
            // Each carousel page is built by a new ImageViewHolder, which loads the page image and
            // handles its clicks.
            cb_index_picture_carousel.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new ImageViewHolder();
                        }
                    }, indexContentInfo.getIndexLunfanContentList())
                    .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            modules.addAll(indexContentInfo.getIndexMoudleList());
            // The defaults are added again after the clear, so positions 0 to 3 stay the fixed
            // local shortcuts and server entries start at position 4.
            addDefaultOptions();
            indexOptions.addAll(indexContentInfo.getIndexNavList());
            // The flash-sale strip is shown only when the content carries a shop time-out record;
            // otherwise the whole strip is hidden.
            if (indexContentInfo.getShopTimeOut() != null) {
                flashSaleLayout.setVisibility(View.VISIBLE);
                indexShopTimeOut = indexContentInfo.getShopTimeOut();
                showFlashSale(indexShopTimeOut);
            } else {
                flashSaleLayout.setVisibility(View.GONE);
            }
            emptyLoadSuccess();
        }
            
    }

    @Override
    public void reLoad() {
        // Retry hook from the base class; it sends the same index request as the first load.
        loadIndexData();
    }

    @Override
    public void onRefresh() {
        // The running countdown is stopped before a new request, because a successful reply starts
        // a fresh timer through showFlashSale.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

        loadIndexData();
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_index_product_item_tfont_left;
    }

    @Override
    protected boolean isEnableLoadMore() {
        // The whole page arrives in one request, so paging through load-more is turned off.
        return false;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return null;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The flash-sale strip and the search bar are the only views
        // registered with this listener.
        switch (v.getId()) {
        case R.id.flash_sale_layout:// 限时抢购
            startActivity(FlashSalesListActivity.class);
            break;
        case R.id.ll_index_search:// 搜索
            startActivity(CommoditySearchActivity.class);
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Positions 0 to 3 match the order of names: notices, cart, orders, favorites. Orders and
        // favorites open only when isLogin passes. Any higher position is a server navigation
        // entry. For example, position 5 is the second server entry, and its shop type id is
        // passed to the commodity list.
        switch (position) {
        case 0:
            startActivity(NoticeListActivity.class);
            break;
        case 1:
            bundle.putInt("shopping_cart_title_mode", 1);
            startActivity(ShoppingCartActivity.class, bundle);
            break;
        case 2:
            if (isLogin()) {
                startActivity(OrderListActivity.class);
            }
            break;
        case 3:
            if (isLogin()) {
                startActivity(UserCommodityCollectActivity.class);
            }
            break;
        default:
            bundle.putInt("shopInfo.typeId", indexOptions.get(position).getShopTypeId());
            startActivity(CommodityListActivity.class, bundle);
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stops responses and ticks from reaching the views
        // after the fragment is gone.
        eventBus.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Reads the fragment's indexOptions directly, so any change to that list needs
     * notifyDataSetChanged before the grid shows it.
     */
    class IndexOptionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return indexOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return indexOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A fresh row is inflated only when there is no view to recycle. A recycled row gets
            // its ViewHolder back from the tag set at creation.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_index_options_item, parent, false);
                vh.assignViews(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.initData(position);
            return convertView;
        }

        class ViewHolder {

            TextView tvIndexOptionsText;
            CircularImageView civ_index_options_image;

            public void assignViews(View convertView) {
                civ_index_options_image = convertView.findViewById(R.id.civ_user_head_img);
                tvIndexOptionsText = convertView.findViewById(R.id.tv_index_options_text);
            }

            public void initData(int position) {
                IndexNavVo indexNav = indexOptions.get(position);
                // Positions below 4 are the local defaults with a drawable resource id. Later
                // positions are server entries whose image is loaded from the URL returned by
                // getShowImg.
                if (position < 4) {
                    civ_index_options_image.setImageResource(indexNav.getShowImgRes());
                } else {
                    imageLoader.displayImage(indexNav.getShowImg(), civ_index_options_image,MallApplication.options);
                }
                tvIndexOptionsText.setText(indexNav.getNavName());
            }
        }
    }
    /**
     * Created along with the fragment, so it already exists when initData hands it to the grid.
     */
    private IndexOptionsAdapter indexOptionsAdapter = new IndexOptionsAdapter();
    /**
     * One holder per carousel page. createView builds the ImageView, and UpdateUI then binds the
     * page's data to it.
     */
    public class ImageViewHolder implements CBPageAdapter.Holder<IndexLunfanContentVo>{
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final IndexLunfanContentVo data) {
            imageLoader.displayImage(data.getShowImg(), imageView, MallApplication.options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lunfanType = data.getLunfanType();
                    Bundle bundle = new Bundle();
                    if (lunfanType == 0) {
                        bundle.putInt("shopInfo.shopId", data.getFkId());
                        startActivity(CommodityDetailActivity.class, bundle);
                    } else if (lunfanType == 1) {
                        bundle.putInt("information.informationId", data.getFkId());
                        startActivity(NoticeDetailActivity.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * 限时抢购的倒计时功能
     *
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * millisInFuture is the remaining sale time and countDownInterval is the tick period;
         * showFlashSale passes 1000.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out, every field shows 00 and the flash-sale strip is hidden.
            flash_text_d.setText("00");
            flash_text_h.setText("00");
            flash_text_m.setText("00");
            flash_text_s.setText("00");
            flashSaleLayout.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // splitMillis is read as days, hours, minutes and seconds in slots 0 to 3; each value
            // is formatted with twoDigits.
            long[] time = TimeThreadUtil.splitMillis(millisUntilFinished);
            // The day label and number are hidden while the day count is zero.
            if (time[0] == 0) {
                after_day_text.setVisibility(View.GONE);
                flash_text_d.setVisibility(View.GONE);
            } else {
                after_day_text.setVisibility(View.VISIBLE);
                flash_text_d.setVisibility(View.VISIBLE);
                flash_text_d.setText( TimeThreadUtil.twoDigits(time[0]));
            }

            flash_text_h.setText(TimeThreadUtil.twoDigits(time[1]));
            flash_text_m.setText(TimeThreadUtil.twoDigits(time[2]));
            flash_text_s.setText(TimeThreadUtil.twoDigits(time[3]));
        }

    }

    /**
     * 限时抢购的倒计时功能
     *
     */
    private class IndexShopTimeTask extends AsyncTask<String[], int[], Boolean> {

        @Override
        protected Boolean doInBackground(String[]... params) {

            // params[0] holds two strings passed to surplusTime. The resulting array uses the same
            // day, hour, minute and second slots that onProgressUpdate writes out.
            int[] time = TimeThreadUtil.countDownOneSecond(TimeThreadUtil.surplusTime(params[0][0], params[0][1]));

            // Loops once a second until countDownOneSecond puts -1 in the first slot. The flag is cleared
            // before the last sleep, so one more update is published, and once cleared it stays
            // false for the life of the fragment.
            while (isFlash) {
                try {
                    if(time[0]==-1){
                        isFlash = false;
                    }
                    Thread.sleep(1000);
                    time  =  TimeThreadUtil.countDownOneSecond(time) ;
                    publishProgress(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(int[]... values) {
            // AsyncTask runs this on the main thread, so it can write the four countdown fields
            // from the array published by doInBackground.
            flash_text_d.setText(TimeThreadUtil.twoDigits(values[0][0]));
            flash_text_h.setText(TimeThreadUtil.twoDigits(values[0][1]));
            flash_text_m.setText(TimeThreadUtil.twoDigits(values[0][2]));
            flash_text_s.setText(TimeThreadUtil.twoDigits(values[0][3]));
        }

    }

}
