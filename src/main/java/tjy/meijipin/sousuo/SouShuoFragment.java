/*
 * Drives the search screen: stored search history, server-recommended and hot terms as tappable
 * tags, and a results view grouped into goods and content sections. initData clears the three tag
 * layouts, fills history from MapDB and then requests the recommended and hot terms. Any search,
 * whether from the keyboard action or from a tapped tag, goes through search(), which records the
 * term in history and the keyword field and then loads the results. initList then hides the tag
 * area, shows the results list, and gives each section a "more" link that opens a full list for
 * the last keyword. History is kept as at most ten strings, newest first, under the "lishi" key.
 */
package tjy.meijipin.sousuo;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.shangpin.list.ShangPinSouShuoFragment;
import tjy.meijipin.youwu.Data_content_list;

import dortaro.common.DialogUtils;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.db.MapDB;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKAutoLayout;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;

/**
 * 搜索
 */
public class SouShuoFragment extends ParentFragment {
	View vg_sousuo_xuanze;
	EditText et_sousuo;
	View btn_sousuo, btn_sousuo_close;
	KKAutoLayout auto_lishi_sousuo, auto_tuijian_sousuo, auto_remen_sousuo;
	View imgv_lishi_delete;
	KKSimpleRecycleView recycler_view_sousuo_quanbu;

	@Override
	public int initContentViewId() {
		return R.layout.sousuo;
	}

	/**
	 * Search history, newest first; reassigned on load and when trimmed, so it may be a subList
	 * view after ten entries.
	 */
	public List<String> lishi = new ArrayList<>();
	/**
	 * Last submitted search term, read later by the "more" links in the results sections.
	 */
	String keyword = "";

	@Override
	public void initData() {
		StatusBarTool.setStatusBarColor(getActivity(), getResources().getColor(R.color.bg_qian), true, false);
		CommonTool.setSoftInputAdjustPan(getActivity());

		// Clears the tag layouts so that only fresh history and server terms appear.
		auto_lishi_sousuo.removeAllViews();
		auto_tuijian_sousuo.removeAllViews();
		auto_remen_sousuo.removeAllViews();

		loadLiShi();

		loadData();
	}

	public void loadData() {
		Data_search_recommendandhot.load(new HttpUiCallBack<Data_search_recommendandhot>() {
			@Override
			public void onSuccess(Data_search_recommendandhot t) {
				if (t.isDataOkAndToast()) {
					// 推荐，热门
					initAuto(auto_tuijian_sousuo, t.data.recommends);
					initAuto(auto_remen_sousuo, t.data.hots);
				}
			}
		});
	}

	public void search() {
		// Trimmed input; a blank entry only shows a toast and triggers no request and no history
		// change.
		String key = et_sousuo.getText().toString().trim();
		if (StringTool.isEmpty(key)) {
			CommonTool.showToast("请输入搜索内容");
			return;
		}
		// Stored before the request so the results' "more" links use this term.
		keyword = key;
		addLiShi(key);
		// Puts the cursor at the offset of the trimmed length, which is the end of the text when
		// there is no surrounding whitespace.
		et_sousuo.setSelection(key.length());

		showWaitingDialog("");
		Data_search_keywords.load(key, new HttpUiCallBack<Data_search_keywords>() {
			@Override
			public void onSuccess(Data_search_keywords t) {
				hideWaitingDialog();
				if (t.isDataOkAndToast()) {
					initList(t.data);
				}
			}
		});

	}

	/**
	 * Rebuilds a tag layout from a list; a null or empty list hides the layout's parent container,
	 * so a whole section such as history disappears.
	 */
	public void initAuto(KKAutoLayout l, List<String> list) {
		l.removeAllViews();
		if (CollectionsTool.isEmptyList(list)) {
			UiTool.getParentView(l).setVisibility(View.GONE);
			return;
		} else {
			UiTool.getParentView(l).setVisibility(View.VISIBLE);
		}
		for (final String tuijian : list) {
			View v = LayoutInflaterTool.getInflater(10, R.layout.sousou_xuanzhe_item).inflate();
			setTextView(v, R.id.tv_sousuo_lishi_item, tuijian);
			v.setOnClickListener(new KKViewOnclickListener() {
				@Override
				public void onClickKK(View v) {
					// Tapping a tag copies its text into the search box and searches, so the tag
					// flows through the same path as a typed query.
					setTextView(et_sousuo, tuijian);
					search();
				}
			});
			l.addView(v);
		}
	}
	

	/**
	 * Switches from the tag view to the results view; only sections with data get a row.
	 */
	public void initList(final Data_search_keywords.DataBean data) {

		recycler_view_sousuo_quanbu.setVisibility(View.VISIBLE);
		vg_sousuo_xuanze.setVisibility(View.GONE);

		// Goods are added before content, so with both present the goods section comes first; with
		// neither, the results list is empty.
		final List<String> titles = new ArrayList<>();
		if (CollectionsTool.NotEmptyList(data.goodses)) {
			titles.add("商品");
		}
		if (CollectionsTool.NotEmptyList(data.contents)) {
			titles.add("内容");
		}

		recycler_view_sousuo_quanbu.setData(titles, R.layout.sousuo_item, new KKSimpleRecycleView.KKRecycleAdapter() {
			@Override
			public void initData(int pos, int cellViewType, final View v) {
				super.initData(pos, cellViewType, v);

				KKSimpleRecycleView recycler_view = v.findViewById(R.id.recycler_view);
				View tv_sousuo_gengduo = v.findViewById(R.id.tv_sousuo_gengduo);
				// Sections are matched by title, not by position, because position 0 is the
				// content section when there are no goods.
				final String title = titles.get(pos);

				setTextView(v, R.id.tv_sousuo_item_title, title);
				if ("商品".equals(title)) {
					recycler_view.setData(data.goodses, R.layout.sousuo_item_item, new KKSimpleRecycleView.KKRecycleAdapter() {
						@Override
						public void initData(int pos, int cellViewType, View v) {
							super.initData(pos, cellViewType, v);
							final Data_goods_details.DataBean.GoodsBean bean = data.goodses.get(pos);
							initItem(v, bean.coverImage, bean.name, bean.desc);
							// Each goods row opens that item's detail screen for its serial.
							ParentFragment.bindFragmentBtn(v, ShangPinXiangQingParentFragment.byData(bean.serial));
						}
					});

					tv_sousuo_gengduo.setOnClickListener(new KKViewOnclickListener() {
						@Override
						public void onClickKK(View v) {
							ShangPinSouShuoFragment.byData(keyword).go();
						}
					});
				}
				
				
				
				if ("内容".equals(title)) {
					recycler_view.setData(data.contents, R.layout.sousuo_item_item, new KKSimpleRecycleView.KKRecycleAdapter() {
						@Override
						public void initData(int pos, int cellViewType, View v) {
							super.initData(pos, cellViewType, v);
							final Data_content_list.DataBean.ListBean.MediaBean bean = data.contents.get(pos);
							// Content rows pass an empty description, so their description line is
							// always hidden.
							initItem(v, bean.coverImage, bean.getTextShort(), "");
						}
					});

					tv_sousuo_gengduo.setOnClickListener(new KKViewOnclickListener() {
						@Override
						public void onClickKK(View v) {
							SouShuoChuangZuoFragment.byData(keyword).go();
						}
					});
				}

			}

		});

	}

	/**
	 * Fills a result row with its cover image, title and optional description.
	 */
	public void initItem(View v, String img, String title, String des) {
		loadImage(v, R.id.imgv_sousuo, img);
		setTextView(v, R.id.tv_sousuo_item_name, title);

		TextView tv_sousuo_item_des = v.findViewById(R.id.tv_sousuo_item_des);
		setTextView(tv_sousuo_item_des, des);
		// An empty description hides its view, so the row does not keep a blank line.
		if (StringTool.isEmpty(des)) {
			tv_sousuo_item_des.setVisibility(View.GONE);
		} else {
			tv_sousuo_item_des.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initListener() {
		et_sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action runs a search and is reported as handled;
				// other actions return false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});

		btn_sousuo_close.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View v) {
				getActivity().finish();
			}
		});

		imgv_lishi_delete.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View v) {
				DialogUtils.showTiShiDialog_CenterContent("提示", "是否清空历史搜索?", "清空", new KKViewOnclickListener() {
					@Override
					public void onClickKK(View v) {
						clearLiShi();
					}
				}, "取消", null);
			}
		});
	}

	public void loadLiShi() {
		// A missing stored list becomes an empty one, so addLiShi and clearLiShi can work on it.
		lishi = MapDB.loadObjList("lishi", String.class);
		if (lishi == null) {
			lishi = new ArrayList<>();
		}
		initAuto(auto_lishi_sousuo, lishi);
	}

	public void addLiShi(String key) {
		if (lishi == null) {
			lishi = new ArrayList<>();
		}
		// Removing first prevents duplicates; re-searching an existing term moves it to the front
		// without changing the list size.
		lishi.remove(key);
		lishi.add(0, key);
		// Caps history at ten: an eleventh term drops the oldest entry at index 10.
		if (lishi.size() > 10) {
			lishi = lishi.subList(0, 10);
		}

		MapDB.saveObj(true, "lishi", lishi);
	}

	public void clearLiShi() {
		if (lishi != null) {
			// After clearing, the empty list is saved, and reloading hides the history section
			// because its list is empty.
			lishi.clear();
		}
		MapDB.saveObj(true, "lishi", lishi);
		loadLiShi();
	}

}
