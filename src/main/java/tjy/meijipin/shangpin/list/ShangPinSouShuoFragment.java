/*
 * Search screen for goods that embeds a goods list below a search box and feeds the typed keyword
 * to that list. initData reads the "choose" and "keyword" arguments. In choose mode it makes
 * tapping a goods item hand that item back to the opening screen and close. A non-empty keyword is
 * put in the box and searched at once. search, used by both the button and initData, copies the
 * trimmed text into the list and starts its pull-to-refresh so the list reloads.
 */
package tjy.meijipin.shangpin.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import tjy.meijipin.R;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.youwu.fabu.FaBuParentFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.parent.KKViewOnclickListener;

public class ShangPinSouShuoFragment extends ParentFragment {
    View btn_sousuo;
    EditText et_sousuo;
    ShangPinListFragment fragment;
    boolean choose;

    @Override
    public void initData() {
        // Only goChoose sets this flag; byData leaves it at the default false, so plain searches
        // open goods normally.
        choose = getArgument("choose", false);
        CommonTool.setSoftInputAdjustPan(getActivity());
        // The list fragment comes back from the title setup; every later search writes its keyword
        // into it, so it must exist before search runs below.
        fragment = ShangPinFenLei_2_Fragment.initTitle(this, titleTool, "搜索");
        if (choose) {
            // Replaces the list's normal item tap: the picked goods are passed back instead of
            // opening their details.
            fragment.onChooseGoodsItem = new ShangPinListFragment.OnChooseGoodsItem() {
                @Override
                public void onChooseGoods(Data_goods_details.DataBean.GoodsBean goods) {
                    Intent intent = new Intent();
                    intent.putExtra("goods", goods);
                    // The result code is RESULT_CANCELED, so the caller must look for the "goods"
                    // extra rather than RESULT_OK.
                    getActivity().setResult(Activity.RESULT_CANCELED, intent);
                    getActivity().finish();
                }
            };
        }

        // Concatenating with "" makes the argument a String whatever its stored type.
        String keyword = "" + getArgument("keyword", "");
        if (StringTool.notEmpty(keyword)) {
            UiTool.setTextView(et_sousuo, keyword);
            search();
        }
    }

    @Override
    public void initListener() {
        btn_sousuo.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                search();
            }
        });
    }

    public void search() {
        // Trimmed, so a keyword of only spaces searches with an empty string.
        String keyword = et_sousuo.getText().toString().trim();
        fragment.keyword = keyword;
        // Triggering the refresh layout makes the list reload with the new keyword instead of
        // waiting for a pull from the user.
        fragment.KK_refresh.autoRefresh();
    }

    @Override
    public int initContentViewId() {
        return R.layout.shangpin_sousuo;
    }

    public static KKParentFragment byData(String keyword) {
        return new ShangPinSouShuoFragment().addArgument("keyword", keyword);
    }


    public static void goChoose(KKParentFragment parent) {
        // The caller receives the chosen goods under this request code.
        new ShangPinSouShuoFragment().addArgument("choose", true).goForResult(parent, FaBuParentFragment.requestCodeGoods);
    }
}
