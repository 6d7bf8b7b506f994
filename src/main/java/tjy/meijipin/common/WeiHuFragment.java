/*
 * Shows a full screen blocking page with one exit button, and both that button and the back key
 * exit the whole app. A static hasGo flag makes go() open the page only once, until the shown
 * instance is destroyed.
 */
package tjy.meijipin.common;

import android.view.View;
import android.view.WindowManager;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.parent.KKViewOnclickListener;

public class WeiHuFragment extends ParentFragment {

    public static boolean hasGo;
    View btn_weihu_tuichu;

    @Override
    public int initContentViewId() {
        setUseCacheView(false);
        return R.layout.weihu;
    }

    @Override
    public void initData() {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        btn_weihu_tuichu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListener() {
    }


    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled after the app has been asked to exit.
        AppTool.exitApp();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag here lets a later go() open the page again.
        hasGo = false;
    }

    @Override
    public void go() {
        if (hasGo) {
            return;
        }
        super.go();
        hasGo = true;
    }
}
