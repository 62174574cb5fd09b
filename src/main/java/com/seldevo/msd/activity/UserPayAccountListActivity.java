/*
 * Lists the user's payment accounts. The user can add one through another screen, delete one after
 * a confirmation dialog, or pick one to hand back to the caller. Listing and deletion are signed
 * requests whose results arrive as EventBus events. A listing success replaces the rows, a delete
 * reported as REQUEST_SUCCESS triggers a reload, and NOT_MORE_DATA on listing means there are no
 * accounts and empties the list. Picking a row returns the account in a bundle with result code 13
 * and closes the page. Load-more is off, so each listing reply replaces the whole list.
 */
package com.seldevo.msd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.msd.R;
import com.seldevo.msd.activity.base.BaseListActivity;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.msd.http.StatusCode;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.utils.DialogUtil;
import com.seldevo.msd.utils.SignUtils;

import java.util.List;
import java.util.Map;

public class UserPayAccountListActivity extends BaseListActivity implements View.OnClickListener {
    private Button insertAccountBtn;
    /**
     * Scratch field overwritten by every bind and item click, so it holds whichever row was
     * touched last.
     */
    private UserPayAccountVo userPayAccountVo;
    private int currentPageNum = 1;
    /**
     * Built fresh on each item click to carry the chosen account back to the caller.
     */
    private Bundle bundle;

    @Override
    protected void initView() {
        super.initView();
        eventBus.register(this);

        setTitleText(getString(R.string.lab_select_account));
        insertAccountBtn = findViewById(R.id.insertAccountBtn);
        insertAccountBtn.setOnClickListener(this);

        bindEmptyView(recyclerView);//设置emptyView
    }

    @Override
    protected boolean isEnableLoadMore() {
        // All accounts come from a single request with no page parameter, so paging is switched
        // off.
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_pay_account_list);
    }

    @Override
    protected void initData() {
        loadAccountList();
    }

    @Override
    public void onRefresh() {
        // Resets the page and goes through reLoad, so a refresh also shows the loading state
        // before fetching.
        currentPageNum = 1;
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        loadAccountList();
    }

    public void onEventMainThread(ResponseSuccess responseSuccess) {
        switch (responseSuccess.getRequestAction()) {
            case SELECT_ACCOUNT:
                // The result is added as an unchecked list. Its elements are later cast to
                // UserPayAccountVo in initItemData and onItemClick.
                emptyLoadSuccess();
                if (currentPageNum == 1) {
                    clearAllData();
                }
                addAll((List<?>) responseSuccess.getResultContent());
                break;
            case DELETE_ACCOUNT:
                // A delete reply can arrive as a success event with another status code. Only
                // REQUEST_SUCCESS reloads the list, and any other code just shows the message.
                if (responseSuccess.getStatusCode() == StatusCode.REQUEST_SUCCESS) {
                    showShortToast(responseSuccess.getMessage());
                    reLoad();
                } else {
                    showShortToast(responseSuccess.getMessage());
                }
                break;
        }
    }

    public void onEventMainThread(ResponseFailure responseFailure) {
        switch (responseFailure.getRequestAction()) {
            case SELECT_ACCOUNT:
                // NOT_MORE_DATA here means the user has no accounts left, e.g. after deleting the
                // last one, so the list is emptied rather than an error shown.
                if (responseFailure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    isMaxPage = true;
                    emptyLoadSuccess();
                    clearAllData(); // 已无账户（如删除了最后一个）
                } else {
                    isMaxPage = false;
                    showShortToast(responseFailure.getMessage());
                    if (currentPageNum <= 1) {
                        emptyLoadFailure(responseFailure.getMessage(),"请重试");
                    }
                    // This break covers only other failures. The NOT_MORE_DATA branch runs on into
                    // the DELETE_ACCOUNT case and shows the server message as a toast too.
                    break;
                }
                // 继续执行下面的提示
            case DELETE_ACCOUNT:
                showShortToast(responseFailure.getMessage());
                break;
        }
    }

    public void onEventMainThread(ResponseComplete responseComplete) {
        switch (responseComplete.getRequestAction()) {
            case SELECT_ACCOUNT:
                // Completion refreshes the adapter and hides the empty view for listing requests
                // only; deletions refresh through the reload they trigger.
                notifyDataChange();
                recyclerView.hideEmptyView();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == insertAccountBtn.getId()) {
            // Request code 12 marks the return from the add-account screen in onActivityResult.
            startActivityForResult(InsertAccountActivity.class, 12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the add screen reloads the list, cancel included, since resultCode is
        // not checked.
        if (requestCode == 12) {
            reLoad();
        }
    }

    /**
     * 请求获取用户账户列表的接口
     */
    private void loadAccountList() {
        Map<String, Object> param = SignUtils.getParameters();
        // Accounts are filtered by the current user's id, so a logged-in user is required.
        param.put("userAccount.userId", MallApplication.user.getUserId());
        String paramStr = SignUtils.createEncryptionParam(param);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/useraccount/selectUserAccountList.action" + paramStr, UserPayAccountVo.class, RequestAction.SELECT_ACCOUNT);
    }

    /**
     * Sends both the user id and the account id. The String reply is handled by the DELETE_ACCOUNT
     * branches of the event handlers.
     */
    private void deleteAccount(int accountId) {
        Map<String, Object> param = SignUtils.getParameters();
        param.put("userAccount.userId", MallApplication.user.getUserId());
        param.put("userAccount.accountId", accountId);
        String paramStr = SignUtils.createEncryptionParam(param);
        requester.sendDefaultRequest("http://203.0.113.10/shop/site/useraccount/delUserAccount.action" + paramStr, String.class, RequestAction.DELETE_ACCOUNT);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        userPayAccountVo = (UserPayAccountVo) data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.user_account_text.setText(userPayAccountVo.getAccountOrg());
        viewHolder.user_card_text.setText(userPayAccountVo.getAccountCard());
        // A new listener per bind captures the account at this position at bind time.
        viewHolder.delete_card_btn.setOnClickListener(new DeleteAccountClickListener(position));
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // The caller must read result code 13 and the extra "bundleAccount", which holds the
        // Parcelable under "UserPayAccountVo".
        userPayAccountVo=(UserPayAccountVo) data.get(position);
        bundle=new Bundle();
        bundle.putParcelable("UserPayAccountVo",userPayAccountVo);
        //获取Intent
        Intent intent = new Intent();
        intent.putExtra("bundleAccount",bundle);
        this.setResult(13, intent);
        finish();
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_withdraw_deposit;
    }

    /**
     * The account is fixed when the listener is built, so confirming deletes the row as it was
     * bound, even if the list has changed since.
     */
    class DeleteAccountClickListener implements View.OnClickListener {
        private UserPayAccountVo userPayAccountVo;

        private DeleteAccountClickListener(int position) {
            userPayAccountVo = (UserPayAccountVo) data.get(position);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delete_card_btn:
                    // Only the confirm button has a listener, which sends the delete request; the
                    // cancel button has none.
                    DialogUtil.showDialog(UserPayAccountListActivity.this, null, getString(R.string.lab_delete_user), "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAccount(userPayAccountVo.getAccountId());
                        }
                    }, "取消", null);
                    break;
            }
        }
    }

    class ViewHolder extends BaseViewHolder {
        private TextView user_account_text;
        private TextView user_card_text;
        private Button delete_card_btn;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            user_account_text=view.findViewById(R.id.user_acount_text);
            user_card_text=view.findViewById(R.id.user_card_text);
            delete_card_btn=view.findViewById(R.id.delete_card_btn);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so destroyed pages stop receiving listing and
        // delete results.
        eventBus.unregister(this);
    }
}
