/*
 * Shows one message's title, content and time. byData packs the bean as a Serializable argument
 * under msgBean, and initData reads it back before binding the views.
 */
package tjy.meijipin.xiaoxi;

import android.os.Bundle;

import tjy.meijipin.R;
import tjy.meijipin.xiaoxi.xiaoxiold.Data_message_msg_notreadtotal;

import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;

public class XiaoXi_XiTong_DetailFragment extends ParentFragment {

    @Override
    public void initListener() {

    }

    @Override
    public int initContentViewId() {
        return R.layout.xiaoxi_detail;
    }

    Data_message_list.DataBean.MessagesBean.MsgBean msgBean;
    @Override
    public void initData() {
        // A missing argument falls back to a new bean whose fields are all null or 0.
        msgBean = getArgument("msgBean",new Data_message_list.DataBean.MessagesBean.MsgBean());
        titleTool.setTitle("消息详情");
        initViews();
        // The mark-read request goes out after the views are filled. Once it is answered the unread
        // total is reloaded, so the badges stop counting this message.
        Data_message_read.load(msgBean.id, new HttpUiCallBack<Data_message_read>() {
            @Override
            public void onSuccess(Data_message_read data) {
                // The result of isDataOk is not used; the unread total is reloaded whatever the
                // response says.
                data.isDataOk();
                Data_message_msg_notreadtotal.load(null);
            }
        });
    }

    public void initViews(){
        // Returns early on a null bean, leaving the layout's own text.
        if(msgBean == null){
            return;
        }
        setTextView(parent, R.id.tv_xiaoxi_title,msgBean.title);
        setTextView(parent, R.id.tv_xiaoxi_content,msgBean.text);
        setTextView(parent, R.id.tv_xiaoxi_time,msgBean.time);
    }

    /**
     * Returns a fresh detail fragment typed as ParentFragment, so list rows can store it and call
     * go() on tap.
     */
    public static ParentFragment byData(Data_message_list.DataBean.MessagesBean.MsgBean msg){
        Bundle arguments = new Bundle();
        arguments.putSerializable("msgBean",msg);
        XiaoXi_XiTong_DetailFragment xiTongDetailFragment = new XiaoXi_XiTong_DetailFragment();
        xiTongDetailFragment.setArguments(arguments);
        return xiTongDetailFragment;
    }
}
