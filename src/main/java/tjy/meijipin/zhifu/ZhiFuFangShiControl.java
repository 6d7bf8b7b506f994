/*
 * Binds a payment-method screen to a ZhiFuJiSuan.ZhiFuBean, where each coupon or balance row shows
 * its icon, name, what remains and an editable count field. init stores the bean and callback and
 * calls refreshView, which rebuilds every row from the bean's current numbers, hides row
 * containers whose entries are all hidden, and then reports the bean through OnZhiFuRefresh. Each
 * count field carries a TextWatcher kept in its view tag. When the field's text changes, the
 * watcher parses it and passes it to the row's OnZhiFuCountChange, which re-runs the bean from
 * that entry onward. The watcher then calls refreshView again, so every row shows the new split.
 */
package tjy.meijipin.zhifu;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.Serializable;

import tjy.meijipin.R;
import tjy.meijipin.shouye.bianlidian.JiaJianTool;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.LogTool;
import utils.kkutils.common.MathTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.common.ViewTool;

public class ZhiFuFangShiControl implements Serializable {

    /**
     * Row containers for each payment entry. Nothing in this class assigns them directly: init
     * hands this object to ViewTool.initViews before refreshView reads them.
     */
    View vg_zhifu_tihuoquan;//提货券
    View vg_zhifu_gouwuquan;//购物券
    View vg_zhifu_youhuiquan_putong;//普通优惠券
    View vg_zhifu_chaoji_gouwuquan;//超级购物券
    View vg_zhifu_daijinquan;//代金券
    View vg_zhifu_yue;//余额
    View vg_zhifu_zhidian;//支点
    View vg_zhifu_jifen;//积分

    /**
     * Called at the end of every refreshView with the bean, so a listener sees the totals after
     * each edit.
     */
    public interface OnZhiFuRefresh {
        void onRefresh(ZhiFuJiSuan.ZhiFuBean zhifubean);
    }

    /**
     * Receives the number parsed from a row's count field. The handlers in refreshView turn it
     * into an int and call the matching ZhiFuBean init method.
     */
    public interface OnZhiFuCountChange {
        void onChange(double money);
    }

    OnZhiFuRefresh onZhiFuRefresh;

    public ZhiFuJiSuan.ZhiFuBean zhiFuBean;

    /**
     * Order matters here: views are bound and the bean is stored before refreshView reads them,
     * and print then logs the resulting split.
     */
    public void init(View view, ZhiFuJiSuan.ZhiFuBean zhiFuBean, OnZhiFuRefresh onZhiFuRefresh) {
        ViewTool.initViews(view, this, null);
        this.onZhiFuRefresh = onZhiFuRefresh;
        this.zhiFuBean = zhiFuBean;
        refreshView();
        zhiFuBean.print();
    }


    /**
     * Fills one row from quan and wires up its count field and checkbox. Balance-style entries
     * (isYue) show remaining money and the money used; other entries show price x remaining units
     * and the number of units used. A hidden entry only has its row set GONE; the bean still
     * computes its numbers.
     */
    public void initQuanView(boolean isNeedBaoliuLiangWeiXiaoShu, final View view, int img, final ZhiFuJiSuan.Quan quan,
                             final OnZhiFuCountChange onZhiFuCountChange) {
        if (!quan.isShow) {
            view.setVisibility(View.GONE);
        }
        ParentFragment.loadImage(view, R.id.imgv_zhifu, img);
        UiTool.setTextView(view, R.id.tv_zhifu_type_name, quan.name);

        final TextView tvCount = (TextView) view.findViewById(R.id.tv_gouwuche_count);
        JiaJianTool jiaJianTool = new JiaJianTool(isNeedBaoliuLiangWeiXiaoShu, 0);
        jiaJianTool.initJiaJian(view, null);
        // Kept enabled so the user can type a value, which the watcher from bindTextChange then
        // applies.
        tvCount.setEnabled(true);

        // A maxCanUse of 0 means no cap, both here and in ComputeQuan, so the limit label is left
        // as the layout has it.
        if (quan.maxCanUse != 0) {
            TextView tvMax = (TextView) view.findViewById(R.id.tv_zhifu_max);
            if (tvMax != null) {
                tvMax.setVisibility(View.VISIBLE);
                UiTool.setTextView(tvMax, "最多可用：" + Common.getPrice2(quan.maxCanUse));
            }
        }

        if (quan.isYue()) {
            UiTool.setTextView(view, R.id.tv_zhifu_gouwuquan_yue,
                    "余：" + Common.getPrice2(quan.getYue())
            );
            // Balance-style rows edit money rather than a unit count; the matching handler in
            // refreshView converts it with MathTool.chu(money, 0.01) before calling the bean.
            bindTextChange(tvCount, "" + Common.getPrice2(quan.getRealUseMoney()), onZhiFuCountChange);
        } else {
            UiTool.setTextView(view, R.id.tv_zhifu_gouwuquan_yue,
                    "余：" + quan.price + "x" + quan.yue);
            bindTextChange(tvCount, "" + quan.useQuan, onZhiFuCountChange);
        }


        // Toggling writes a new value into the count field, and the watcher turns that value into
        // a recalculation. For coupon rows, -1 reaches ComputeQuan as a negative count, which
        // selects automatic sizing. Unchecking sets canUse false, and ZhiFuBean.initQuan then
        // forces that entry's count to 0.
        CompoundButton cbQuan = (CompoundButton) view.findViewById(R.id.cb_zhifu_gouwuquan);
        cbQuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                quan.canUse = isChecked;
                if (quan.canUse) {
                    UiTool.setTextView(tvCount, -1);
                } else {
                    UiTool.setTextView(tvCount, 0);
                }
            }
        });
    }

    /**
     * 刷新所有的UI
     */
    public void refreshView() {
        // Rows are rebuilt in the same order as the bean's chain. The four coupon rows pass the
        // typed count straight through as an int. The four balance-style rows pass money through
        // MathTool.chu(money, 0.01) and cast the result to int.
        initQuanView(false, vg_zhifu_tihuoquan, R.drawable.pay_icon_buy, zhiFuBean.tihuoquan, new OnZhiFuCountChange() {
            @Override
            public void onChange(double money) {
                zhiFuBean.initTiHuoQuan((int) money);
            }
        });
        initQuanView(false, vg_zhifu_gouwuquan, R.drawable.pay_icon_pick, zhiFuBean.gouwuquan, new OnZhiFuCountChange() {
            @Override
            public void onChange(double money) {
                zhiFuBean.initGouWuQuan((int) money);
            }
        });
        // tihuoquan and gouwuquan share one parent container, which is hidden only when neither
        // entry is shown. The three balance rows are handled the same way below.
        if (!zhiFuBean.tihuoquan.isShow && !zhiFuBean.gouwuquan.isShow) {
            UiTool.getParentView(vg_zhifu_tihuoquan).setVisibility(View.GONE);
        }

        initQuanView(false, vg_zhifu_youhuiquan_putong, R.drawable.pay_icon_common, zhiFuBean.youhuiquanPuTong, new OnZhiFuCountChange() {
            @Override
            public void onChange(double money) {
                zhiFuBean.initYouHuiQuanPuTong((int) money);
            }
        });
        if (!zhiFuBean.youhuiquanPuTong.isShow) {
            UiTool.getParentView(vg_zhifu_youhuiquan_putong).setVisibility(View.GONE);
        }
        initQuanView(false, vg_zhifu_chaoji_gouwuquan, R.drawable.pay_icon_super, zhiFuBean.chaojiGouWuQuan, new OnZhiFuCountChange() {
            @Override
            public void onChange(double money) {
                zhiFuBean.initChaoJiGouWuQuan((int) money);
            }
        });
        if (!zhiFuBean.chaojiGouWuQuan.isShow) {
            UiTool.getParentView(vg_zhifu_chaoji_gouwuquan).setVisibility(View.GONE);
        }

        initQuanView(true, vg_zhifu_daijinquan, R.drawable.pay_icon_chit, zhiFuBean.daijinquan, new OnZhiFuCountChange() {
            @Override
            public void onChange(double money) {
                zhiFuBean.initDaiJinQuan((int) MathTool.chu(money, 0.01));
            }
        });
        if (!zhiFuBean.daijinquan.isShow) {
            UiTool.getParentView(vg_zhifu_daijinquan).setVisibility(View.GONE);
        }
        initQuanView(true, vg_zhifu_yue, R.drawable.pay_icon_balance, zhiFuBean.yue_yue, new OnZhiFuCountChange() {
            @Override
            public void onChange(double money) {
                zhiFuBean.initYue((int) MathTool.chu(money, 0.01));
            }
        });
        initQuanView(true, vg_zhifu_zhidian, R.drawable.pay_icon_buy, zhiFuBean.yue_gouwuquan, new OnZhiFuCountChange() {
            @Override
            public void onChange(double money) {
                zhiFuBean.initZhiDian((int) MathTool.chu(money, 0.01));
            }
        });
        initQuanView(true, vg_zhifu_jifen, R.drawable.pay_icon_sugar, zhiFuBean.yue_tangguo, new OnZhiFuCountChange() {
            @Override
            public void onChange(double money) {
                zhiFuBean.initJiFen((int) MathTool.chu(money, 0.01));
            }
        });

        if (!zhiFuBean.yue_yue.isShow && !zhiFuBean.yue_gouwuquan.isShow && !zhiFuBean.yue_tangguo.isShow) {
            UiTool.getParentView(vg_zhifu_yue).setVisibility(View.GONE);
        }

        // Fires after every row is rebuilt, including each refresh triggered by typing in a count
        // field.
        if (onZhiFuRefresh != null)
            onZhiFuRefresh.onRefresh(zhiFuBean);

    }

    /**
     * 绑定到每个计数的文本框
     */
    public void bindTextChange(final TextView tv, String txt, final OnZhiFuCountChange onZhiFuCountChange) {
        // The previous watcher, kept in the view tag, is removed first. The text is then set while
        // no watcher is attached, so this programmatic update does not recalculate. Without the
        // removal, every refresh would stack another watcher, and one edit would call several
        // handlers.
        if (tv.getTag() != null) {
            tv.removeTextChangedListener((TextWatcher) tv.getTag());
            tv.setTag(null);
        }

        UiTool.setTextView(tv, txt);

        if (tv.getTag() == null) {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text that does not parse as a number, such as an empty field, is logged and
                    // treated as 0, so clearing a field uses none of that entry.
                    double money = 0;
                    try {
                        money = Double.valueOf(s + "");
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }

                    if (onZhiFuCountChange != null) {
                        onZhiFuCountChange.onChange(money);
                    }
                    // Recalculation comes first, then a full redraw. refreshView rebinds every
                    // field, this one included, so this watcher is detached and replaced by a new
                    // one.
                    refreshView();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            tv.addTextChangedListener(textWatcher);
            tv.setTag(textWatcher);

        }

    }
}
