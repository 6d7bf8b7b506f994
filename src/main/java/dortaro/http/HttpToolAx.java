/*
 * Builds requests to the app's server on top of HttpRequest. url() stamps each request with a
 * timestamp, device type, device id and login token and sets it to POST. send() adds an MD5
 * signature over all query parameters just before sending. Results for a fixed list of paths may
 * be saved locally, but only when the response text contains code 1.
 */
package dortaro.http;

import java.net.Proxy;
import java.util.Map;
import java.util.TreeMap;

import tjy.meijipin.denglu.Data_login;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.encypt.Md5Tool;
import utils.kkutils.http.HttpRequest;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.json.JsonDataParent;

public class HttpToolAx extends HttpRequest {

	public HttpToolAx() {
		// Proxy.NO_PROXY makes connections go direct and bypass any system proxy.
		proxy = Proxy.NO_PROXY;
	}

	/**
	 *
	 * @param url 请求地址
	 */
	public static HttpToolAx url(String url){
		HttpToolAx tool=new HttpToolAx();
		tool.setUrlStr(url);
        // The timestamp differs on every call, so the signature computed in send differs too.
        tool.addQueryParams("timestamp",System.currentTimeMillis());
		tool.addQueryParams("deviceType","android");
		tool.addQueryParams("device",CommonTool.getDeviceId());
		tool.addQueryParams("token", Data_login.getLoginInfo().data.token);
		tool.post();
		return tool;
	}
	/**
	 * These are the paths handed to the parent class as cacheable.
	 */
	static String[] cacheArray={ "index/detail","personal/index" , "index", "category/categorys", "goods/details", "lucky/list","personal/getbanks","coupon/index","store/index","store/categorygoods","search/recommendandhot"};

	@Override
	public String[] getCacheList() {
		return cacheArray;
	}

	@Override
	public boolean canSaveCacheToLocal(String result) {
		// 只缓存 code==1 的结果
		if((""+result).contains("\"code\":1")){
			return true;
		}
		return false;
	}

	public static HttpToolAx urlBase(String url){
		return url(HttpConfigAx.getBaseUrl()+url);
	}

	public static String getHtmlUrl(String html){
		// This adds "/" between baseUrl and the page, while urlBase joins getBaseUrl() and the
		// path with nothing between them.
		return HttpToolAx.url(HttpConfigAx.baseUrl+"/"+html)
				.getUrlRequestGet();
	}

	public static String getHtmlUrlWithApi(String html){
		return HttpToolAx.urlBase(html)
				.getUrlRequestGet();
	}

	public HttpToolAx sign() {
		// 为每个请求签名
		addQueryParams("sign", sign(getQueryMap()));
		return this;
	}

	/**
	 * 计算签名 TreeMap 会排序
	 *
	 * @param argsMap
	 */
	public static String sign(Map<String, Object> argsMap) {
		// A null or empty map returns an empty string, and so does any exception.
		String ret = "";
		try {
			if(argsMap!=null&&argsMap.size()>0){
				StringBuffer buffer = new StringBuffer();
				// The TreeMap sorts the keys, so the same parameters always give the same string.
				// For example, {b=2, a=1} builds "&a=1&b=2", the leading & is cut, and
				// "a=1&b=2*SHOP*" is hashed.
				TreeMap<String, Object> tree = new TreeMap<String, Object>();
				tree.putAll(argsMap);
				for (Map.Entry<String, Object> entry : tree.entrySet()) {
					buffer.append("&");
					buffer.append(entry.getKey() + "=" + entry.getValue());
				}

				String string = buffer.substring(1, buffer.length()) + "*SHOP*";
				ret=Md5Tool.md5(string);
			}
		}catch (Exception e){
			LogTool.ex(e);
		}
		return ret;
	}
	@Override
	public HttpToolAx setUseCache() {
		// timestamp and sign are the two parameters that change on every request, and they are
		// passed to the parent's cache setup.
		super.setUseCache("timestamp","sign");
		return this;
	}

	@Override
	public <T extends JsonDataParent> HttpRequest send(Class<T> clazzT, HttpUiCallBack<T> uiResultListener) {
		// Signing at send time also covers parameters added after url(), such as page and
		// pageSize.
		sign();
		return super.send(clazzT, uiResultListener);
	}
	public HttpToolAx setPageSize(int pageSize){
		return addQueryParams("pageSize",pageSize);
	}

	public HttpToolAx setPageNum(int pageNum){
		return addQueryParams("page",pageNum);
	}

	@Override
	public HttpToolAx addQueryParams(String key, Object value) {
		// These overrides return HttpToolAx so that calls can be chained without casts.
		super.addQueryParams(key, value);
		return this;
	}

	@Override
	public HttpToolAx removeParams(String key) {
		super.removeParams(key);
		return this;
	}

	@Override
	public HttpToolAx get() {
		super.get();
		return this;
	}

	@Override
	public HttpToolAx post() {
		super.post();
		return this;
	}

}
