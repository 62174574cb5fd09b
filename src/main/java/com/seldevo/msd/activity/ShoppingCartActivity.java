/*
 * Hosts the shopping cart as a single fragment, placed into the layout's parent container when the
 * view is built; the activity itself loads no data.
 */
package com.seldevo.msd.activity;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseActivity;
import com.seldevo.msd.fragment.ShoppingCartFragment;
import com.seldevo.msd.utils.FragmentUtils;

/**
 * 购物车界面
 */
public class ShoppingCartActivity extends BaseActivity {


	@Override
	protected void setContentView() {
		 setContentView(R.layout.activity_shopping_cart);
	}

	@Override
	protected void initView() {
		FragmentUtils.replaceFragment(this, new ShoppingCartFragment(),R.id.rl_shopping_cart_parent);
	}

	@Override
	protected void initData() {
		
	}
	

}
