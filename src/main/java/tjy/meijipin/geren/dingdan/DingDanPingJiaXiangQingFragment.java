/*
 * Lets the user review one purchased item. initData reads the GoodsesBean from the arguments,
 * shows its image and name, sets a five-star default and attaches a photo picker. On submit the
 * text is validated, any chosen photos are uploaded through Data_files_upload, and tijiao receives
 * the text with the comma-joined uploaded file names.
 */
package tjy.meijipin.geren.dingdan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.jibenxinxi.Data_files_upload;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UpLoadFilesTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKRatingBar;
import utils.kkutils.ui.takephoto.TakePhotoFragment;
import utils.kkutils.ui.takephoto.TakePhotoSimpleFragment;

public class DingDanPingJiaXiangQingFragment extends ParentFragment {

	EditText et_dingdan_pingjia;

	KKRatingBar ratingPingJia;
	KKRatingBar rating_bianlidian_fuwu;
	KKRatingBar rating_bianlidian_zhiliang;
	View vg_rating_bianlidian_pinglun;
	@Override
	public void initData() {
		// If the arguments lack "goodsesBean", an empty bean is used instead, so the cover and
		// name are read from a blank bean.
		goodsesBean = getArgument("goodsesBean",new Data_order_detail.OrderBean.GoodsesBean());
		titleTool.setTitle("评价");

		ratingPingJia.setRating(5);
		ratingPingJia.setResStarDrawableId(R.drawable.detail_icon_collect_s);
		ratingPingJia.setResStarDrawableIdEmpty(R.drawable.detail_icon_collect);

		loadImage(parent,R.id.imgv_dingdan_pingjia, goodsesBean.goodsCoverImage);
		setTextView(parent,R.id.tv_dingdan_pingjia_name,goodsesBean.goodsName);

		initPickPhoto(getChildFragmentManager());
	}

	/**
	 * Adds a TakePhotoSimpleFragment into vg_pinlun_pick. Submission later reads the selection
	 * through the same fragment manager, so both places must use getChildFragmentManager.
	 */
	public static void initPickPhoto(FragmentManager fragmentManager) {
		TakePhotoSimpleFragment takePhotoSimpleFragment = new TakePhotoSimpleFragment();
		takePhotoSimpleFragment.addToParent(fragmentManager,R.id.vg_pinlun_pick,R.layout.wode_dingdan_pingjia_xiangqing_pick_item,9,
				new TakePhotoFragment.OnAddPhotoInitDataListenerImpDefault(R.id.iv_pick_img,R.id.iv_pick_delete, R.drawable.comment_btn_camera, R.drawable.comment_btn_camera));
	}

	View btn_dingdan_pingjia_tijiao;
	@Override
	public void initListener() {
		btn_dingdan_pingjia_tijiao.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View v) {
				// The text is trimmed before the checks, so input of only spaces counts as empty,
				// and the 10-character minimum applies to the trimmed length.
				final String pingjia = et_dingdan_pingjia.getText().toString().trim();

				if (StringTool.isEmpty(pingjia)){
					CommonTool.showToast("请输入评价内容");
					return;
				}

				if (pingjia.length()<10){
					CommonTool.showToast("评价内容至少10个字!");
					return;
				}

				final List<String> photos = TakePhotoSimpleFragment.getSelectPhotos(getChildFragmentManager());

				// With no photos, tijiao runs at once with an empty image string. Otherwise the
				// uploads start behind a waiting dialog.
				if (CollectionsTool.isEmptyList(photos)){
					tijiao(pingjia,"");
				}else{
					showWaitingDialog("");
					UpLoadFilesTool.upLoadImagesStr(photos, new UpLoadFilesTool.UpLoadImp() {
						@Override
						public void upLoadImpl(final UpLoadFilesTool.UpLoadData upLoadData) {
							Data_files_upload.load(2,upLoadData.file, new HttpUiCallBack<Data_files_upload>() {
								@Override
								public void onSuccess(Data_files_upload data_files_upload) {
									// Each upload reports its success and the returned fileName to
									// UpLoadFilesTool. A failed upload hides the waiting dialog
									// right away.
									upLoadData.notifyUploadEnd(data_files_upload.isDataOkAndToast(),data_files_upload.data.fileName);
									if (!data_files_upload.isDataOk()){
										hideWaitingDialog();
									}
								}
							});
						}
					}, new UpLoadFilesTool.UpLoadFilesListener() {
						@Override
						public void onUpLoadFileEndAll(List<String> files) {
							// Submission happens only when every photo returned a name. For
							// example, 3 photos with 2 names only hides the dialog.
							if (files.size()==photos.size()){
								StringTool.StringItems stringItems = new StringTool.StringItems(",");
								stringItems.addItems(files);
								tijiao(pingjia,stringItems.toString());
							}else {
								hideWaitingDialog();
							}
						}
						@Override
						public void onUpLoadFileEnd(UpLoadFilesTool.UpLoadData upLoadData, String filePath) {

						}
					});
				}
			}
		});
		
	}

	/**
	 * Reads the star rating, and shows the waiting dialog only when images is empty, because the
	 * upload path has already opened one.
	 */
	public void tijiao(String pingjia,String images){
		float rating = ratingPingJia.getRating();
		if (StringTool.isEmpty(images)) {
			showWaitingDialog("");
		}
	}

	Data_order_detail.OrderBean.GoodsesBean goodsesBean;

	/**
	 * Puts the bean into the arguments as Serializable under "goodsesBean", the key that initData
	 * reads back.
	 */
	public static ParentFragment byData(Data_order_detail.OrderBean.GoodsesBean goodsesBean){
		ParentFragment fragment = new DingDanPingJiaXiangQingFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("goodsesBean",goodsesBean);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int initContentViewId() {
		return R.layout.wode_dingdan_pingjia_xiangqing;
	}
}
