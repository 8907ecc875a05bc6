/*
 * Lists the accounts related to the user. onCreate adds a footer row and binds a
 * RelateAccountAdapter that also takes item clicks and long clicks. onResume reloads the list from
 * a ReqSearchRelateAccount request every time the screen returns to the front.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.search.ReqSearchRelateAccount;
import com.brivivel.club.android.network.response.RespSearchRelateAccount;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.RelateAccountAdapter;

/**
 *  查看关联账号
 *
 */
@ContentView(R.layout.simple_listview_layout)
public class RelateListActivity extends BaseActivity{

    @ViewInject(R.id.lv_listview)
    private ListView listView;

    private RelateAccountAdapter adapter;

    @Override
    protected String getTitleText(){
        return getString(R.string.relaccount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The footer is added before setAdapter, because older Android releases reject
        // addFooterView once an adapter is set.
        listView.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_relate_foot_layout, null));

        adapter = new RelateAccountAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
    }

    @Override
    protected void onResume(){
        super.onResume();
        
        // 刷新
        RequestHelper.sendRequest(this, new ReqSearchRelateAccount(this), new RequestCallback(this){

            @Override
            public void onSuccess(ResponseData pResponse){
                // Each resume replaces the adapter's items with the latest result list, so the
                // list matches the server's answer every time the screen comes back into view.
                RespSearchRelateAccount relateAccount = (RespSearchRelateAccount) pResponse;
                adapter.setItems(relateAccount.getResultList());
            }
        });
    }
}
