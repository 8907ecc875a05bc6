/*
 * Lists vaccine (medicine) reminders by name and content text. A row tap opens
 * AddMedicineRemindActivity with the whole Vaccine as an extra. A long press opens a two-button
 * confirmation dialog. Its right button sends a delete request for the reminder's dataCode, and
 * the row is removed only once that request succeeds.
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
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.DeleteVaccine;
import com.brivivel.club.android.network.response.innerentity.Vaccine;
import com.brivivel.club.android.ui.activity.user.AddMedicineRemindActivity;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;

/**
 * 疫苗（吃药）提醒列表：点击修改，长按删除
 */
public class MedicineAdapter extends BaseListAdapter<Vaccine> implements AdapterView.OnItemLongClickListener {

    public MedicineAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout parameters on its XML root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medicine, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are read on every bind, so a recycled row always shows its current item.
        holder.nameView.setText(items.get(position).getDataName());
        holder.timeView.setText(items.get(position).getDataContent());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, AddMedicineRemindActivity.class);
        // The Vaccine goes under the edit screen's extra key; this list does not refresh itself
        // here.
        intent.putExtra(AddMedicineRemindActivity.VACCINE_EXTRA, items.get(position));
        context.startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        TextDialog dialog = TextDialog.getInstance(context);
        dialog.setMessage(R.string.do_you_delete_me);
        // The left button only closes the dialog, and the right button starts the delete.
        dialog.setDefaultDoubleButtons(new BaseDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftClick(View v, BaseDialog dialog) {
                dialog.dismissDialog();
            }

            @Override
            public void onRightClick(View v, final BaseDialog dialog) {
                RequestHelper.sendRequest(context, new ReqBaseDataProc(context,
                        new DeleteVaccine(items.get(position).getDataCode())), new RequestCallback(context) {
                    @Override
                    public void onSuccess(ResponseData pResponse) {
                        // Nothing here closes the dialog or removes the row on failure; both
                        // happen only after success.
                        items.remove(position);
                        notifyDataChanged();
                        dialog.dismissDialog();
                        ToastUtil.show(context, R.string.delete_success);
                    }
                });
            }
        });
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_medicine_name)
        TextView nameView;
        @ViewInject(R.id.tv_medicine_time)
        TextView timeView;

        public ViewHolder(View v) {
            InjectUtils.injectViews(v, this);
        }
    }
}
