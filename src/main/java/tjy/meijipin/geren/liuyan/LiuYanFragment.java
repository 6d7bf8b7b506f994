/*
 * Shows a chat-style message thread with a merchant. initData loads page 1. Pulling down asks
 * pageControl for the next page, whose rows are reversed and inserted above the current ones;
 * load-more is disabled. Rows are shown reversed with the list scrolled to its last row. Sending
 * text, or a picked image that is uploaded first and then sent by file name, rebuilds the list
 * from the message list that the send returns. pageControl holds the accumulated pages, 10 rows
 * each.
 */
package tjy.meijipin.geren.liuyan;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.jibenxinxi.Data_files_upload;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;
import utils.kkutils.ui.takephoto.TakePhotoSimpleFragment;

public class LiuYanFragment extends ParentFragment {
    @Override
    public void initData() {
        titleTool.setTitle("留言");
        KK_refresh.setEnableLoadMore(false);
        KK_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down fetches the next page rather than reloading, because its rows go on
                // top of the thread.
                loadData(pageControl.getNextPageNum());
            }
        });
        loadData(pageControl.init());
    }

    public void loadData(int pageNum) {
        // A page number below zero from pageControl sends no request and only ends the refresh
        // spinner.
        if (pageNum < 0) {
            KK_refresh.stopRefresh(pageControl);
            return;
        }
        Data_leave_leavelist.load(pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_leave_leavelist>() {
            @Override
            public void onSuccess(Data_leave_leavelist data) {
                // The spinner is stopped before the result is checked, so it also ends when the
                // request fails.
                KK_refresh.stopRefresh(pageControl);
                if (data.isDataOkAndToast()) {
                    // The page is recorded in pageControl before the view is updated, so that
                    // getAllDatasRevers and the next page number include it.
                    pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);
                }
                // Page 1 rebuilds the whole list from pageControl's rows. This branch runs even
                // when the reply was not OK, and then uses whatever pageControl holds.
                if (pageNum == 1) {
                    initList(pageControl.getAllDatasRevers());
                } else if (data.isDataOk()) {
                    // Later pages come newest first, so they are reversed like page 1 and
                    // inserted at position 0, above the rows already shown.
                    Collections.reverse(data.data.resultList);
                    recycler_view.addDataList(0, data.data.resultList);
                }
            }
        });
    }

    /**
     * Installs a fresh adapter over allDatas, so each row binds from that list by position. It
     * then scrolls so the last row sits at the bottom of the view.
     */
    public void initList(List<Data_leave_leavelist.DataBean.LiuYanData> allDatas) {
        recycler_view.setDividerDp(0, 15);
        recycler_view.setData(allDatas, R.layout.liuyan_item, new KKSimpleRecycleView.KKRecycleAdapter() {

            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                Data_leave_leavelist.DataBean.LiuYanData liuYanData = allDatas.get(position);
                initListItem(view, liuYanData);
            }
        });
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(allDatas.size() - 1, 0); // 数据底部显示
    }

    /**
     * Binds one row: time, both avatars, name and text first, then side, colours and image chosen
     * by the message's fields. Every visibility is set on each bind, because a recycled view keeps
     * the state of an earlier row.
     */
    public void initListItem(View view, Data_leave_leavelist.DataBean.LiuYanData data) {
        TextView tv_liuyan_name = (TextView) view.findViewById(R.id.tv_liuyan_name);
        setTextView(view, R.id.tv_liulan_time, data.leaveTime);
        loadImage(view, R.id.imgv_liulan_touxiang_left, data.costomerHeader);
        loadImage(view, R.id.imgv_liulan_touxiang_right, data.userHeader);
        setTextView(tv_liuyan_name, data.costomerName);
        LinearLayout vg_liuyan_item_content = (LinearLayout) view.findViewById(R.id.vg_liuyan_item_content);
        TextView tv_liulan_content = (TextView) view.findViewById(R.id.tv_liulan_content);
        tv_liulan_content.setVisibility(View.VISIBLE);
        setTextView(tv_liulan_content, data.leaveText);
        ImageView imgv_liulan_touxiang_left = (ImageView) view.findViewById(R.id.imgv_liulan_touxiang_left);
        ImageView imgv_liulan_touxiang_right = (ImageView) view.findViewById(R.id.imgv_liulan_touxiang_right);
        // Both avatars start INVISIBLE, which keeps their space; only the avatar on the message's
        // side is shown.
        imgv_liulan_touxiang_left.setVisibility(View.INVISIBLE);
        imgv_liulan_touxiang_right.setVisibility(View.INVISIBLE);

        //商家留言
        if (data.leaveTarget == 1) {
            imgv_liulan_touxiang_left.setVisibility(View.VISIBLE);
            vg_liuyan_item_content.setGravity(Gravity.LEFT);
            tv_liulan_content.setBackgroundResource(R.drawable.drawable_yuanjiao_8_bai);
            UiTool.setTextColor(tv_liulan_content, R.color.tv_h1);
            tv_liuyan_name.setVisibility(View.VISIBLE);
        } else {          //我的留言
            imgv_liulan_touxiang_right.setVisibility(View.VISIBLE);
            vg_liuyan_item_content.setGravity(Gravity.RIGHT);
            tv_liulan_content.setBackgroundResource(R.drawable.drawable_yuanjiao_8_hong);
            UiTool.setTextColor(tv_liulan_content, R.color.white);
            tv_liuyan_name.setVisibility(View.GONE);
        }
        ImageView imgv_liulan_content = (ImageView) view.findViewById(R.id.imgv_liulan_content);
        // The image starts hidden. When leaveImage is set, the image is shown and the text view,
        // made visible above, is hidden again.
        imgv_liulan_content.setVisibility(View.GONE);
        if (StringTool.notEmpty(data.leaveImage)) {
            loadImage(imgv_liulan_content, data.leaveImage);
            imgv_liulan_content.setVisibility(View.VISIBLE);
            tv_liulan_content.setVisibility(View.GONE);
        }
    }

    View btn_liuyan;
    ImageView btn_choose_img;

    TextView et_liuyan;
    KKRefreshLayout KK_refresh;

    @Override
    public void initListener() {
        btn_liuyan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Empty input does nothing. The text is not trimmed, so spaces alone are sent.
                String liuyan = et_liuyan.getText().toString();
                if (StringTool.notEmpty(liuyan)) {
                    Data_leave_leavetext.load(liuyan, new HttpUiCallBack<Data_leave_leavetext>() {
                        @Override
                        public void onSuccess(Data_leave_leavetext data) {
                            if (data.isDataOkAndToast()) {
                                et_liuyan.setText("");
                                // The reply's resultList goes straight to initList, without
                                // reversing it and without updating pageControl.
                                initList(data.data.resultList);
                            }
                        }
                    });
                }
            }
        });
        btn_choose_img.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                TakePhotoSimpleFragment.init();
                Widget widget = Widget.newDarkBuilder(AppTool.getApplication())
                        .title("Images")
                        .build();
                // A single-choice picker with camera capture and 3 columns; only a picked file
                // continues.
                Album.image(LiuYanFragment.this)
                        .singleChoice()
                        .widget(widget)
                        .camera(true)
                        .columnCount(3)
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                // singleChoice means the first entry is the one picked file.
                                String path = result.get(0).getPath();

                                // One static waiting dialog covers both the upload and the
                                // follow-up send. It closes after the send's reply, or at once
                                // when the upload result is not OK.
                                ParentActivity.showWaitingDialogStac("上传文件中...");
                                Data_files_upload.load(4, new File(path), new HttpUiCallBack<Data_files_upload>() {
                                    @Override
                                    public void onSuccess(Data_files_upload data) {
                                        if (data.isDataOkAndToast()) {
                                            // The server's stored file name, not the local path,
                                            // is what gets sent as the image message.
                                            Data_leave_leaveimage.load(data.data.fileName,new HttpUiCallBack<Data_leave_leaveimage>(){
                                                @Override
                                                public void onSuccess(Data_leave_leaveimage data) {
                                                    ParentActivity.hideWaitingDialogStac();
                                                    if (data.isDataOkAndToast()) {
                                                        initList(data.data.resultList);
                                                    }
                                                }
                                            });

                                        } else {
                                            ParentActivity.hideWaitingDialogStac();
                                        }
                                    }
                                });
                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {

                            }
                        })
                        .start();
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.liuyan;
    }

    KKSimpleRecycleView recycler_view;
    /**
     * Shared by loadData for page numbers and by the page-1 rebuild for the accumulated rows, with
     * 10 rows per page.
     */
    PageControl<Data_leave_leavelist.DataBean.LiuYanData> pageControl = new PageControl<>(10);
}
