/*
 * Image-and-text variant of the publishing screen, whose picker allows up to nine photos.
 * click_fabu checks the text length and that at least one photo is chosen. It then uploads every
 * photo and submits only once each upload has reported success. Posts go to Data_vod_publishimage,
 * while reviews use the parent's path.
 */
package tjy.meijipin.youwu.fabu;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.Data_order_detail;

import dortaro.common.AliUpLoadTool;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.ui.takephoto.TakePhotoFragment;
import utils.kkutils.ui.takephoto.TakePhotoSimpleFragment;

public class FaBuTuWenFragment extends FaBuParentFragment {

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void click_fabu() {
        String content = et_chuangzuo_content.getText().toString().trim();

        // A review allows 3–150 characters and a post allows 3–1500. For example, a 2-character
        // trimmed text in review mode shows the error toast with 3 and 150.
        if (isPingJia()) {
            contentMin = 3;
            contentMax = 150;
        } else {
            contentMin = 3;
            contentMax = 1500;
        }
        if (content.length() < contentMin || content.length() > contentMax) {
            CommonTool.showToast(String.format(inputErr, contentMin, contentMax));
            return;
        }
        ArrayList<String> selectPhotos = TakePhotoSimpleFragment.getSelectPhotos(getChildFragmentManager());
        if (CollectionsTool.isEmptyList(selectPhotos)) {
            CommonTool.showToast("请选择上传文件");
            return;
        }
        // Submission runs when the count of successes equals the number of selected photos, so if
        // any upload never succeeds nothing is submitted.
        List<AliUpLoadTool.MyUpLoadInfo> myUpLoadInfoList = new ArrayList<>();
        AliUpLoadTool.uploadImgToServer(new AliUpLoadTool.OnUpLoadListener() {
            @Override
            public void onUploadSucceed(AliUpLoadTool.MyUpLoadInfo info) {
                myUpLoadInfoList.add(info);
                if (myUpLoadInfoList.size() == selectPhotos.size()) {
                    commitFaBu(AliUpLoadTool.MyUpLoadInfo.getUrlList(selectPhotos, myUpLoadInfoList), content);
                }
            }
        }, selectPhotos.toArray(new String[0]));
    }

    @Override
    public void onFaBuChuangZuo(String imgOrvideo, String content) {
        // Takes the same link values as the parent's video post, but uses the image endpoint.
        Data_vod_publishimage.load(imgOrvideo, content, ""
                , realationType, serial, "", new HttpUiCallBack<Data_vod_publishimage>() {
                    @Override
                    public void onSuccess(Data_vod_publishimage data_vod_publishimage) {
                        onSuccessImp(data_vod_publishimage);
                    }
                });
    }

    @Override
    public int getMediaType() {
        // Sent as the media type when a review is submitted.
        return 0;
    }

    @Override
    public void initChooseMedia() {
        vg_fabu_tupian.removeAllViews();
        TakePhotoFragment takePhotoFragment = new TakePhotoSimpleFragment();
        // Allows up to nine photos instead of the parent's single video.
        takePhotoFragment.addToParent(getChildFragmentManager()
                , R.id.vg_fabu_tupian, R.layout.fabu_shipin_choose_item
                , 9, new TakePhotoFragment.OnAddPhotoInitDataListenerImpDefault(R.id.imgv_add_photo, R.id.imgv_delete_photo
                , R.drawable.fabu_icon_add, R.drawable.fabu_icon_add));
    }

    /**
     * Returns a new instance carrying the goods as the argument that initPingJia reads, which puts
     * that instance in review mode.
     */
    public KKParentFragment byDataPingJia(Data_order_detail.OrderBean.GoodsesBean goods) {
        return new FaBuTuWenFragment().addArgument("pingJiaGoodsBean", goods);
    }
}
