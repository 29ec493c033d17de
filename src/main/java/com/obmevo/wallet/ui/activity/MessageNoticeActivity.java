package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.event.MessageEvent;
import com.obmevo.wallet.http.api.GetUnreadMessage;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.api.ReadAllMsgApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.UnreadData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.fragment.SystemMessageTabFragment;
import com.obmevo.wallet.ui.fragment.TransationMessageTabFragment;

import org.greenrobot.eventbus.EventBus;

public class MessageNoticeActivity extends BaseMustLoginActivity implements OnTitleBarListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageNoticeActivity.class);
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    RelativeLayout rl_order;
    RelativeLayout rl_sys;
    TextView sys_order_num;
    TextView sys_msg_num;
    TitleBar title_bar;

    int TradUnReadTotal = 0;
    int SysUnReadTotal = 0;

    @Override
    protected void onResume() {
        super.onResume();
        getUnreadMessage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notify_layout;
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_list);
        rl_order = (RelativeLayout) findViewById(R.id.rl_order);
        rl_sys = (RelativeLayout) findViewById(R.id.rl_sys);
        sys_order_num = (TextView) findViewById(R.id.sys_order_num);
        sys_msg_num = (TextView) findViewById(R.id.sys_msg_num);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter<>(this);

        pagerAdapter.addFragment(TransationMessageTabFragment.newInstance(), getString(R.string.str_transation_message));
        pagerAdapter.addFragment(SystemMessageTabFragment.newInstance());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        rl_order.setSelected(true);
        rl_sys.setSelected(false);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rl_order.setSelected(true);
                    rl_sys.setSelected(false);
                } else if (position == 1) {
                    rl_order.setSelected(false);
                    rl_sys.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        rl_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        EventBusData data = new EventBusData(10100);
        EventBus.getDefault().post(data);
        finish();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        //将所有标记为已读
        if (TradUnReadTotal <= 0 && SysUnReadTotal <= 0) {
            toast(R.string.str_no_unread);
            return;
        }
        new MessageDialog.Builder(MessageNoticeActivity.this)
                .setMessage(R.string.str_msg_confirm_read) //设置内容
                // 确定按钮文本
                .setConfirm(R.string.str_sure)
                // 内容字体大小
                .setMessageSize(16)
                // 确定按钮字体颜色
                .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                .setCancel(R.string.str_cancel)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        allRead();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void allRead() {
        LoginApi.UserBean user = AccountManage.getInstance().getUser();
        int userId = -1;
        if (user != null) {
            userId = user.getId();
        }
        ReadAllMsgApi api = new ReadAllMsgApi();
        api.setSendUserId(String.valueOf(userId));
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                getUnreadMessage();
                SystemMessageTabFragment.refresh();
                TransationMessageTabFragment.refresh();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }


    public void getUnreadMessage() {
        LoginApi.UserBean user = AccountManage.getInstance().getUser();
        int userId = -1;
        if (user != null) {
            userId = user.getId();
        }
        GetUnreadMessage getUnreadMessage = new GetUnreadMessage();
        getUnreadMessage.setSendUserId(userId);
        EasyHttp.post(this).api(getUnreadMessage)
                .request(new HttpCallback<HttpData<UnreadData>>(this) {
                    @Override
                    public void onSucceed(HttpData<UnreadData> data) {
                        if (data.getData() == null) return;
                        TradUnReadTotal = data.getData().getTradUnReadTotal();
                        SysUnReadTotal = data.getData().getSysUnReadTotal();
                        if (SysUnReadTotal > 0) {
                            sys_msg_num.setVisibility(View.VISIBLE);
                        }
                        if (SysUnReadTotal > 99) {
                            sys_msg_num.setText("+99");
                        } else {
                            if (SysUnReadTotal == 0) {
                                sys_msg_num.setVisibility(View.INVISIBLE);
                            } else {
                                sys_msg_num.setText(String.valueOf(SysUnReadTotal));
                            }
                        }
                        if (TradUnReadTotal > 0) {
                            sys_order_num.setVisibility(View.VISIBLE);
                        }
                        if (TradUnReadTotal > 99) {
                            sys_order_num.setText("+99");
                        } else {
                            if (TradUnReadTotal == 0) {
                                sys_order_num.setVisibility(View.INVISIBLE);
                            } else {
                                sys_order_num.setText(String.valueOf(TradUnReadTotal));
                            }
                        }
                        //刷新提示
                        if (TradUnReadTotal == 0 && SysUnReadTotal == 0) {
                            EventBus.getDefault().post(new MessageEvent());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    @Override
    protected boolean enabledLogin() {
        return true;
    }
}
