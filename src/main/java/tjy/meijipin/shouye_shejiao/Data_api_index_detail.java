/*
 * Response model for the index/detail GET request. load sends type plus the page number and size,
 * and the reply fills these public fields. Lists of themes, menus and ads sit beside a paged goods
 * list, whose currPage and totalPage describe the page that was returned.
 */
package tjy.meijipin.shouye_shejiao;

import android.view.View;

import java.util.List;

import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.common.Link;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.lunbo.LunBoTool;

public class Data_api_index_detail extends ParentServerData {
	public DataBean data;
	
	public static void load(int type, int pageNum, int pageSize, HttpUiCallBack<Data_api_index_detail> handler){
		HttpToolAx.urlBase("index/detail")
                .get()
                .addQueryParams("type", type)
                .setPageNum(pageNum)
				.setPageSize(pageSize)
                .send(Data_api_index_detail.class, handler);
	}
	public static class DataBean{
		public List<ThemesBean> themes;
		public List<AdsBean> menus;
		public List<AdsBean> ads;
		public PagingListBean pagingList;

		public static class ThemesBean{
			public String desc;
			public String image;
			public String name;
			public int id;
			public int pid;
			/**
			 * Themes nest through subThemes, and each level can carry its own goods.
			 */
			public List<ThemesBean> subThemes;
			public List<Data_goods_details.DataBean.GoodsBean> goods;
		}

		public static class AdsBean extends Link{
			public int id;
			public String image;
			public String name;
			public String desc;
			public int sort;
			public String position;
			/**
			 * Both click paths end in the Link listener: onClickKK calls super, then onClickLunBo
			 * with null data, which forwards the view to getOnClickLinkListener. Carousel taps and
			 * plain taps therefore navigate the same way.
			 */
			public LunBoTool.LunBoClickListener getOnClickListener() {
				return new LunBoTool.LunBoClickListener(){
					@Override
					public void onClickKK(View v) {
						super.onClickKK(v);
						onClickLunBo(v, null);
					}

					@Override
					public void onClickLunBo(View v, LunBoTool.LunBoData data) {
						getOnClickLinkListener().onClickKK(v);
					}
				};
			}
		}
		public static class PagingListBean{
			public int currPage;
			public int totalPage;
			public List<Data_goods_details.DataBean.GoodsBean> resultList;
			public int pageSize;
			public int totalRecord;
		}
	}
	
}
