/*
 * Drives a three-page welcome guide whose items are drawable ids added in the constructor. Each
 * page inflates one layout. onBindView picks the image and text by position rather than reading
 * the item list, so the switch cases and the added items must stay in step. The completion button
 * and the bottom text open the empty-wallet login screen and set the first-in flag through
 * AccountManage.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.activity.EmptyWalletLoginActivity;

public final class GuideNewAdapter extends BaseAppAdapter<Integer> {

    public GuideNewAdapter(Context context) {
        super(context);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
        addItem(R.drawable.guide_4_bg);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAppAdapter<?>.ViewHolder {
        private AppCompatButton btnWelcomeComplete;
        private final RelativeLayout mRl;
        private final TextView mTitleView;
        private final TextView mContentView;
        private final TextView mStartView;
        private final TextView mBottomView;
        private final ImageView ivQuickStart;
        private final ImageView iv_guide;

        private ViewHolder() {
            super(R.layout.item_guide_layout_new);

            mRl = findViewById(R.id.rl_welcome);
            mTitleView = findViewById(R.id.tv_welcome_title);
            mContentView = findViewById(R.id.tv_welcome_content);
            mStartView = findViewById(R.id.tv_welcome_start);
            mBottomView = findViewById(R.id.tv_welcome_bottom_title);
            ivQuickStart = findViewById(R.id.iv_quick_start);
            iv_guide = findViewById(R.id.iv_guide);
            // The content view is hidden once here and is never made visible again in this class,
            // so the content strings set during binding stay hidden.
            mContentView.setVisibility(View.GONE);


            btnWelcomeComplete = findViewById(R.id.btn_welcome_complete);

        }

        @Override
        public void onBindView(int position) {
            // Positions outside 0 to 2 match no case; only the click listeners below are set for
            // them. Page 1 sets only its image and leaves the title and content text untouched.
            switch (position) {
                case 0:
                    iv_guide.setImageResource(R.drawable.guide_2_bg);
                    mTitleView.setText(getContext().getText(R.string.str_welcome_title_1));
                    mContentView.setText(getContext().getText(R.string.str_welcome_content_1));
                    mStartView.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.GONE);


                    break;
                case 1:
                    iv_guide.setImageResource(R.drawable.guide_3_bg);

                    mStartView.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.GONE);


                    break;
                case 2:
                    iv_guide.setImageResource(R.drawable.guide_4_bg);
                    mTitleView.setText(getContext().getText(R.string.str_welcome_title_3));
                    mContentView.setText(getContext().getText(R.string.str_welcome_content_3));
                    mStartView.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.GONE);
                    btnWelcomeComplete.setVisibility(View.GONE);


                    // Pulses the completion button. It scales from 100% to 110% about its centre
                    // over 350 ms, then reverses, and repeats without end, so one grow-and-shrink
                    // cycle takes 700 ms.
                    ScaleAnimation anim = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(350);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    btnWelcomeComplete.startAnimation(anim);

                    break;


            }

            // Both listeners are replaced on every bind and do the same two steps: start the login
            // screen with the page's context, then set the first-in flag to true.
            btnWelcomeComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmptyWalletLoginActivity.start(getContext());
                    AccountManage.getInstance().setIsFirstIn(true);

                }
            });

            mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmptyWalletLoginActivity.start(getContext());
                    AccountManage.getInstance().setIsFirstIn(true);
                }
            });

        }


    }


}
