/*
 * Shows and edits the user's basic profile. initData fills the views from cached login info and
 * listens for the Data_personal_index refresh. initListener links the password, signature and
 * nickname buttons to their screens and opens dialogs for birthday and gender, each sending one
 * field through Data_personal_updatehead. The avatar path runs in order: pickImg opens the album,
 * crops the chosen image with request code 1, then onActivityResult hands the crop result to
 * initResult. initResult uploads the file, sends the returned fileName as the new head image, and
 * reloads the screen.
 */
package tjy.meijipin.geren.jibenxinxi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.geren.Data_personal_index;
import tjy.meijipin.mima.XiuGaiMimaFragment;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.dialog.datetimedialog.DatePickerGongLiDialog;
import utils.kkutils.ui.dialog.datetimedialog.KKDatePickerDialog;

public class JiBenXinXiFragment extends ParentFragment {

    View btn_go_xiugai_zhifu_mima;
    View btn_go_xiugai_denglumima;
    ImageView imgv_jibenxinxi_touxiang;

    /**
     * Static so other screens can reuse the pick-and-crop flow. The crop result comes back through
     * the fragment's onActivityResult, and it must forward the result to initResult for the upload
     * to happen. The album and crop widgets use the index_hongse colour for status, tool and
     * navigation bars.
     */
    public static void pickImg(ParentFragment fragment) {
        int colorPrimaryDark = UiTool.getColorByResId(R.color.index_hongse);
        Widget widget = Widget.newDarkBuilder(AppTool.getApplication()).title("Images").statusBarColor(colorPrimaryDark) // StatusBar color.
                .toolBarColor(colorPrimaryDark).navigationBarColor(colorPrimaryDark)
                .build();

        Album.image(fragment.getActivity())
                .singleChoice()
                .widget(widget)
                .camera(true)
                .columnCount(4)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // singleChoice is set, so the first entry is the selected image.
                        String path = result.get(0).getPath();

                        // 裁剪为 512x512 的方形头像
                        Durban.with(fragment)
                                .inputImagePaths(path)
                                .maxWidthHeight(512, 512)
                                .aspectRatio(1, 1)
                                .compressFormat(Durban.COMPRESS_JPEG)
                                .compressQuality(90)
                                .gesture(Durban.GESTURE_ALL)
                                .requestCode(1)
                                .start();


                    }
                }).onCancel(new Action<String>() {
            // Cancelling the album leaves everything unchanged.
            @Override
            public void onAction(@NonNull String result) {
                // No-op.
            }
        }).
                start();
    }
    /**
     * Ignores any non-OK result and any request code other than 1. For a crop it shows a waiting
     * dialog, uploads the file, then sends the returned fileName to
     * Data_personal_updatehead.loadImg. refresh runs only when both calls succeed, and the toast
     * follows it.
     */
    public static void initResult(int requestCode, int resultCode, Intent data, Runnable refresh){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1: {
                try {
                    // get(0) throws on an empty result list; the catch below logs it before any
                    // dialog has been shown.
                    List<String> pathList = Durban.parseResult(data);
                    String path = pathList.get(0);
                    ParentActivity.showWaitingDialogStac("上传头像中...");
                    // Upload with imgType 0; the waiting dialog stays until one of the callbacks
                    // hides it.
                    Data_files_upload.load(0, new File(path), new HttpUiCallBack<Data_files_upload>() {
                        @Override
                        public void onSuccess(Data_files_upload data) {
                            if (data.isDataOkAndToast()) {
                                //更新头像
                                Data_personal_updatehead.loadImg(data.data.fileName, new HttpUiCallBack<Data_personal_updatehead>() {
                                    @Override
                                    public void onSuccess(Data_personal_updatehead data) {
                                        // Hidden as soon as the update answers, whether or not it
                                        // succeeded.
                                        ParentActivity.hideWaitingDialogStac();
                                        if (data.isDataOkAndToast()) {
                                            if(refresh!=null){
                                                refresh.run();
                                            }
                                            CommonTool.showToast("修改头像成功");
                                        }
                                    }
                                });
                            } else {
                                // Upload failure ends the flow here, so the dialog has to be
                                // closed on this branch too.
                                ParentActivity.hideWaitingDialogStac();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogTool.ex(e);
                }
                break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful avatar change the screen fetches the profile again through loadData.
        initResult(requestCode,resultCode,data,new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.geren_jibenxinxi;
    }

    @Override
    public void initData() {
        titleTool.setTitle("基本信息");
        // Filled first from cached login info, so the screen has content before any network reply.
        initViews(Data_login.getLoginBaseInfo());

        vg_choose_touxiang.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {

                pickImg(JiBenXinXiFragment.this);

            }
        });

        // When this binding fires, the views are refilled from Data_login's cached info, not from
        // a broadcast payload.
        Data_personal_index.bindRefresh(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                initViews(Data_login.getLoginBaseInfo());
            }
        });
    }

    View vg_choose_touxiang;

    View tv_zhanghu_nicheng;
    View tv_zhanghu_shengri;
    View tv_zhanghu_gexingqianming;
    View tv_zhanghu_xingbie;

    /**
     * Writes every profile field into its view and rebinds the payment-password button each time.
     */
    public void initViews(Data_personal_index.DataBean.MemberBaseInfoBean data) {

        loadImage(imgv_jibenxinxi_touxiang, data.headImg);
        // Concatenating with "" turns uuid and phone into strings; a null value would show as
        // "null".
        setTextView(parent, R.id.tv_zhanghu_id, "" + data.uuid);
        setTextView(parent, R.id.tv_zhanghu_shouji, "" + data.phone);
        setTextView(parent, R.id.tv_zhanghu_nicheng, data.nickname);
        // Gender 0 shows "男"; any other value shows "女".
        setTextView(parent, R.id.tv_zhanghu_xingbie, data.gender == 0 ? "男" : "女");

        setTextView(parent, R.id.tv_zhanghu_shengri, data.birthDay);
        setTextView(parent, R.id.tv_zhanghu_gexingqianming, data.sign);

        //只显示设置
        ((TextView) parent.findViewById(R.id.tv_shezhi_zhifumima)).setHint("设置");
        bindFragmentBtn(btn_go_xiugai_zhifu_mima, XiuGaiMimaFragment.byDataChongZhiZhiFuMiMa());

    }

    /**
     * Refreshes from the server, using the response's memberBaseInfo rather than the cached login
     * info.
     */
    public void loadData() {
        Data_personal_index.load(new HttpUiCallBack<Data_personal_index>() { @Override
        public void onSuccess(Data_personal_index data) {
            if (data.isDataOkAndToast()) {
                initViews(data.data.memberBaseInfo);
            }
        }
        });
    }

    @Override
    public void initListener() {
        // Each button is bound to a fragment instance created once here.
        bindFragmentBtn(btn_go_xiugai_denglumima, XiuGaiMimaFragment.byDataChongZhiDengLuMiMa());
        bindFragmentBtn(tv_zhanghu_gexingqianming, new QianMingFragment());
        bindFragmentBtn(tv_zhanghu_nicheng, new NiChengFragment());

        // The listener is attached after show(); the dialog delivers the chosen date only through
        // it.
        tv_zhanghu_shengri.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                DatePickerGongLiDialog dialog = new DatePickerGongLiDialog(JiBenXinXiFragment.this.getContext());
                dialog.setTitle("选择日期");
                dialog.setJustShowDate(true);
                dialog.show();
                dialog.setOnChooseDateTimeListener(new KKDatePickerDialog.OnChooseDateTimeListener() {
                    @Override
                    public void onChoose(Calendar calendar) {
                        // Calendar.MONTH 从 0 开始
                        String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                        showWaitingDialog("");
                        Data_personal_updatehead.loadShengRi(date, new HttpUiCallBack<Data_personal_updatehead>() { @Override
                        public void onSuccess(Data_personal_updatehead data) {
                            hideWaitingDialog();
                            if (data.isDataOkAndToast()) {
                                CommonTool.showToast("修改成功");
                                // The dialog closes only on success; on failure it stays open for
                                // another choice.
                                dialog.dismiss();
                            }
                        }
                        });
                    }
                });
            }
        });
        tv_zhanghu_xingbie.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                String[] items = new String[]{"男", "女"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                // The current gender is pre-checked, so 0 selects "男" and 1 selects "女".
                builder.setSingleChoiceItems(items, Data_login.getLoginBaseInfo().gender, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A request is sent only when the choice differs from the cached gender;
                        // the dialog is dismissed either way.
                        if (which != Data_login.getLoginBaseInfo().gender) {
                            showWaitingDialog("");
                            Data_personal_updatehead.loadXingBie(which, new HttpUiCallBack<Data_personal_updatehead>() { @Override
                            public void onSuccess(Data_personal_updatehead data) {
                                hideWaitingDialog();
                                if (data.isDataOkAndToast()) {
                                    CommonTool.showToast("修改成功");
                                }
                            }
                            });
                        }


                        dialog.dismiss();
                    }
                });

                // 显示
                builder.show();
            }
        });
    }
}
