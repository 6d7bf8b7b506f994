package tjy.meijipin.youwu.fabu;

import java.util.ArrayList;

import tjy.meijipin.geren.dingdan.Data_order_detail;

import dortaro.common.AliUpLoadTool;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.parent.KKParentFragment;

/**
 * Video publishing: one video and a text, sent as a post, or as an order review when opened with
 * byDataPingJia. The after-sales form builds on it.
 */
public class FaBuShiPingFragment extends FaBuParentFragment {

    @Override
    public void click_fabu() {
        String content = et_chuangzuo_content.getText().toString().trim();

        // 3–150 characters for a review and 3–1500 otherwise, counted without the spaces at
        // either end.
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
        ArrayList<String> selectVideos = TakeVideoSimpleFragment.getSelectPhotos(getChildFragmentManager());
        if (CollectionsTool.isEmptyList(selectVideos)) {
            CommonTool.showToast("请选择上传文件");
            return;
        }
        // The picker allows one video; what is published is the id the server gave it.
        AliUpLoadTool.uploadVideoToServer(new AliUpLoadTool.OnUpLoadListener() {
            @Override
            public void onUploadSucceed(AliUpLoadTool.MyUpLoadInfo info) {
                commitFaBu(info.videoId, content);
            }
        }, selectVideos.get(0));
    }

    @Override
    public int getMediaType() {
        // 1 is the media type sent with a review for a video.
        return 1;
    }

    /**
     * Returns a new review-mode instance, with the goods stored under "pingJiaGoodsBean".
     */
    public KKParentFragment byDataPingJia(Data_order_detail.OrderBean.GoodsesBean goods) {
        return new FaBuShiPingFragment().addArgument("pingJiaGoodsBean", goods);
    }
}
