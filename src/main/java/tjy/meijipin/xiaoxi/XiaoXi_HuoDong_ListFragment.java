/*
 * Lists activity messages as cards with time, title, text and a cover image, on a light
 * background.
 */
package tjy.meijipin.xiaoxi;

import android.view.View;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

public class XiaoXi_HuoDong_ListFragment extends XiaoXi_ListFragment{

    @Override
    public void initData() {
        super.initData();
        titleTool.setTitle("活动");
        itemLayout =  R.layout.xiaoxi_huodong_item;
        parent.setBackgroundResource(R.color.bg_qian);
    }

    @Override
    public void initListener() {

    }

    @Override
    public ParentFragment initItem(View itemView, Data_message_list.DataBean.MessagesBean.MsgBean bean) {
        setTextView(itemView, R.id.tv_huodong_time, bean.time);
        setTextView(itemView, R.id.tv_huodong_title, bean.title);
        setTextView(itemView, R.id.tv_huodong_text, bean.text);
        loadImage(itemView, R.id.imgv_huodong_conver, bean.image);
        // Taps follow the message's link through Link. Returning null stops the base list from
        // replacing this listener with one that opens a detail page.
        itemView.setOnClickListener(bean.getOnClickLinkListener());
        return null;
    }
}
