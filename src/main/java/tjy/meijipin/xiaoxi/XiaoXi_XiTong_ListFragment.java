/*
 * Lists system announcements with the base row binding and keeps the content text hidden. Tapping
 * a row opens the detail screen for that message.
 */
package tjy.meijipin.xiaoxi;

import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

public class XiaoXi_XiTong_ListFragment extends XiaoXi_ListFragment{


    @Override
    public void initData() {
        super.initData();
        titleTool.setTitle("系统公告");
    }

    @Override
    public void initListener() {

    }
    @Override
    public ParentFragment initItem(View itemView, Data_message_list.DataBean.MessagesBean.MsgBean bean) {
        super.initItem(itemView,bean);
        TextView tv_xiaoxi_content= (TextView) itemView.findViewById(R.id.tv_xiaoxi_content);
        // Hidden here just as in the base binding, so the list shows only the title and time.
        tv_xiaoxi_content.setVisibility(View.GONE);
        return XiaoXi_XiTong_DetailFragment.byData(bean);
    }
}
