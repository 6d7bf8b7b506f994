/*
 * Lists service messages with the base row binding but shows the content text that the base
 * binding hides. Tapping a row opens the detail screen for that message.
 */
package tjy.meijipin.xiaoxi;

import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

public class XiaoXi_FuWu_ListFragment extends XiaoXi_ListFragment{

    @Override
    public void initData() {
        super.initData();
        titleTool.setTitle("服务消息");

    }

    @Override
    public void initListener() {

    }

    @Override
    public ParentFragment initItem(View itemView, Data_message_list.DataBean.MessagesBean.MsgBean bean) {
        super.initItem(itemView,bean);
        TextView tv_xiaoxi_content= (TextView) itemView.findViewById(R.id.tv_xiaoxi_content);
        tv_xiaoxi_content.setVisibility(View.VISIBLE);
        return XiaoXi_XiTong_DetailFragment.byData(bean);
    }
}
