/*
 * Lists the order kinds, each holding the list path given to its constructor, and provides a
 * numeric type code.
 */
package tjy.meijipin.geren.dingdan;

import java.io.Serializable;

public enum OrderTypeEnum implements Serializable {

    normalOrder("order/list"),
    baoKuanOrder("order/luckylist"),
    BianLiDianOrder("store/order/list"),
    bianLiDianShangHu("store/order/storelist"),
    ;

    OrderTypeEnum(String method) {
        orderListMethod = method;
    }

    /**
     * Only BianLiDianOrder yields 1; every other constant, bianLiDianShangHu included, yields 0.
     */
    public int getordermesgMethodType() {
        if (this.equals(BianLiDianOrder))
            return 1;
        return 0;
    }

    /**
     * Field initializers run before the constructor body, so the value passed to the constructor
     * always replaces this default.
     */
    public String orderListMethod = "order/list";

}
