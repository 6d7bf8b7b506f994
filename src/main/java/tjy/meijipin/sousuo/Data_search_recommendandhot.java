/*
 * Holds the server's lists of recommended and hot search terms; load requests the
 * search/recommendandhot endpoint and hands the parsed result to the caller's callback.
 */
package tjy.meijipin.sousuo;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_search_recommendandhot extends ParentServerData {

	public DataBean data;
	
	
	public static class DataBean {
		public List<String> recommends;
		public List<String> hots;
	}
	
	public static void load(HttpUiCallBack<Data_search_recommendandhot> c){
		HttpToolAx.urlBase("search/recommendandhot")
		  .send(Data_search_recommendandhot.class,c);
	}
}
