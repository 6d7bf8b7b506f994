/*
 * Lists comment, like and follow messages with the sender's avatar, name, text and time. Rows of
 * type 3 or 4 show the related cover image. Rows of type 5 show a follow toggle instead, and
 * changing that toggle reloads the list from the start.
 */
package tjy.meijipin.xiaoxi;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import tjy.meijipin.R;
import tjy.meijipin.geren.zhuye.GuanZhuTool;

import dortaro.parent.ParentFragment;

public class XiaoXi_PingLun_DianZan_ListFragment extends XiaoXi_ListFragment{


    @Override
    public void initData() {
        super.initData();
        titleTool.setTitle("评论和赞");
        // Set after super.initData, so this layout is used whatever the argument holds.
        itemLayout = R.layout.xiaoxi_pinglun_item;

    }

    @Override
    public void initListener() {

    }
    @Override
    public ParentFragment initItem(View itemView, Data_message_list.DataBean.MessagesBean.MsgBean bean) {
        loadImage(itemView, R.id.imgv_dianzhan_touxiang, bean.fromHeadImg);
        setTextView(itemView, R.id.tv_dianzhan_name, bean.nickName);

        setTextView(itemView, R.id.tv_dianzhan_text, bean.text);
        setTextView(itemView, R.id.tv_dianzhan_time, bean.time);



        CompoundButton cb_dianzhan_guanzhu = (CompoundButton) itemView.findViewById(R.id.cb_dianzhan_guanzhu);
        ImageView imgv_dianzhan_conver = (ImageView) itemView.findViewById(R.id.imgv_dianzhan_conver);

        // Any type other than 3, 4 or 5 leaves the visibility of both views as it was.
        if(bean.type == 3 || bean.type == 4) {
            imgv_dianzhan_conver.setVisibility(View.VISIBLE);
            loadImage(itemView, R.id.imgv_dianzhan_conver, bean.coverImg);
            cb_dianzhan_guanzhu.setVisibility(View.GONE);
        }

        if(bean.type==5){
            imgv_dianzhan_conver.setVisibility(View.GONE);
            cb_dianzhan_guanzhu.setVisibility(View.VISIBLE);

            // GuanZhuTool binds the toggle to the sender's uuid and current follow state; onChange
            // reloads using the page number that pageControl.init returns.
            GuanZhuTool.initGuanZhu(bean.fromUuid+"",cb_dianzhan_guanzhu, bean.isFocus, true, new GuanZhuTool.OnGuanZhuChangeListener() {
                @Override
                public void onChange(boolean guanzhu) {
                    loadData(pageControl.init());
                }
            });
        }
        return null;
    }
}
