/*
 * Lists related accounts with their relation, mobile number and name, and serves as the list's
 * click and long-click listener. Tapping an account opens the edit screen prefilled with its
 * details and access flags, and tapping the position just past the items opens the same screen
 * without account data. A long press on an account asks for confirmation, sends a delete request
 * and removes the row once the request succeeds.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanratix.android.ui.adapter.BaseListAdapter;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.DeleteRelation;
import com.brivivel.club.android.network.response.innerentity.Account;
import com.brivivel.club.android.ui.activity.user.AddRelativesAccountActivity;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;

public class RelateAccountAdapter extends BaseListAdapter<Account> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    public RelateAccountAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Account account = items.get(position);

        RelateViewHolder holder = null;

        if (convertView == null) {
            // Inflating with a null root drops the layout root's layout parameters; the holder is
            // stored in the tag so recycled rows skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relate_account_layout, null);
            holder = new RelateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RelateViewHolder) convertView.getTag();
        }

        holder.relation.setText(account.getRelationCode(context));
        holder.account.setText(account.getMobileNum());
        holder.name.setText(account.getDataName());

        return convertView;
    }


    class RelateViewHolder {
        @ViewInject(R.id.tv_relate)
        TextView relation;
        @ViewInject(R.id.tv_account)
        TextView account;
        @ViewInject(R.id.tv_name)
        TextView name;

        public RelateViewHolder(View view) {
            InjectUtils.injectViews(view, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to getCount() lies one past the last account; it opens
        // AddRelativesAccountActivity with mode false and an empty data code instead of an
        // account's details.
        if (getCount() == position) {
            Intent intent = new Intent(context, AddRelativesAccountActivity.class);
            intent.putExtra("mode", false);
            intent.putExtra("dataCode", "");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, AddRelativesAccountActivity.class);
            // An existing account opens the same screen with mode true and its data code, with the
            // relation, name, number and the four access flags 1, 2, 5 and 6 copied as extras.
            intent.putExtra("relationCode", items.get(position).getRelationCode(context));
            intent.putExtra("dataName", items.get(position).getDataName());
            intent.putExtra("mobileNum", items.get(position).getMobileNum());
            intent.putExtra("accessAuth1", items.get(position).getAccessAuth1());
            intent.putExtra("accessAuth2", items.get(position).getAccessAuth2());
            intent.putExtra("accessAuth5", items.get(position).getAccessAuth5());
            intent.putExtra("accessAuth6", items.get(position).getAccessAuth6());
            intent.putExtra("mode", true);
            intent.putExtra("dataCode", items.get(position).getDataCode());
            context.startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position past the last account gets no dialog, yet the method still returns true
        // below.
        if (getCount() != position) {
            final TextDialog dialog = TextDialog.getInstance(context);
            dialog.setMessage(R.string.do_you_delete_me);
            dialog.setDefaultDoubleButtons(new BaseDialog.OnDialogBtnClickListener() {
                @Override
                public void onLeftClick(View v, BaseDialog dialog) {
                    dialog.dismissDialog();
                }

                @Override
                public void onRightClick(View v, final BaseDialog dialog) {

                    // The delete request identifies the account by the name, mobile number,
                    // relation code and data code of the item at the long-pressed position.
                    ReqBaseDataProc data = new ReqBaseDataProc(context,
                            new DeleteRelation(items.get(position).getDataName(),
                                    items.get(position).getMobileNum(),
                                    items.get(position).getRelationCode(context),
                                    items.get(position).getDataCode()));

                    RequestHelper.sendRequest(context, data, new RequestCallback(context) {
                        @Override
                        public void onSuccess(ResponseData pResponse) {
                            // The row is removed only in the success callback, using the position
                            // captured at long-press time; the list is then redrawn and the dialog
                            // closed.
                            items.remove(position);
                            notifyDataChanged();
                            dialog.dismissDialog();
                            ToastUtil.show(context,context.getString(R.string.delete_success));
                        }
                    });


                }
            });
        }


        // Returning true consumes the long press, so the list does not also deliver a normal click
        // for it.
        return true;
    }


}
