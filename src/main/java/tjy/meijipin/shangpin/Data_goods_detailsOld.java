/*
 * Holds the older product detail reply and fetches it from the same three endpoints as the newer
 * detail class, parsing into this class instead. Unlike that class, data, statMap and goods start
 * as fresh objects, and attrlist and attrs start as empty lists, so a new instance holds no null
 * there. GoodsBean stores its flags as ints, read through boolean helpers. hasAttr looks at
 * attrlist, the attribute names with their values, rather than at attrs.
 */
package tjy.meijipin.shangpin;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dortaro.common.ShareSdkTool;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.LogTool;
import utils.kkutils.http.HttpUiCallBack;

@Deprecated
public class Data_goods_detailsOld extends ParentServerData
{
    /**
     * Created up front, so a new instance has data with an empty attrlist, and hasAttr returns
     * false for it.
     */
    public DataBean data = new DataBean();

    public static class DataBean extends ShareSdkTool.ShareData
    {
        public boolean hasCollect;
        public StatMapBean statMap = new StatMapBean();
        public GoodsBean goods = new GoodsBean();
        public Data_goods_commentList.DataBean.CommentsBean comments;

        public static class StatMapBean implements Serializable
        {
            public int total = 0;
            public int negative = 0;
            public int medium = 0;
            public int praise = 0;


        }

        public static class GoodsBean implements Serializable
        {
            public String serial;
            public String name;
            public String typeName;
            public int type;
            public String categorySerial;
            public String coverImage;
            public String desc;
            public String digest;
            public String proarea;
            public double weight;
            public int visit;
            public int reserves;
            public int sales;
            public double praiseRate;

            public int isCoupon;

            public boolean isCoupon()
            {
                // Only the value 1 counts as a coupon product; 0, 2 or any other value reads as
                // false.
                return isCoupon == 1;
            }

            public int isRage;

            public boolean isRage()
            {
                // Same rule as isCoupon: true only when isRage equals 1.
                return isRage == 1;
            }

            public double grade;
            public String showtime;
            public String manufacturer;
            public String warehouseSerial;
            public int brandSerial;
            public String shareBonus;
            public double vwalletBonus;
            public double tokenAmount;
            public int isPackage;
            public double marketPrice;
            public double sellPrice;
            public String issue;
            public int discountCount;
            public double plusBonus;
            public double plusPrice;

            public double vipPrice;
            public double discount;
            public String attributesStr;
            public List<String> images;
            public AttributeValuesBean attributeValues;
            public List<String> attributeNames;
            public int attributeTotal;

            public static class AttributeValuesBean implements Serializable
            {
                public List<String> 颜色;
                public List<String> 尺码;
            }

            public String getSerial()
            {
                return serial;
            }

            public String getIssue()
            {
                return issue;
            }

            /**
             * 是否是拼团类型
             */
            public boolean isPinTuan()
            {
                return isPinTuan(type);
            }

            /**
             * Group-buy types are 1, 2, 4, 5 and 6; 0, 3, 7 and any other value return false. For
             * example, type 4 returns true and type 3 returns false.
             */
            public static boolean isPinTuan(int type)
            {
                return type == 1 || type == 2 || type == 4 || type == 5 || type == 6;

            }

            /**
             * Same reflective copy as the newer GoodsBean. Each declared field name gets a goods
             * prefix with its first letter capitalised, so sellPrice becomes goodsSellPrice, and
             * the matching field on the other object's own class is read and assigned. Missing
             * fields, or values of a type that cannot be assigned, leave the field unchanged. The
             * elapsed time is logged and this is returned.
             */
            public GoodsBean initByOther(Object other)
            {
                try
                {
                    long startTime = System.currentTimeMillis();


                    Field[] fields = this.getClass().getDeclaredFields();
                    for (Field field : fields)
                    {
                        // A one-character name also works: substring(1) is then empty, so x
                        // becomes goodsX.
                        String goodsField = "goods" + ("" + field.getName().charAt(0)).toUpperCase() + field.getName().substring(1);
                        try
                        {
                            Field otherField = other.getClass().getDeclaredField(goodsField);
                            otherField.setAccessible(true);
                            Object value = otherField.get(other);
                            field.set(this, value);
                        }
                        catch (Exception e1)
                        {
                        }
                    }


                    LogTool.s("耗时：" + (System.currentTimeMillis() - startTime));
                }
                catch (Exception e)
                {
                    LogTool.ex(e);
                }

                return this;
            }

        }

        /**
         * One attribute name with its allowed values. hasAttr treats any entry in this list as the
         * product having attributes.
         */
        public static class AttrlistBean implements Serializable
        {
            public String attrname;
            public List<String> attrvalue;
        }


        ///////////////////////////////////
        public List<AttrlistBean> attrlist = new ArrayList<>();
        /**
         * Variant products, kept separate from attrlist; hasAttr in this class ignores this list.
         */
        public List<GoodsBean> attrs = new ArrayList<>();
    }

    //////////////属性相关//////////////////

    /**
     * 是否有属性
     */
    public boolean hasAttr()
    {
        // A null data returns false before attrlist is read. Otherwise, any entry in attrlist
        // makes the result true.
        if (data == null)
        {
            return false;
        }
        if (data.attrlist.size() > 0)
            return true;
        return false;
    }

    /**
     * Same GET to goods/details as the newer class, but the reply is parsed into this older shape.
     */
    public static void load(String serial, HttpUiCallBack<Data_goods_detailsOld> callBack)
    {
        HttpToolAx.urlBase("goods/details").get().addQueryParams("serial", serial).send(Data_goods_detailsOld.class, callBack);
    }

    /**
     * 便利店商品详情
     */
    public static void loadBianLiDian(String serial, String storeSerial, HttpUiCallBack<Data_goods_detailsOld> callBack)
    {
        HttpToolAx.urlBase("storegoods/details").get().addQueryParams("serial", serial).addQueryParams("storeSerial", storeSerial).send(Data_goods_detailsOld.class, callBack);
    }

    /**
     * 便利店商品详情
     */
    public static void loadBianLiDianByCode(String code, String storeSerial, HttpUiCallBack<Data_goods_detailsOld> callBack)
    {
        HttpToolAx.urlBase("storegoods/codedetails").get().addQueryParams("code", code).addQueryParams("storeSerial", storeSerial).send(Data_goods_detailsOld.class, callBack);
    }
}
