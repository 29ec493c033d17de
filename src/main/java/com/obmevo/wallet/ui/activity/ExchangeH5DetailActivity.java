/*
 * Shows the detail of one exchange record: the status icon and labels, creation time, paid and
 * received amounts, payout hash and payout address. initView binds the views first and then picks
 * a data source from the "type" lookup. When it is 0, the record arrives as a serialized extra
 * under "exchange" and is rendered at once. Any other value is posted as an id to the
 * message-detail API, and the record is rendered when a successful response comes back. Both paths
 * store the record in data and then call setData, which reads only that field.
 */
package com.obmevo.wallet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.MessageDetailApi;
import com.obmevo.wallet.http.model.ExchangeRecordEntry;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.TimeUtils;

public class ExchangeH5DetailActivity extends BaseAppActivity {

    /**
     * Selects the data source in initView; any non-zero value is also the id that getData sends.
     */
    int type = 0;


    ImageView imgCoin;
    ImageView status_icon;
    TextView  tvState;
    TextView  tvStateText;
    TextView  tvTime;
    TextView  ex_pay_price;
    TextView  ex_pay;
    TextView  ex_get_price;
    TextView  ex_get;
    TextView  tv_trans_num;
    TextView  tv_receive_address;
    /**
     * The record on screen; setData dereferences it, so it must be assigned before setData runs on
     * either path.
     */
    ExchangeRecordEntry.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_h5_detail;
    }

    @Override
    protected void initView() {
        imgCoin = findViewById(R.id.imgCoin);
        status_icon = findViewById(R.id.status_icon);
        tvState = findViewById(R.id.tvState);
        tvStateText = findViewById(R.id.tvStateText);
        tvTime = findViewById(R.id.tvTime);
        ex_get_price = findViewById(R.id.ex_get_price);
        ex_get = findViewById(R.id.ex_get);
        ex_pay_price = findViewById(R.id.ex_pay_price);
        ex_pay = findViewById(R.id.ex_pay);
        tv_trans_num = findViewById(R.id.tv_trans_num);
        tv_receive_address = findViewById(R.id.tv_receive_address);

        // Rows opened from the H5 record list carry only the "exchange" extra and no "type", so
        // with 0 given as the fallback they take the serialized path.
        type = getInt("type", 0);
        if (type == 0) {
            data = (ExchangeRecordEntry.Data) getSerializable("exchange");
            setData();
        } else {
            getData(type);
        }

    }

    private void setData() {
        // Maps status codes to the two icons and two labels: 1 uses the in-progress drawable and
        // string, 5 the success ones and 6 the failure ones. Any other code matches no case, so
        // the icons and labels keep what the layout gave them.
        switch (data.getTransactionStatus()) {
            case 1:
                imgCoin.setBackground(getDrawable(R.mipmap.swap_status_doing));
                tvState.setText(getString(R.string.str_ing));
                tvStateText.setText(getString(R.string.str_ing));
                status_icon.setBackground(getDrawable(R.mipmap.swap_status_doing));
                break;
            case 5:
                imgCoin.setBackground(getDrawable(R.mipmap.g_result_max_green));
                tvState.setText(getString(R.string.str_successful));
                tvStateText.setText(getString(R.string.g_done));
                status_icon.setBackground(getDrawable(R.mipmap.g_result_max_green));
                break;
            case 6:
                imgCoin.setBackground(getDrawable(R.mipmap.g_result_cancle));
                tvState.setText(getString(R.string.str_fail));
                tvStateText.setText(getString(R.string.str_fail));
                status_icon.setBackground(getDrawable(R.mipmap.g_result_cancle));
                break;
        }
        // The pattern puts the time before the month and day, for example "14:05 03/09".
        tvTime.setText(TimeUtils.millis2String(data.getCreateTime(), "HH:mm MM/dd"));
        // Builds "amount currency" plus "-showName" when a show name exists. With currency "ABC"
        // and show name "X", the text is the filtered amount followed by " ABC-X". An empty amount
        // prints "--", and an empty show name drops the dash part.
        ex_get.setText((TextUtils.isEmpty(data.getToAmount()) ? "--" : FilterHelper.filterIndexDoubleValue(data.getToAmount() + "")) + " " + data.getToCurrency() +
                (TextUtils.isEmpty(data.getClientShowNameTo()) ? "" : "-" + data.getClientShowNameTo()));
        ex_pay.setText((TextUtils.isEmpty(data.getFromAmount()) ? "--" : FilterHelper.filterIndexDoubleValue(data.getFromAmount() + "")) + " " + data.getFromCurrency() +
                (TextUtils.isEmpty(data.getClientShowNameFrom()) ? "" : "-" + data.getClientShowNameFrom()));
        // An empty payout hash shows "--"; the payout address is set as it is.
        tv_trans_num.setText(TextUtils.isEmpty(data.getPayoutHash()) ? "--" : data.getPayoutHash());
        tv_receive_address.setText(data.getPayoutAddress());
    }

    /**
     * The parameter is the non-zero type value, which is sent as the message-detail id.
     */
    private void getData(int uid) {
        EasyHttp.post(this)
                .api(new MessageDetailApi().setId(uid))
                .request(new OnHttpListener<HttpData<ExchangeRecordEntry.Data>>() {
                    @Override
                    public void onSucceed(HttpData<ExchangeRecordEntry.Data> data) {
                        // Only a response flagged as succeeded replaces data and redraws;
                        // otherwise the views stay as initView left them.
                        if (data.isRequestSucceed()) {
                            ExchangeH5DetailActivity.this.data = data.getData();
                            setData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });

    }

    @Override
    protected void initData() {

    }
}
