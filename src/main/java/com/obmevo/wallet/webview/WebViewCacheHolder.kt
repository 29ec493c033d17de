/*
 * Keeps up to four pre-built H5WebViews, each wrapped in a MutableContextWrapper over the
 * application, so that acquireWebViewInternal can hand one out and switch its base context to the
 * caller's. init must run before any idle callback reads application.
 */
package com.obmevo.wallet.webview

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import com.obmevo.wallet.widget.H5WebView
import java.util.Stack

object WebViewCacheHolder {
    private lateinit var application: Application
    private const val CACHED_WEB_VIEW_MAX_NUM = 4
    private val webViewCacheStack: Stack<H5WebView> = Stack()


    /**
     * 设置 Application
     */
    fun init(application: Application) {
        this.application = application
        prepareWebView()
    }

    /**
     * 预加载 WebView.在空闲时刻执行预加载 WebView操作，不会拖慢应用启动
     */
    fun prepareWebView() {
        if (webViewCacheStack.size < CACHED_WEB_VIEW_MAX_NUM) {
            // Each call queues one handler, and returning false removes it after one idle pass.
            Looper.myQueue().addIdleHandler {
                // The size is checked again because several queued handlers may run before the
                // limit is reached.
                if (webViewCacheStack.size < CACHED_WEB_VIEW_MAX_NUM) {
                    webViewCacheStack.push(createWebView(MutableContextWrapper(application)))
                }
                false
            }
        }
    }

    /**
     * 获取缓存中的WebView，如果缓存中没有足够的WebView，则创建新的WebView
     */
    fun acquireWebViewInternal(context: Context): H5WebView {
        return if (webViewCacheStack.isEmpty()) {
            createWebView(context)
        } else {
            webViewCacheStack.pop().also {
                // Cached views hold the wrapper, so the cast holds, and rebinding it ties the view
                // to the caller's context.
                val contextWrapper = it.context as MutableContextWrapper
                contextWrapper.baseContext = context
            }
        }
    }

    /**
     * 创建新的 WebView
     */
    private fun createWebView(context: Context): H5WebView {
        return H5WebView(context)
    }
}
