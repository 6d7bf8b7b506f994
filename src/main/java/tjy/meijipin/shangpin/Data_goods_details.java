/*
 * Models the product detail reply shared by three GET endpoints: goods/details by serial,
 * storegoods/details by serial and store serial, and storegoods/codedetails by code and store
 * serial. Each load method parses the reply into this class for the callback. DataBean extends the
 * share data type and carries the main product, a comment page and counts, a collect flag, and a
 * list of variant products in attrs. hasAttr reports whether that variant list has entries.
 * GoodsBean can also be filled from another object by reflection through initByOther.
 */
package tjy.meijipin.shangpin;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.shouye_shejiao.Data_api_index_detail;

import dortaro.common.ShareSdkTool;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.http.HttpUiCallBack;

public class Data_goods_details extends ParentServerData
{

    public DataBean data;

    public static class DataBean extends ShareSdkTool.ShareData
    {
        public boolean hasCollect;
        public StatMapBean statMap;
        public GoodsBean goods;
        public Data_goods_commentList.DataBean.CommentsBean comments;
        /**
         * Each entry is a full GoodsBean for one variant. GuiGeTool picks an entry by matching its
         * attribute string against the user's current selection.
         */
        public List<GoodsBean> attrs;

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
            public Data_api_index_detail.DataBean.ThemesBean shouyeThemesData;
            public String manufacturer;
            public String proarea;
            public String name;
            public String desc;
            public String categorySerial;
            public String coverImage;
            public String typeName;
            public int visit;
            public int type;
            public double weight;
            public String digest;
            public String keywords;
            public String sellPrice;
            public String marketPrice;
            public boolean canCart;
            public double candyBonus;
            public double candyAmount;
            public String showtime;
            public String defaultAttribute;
            /**
             * Variant key string. GuiGeTool compares it for exact equality with the joined
             * selection, such as k1-a,k2-b, and treats an empty value as meaning no variant has
             * been chosen.
             */
            public String attribute;
            public String attributeName;
            public String warehouseSerial;
            public int brandSerial;
            public int vwalletAmount;
            @Deprecated
            public String issue;
            public int grade;
            public int reserves;
            public int praiseRate;
            public int vwalletBonus;
            @Deprecated
            public double shareBonus;
            public int feePostage;
            public int sales;
            public List<GoodsMediasBean> goodsMedias;
            public List<AttributesBean> attributes;

            public String getIssue()
            {
                return issue;
            }

            /**
             * Concatenating with an empty string turns a null serial into the text null instead of
             * returning null.
             */
            public String getSerial()
            {
                return serial + "";
            }

            /**
             * Builds a new list holding each media entry's url, in goodsMedias order. When
             * goodsMedias has no entries by CollectionsTool's check, the result is an empty list.
             */
            public List<String> getImages()
            {
                List<String> result = new ArrayList<String>();
                if (CollectionsTool.NotEmptyList(goodsMedias))
                {
                    for (GoodsMediasBean s : goodsMedias)
                    {
                        result.add(s.url);
                    }
                }
                return result;
            }

            /**
             * Copies values from another object by naming convention. Each field declared on this
             * class, such as sellPrice, is looked up on the other object's class as
             * goodsSellPrice, made accessible, read and assigned here. A field with no such
             * counterpart, or whose value cannot be assigned, is left as it was, because the
             * per-field exception is swallowed. Only fields declared directly on the other
             * object's class are found, not inherited ones. The elapsed time is logged and this is
             * returned for chaining.
             */
            public GoodsBean initByOther(Object other)
            {
                try
                {
                    long startTime = System.currentTimeMillis();


                    Field[] fields = this.getClass().getDeclaredFields();
                    for (Field field : fields)
                    {
                        // Prefixes goods and upper-cases the first character, so name becomes
                        // goodsName.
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

            public static class AttributesBean implements Serializable
            {
                public String key;
                public String name;
                public List<ValueBean> value;

                public static class ValueBean implements Serializable
                {
                    public String vkey;
                    public String vname;
                }
            }

            public static class GoodsMediasBean implements Serializable
            {
                public int id;
                public int goodsSerial;
                public int type;
                public int sort;
                public String url;
                public String attribute;
            }
        }


    }

    public static void load(String serial, HttpUiCallBack<Data_goods_details> callBack)
    {
        HttpToolAx.urlBase("goods/details").get().addQueryParams("serial", serial).send(Data_goods_details.class, callBack);
    }

    /**
     * 便利店商品详情
     */
    public static void loadBianLiDian(String serial, String storeSerial, HttpUiCallBack<Data_goods_details> callBack)
    {
        // The store variant adds storeSerial to the query, and the reply is parsed into this same
        // class.
        HttpToolAx.urlBase("storegoods/details").get().addQueryParams("serial", serial).addQueryParams("storeSerial", storeSerial).send(Data_goods_details.class, callBack);
    }

    /**
     * 便利店商品详情
     */
    public static void loadBianLiDianByCode(String code, String storeSerial, HttpUiCallBack<Data_goods_details> callBack)
    {
        HttpToolAx.urlBase("storegoods/codedetails").get().addQueryParams("code", code).addQueryParams("storeSerial", storeSerial).send(Data_goods_details.class, callBack);
    }


    //////////////属性相关///////////////////////

    /**
     * 是否有属性
     */
    public boolean hasAttr()
    {
        // True only when data exists and its attrs list is non-empty by CollectionsTool's check.
        // The attribute definitions inside goods are not consulted.
        if (data != null && !CollectionsTool.isEmptyList(data.attrs))
        {
            return true;
        }
        return false;
    }
}
