/*
 * Holds the left text, right text and right-text color of one detail row. It also fills a
 * ViewGroup with these rows. addItem appends to a list and ignores a null list. addItems finds
 * vg_mingxi_item inside a list-item view and passes it to addItemsInGroup, which either inflates
 * rows afresh or rewrites the rows already there.
 */
package tjy.meijipin.gouwuquan;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tjy.meijipin.R;

import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.UiTool;

public class MingXiItem {
    public String leftStr;
    public String rightStr;
    /**
     * Color resource for the right text. 0 means no color was chosen.
     */
    public int colorRightColor;
    public MingXiItem(String leftStr, String rightStr,int colorRightColor)
    {
        this.leftStr=leftStr;
        this.rightStr=rightStr;
        this.colorRightColor=colorRightColor;
    }
    public static void addItem(List<MingXiItem> items, String leftStr, String rightStr,int colorRightColor)
    {
        if(items==null) {
            return;
        }
        items.add(new MingXiItem(leftStr,rightStr,colorRightColor));
    }
    public static void addItems(View item, List<MingXiItem> items){
        ViewGroup vg_mingxi_item=(ViewGroup)item.findViewById(R.id.vg_mingxi_item);
        addItemsInGroup(vg_mingxi_item,items);
    }
    /**
     * A non-null tag marks the group as already filled. The first call, or one whose list has a
     * different length, inflates one row per item. Other later calls, e.g. for a recycled list row,
     * rewrite the texts and colors of the existing children by index.
     */
    public static void addItemsInGroup(ViewGroup vg_mingxi_item, List<MingXiItem> items)
    {
        if( vg_mingxi_item.getTag()==null || vg_mingxi_item.getChildCount()!=items.size() ) {
            vg_mingxi_item.removeAllViews();
            for (MingXiItem item : items) {
                LayoutInflaterTool layoutInflaterTool = LayoutInflaterTool.getInflater(50, R.layout.gouwuquan_jilu_list_item_mingxi_item);
                View viewItem = layoutInflaterTool.inflate();

                UiTool.setTextView(viewItem, R.id.tv_mingxi_item_left, item.leftStr);
                UiTool.setTextView(viewItem, R.id.tv_mingxi_item_right, "" + item.rightStr);
                // A freshly inflated row keeps its layout color when no color was given.
                if (item.colorRightColor != 0) {
                    UiTool.setTextColor(viewItem, R.id.tv_mingxi_item_right, item.colorRightColor );
                }
                vg_mingxi_item.addView(viewItem);
            }
            vg_mingxi_item.setTag(1);


        }else
        {
            for (int i=0;i<items.size();i++) {
                MingXiItem item=items.get(i);
                View viewItem =vg_mingxi_item.getChildAt(i);

                UiTool.setTextView(viewItem, R.id.tv_mingxi_item_left, item.leftStr);
                UiTool.setTextView(viewItem, R.id.tv_mingxi_item_right, item.rightStr);
                // On reuse, a row with no color gets tv_h0 explicitly. This keeps a recycled row
                // from showing the previous item's color.
                UiTool.setTextColor(viewItem, R.id.tv_mingxi_item_right, item.colorRightColor != 0 ? item.colorRightColor : R.color.tv_h0);
            }
        }

    }

}
