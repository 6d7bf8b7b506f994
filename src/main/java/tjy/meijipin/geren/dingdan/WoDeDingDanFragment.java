/*
 * Hosts a tabbed pager of order lists for one order type, reading the start tab and type from the
 * arguments set by byData. BianLiDianOrder gets four tabs with a single count badge; every other
 * type gets five tabs with badges on tabs 1 to 3. In both layouts the count request runs once
 * during setup and again whenever the hook registered through bindRefreshOrder fires, so the
 * badges follow actions such as cancelling or confirming receipt.
 */
package tjy.meijipin.geren.dingdan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;

public class WoDeDingDanFragment extends ParentFragment {

    /**
     * Index of the tab selected at start; it must fall within the tab count of the chosen layout
     * (0 to 3, or 0 to 4).
     */
    public int type = 0;

    public ViewPager viewPager_dingdan;
    public SlidingTabLayout tab_dingdan;

    OrderTypeEnum orderTypeEnum;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        type = getArgument("type", 0);
        // With no argument the type falls back to normalOrder.
        orderTypeEnum = getArgument("orderTypeEnum", OrderTypeEnum.normalOrder);
        titleTool.setTitle("我的订单");
        if (OrderTypeEnum.baoKuanOrder.equals(orderTypeEnum)) {
            titleTool.setTitle("爆款订单");
        }
        // bianLiDianShangHu is not BianLiDianOrder, so it keeps the plain title and the five-tab
        // layout.
        if (OrderTypeEnum.BianLiDianOrder.equals(orderTypeEnum)) {
            initTitleBianLiDian();
        } else {
            initTitle();
        }
    }

    @Override
    public int initContentViewId() {
        return R.layout.wode_dingdan;
    }


    public void initTitleBianLiDian() {
        final ParentFragment[] parentBases = {
                WoDeDingDanListFragment.byData(orderTypeEnum, 0),
                WoDeDingDanListFragment.byData(orderTypeEnum, 1),
                WoDeDingDanListFragment.byData(orderTypeEnum, 2),
                WoDeDingDanListFragment.byData(orderTypeEnum, 3)
        };
        // With the offscreen limit equal to the page count, ViewPager keeps every list fragment
        // alive while the user swipes between tabs.
        viewPager_dingdan.setOffscreenPageLimit(parentBases.length);
        viewPager_dingdan.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return parentBases[position];
            }

            @Override
            public int getCount() {
                return parentBases.length;
            }
        });
        String[] titles = {"全部", "未提货", "待评价", "已完成"};
        tab_dingdan.setViewPager(viewPager_dingdan, titles);
        tab_dingdan.setCurrentTab(type);

        // Only tab 1 gets a badge here, fed by waitReceived; setNum first applies margin 1, which
        // is then replaced by 30 on the next line.
        final Runnable refreshNum = new Runnable() {
            @Override
            public void run() {
                Data_personal_getordermesg.load(orderTypeEnum, new HttpUiCallBack<Data_personal_getordermesg>() {
                    @Override
                    public void onSuccess(Data_personal_getordermesg data) {
                        if (data.isDataOkAndToast() && data.data.orderInfo != null) {
                            setNum(1, data.data.orderInfo.waitReceived);
                            tab_dingdan.setMsgMargin(1, 30, 9);
                        }
                    }
                });
            }
        };

        // The refresh hook is bound to this fragment and reruns the same count request used at
        // setup.
        WoDeDingDanXiangQingFragment.bindRefreshOrder(this, new Runnable() {
            @Override
            public void run() {
                refreshNum.run();
            }
        });
        refreshNum.run();
    }

    public void initTitle() {
        final ParentFragment[] parentBases = {
                WoDeDingDanListFragment.byData(orderTypeEnum, 0),
                WoDeDingDanListFragment.byData(orderTypeEnum, 1),
                WoDeDingDanListFragment.byData(orderTypeEnum, 2),
                WoDeDingDanListFragment.byData(orderTypeEnum, 3),
                WoDeDingDanListFragment.byData(orderTypeEnum, 4)
        };
        viewPager_dingdan.setOffscreenPageLimit(parentBases.length);
        viewPager_dingdan.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return parentBases[position];
            }

            @Override
            public int getCount() {
                return parentBases.length;
            }
        });
        String[] titles = {"全部", "待付款", "待收货", "待评价", "已完成"};
        tab_dingdan.setViewPager(viewPager_dingdan, titles);
        tab_dingdan.setCurrentTab(type);


        WoDeDingDanXiangQingFragment.bindRefreshOrder(this, new Runnable() {
            @Override
            public void run() {
                refreshNum();
            }
        });

        refreshNum();
    }

    /**
     * Tab 1 shows waitPay, tab 2 waitReceived and tab 3 waitEvaluate, while tabs 0 and 4 never get
     * badges; nothing changes when the response is not ok or orderInfo is null.
     */
    public void refreshNum() {
        Data_personal_getordermesg.load(orderTypeEnum, new HttpUiCallBack<Data_personal_getordermesg>() {
            @Override
            public void onSuccess(Data_personal_getordermesg data) {
                if (data.isDataOkAndToast() && data.data.orderInfo != null) {
                    setNum(1, data.data.orderInfo.waitPay);
                    setNum(2, data.data.orderInfo.waitReceived);
                    setNum(3, data.data.orderInfo.waitEvaluate);
                }
            }
        });
    }

    /**
     * Counts of zero or less hide the badge: waitPay 3 shows 3 on tab 1, and 0 removes it. The
     * margin is reapplied on every call.
     */
    public void setNum(int index, int num) {
        if (num > 0) {
            tab_dingdan.showMsg(index, num);
        } else {
            tab_dingdan.hideMsg(index);
        }
        tab_dingdan.setMsgMargin(index, 1, 9);
    }

    /**
     * pos becomes the start tab; the enum is stored as a Serializable and read back in initData.
     */
    public static ParentFragment byData(OrderTypeEnum type, int pos) {
        ParentFragment parentFragment = new WoDeDingDanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", pos);
        bundle.putSerializable("orderTypeEnum", type);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }
}
