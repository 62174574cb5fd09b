/*
 * Shows a two-column grid of products for the second-level categories of one top-level category,
 * with a row of radio-button tabs to filter them. A list of ShopTypeVo arriving through the event
 * bus rebuilds the tabs and starts a query. Selecting a tab, refreshing, reloading and scrolling
 * to the end all go through getCommodityList, and the shared currentPageNum, checkedId and
 * checkedState decide which category id and page are requested. Replies come back as
 * ResponseSuccess, ResponseFailure and ResponseComplete events keyed by RequestAction: list
 * results fill the grid, and a detail result opens a spec popup for adding the product to the
 * cart. initView registers the event bus and a local broadcast receiver, and onDestroy unregisters
 * both.
 */
package com.seldevo.msd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.CommodityDetailActivity;
import com.seldevo.msd.activity.MallIndexActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.shop.bean.vo.RequestActionVo;
import com.seldevo.msd.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.msd.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.msd.fragment.base.BaseListFragment;
import com.seldevo.msd.http.StatusCode;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.CompressStringUtil;
import com.seldevo.msd.utils.SignUtils;
import com.seldevo.msd.widget.popupwindow.CommoditySpecPopupWindow;

import java.util.List;
import java.util.Map;

public class ProductSecondClassifyFragment extends BaseListFragment
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * 当前第几页(从1 开始),把页数设置为1
     */
    private int currentPageNum = 1;
    /**
     * RadioGroup 选择的位置
     */
    private int checkedId = 0;
    /**
     * 是否选中“全部”（按父 id 查询）
     */
    private boolean checkedState = true;
    /**
     * 分类标签按钮数组
     */
    private RadioButton[] radioButton = null;
    /**
     * 商品详情的 PopuWindow弹出
     */
    private CommoditySpecPopupWindow popupWindow;

    private TextView tvShoppingCartCount;
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;
    /**
     * 商品的大分类
     */
    private List<ShopTypeVo> shopTypeList; // 商品的大分类


    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        //注册事件
        eventBus.register(this);
        bindEmptyView(recyclerView);
        // Pull-to-refresh is off, so a new list comes only from a tab change, the reload button or
        // loading more.
        setEnableSwipeRefresh(false);
        // The empty view's reload button calls reLoad, which shows the loading state and queries
        // the current tab again from page 1.
        clickReloadButton(this, "reLoad");
        // The empty view stays hidden until the first category list arrives and starts a query.
        recyclerView.hideEmptyView();
        // 购物车数量
        tvShoppingCartCount = parentView.findViewById(R.id.tv_order_sopping_card);
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        IntentFilter filter = new IntentFilter("com.seldevo.luhao.commodityspecpopupwindow");
        // Registered with the local broadcast manager for one action string, and unregistered in
        // onDestroy.
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_second_classify;
    }

    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {
        // Items in data are the ShopInfoVo objects added from GET_COMMODITY_LIST results, so
        // position maps straight to one product.
        ShopInfoVo commodity = (ShopInfoVo) data.get(position);
        Bundle bundle = new Bundle();
        // The detail screen reads the product id under this key.
        bundle.putInt("shopInfo.shopId", commodity.getShopId());
        startActivity(CommodityDetailActivity.class, bundle);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_product_second_classify_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // 图片宽高取屏幕宽度的三分之一
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(outMetrics.widthPixels / 3, outMetrics.widthPixels / 3);
        ((ViewHolder) holder).ivSecondClassifyImage.getWidth();

        ((ViewHolder) holder).ivSecondClassifyImage.setLayoutParams(imageParams);

        ShopInfoVo shopInfoVo = (ShopInfoVo) data.get(position);
        ((ViewHolder) holder).tvSecondClassifyName.setText(shopInfoVo.getShopName());
        imageLoader.displayImage(shopInfoVo.getShopIcon(), ((ViewHolder) holder).ivSecondClassifyImage, MallApplication.options);
        ((ViewHolder) holder).tv_second_classify_money.setText("¥" + " " + shopInfoVo.getShowPrice());

        ((ViewHolder) holder).insertCartView.setOnClickListener(new AddToCartClickListener(shopInfoVo));

    }

    /**
     * Carries one product so the cart button can ask the server for that product's full details.
     */
    class AddToCartClickListener implements View.OnClickListener {

        private ShopInfoVo shopInfoVo;
        AddToCartClickListener(ShopInfoVo shopInfoVo) {
            this.shopInfoVo = shopInfoVo;
        }

        @Override
        public void onClick(View v) {
            // Only the cart icon gets this listener; a tap sends a GET_CART_SHOW request, and its
            // success opens the spec popup.
            if (v.getId() == R.id.insert_card_view) {
                requestCommodityDetails(shopInfoVo.getShopId());
            }
        }
    }

    /**
     * Holds the image, name, price and cart views of one grid cell; BaseViewHolder calls
     * initItemView to look them up.
     */
    class ViewHolder extends BaseViewHolder {

        /**
         * 商品的图片
         */
        ImageView ivSecondClassifyImage;
        /**
         * 商品的名称
         */
        TextView tvSecondClassifyName;
        /**
         * 商品的金钱
         */
        TextView tv_second_classify_money;

        /**
         * @param itemView View 必选参数
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * @param itemView 加载子控件
         */
        @Override
        public void initItemView(View itemView) {
            ivSecondClassifyImage = itemView.findViewById(R.id.iv_second_classify_image);
            tvSecondClassifyName = itemView.findViewById(R.id.tv_second_classify_name);
            insertCartView = itemView.findViewById(R.id.insert_card_view);
            tv_second_classify_money = itemView.findViewById(R.id.tv_second_classify_money);
        }
        ImageView insertCartView;
    }

    /**
     * Runs when the host sends the second-level categories of a newly chosen top-level category;
     * the tabs are always rebuilt before any query so the tab ids match the new list.
     */
    public void onEventMainThread(List<ShopTypeVo> shopTypes){
        shopTypeList = shopTypes;
        initListData(shopTypes);
        if (shopTypes.isEmpty()) {
            // An empty list still leaves the tab row holding only the first button, built by
            // showRadio.
            clearAllData(); // 没有二级分类，也就没有商品
        } else {
            getCommodityList(shopTypeList.get(0),true);// 按第一个分类的父 id 查询全部商品
        }
        notifyDataChange();
    }

    /**
     * 设置分类 Fragment ShopTypeVo 中的商品属性
     *
     * @param shopTypesList
     */
    public void initListData(List<ShopTypeVo> shopTypesList) {

        // The tab row belongs to the activity's layout, not to this fragment's view.
        RadioGroup radioGroup = getActivity().findViewById(R.id.radiogroup_com);
        if (radioGroup.getChildCount() != 0) {
            // The listener is detached first so that clearing and removing the old buttons does
            // not fire onCheckedChanged and query a list that is being replaced.
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.clearCheck();
            radioGroup.removeAllViews();
            currentPageNum = 1;
            checkedId = 0; // 新的一级分类从“全部”开始
            checkedState = true;
        }
        showRadio(shopTypesList, radioGroup);
        // The first button is checked while no listener is attached, so no second request is sent;
        // the caller starts the first query itself.
        RadioButton allRadioButton = (RadioButton) radioGroup.getChildAt(0);
        allRadioButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * @param shopTypesList 显示商品的分类的标签
     * @param radioGroup
     */
    private void showRadio(List<ShopTypeVo> shopTypesList, RadioGroup radioGroup) {
        // One slot more than the list: button id 0 is the first tab, and button id i + 1 is list
        // item i; for example, three types give ids 0 to 3.
        radioButton = new RadioButton[shopTypesList.size() + 1];
        RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        radioButtonParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.less_margin), 0);
        radioButton[0] = new RadioButton(radioGroup.getContext());
        radioButtonStyle(radioButton[0]);
        radioButton[0].setText("\u5168\u90e8");// 第一个为“全部”
        radioButton[0].setId(0);
        radioGroup.addView(radioButton[0], radioButtonParams);

        // 将RadioButton 加入到radioGroup 中
        for (int i = 0; i < shopTypesList.size(); i++) {
            final ShopTypeVo shopType = shopTypesList.get(i);
            radioButton[i + 1] = new RadioButton(getActivity());
            radioButton[i + 1].setId(i + 1);
            radioButtonStyle(radioButton[i + 1]);
            // Each type name passes through CompressStringUtil.compressString before it is shown
            // on its tab.
            radioButton[i + 1].setText(CompressStringUtil.compressString(shopType.getTypeName()));
            radioGroup.addView(radioButton[i + 1], radioButtonParams);
        }

    }

    /**
     * Gives every tab the same background, text size, padding and color state list.
     */
    private void radioButtonStyle(RadioButton radioButton) {
        radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.commodity_btn));
        radioButton.setTextSize(res.getInteger(R.integer.text_size));
        Bitmap optionsMarkerBitmap = null;
        // A BitmapDrawable wrapping no bitmap replaces the default radio indicator, so only the
        // styled text and background show.
        radioButton.setButtonDrawable(new BitmapDrawable(optionsMarkerBitmap));
        radioButton.setPadding(
                (int) getResources().getDimension(R.dimen.default_margin),
                (int) getResources().getDimension(R.dimen.less_margin),
                (int) getResources().getDimension(R.dimen.default_margin),
                (int) getResources().getDimension(R.dimen.less_margin));
        radioButton.setTextColor(getResources().getColorStateList(R.color.commodity_text));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedIds) {
        // The id is stored so that reloading and loading more can query the same tab later.
        checkedId = checkedIds;
        if (checkedIds == 0) {
            currentPageNum = 1;
            // Id 0 queries by the parent id of the first type, which covers the whole top-level
            // category.
            getCommodityList(shopTypeList.get(0), true);
            checkedState = true;
        } else {
            currentPageNum = 1;
            // A tab id maps back to a list index by subtracting one; for example, id 2 uses
            // shopTypeList.get(1) and queries by its own type id.
            getCommodityList(shopTypeList.get(checkedIds - 1), false);
            checkedState = false;
        }
    }

    /**
     * 查询分类下的商品列表
     */
    private void getCommodityList(ShopTypeVo shopType, Boolean useParentId) {
        if (currentPageNum == 1) { // 新的选择：先清空旧商品，并可再加载更多
            // The old products are dropped and shown as gone at once, before the new page arrives.
            data.clear();
            notifyDataChange();
            super.onRefresh();
        }
        Map<String, Object> params = SignUtils.getParameters();
        if (useParentId) {
            // useParentId selects the parent id for the first tab and the type's own id for any
            // other tab.
            params.put("shopInfo.typeId", shopType.getParentId());
        } else {
            params.put("shopInfo.typeId", shopType.getTypeId());
        }
        params.put("shopInfo.index", "sale");
        params.put("pageNum", currentPageNum);// 第几页
        // Signed parameters are appended to the URL, and the result is parsed as ShopInfoVo and
        // tagged GET_COMMODITY_LIST so the event handlers know what to do with it.
        requester.sendDefaultRequest("http://203.0.113.10/demoShop/site/shop/shopinfo/selectShopInfoList.action" + SignUtils.createEncryptionParam(params),
                ShopInfoVo.class, RequestAction.GET_COMMODITY_LIST);

    }

    /**
     * 请求商品详情
     *
     * @param id
     */
    private void requestCommodityDetails(int id) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.shopId", id);
        // The user id is sent only when someone is logged in.
        if (MallApplication.user != null) {
            params.put("shopInfo.userId", MallApplication.user.getUserId());
        }
        requester.sendDefaultRequest("http://203.0.113.10/demoShop/site/shop/shopinfo/selectShopInfo.action" + SignUtils.createEncryptionParam(params), ShopInfoVo.class,
                RequestAction.GET_CART_SHOW);
    }

    @Override
    public void reLoad() {
        emptyLoading();
        requestData();

    }

    private void requestData() {
        // A reload always starts from page 1, so getCommodityList clears the grid first.
        currentPageNum = 1;
        // 选中具体分类时，按钮 id 比列表下标大 1
        getCommodityList(shopTypeList.get(checkedState ? 0 : checkedId - 1), checkedState);
    }


    public void onEventMainThread(ResponseSuccess success) {

        // Replies to other requests pass through this handler and are ignored in the default
        // branch.
        switch (success.getRequestAction()) {
            case GET_COMMODITY_LIST:  // 商品列表
                emptyLoadSuccess();
                if (currentPageNum == 1) {
                    // The grid is cleared again on page 1, so a late reply does not add to
                    // products left from an earlier list.
                    clearAllData();
                }
                // Pages after the first are appended to what is already shown.
                addAll((List<?>) success.getResultContent());

                break;
            case GET_CART_SHOW: // 商品详情
                ShopInfoVo shopInfoVoCard = (ShopInfoVo) success.getResultContent();
                // Products with this flag set to zero get a message instead of the popup.
                if (shopInfoVoCard.getIsTimeout() == 0) {
                    showShortToast("限时抢购商品不可加入购物车");
                    break;
                }
                popupWindow = new CommoditySpecPopupWindow(getActivity(), shopInfoVoCard);
                if (shopInfoVoCard != null && popupWindow != null) {
                    // The popup is shown at the bottom of the fragment's root view, using the
                    // window height as its offset.
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, getWindowHeight(), 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates the cart count badge in the main activity when a GET_SHOPPING_CART_NUMBER result
     * arrives, and only when the badge view's id equals 2.
     */
    public void shoppingBack(RequestActionVo requestActionVo) {
        switch (requestActionVo.getRequestAction()) {
            case GET_SHOPPING_CART_NUMBER:
                if (MallIndexActivity.tvShoppingCartCount.getId() == 2) {
                    MallIndexActivity.tvShoppingCartCount.setVisibility(View.VISIBLE);
                    MallIndexActivity.tvShoppingCartCount.setText("" + requestActionVo.getShoppingNumber());
                }
                break;
            default:

                break;
        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        // List and detail failures share this handling; only a list failure moves the page back.
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_LIST:
            case GET_CART_SHOW:
                if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) { // 没有更多商品了
                    // isMaxPage makes later loadMore calls show the end-of-list message and send
                    // no request.
                    isMaxPage = true;
                    emptyLoadSuccess();
                    disableLoadMore("\u6ca1\u6709\u66f4\u591a\u5546\u54c1\u4e86");
                } else {
                    isMaxPage = false; // 没有到底部
                    showShortToast(failure.getMessage());
                    if (currentPageNum <= 1) {
                        // On the first page there is nothing shown, so the empty view shows the
                        // error and offers a retry through reLoad.
                        emptyLoadFailure(failure.getMessage(), "请重试");
                    } else if (failure.getRequestAction() == RequestAction.GET_COMMODITY_LIST) {
                        // For example, if page 3 fails, the counter goes back to 2, and the next
                        // loadMore asks for page 3 again.
                        currentPageNum--; // 下次加载更多仍请求这一页
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_COMMODITY_LIST:
            case GET_CART_SHOW:
                // Runs after both success and failure, so the grid is redrawn once whatever the
                // outcome was.
                notifyDataChange();//刷新列表
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads the current tab from page 1 after the base class handles its own refresh.
        reLoad();
    }

    @Override
    public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        if (isMaxPage) {
            disableLoadMore("\u6ca1\u6709\u66f4\u591a\u5546\u54c1\u4e86");
        } else {
            // The page number is raised before the request, so the failure handler must lower it
            // again if this page fails.
            currentPageNum++;
            //  重新获取转换的索引对应二级标签的其中一个
            getCommodityList(shopTypeList.get(checkedState ? 0 : checkedId - 1), checkedState);
        }
    }

    class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.seldevo.luhao.commodityspecpopupwindow".equals(intent.getAction())) {
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, matching the one-third-width images set in initItemData.
        return new GridLayoutManager(parentActivity, 2);
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        // Every item type uses the same cell holder, as getItemLayoutResId returns one layout.
        return new ViewHolder(itemView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations made in initView are undone here, so neither the event bus nor the
        // broadcast manager keeps a reference to this fragment.
        eventBus.unregister(this);
        lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
    }
}
