package com.seldevo.msd.http.entity;

/**
 * 
 * 请求类型
 * 
 */
public enum RequestAction
{
    /**
     * 获取首页内容
     */
    GET_INDEX_CONTENT("获取首页内容"),
    /**
     * 获取当前位置
     */
    GET_THIS_LOCATION("获取当前位置"),
    /**
     * 获取商品分类
     */
    GET_COMMODITY_CLASSIFY("获取商品分类"),
    /**
     * 获取商品详情
     */
    GET_COMMODITY_DETAILS("获取商品详情"),
    /**
     * 显示确认购物车
     */
    GET_CART_SHOW("显示确认购物车"),
    /**
     * 获取验证码
     */
    GET_REGISTER_ID_CODE("获取验证码"),
    /**
     * 获取商品列表
     */
    GET_COMMODITY_LIST("获取商品列表"),
    /**
     * 登录
     */
    REQUEST_USER_LOGIN("登录"),
    /**
     * 获取找回密码验证码
     */
    GET_REGISTER_FINDPWD_ID_CODE("获取验证码"),
    /**
     * 找回密码
     */
    REQUEST_USER_FINDPWD_REGISTER("找回密码"),
    /**
     * 修改密码
     */
    REQUEST_USER_UPDATE_REGISTER("修改密码"),
    /**
     * 获取修改密码验证码
     */
    GET_REGISTER_UPDATE_ID_CODE("获取验证码"),
    /**
     * 注册
     */
    REQUEST_USER_REGISTER("注册"),
    /**
     * 添加收货地址
     */
    INSERT_USER_DSPT("添加收货地址"),
    /**
     * 修改支付方式
     */
    GET_UPDATE_PAY_TYPE("修改支付方式"),
    /**
     * 修改收货地址
     */
    UPDATE_USER_DSPT("修改收货地址"),
    /**
     * 删除收货地址
     */
    DELETE_USER_DSPT("删除收货地址"),
    /**
     * 获取收货地址
     */
    SELECT_USER_DSPT_LIST("获取收货地址"),
    /**
     * 获取省份
     */
    SELECT_PROVINCE_LIST("获取省份"),
    /**
     * 获取城市
     */
    SELECT_CITY_LIST("获取城市"),
    /**
     * 获取地区
     */
    SELECT_AREA_LIST("获取地区"),
    /**
     * 获取用户设置地区
     */
    SELECT_USER_AREA_LIST("获取用户设置地区"),
    /**
     * 获取订单信息
     */
    GET_ORDER_CONFIRM_INFO("获取订单信息"),
    /**
     * 设置默认地址
     */
    SET_USERDSPT_DEFAULT("设置默认地址"),
    /**
     * 收藏商品
     */
    ADD_COMMODITY_COLLECT("收藏商品"),
    /**
     * 删除商品
     */
    DEL_COMMODITY_COLLECT("删除商品"),
    /**
     * 获取收藏商品
     */
    GET_COMMODITY_COLLECT("获取收藏商品"),
    /**
     * 待支付订单
     */
    GET_ORDER_LIST_WAIT_PAY("获取待支付订单"),
    /**
     * 待发货订单
     */
    GET_ORDER_LIST_WAIT_DELIVERY("获取待发货订单"),
    /**
     * 待收货订单
     */
    GET_ORDER_LIST_WAIT_RECEIVE("获取待收货订单"),
    /**
     * 待评价订单
     */
    GET_ORDER_LIST_WAIT_COMMENT("获取待评价订单"),
    /**
     * 已完成订單
     */
    GET_ORDER_LIST_COMPLETED("获取已完成订单"),
    /**
     * 获取loading页图片
     */
    GET_LOADING_IMAGE("获取loading页图片"),
    /**
     * 获取我的优惠券
     */
    GET_MY_COUPONS_LIST("获取我的优惠券"),
    /**
     * 取消订单列表
     */
    REQUEST_ORDER_CANCEL_LIST("取消订单"),
    /**
     * 取消订单详情
     */
    REQUEST_ORDER_CANCEL_DETAIL("取消订单"),
    /**
     * 获取订单数量
     */
    GET_USER_ORDER_COUNT("获取订单数量"),
    /**
     * 获取服务器当前时间
     */
    GET_SERVER_CURRENT_TIME("获取服务器时间"),
    /**
     * 修改用户头像
     */
    REQUEST_MODIFY_USER_HEAD_IMG("修改用户头像"),
    /**
     * 生成订单
     */
    REQUEST_CONFIRM_ORDER("生成订单"  ),
    /**
     * 获取订单详情
     */
    GET_ORDER_DETAIL("获取订单详情"),
    /**
     * 获取版本信息
     */
    GET_VERSION_INFO("获取版本信息"),
    /**
     * 确认收货
     */
    REQUEST_CONFIRM_RECEIVE("确认收货"  ),
    /**
     * 获取优惠券广场
     */
    GET_COUPONS_SQUARE("获取优惠券广场"  ),
    /**
     * 领取优惠券
     */
    REQUEST_ADD_COUPONS("领取优惠券"  ),
    /**
     * 获取可用优惠券
     */
    GET_COUPONS_AVAILABLE_COUNT("获取可用优惠券"),
    /**
     * 获取积分记录
     * */
    GET_USER_INTEGRAL_RECORD("获取积分记录"  ),
    /**
     * 获取余额记录
     */
    GET_USER_BALANCE_RECORD("获取余额记录"  ),
    /**
     * 钱包支付
     */
    GET_BALANCE_ACCOUNT("钱包支付"  ),
    /**
     * 获取好评
     */
    GET_COMMODITY_COMMENT_GOOD("获取好评"  ),
    /**
     * 获取中评
     */
    GET_COMMODITY_COMMENT_MEDIUM("获取中评"  ),
    /**
     * 获取差评
     */
    GET_COMMODITY_COMMENT_BAD("获取差评"  ),
    /**
     * 提交商品评价
     */
    SUBMIT_COMMODITY_COMMENT("提交商品评价"  ),
    /**
     * 获取公告列表
     */
    GET_NOTICE_LIST("获取公告列表"),
    /**
     * 获取热门关键字
     */
    GET_SEARCH_HOT_WORDS("获取热门关键字"  ),
    
    /**
     * 搜索商品
     */
    GET_SEARCH_COMMODITY_LIST("搜索商品"  ),
    
    
    /**
     * 提交意见反馈
     */
    SUBMIT_USER_FEEDBACK("提交意见反馈"  ),
    
    /**
     * 获取客服电话
     */
    GET_SERVICE_PHONE_DIAL("获取客服电话"  ),
    
    /**
     * 获取验证码(支付修改)
     */
    GET_PAY_UPDATE_ID_CODE_SMS("支付修改获取验证码"  ),
    /**
     * 支付设置获取验证码
     */
    GET_PAY_INSERT_ID_CODE_SMS("支付获取验证码"  ),
    /**
     * 添加支付密码
     */
    INSERT_PAY_PASSWORD("添加支付密码"  ),
    /**
     * 修改支付密码
     */
    UPDATE_PAY_PASSWORD("修改支付密码"  ),
    
    /**
     * 充值
     */
    REQUEST_CONFIRM_MONEY("充值"  ),
    /**
     * 是否设置支付密码
     */
    IS_PAY_PASSWORD("是否设置支付密码"  ),
    /**
     * 设置支付密码
     */
    SETTING_PAY_PASSWORD("设置支付密码"  ),
    /**
     * 提现
     */
    WITHDRAW_DEPOSIT("提现"  ),
    /**
     * 查询用户收款信息
     */
    SELECT_ACCOUNT("查询用户收款信息"  ),
    /**
     * 添加用户收款信息
     */
    INSERT_ACCOUNT("添加用户收款信息"  ),
    /**
     * 修改用户收款信息
     */
    UPDATE_ACCOUNT("修改用户收款信息"  ),
    /**
     * 删除用户收款信息
     */
    DELETE_ACCOUNT("删除用户收款信息"  ),
    
    /**
     * Shares its text with SETTING_PAY_PASSWORD, so failure messages from the two cannot be told
     * apart by text.
     */
    GET_SETTING_PAY_PWD("设置支付密码"  ),
    
    /**
     * On a non-zero HTTP failure this yields "服务器异常,获取购物车添加数量失败".
     */
    GET_SHOPPING_CART_NUMBER("获取购物车添加数量"  ),
    
    /**
     * 获取分类下的商品列表
     */
    GET_TYPE_COMMODITY_LIST("获取商品列表"),
    /**
     * 获取用户信息
     */
    GET_USER_INFO("获取用户信息"),
    /**
     * 申请退款
     */
    REQUEST_APPLY_REFUND("申请退款"),

    /**
     * The semicolon here ends the constant list. New constants go before this line, or the
     * semicolon moves to the new last constant.
     */
    GET_FLASH_SALES_LIST("限时抢购");
	
    
	/**
	 * 请求内容描述
	 */
	public String description;

	/**
	 * Requester inserts description into failure messages. For example, GET_ORDER_DETAIL with no network
	 * gives "网络连接异常,获取订单详情失败". Several constants share the same text, so description cannot identify an
	 * action; compare the constant itself. The field is public and not final, so assigning to it
	 * changes the message for every later request with that action.
	 */
	private RequestAction(String description)
	{
		this.description = description;
	}
}
