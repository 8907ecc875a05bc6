/*
 * Lists additional risk items through an AdditionalRiskAdapter, with a title and two buttons whose
 * clicks go to an optional OnBtnsClickListener. The constructor only stores data, and the views,
 * adapter and listeners are built in onCreate. Before onCreate, setListData just replaces the
 * stored list, which onCreate later hands to the adapter. The adapter is also the list's item
 * click listener, and relationship options reach it only when they are non-null.
 */
package com.brivivel.club.android.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.android.ui.view.MyButton;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.innerentity.AdditionalRisk;
import com.brivivel.club.android.ui.adapter.AdditionalRiskAdapter;

import java.util.List;

/**
 * 附加险选择对话框
 *
 */
public class AdditionalRiskDialog extends AlertDialog {


    /**
     * 回调接口
     */
    public interface OnBtnsClickListener{

        /**
         * 左边按钮
         */
        void onLeftClick();

        /**
         * 右边按钮
         */
        void onRightClick();
    }

    private TextView        titleView;

    private ListView        listView;

    private MyButton leftButton;

    private MyButton rightButton;

    /**
     * May be null, in which case button clicks do nothing.
     */
    private OnBtnsClickListener listener;

    private List<String>    relationShips;

    List<AdditionalRisk>    listData;

    private AdditionalRiskAdapter adapter;

    private String          title;

    public AdditionalRiskDialog(Context context, List<AdditionalRisk> mListData, String title, List<String> relationShips) {
        super(context);
       this.listData = mListData;
       // A touch outside the dialog cancels it.
       setCanceledOnTouchOutside(true);
        this.title = title;
        this.relationShips = relationShips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mContentView = View.inflate(getContext(), R.layout.alert_list_additional_risk, null);
        this.setContentView(mContentView);

        titleView = (TextView) mContentView.findViewById(R.id.tv_title);
        listView = (ListView) mContentView.findViewById(R.id.lv_listview);
        leftButton = (MyButton) mContentView.findViewById(R.id.bt_left_btn);
        rightButton = (MyButton) mContentView.findViewById(R.id.bt_right_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onRightClick();
                }
            }
        });

        titleView.setText(title);

        // An adapter that already exists is kept, so a dialog created again reuses it.
        if(adapter == null) {
            adapter = new AdditionalRiskAdapter(getContext());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        // The data is set before the relationship options.
        adapter.setData(listData);
        if(relationShips != null) {
            adapter.setRelationShips(relationShips);
        }
    }

    public void setOnBtnsClickListener(OnBtnsClickListener onBtnsClickListener) {
        this.listener = onBtnsClickListener;
    }

    /**
     * Before onCreate the adapter is null, so the list is only stored until onCreate passes it on.
     */
    public void setListData(List<AdditionalRisk> mListData){
        this.listData = mListData;
        if(adapter != null) {
            adapter.setData(mListData);
        }
    }
}
