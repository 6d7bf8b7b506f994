/*
 * Shows a paged, pull-to-refresh list of content matching a search keyword passed in as a fragment
 * argument. byData builds the fragment with that argument, and initData reads it, sets the title
 * and binds the refresh layout to loadDataImp. Each page response is stored in pageControl, and
 * the list is then rebuilt through YouWuFragment.initList.
 */
package tjy.meijipin.sousuo;

import tjy.meijipin.R;
import tjy.meijipin.youwu.Data_content_list;
import tjy.meijipin.youwu.YouWuFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

/**
 * 搜索创造列表
 */
public class SouShuoChuangZuoFragment extends ParentFragment {
	
	@Override
	public int initContentViewId() {
		return R.layout.list_normal_hui;
	}
	
	@Override
	public void initListener() {
		
	}

	KKSimpleRecycleView recycler_view;
	KKRefreshLayout refreshLayout;
	String videoType="";
	
    public PageControl<Data_content_list.DataBean.ListBean.MediaBean> pageControl = new PageControl<>();
    
    @Override
    public void initData() {
		// Concatenating with an empty string turns whatever getArgument returns into a String for
		// the title and the query.
		String keywords = ""+getArgument("keywords","");
		titleTool.setTitle(keywords);
		
		// The keyword travels inside the content-type string passed to Data_content_list.load,
		// joined after a '&', so the type value and the keyword reach the request together.
		videoType="1&keywords="+keywords;
		
    	refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
			@Override
			public void loadPageData(int pageIndex) {
				loadDataImp(pageIndex);
			}
		});
    }
    
    public void loadDataImp(int pageIndex){
		Data_content_list.load(pageIndex,pageControl.pageSize, videoType, new HttpUiCallBack<Data_content_list>() {
			@Override
			public void onSuccess(Data_content_list t) {
				// The refresh indicator is stopped before the data check, so it also stops when
				// the response is not OK.
				refreshLayout.stopRefresh(pageControl);
				if(t.isDataOkAndToast()){
					// Records the server's current page number and that page's results in
					// pageControl.
					pageControl.setCurrPageNum(t.data.list.currPage, t.data.list.resultList);
				} 
				
				// Runs on every successful callback, even when the data check fails, so the list
				// is redrawn from whatever pageControl already holds.
				YouWuFragment.initList(recycler_view, pageControl,videoType);
			}
		});
    	
    }
    
    
	public static KKParentFragment byData(String keyword) {
		 SouShuoChuangZuoFragment f = new SouShuoChuangZuoFragment();
		f.addArgument("keywords",keyword);
		return f;
	}

}
