/*
 * Shows a title-less dialog with the custom loading layout that neither the back key nor an
 * outside touch can close, so only a call to dismiss hides it; visibility is tracked in its own
 * flag.
 */
package com.zenrira.yixun.config;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.yxrj.dianshiying.R;

public class LoadingDialog extends Dialog {

    private boolean showing = false;

    public static LoadingDialog newInstance(Context context) {
        return new LoadingDialog(context);
    }
    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() { }  //方式1，重写onBackPressed不执行操作，点击返回键不消失


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_loading_layout);
        setCancelable(false);  //方式2， 设置dialog不能被取消，实现效果就是点击返回键、点击其他区域都不消失
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }

    /**
     * Reports the flag set by show and dismiss rather than the window state; the flag changes only
     * after the super call returns.
     */
    @Override
    public boolean isShowing() {
        return showing;
    }

}
