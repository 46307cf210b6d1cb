/*
 * Shows NFCReadCardActivity's consumption records from a flat string list read in groups of three:
 * time, amount, then order number. Each row is inflated fresh, and the amount decides which of two
 * label strings the row shows.
 */
package chinatelecom.mwallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import chinatelecom.mwallet.util.LogUtil;

import java.util.List;

class ConsumeRecordAdapter extends BaseAdapter {
    final NFCReadCardActivity activity;
    private List<String> datas;

    public ConsumeRecordAdapter(NFCReadCardActivity paramNFCReadCardActivity, List paramList) {
        this.activity = paramNFCReadCardActivity;
        this.datas = paramList;
    }

    @Override
    public int getCount() {
        // Entries left over after the last full group are ignored: 7 strings give 2 rows.
        return this.datas.size() / 3;
    }

    @Override
    public Object getItem(int paramInt) {
        return null;
    }

    @Override
    public long getItemId(int paramInt) {
        return 0L;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View rowView = View.inflate(this.activity, R.layout.activity_nfc_item, null);
        TextView tvConsumer = (TextView) rowView.findViewById(R.id.nfc_comsumer);
        TextView tvOrder = (TextView) rowView.findViewById(R.id.nfc_comsumer_order);
        TextView tvTime = (TextView) rowView.findViewById(R.id.nfc_comsumer_time);
        TextView tvYuan = (TextView) rowView.findViewById(R.id.nfc_comsumer_yuan);
        // Row p reads indices 3p+2, 3p and 3p+1. For example, row 1 takes its order from 5, its
        // time from 3 and its amount from 4.
        tvOrder.setText((CharSequence) this.datas.get(2 + paramInt * 3));
        tvTime.setText((CharSequence) this.datas.get(paramInt * 3));
        tvYuan.setText((CharSequence) this.datas.get(paramInt * 3 + 1));
        LogUtil.logVerbose("datas.get(position*3+1)===== " + (String) this.datas.get(1 + paramInt * 3));
        // An amount containing "-" selects nfc_comsumer_0, and any other amount selects
        // nfc_comsumer_1.
        if (this.datas.get(1 + paramInt * 3).contains("-")) {
            tvConsumer.setText(this.activity.getResources().getString(R.string.nfc_comsumer_0));
        } else {
            tvConsumer.setText(this.activity.getResources().getString(R.string.nfc_comsumer_1));
        }
        return rowView;
    }
}
