/*
 * Builds an update prompt on BaseDialog with its own layout and two buttons. The setters write the
 * version name and log into their views straight away. The force flag and download URL are only
 * kept in fields, and onClick reads them when the user taps. For that reason setForceUpdate and
 * setDownloadUrl must be called before the dialog is shown.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.palette.widget.PaletteColor;

/**
 *    desc   : 升级对话框：版本名、更新说明；"立即更新"用浏览器打开下载地址，强制更新时不能关闭
 */
public final class UpdateDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        /** 下载地址 */
        private String mDownloadUrl;
        /** 是否强制更新 */
        private boolean mForceUpdate;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.h5_update_dialog);
            setAnimStyle(BaseDialog.ANIM_DEFAULT);

            mNameView = findViewById(R.id.h5_tv_update_name);
            mContentView = findViewById(R.id.h5_tv_update_content);
            mUpdateView = findViewById(R.id.h5_tv_update_update);
            mCloseView = findViewById(R.id.h5_tv_update_close);
            // Both views are registered here, so onClick below receives them and can tell them
            // apart by reference.
            setOnClickListener(mUpdateView, mCloseView);

            // Calling mutate() gives this button its own drawable state, so recolouring it does
            // not also change other views that share the same background resource. A background
            // that is not a GradientDrawable keeps its layout colour.
            Drawable background = mUpdateView.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(PaletteColor.color);
            }
        }

        /**
         * 设置版本名
         */
        public Builder setVersionName(CharSequence name) {
            // A null name becomes "", so a null argument never reaches the format string.
            mNameView.setText(getString(R.string.h5_update_title, name == null ? "" : name));
            return this;
        }

        /**
         * 设置更新日志
         */
        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            // Null or empty text hides the log view, so no blank gap is left where the log would
            // be.
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置强制更新：不显示"以后再说"，也不能点外面或返回键关闭
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            // Only force=true changes cancelability. A later call with false shows the close
            // button again but does not call setCancelable(true).
            if (force) {
                setCancelable(false);
            }
            return this;
        }

        /**
         * 设置下载 url
         */
        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView) {
                // The URL is opened before any dismissal. With force on, the dialog stays up, so
                // the user is still blocked after returning from the browser.
                openDownloadUrl();
                // 强制更新时对话框留着，直到装好新版本
                if (!mForceUpdate) {
                    dismiss();
                }
            }
        }

        /**
         * 交给浏览器（或应用商店）下载安装包
         */
        private void openDownloadUrl() {
            // An empty or null URL shows the same toast as the case where no app can open the
            // link.
            if (TextUtils.isEmpty(mDownloadUrl)) {
                ToastUtils.show(R.string.h5_update_no_browser);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl));
            // Without an activity, the context is not an activity context, and starting an
            // activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
            if (getActivity() == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(R.string.h5_update_no_browser);
            }
        }
    }
}
