/*
 * Shows the content feed as tabs over a pull-to-refresh list. initData groups five radio buttons
 * and tags each with the type code sent to the server, then binds the refresh layout to
 * loadDataImp. Checking a tab stores its tag in videoType and triggers a refresh. loadDataImp
 * fetches a page into the shared pageControl and rebuilds the list through initList. initList
 * draws each MediaBean as a card, and pressing a card opens ShiPinListFragment with its position,
 * the type and that same pageControl.
 */
package tjy.meijipin.youwu;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.youwu.fabu.FaBuFragment;
import tjy.meijipin.youwu.shipin.ShiPinListFragment;
import tjy.meijipin.youwu.shipin.ShiPinListTool;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.clicp.RoundLinearLayoutSimple;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;
import utils.kkutils.ui.recycleview.RecycleViewTool;

public class YouWuFragment extends ParentFragment {




        /**
         * Holds the tag of the checked tab and is sent as the content type; it stays -1 until a
         * tab is checked.
         */
        int videoType = -1;

	public YouWuFragment() {

	}
	@Override
	public int initContentViewId() {
		return R.layout.youwu;
	}
	@Override
	public void initData() {
		/**
		 * 头部 2:最新 3:推荐 4:关注 1:视频 0:图文
		 */
        commonButtonTool = new CommonButtonTool();
        commonButtonTool.add(rb_youwu_zuixin);
        commonButtonTool.add(rb_youwu_tuijian);
        commonButtonTool.add(rb_youwu_guanzhu);
        commonButtonTool.add(rb_youwu_shipin);
        commonButtonTool.add(rb_youwu_tuwen);

        // Tags are Integers and are read back with an (int) cast in the check listener, so they
        // must stay ints or the cast throws.
        rb_youwu_zuixin.setTag(2);
        rb_youwu_tuijian.setTag(3);
        rb_youwu_guanzhu.setTag(4);
        rb_youwu_shipin.setTag(1);
        rb_youwu_tuwen.setTag(0);
        //切换标签时按标签类型刷新
        initCommonButton(getActivity(),commonButtonTool,0,R.drawable.you_line, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the newly checked button acts; the one being unchecked fires too but must
				// not cause a second refresh.
				if (isChecked){
					videoType= (int) buttonView.getTag();
					refreshLayout.autoRefresh();
				}
			}
		});

		//下拉刷新
		refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
			@Override
			public void loadPageData(int pageNum) {
				loadDataImp(pageNum);
			}
		});
	}

	public void loadDataImp(final int pageNum){
		// For tag 2 the url argument is "2", which holds neither "searchUuid" nor "&keywords=", so
		// Data_content_list.load uses content/list.
		Data_content_list.load(pageNum, pageControl.pageSize, ""+videoType, new HttpUiCallBack<Data_content_list>() {
                        @Override
                        public void onSuccess(Data_content_list bean) {
				// Refreshing stops before the result is checked, so the spinner also ends when the
				// server reports an error.
				refreshLayout.stopRefresh(pageControl);
                                if (bean.isDataOkAndToast()){
                                        pageControl.setCurrPageNum(bean.data.list.currPage, bean.data.list.resultList);

                                }
				// Runs even when the data check fails, redrawing whatever pageControl already
				// holds.
				initList(recycler_view, pageControl,videoType+"");

			}
		});
	}


	public static void initCommonButton(final Activity atv,
                                            CommonButtonTool btn, final int btnIndex,
                                            final int imgId, final CompoundButton.OnCheckedChangeListener listener) {
		// Checked buttons become bold with tv_h1 colour and imgId drawn below, while unchecked
		// ones revert to tv_h2 and touming_tab_fenlei. The caller's listener, if any, runs after
		// the styling.
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					buttonView.getPaint().setFakeBoldText(true);

					UiTool.setTextColor(buttonView,R.color.tv_h1);
					UiTool.setCompoundDrawables(atv, buttonView, 0, 0, 0, imgId);
				} else {
					buttonView.getPaint().setFakeBoldText(false);
                    UiTool.setTextColor(buttonView, R.color.tv_h2);
                    UiTool.setCompoundDrawables(atv,buttonView,0,0,0,R.drawable.touming_tab_fenlei);
				}
				if (null != listener) {
					listener.onCheckedChanged(buttonView, isChecked);
				}

			}
		});

		// btnIndex counts buttons in the order they were added to btn.
		btn.setChecked(btn.getAllButtons().get(btnIndex));

	}

    CommonButtonTool commonButtonTool;
    KKRefreshLayout refreshLayout;
    KKSimpleRecycleView recycler_view;
    View btn_youwu_fabu;
        RadioButton rb_youwu_guanzhu;
        RadioButton rb_youwu_shipin;
        RadioButton rb_youwu_tuijian;
        RadioButton rb_youwu_tuwen;
        RadioButton rb_youwu_zuixin;

    /**
     * Shared by the refresh binding, initList and the opened ShiPinListFragment, so all of them
     * see the same loaded pages.
     */
    PageControl<Data_content_list.DataBean.ListBean.MediaBean> pageControl=new PageControl<>();

    public static void initList(KKSimpleRecycleView rv, PageControl<Data_content_list.DataBean.ListBean.MediaBean> pageControl, final String videoType) {
        final List<Data_content_list.DataBean.ListBean.MediaBean> medias = pageControl.getAllDatas();
        final int padding = CommonTool.dip2px(10);

        // An empty result uses a plain linear layout; otherwise a two-column staggered grid is
        // used.
        if (CollectionsTool.isEmptyList(medias)){
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        }else {
            RecycleViewTool.initRecycleViewStaggeredGrid(rv,2);
        }
        rv.setData(medias, R.layout.youwu_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(final int position, int viewType, View view) {
                super.initData(position, viewType, view);

                RoundLinearLayoutSimple item= view.findViewById(R.id.li_youwu_item);
                item.roundViewTool.setRoundCornerDp(7);


                ImageView imageView= view.findViewById(R.id.imgv_youwu_item);
                // Two columns share the width minus three gaps: with a 1080 px list and a 30 px
                // padding, (1080 - 90) / 2 = 495, and the cover is sized 495 by 495.
                int width=(rv.getWidth()-padding*3)/2;
                UiTool.setWH(view.findViewById(R.id.imgv_youwu_item),width,width);

                // medias is the list captured when initList ran, and position indexes into it.
                Data_content_list.DataBean.ListBean.MediaBean media= medias.get(position);
                ParentFragment.loadImage(imageView,media.coverImage);


                UiTool.setTextView(view,R.id.tv_youwu_content, media.getTextShort());
                ParentFragment.loadImage(view, R.id.imgv_youwu_touxiang, media.headImage);
                UiTool.setTextView(view,R.id.tv_youwu_name, media.nickName);

                CompoundButton cb_youwu_dianzhan=view.findViewById(R.id.cb_youwu_dianzhan);
                ShiPinListTool.initDianZhan(cb_youwu_dianzhan,media);
                view.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        // Passes the pressed position together with the same pageControl, so the
                        // opened list works from the already loaded items.
                        ShiPinListFragment.byData(position,videoType, pageControl).go();
                    }
                });
            }
        });
    }



	@Override
	public void initListener() {
		btn_youwu_fabu.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				new FaBuFragment().go();
			}
		});
	}
}
