/*
 * Base fragment for a publishing screen that either posts new content or submits a review of an
 * ordered item, depending on whether a "pingJiaGoodsBean" argument was passed. initData sets up
 * the media picker first and then the review header, and initListener wires the publish, link and
 * close buttons. In click_fabu, subclasses check the input, upload files and then call commitFaBu.
 * commitFaBu routes to onFaBuShangPingPingJia or onFaBuChuangZuo, and both end in onSuccessImp.
 * The link dialog opens pickers whose results come back through onActivityResult, where they set
 * realationType and serial for a later post.
 */
package tjy.meijipin.youwu.fabu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.Data_order_detail;
import tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.list.ShangPinSouShuoFragment;
import tjy.meijipin.shouye.bianlidian.BianLiDianListFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;

import dortaro.parent.ParentFragment;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKRatingBar;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.takephoto.TakePhotoFragment;

public abstract class FaBuParentFragment extends ParentFragment {
    /**
     * Compared against requestCode in onActivityResult; a store result sets realationType to 1 and
     * a goods result sets it to 2.
     */
    public static final int requestCodeStore = 1;
    public static final int requestCodeGoods = 2;
    public View btn_chuangzuo_fabu;
    public View btn_close;
    public EditText et_chuangzuo_content;
    public ViewGroup vg_fabu_tupian;
    public TextView tv_fabu_guanlian;
    /**
     * Format string with two %d placeholders, which subclasses fill with contentMin and contentMax
     * when the content length is out of range.
     */
    public String inputErr = "请输入%d-%d个字";
    /**
     * With these defaults the length is effectively unbounded, so a subclass must set its own
     * limits before it checks.
     */
    public int contentMax = 100000000;
    public int contentMin = -1;

    /**
     * Stays 0 with a null serial until a store or goods is picked in onActivityResult;
     * onFaBuChuangZuo sends both values with a post.
     */
    public int realationType = 0;
    public String serial;
    public Data_order_detail.OrderBean.GoodsesBean pingJiaGoodsBean;
    /**
     * All three bars are read by onFaBuShangPingPingJia, so they must be non-null whenever a
     * review is submitted.
     */
    public KKRatingBar ratingPingJia;
    public KKRatingBar rating_bianlidian_fuwu;
    public KKRatingBar rating_bianlidian_zhiliang;

    @Override
    public void initData() {
        // Subclasses override initChooseMedia to change the picker type and count; the review
        // header is set up after it.
        initChooseMedia();
        initPingJia();
    }

    /**
     * Review mode depends only on whether the argument was supplied, and commitFaBu routes on it.
     */
    public boolean isPingJia() {
        return pingJiaGoodsBean != null;
    }

    public void initPingJia() {
        // When the argument is absent, the screen stays in posting mode and the review header
        // remains hidden.
        pingJiaGoodsBean = (Data_order_detail.OrderBean.GoodsesBean) getArgument("pingJiaGoodsBean", null);
        if (pingJiaGoodsBean == null) {
            return;
        }
        parent.findViewById(R.id.vg_pingjia_top).setVisibility(View.VISIBLE);
        // The link picker is hidden in review mode because onFaBuShangPingPingJia sends no
        // realationType or serial.
        tv_fabu_guanlian.setVisibility(View.GONE);
        loadImage(parent, R.id.imgv_dingdan_pingjia, pingJiaGoodsBean.goodsCoverImage);
        setTextView(parent, R.id.tv_dingdan_pingjia_name, pingJiaGoodsBean.goodsName);
        // Passing canControl true lets the user change the two star bars.
        initBianLiDianRatingStyle(pingJiaGoodsBean.order.isBianLiDian(), parent, true);
    }

    /**
     * Static and driven only by view ids, so any view holding these ids can reuse it. canControl
     * sets whether the user can edit the two bars.
     */
    public static void initBianLiDianRatingStyle(boolean isBianLiDian, final View parent, boolean canControl) {
        KKRatingBar pingjia = (KKRatingBar) parent.findViewById(R.id.ratingPingJia);
        KKRatingBar fuwu = (KKRatingBar) parent.findViewById(R.id.rating_bianlidian_fuwu);
        KKRatingBar zhiliang = (KKRatingBar) parent.findViewById(R.id.rating_bianlidian_zhiliang);
        View vg_rating_bianlidian_pinglun = parent.findViewById(R.id.vg_rating_bianlidian_pinglun);

        // Single-bar style: set to 5 with the collect drawables, while the two-bar group is
        // hidden.
        if (!isBianLiDian) {
            pingjia.setRating(5);
            pingjia.setResStarDrawableId(R.drawable.detail_icon_collect_s);
            pingjia.setResStarDrawableIdEmpty(R.drawable.detail_icon_collect);
            // The group is null-checked, so layouts without it still work.
            if (vg_rating_bianlidian_pinglun != null) {
                vg_rating_bianlidian_pinglun.setVisibility(View.GONE);
            }
        } else {
            fuwu.setCanControl(canControl);
            fuwu.setResStarDrawableId(R.drawable.shop_icon_star);
            fuwu.setResStarDrawableIdEmpty(R.drawable.shop_icon_star_empty);
            fuwu.setItemPadding(0, 0, CommonTool.dip2px(7), 0);
            // Each change is mirrored as text; for example, a rating of 4 is written to
            // tv_star_fuwu as "4.0".
            fuwu.setOnWzRatingBarChangeListener(new KKRatingBar.OnWzRatingBarChangeListener() {
                @Override
                public void onRatingChanged(KKRatingBar ratingBar, float rating, boolean fromUser) {
                    UiTool.setTextView(parent, R.id.tv_star_fuwu, rating + "");
                }
            });
            // Both bars default to 5.
            fuwu.setRating(5);

            zhiliang.setCanControl(canControl);
            zhiliang.setResStarDrawableId(R.drawable.shop_icon_star);
            zhiliang.setResStarDrawableIdEmpty(R.drawable.shop_icon_star_empty);
            zhiliang.setItemPadding(0, 0, CommonTool.dip2px(7), 0);
            zhiliang.setOnWzRatingBarChangeListener(new KKRatingBar.OnWzRatingBarChangeListener() {
                @Override
                public void onRatingChanged(KKRatingBar ratingBar, float rating, boolean fromUser) {
                    UiTool.setTextView(parent, R.id.tv_star_zhiliang, rating + "");
                }
            });
            zhiliang.setRating(5);

            fuwu.setVisibility(View.VISIBLE);
            fuwu.setVisibility(View.VISIBLE);
            if (vg_rating_bianlidian_pinglun != null) {
                vg_rating_bianlidian_pinglun.setVisibility(View.VISIBLE);
            }
            // Only the two bars remain visible in this style.
            if (pingjia != null) {
                pingjia.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int initContentViewId() {
        return R.layout.fabu_shipin;
    }

    /**
     * Subclasses call this after their uploads finish; imgOrvideo is the uploaded file reference
     * built from them.
     */
    public void commitFaBu(String imgOrvideo, String content) {
        if (isPingJia()) {
            onFaBuShangPingPingJia(imgOrvideo, content);
        } else {
            onFaBuChuangZuo(imgOrvideo, content);
        }
    }

    public void onFaBuShangPingPingJia(String imgOrvideo, String content) {
        // Sends all three ratings and the media type; on success the order state is refreshed
        // before the shared success handling runs.
        Data_order_comment.load(imgOrvideo, content, pingJiaGoodsBean, ratingPingJia.getRating(), rating_bianlidian_fuwu.getRating(), rating_bianlidian_zhiliang.getRating(), getMediaType(), new HttpUiCallBack<Data_order_comment>() {

            @Override
            public void onSuccess(Data_order_comment data_order_comment) {
                WoDeDingDanXiangQingFragment.refreshOrderState();
                FaBuParentFragment.this.onSuccessImp(data_order_comment);
            }
        });
    }

    public void onFaBuChuangZuo(String imgOrvideo, String content) {
        // Without a picked link this posts realationType 0 and a null serial.
        Data_vod_publishvod.load(imgOrvideo, content, ""
                , realationType, serial, "", new HttpUiCallBack<Data_vod_publishvod>() {
                    @Override
                    public void onSuccess(Data_vod_publishvod data_vod_publishvod) {
                        onSuccessImp(data_vod_publishvod);
                    }
                });
    }

    /**
     * The waiting dialog is hidden in every case. Only an accepted reply shows the toast and
     * finishes the activity, so after a failure the user stays on the screen.
     */
    public void onSuccessImp(ParentServerData data) {
        hideWaitingDialog();
        if (data.isDataOkAndToast()) {
            CommonTool.showToast("发布成功,请等待审核");
            getActivity().finish();
        }
    }

    /**
     * Sent with a review; FaBuTuWenFragment returns 0.
     */
    public abstract int getMediaType();

    public void initChooseMedia() {
        // Clearing the container first stops repeated calls from stacking pickers.
        vg_fabu_tupian.removeAllViews();
        TakePhotoFragment takePhotoFragment = new TakeVideoSimpleFragment();
        // Allows at most one video and uses the add and delete image ids from the item layout.
        takePhotoFragment.addToParent(getChildFragmentManager()
                , R.id.vg_fabu_tupian, R.layout.fabu_shipin_choose_item
                , 1, new TakePhotoFragment.OnAddPhotoInitDataListenerImpDefault(R.id.imgv_add_photo,
                        R.id.imgv_delete_photo, R.drawable.fabu_icon_add, R.drawable.fabu_icon_add));
    }

    @Override
    public void initListener() {
        btn_chuangzuo_fabu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                click_fabu();
            }
        });
        tv_fabu_guanlian.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                showGuanLian();
            }
        });
        btn_close.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                getActivity().finish();
            }
        });
    }

    public abstract void click_fabu();//会否有上传文件,子类控制;

    public void showGuanLian() {
        // A bottom dialog that reuses another layout's two buttons, relabelled here for goods and
        // store linking.
        View view = LayoutInflaterTool.getInflater(3, R.layout.dialog_fabu_xuanze).inflate();
        Dialog dialog = DialogTool.initBottomDialog(view);
        TextView btn_fabu_shiping = (TextView) view.findViewById(R.id.btn_fabu_shiping);
        setTextView(btn_fabu_shiping, "关联商品");
        btn_fabu_shiping.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                // Opens the goods picker; its result is handled in onActivityResult.
                ShangPinSouShuoFragment.goChoose(FaBuParentFragment.this);
                dialog.dismiss();
            }
        });
        TextView btn_fabu_tuwen = (TextView) view.findViewById(R.id.btn_fabu_tuwen);
        setTextView(btn_fabu_tuwen, "关联店铺");
        btn_fabu_tuwen.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                BianLiDianListFragment.goChoose(FaBuParentFragment.this);
                dialog.dismiss();
            }
        });
        View btn_fabu_quxiao = view.findViewById(R.id.btn_fabu_quxiao);
        btn_fabu_quxiao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent leaves the current link unchanged.
        if (data == null) {
            return;
        }

        // Any exception, such as a missing extra that leaves store or goods null, is only logged,
        // and the rest of that branch is skipped, though the icon may already have changed.
        try {
            if (requestCode == requestCodeStore) {
                UiTool.setCompoundDrawables(getActivity(), tv_fabu_guanlian, R.drawable.fabu_icon_shop_huangse, 0, R.drawable.fabu_icon_more, 0);
                Data_storeinfo_info.StoreInfo store = (Data_storeinfo_info.StoreInfo) data.getSerializableExtra("store");
                // A later pick overwrites the earlier one: choosing a store and then goods ends
                // with realationType 2 and the goods serial.
                realationType = 1;
                serial = store.serial;
                setTextView(tv_fabu_guanlian, store.name);
            }
            if (requestCode == requestCodeGoods) {
                UiTool.setCompoundDrawables(getActivity(), tv_fabu_guanlian, R.drawable.video_icon_cart, 0, R.drawable.fabu_icon_more, 0);
                Data_goods_details.DataBean.GoodsBean goods = (Data_goods_details.DataBean.GoodsBean) data.getSerializableExtra("goods");
                realationType = 2;
                serial = goods.serial;
                setTextView(tv_fabu_guanlian, goods.name);
            }
        } catch (Exception e) {
           LogTool.ex(e);
        }
    }
}
