/*
 * Searches items by name, reusing the list page's paging, rows and clicks under its own layout and
 * request tag. No request is sent on start; each tap on the search button reads the keyword, hides
 * the keyboard and calls reLoad, and request then sends the stored keyword.
 */
package com.seldevo.msd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.seldevo.msd.R;
import com.seldevo.msd.http.entity.RequestAction;

import java.util.Map;

/**
 * 按名称搜索商品
 */
public class CommoditySearchActivity extends CommodityListActivity implements View.OnClickListener {

    private EditText etKeyword;
    /**
     * Kept in a field because request, reached later through reLoad, reads it from here.
     */
    private String keyword;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_search);
    }

    @Override
    protected void initView() {
        // The list base's view setup runs against the search layout set above.
        super.initView();
        setTitleText("搜索");
        etKeyword = findViewById(R.id.et_search_keyword);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 输入关键字后才搜索
    }

    @Override
    public void onClick(View v) {
        // Trimming means input of only spaces counts as empty and is rejected.
        keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showShortToast("请输入搜索关键字");
            return;
        }
        hideSoftInputFromWindow(etKeyword);
        reLoad();
    }

    @Override
    protected RequestAction getAction() {
        return RequestAction.GET_SEARCH_COMMODITY_LIST;
    }

    @Override
    protected void request(Map<String, Object> params) {
        // The category filter of the parent is replaced, not added to, because this override does
        // not call super.request.
        params.put("shopInfo.shopName", keyword);
        sendRequest(SHOP_LIST_URL, params);
    }
}
