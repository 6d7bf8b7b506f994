/*
 * Robolectric tests cover confirming, listing, cancelling, receiving, tracking, reviewing and
 * returning orders, and lucky-draw results, against an in-process server the tests also change
 * directly. order and sent build orders on the server while holding the lock on server.state().
 * The test then opens the app's screens on those orders and checks both the screen text and the
 * server objects, whose state codes move from 0 unpaid through 2 shipped, 3 received and 4
 * reviewed, with -1 for cancelled. withText and row find a list row by its visible text. picker
 * and file let a test hand upload files to the screen directly, so no picking happens.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dortaro.common.Common;
import server.AddressApi;
import server.CartApi;
import server.GoodsApi;
import server.Member;
import server.OrderApi;
import tjy.meijipin.geren.choujiang.ChouJiangGuanLiFragment;
import tjy.meijipin.geren.dingdan.Data_order_cancel;
import tjy.meijipin.geren.dingdan.OrderTypeEnum;
import tjy.meijipin.geren.dingdan.WoDeDingDanFragment;
import tjy.meijipin.geren.dingdan.WoDeDingDanListFragment;
import tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment;
import tjy.meijipin.geren.dingdan.shouhou.Data_order_aftersale;
import tjy.meijipin.geren.dizhi.Data_address_addaddress;
import tjy.meijipin.gouwuche.Data_cart_addtocart;
import tjy.meijipin.shangpin.goumai.DingDanQueRenFragment;
import tjy.meijipin.zhifu.DingDanZhiFuFragment;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.takephoto.TakePhotoFragment;

/** Order confirmation (G4), my orders (O1), delivery (O2), reviews (O4), after-sales (O5), lucky-draw results (O6). */
public class OrderTest extends AppTestBase {

    /** An unpaid order of the demo member made on the server: count of each goods serial (no attributes). */
    OrderApi.Order order(String... serials) throws Exception {
        // Holding the state lock keeps these server changes from interleaving with request
        // handling running on other threads.
        synchronized (server.state()) {
            List<OrderApi.Line> lines = new ArrayList<>();
            for (String s : serials) {
                // One unit of each serial, with no attributes.
                lines.add(OrderApi.line(server.state(), s, "", 1, null));
            }
            // A fixed address, so later asserts can find its name and phone in the order detail.
            AddressApi.Address a = new AddressApi.Address();
            a.id = "7001";
            a.name = "张三";
            a.phone = "13811112222";
            a.province = "广东省";
            a.city = "深圳市";
            a.area = "南山区";
            a.address = "科技园1号";
            return OrderApi.create(server.state(), demo(), lines, a, 0, null);
        }
    }

    /** The order paid from the balance and sent by the warehouse. */
    OrderApi.Order sent(String... serials) throws Exception {
        OrderApi.Order o = order(serials);
        synchronized (server.state()) {
            // Paid from the balance and then shipped, leaving the order in the shipped state that
            // receipt and review tests start from.
            OrderApi.paid(server.state(), o, demo(), "余额");
            OrderApi.ship(server.state(), o);
        }
        return o;
    }

    /** The first shown text view whose text starts with text. */
    static View withText(View root, String text) {
        // Depth-first, returning the first match in child order; isShown skips hidden views, and
        // null means no visible match, which the after-sales test uses to assert a button is
        // absent.
        if (root instanceof TextView && ("" + ((TextView) root).getText()).startsWith(text) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void confirmAnOrderWithAPickedAddress() {
        loginDemo();
        // Cart id "0" matches no cart line, so the screen toasts and submitting does nothing.
        DingDanQueRenFragment.byDataCart("0").go();
        Activity none = openNext();
        assertEquals("购物车商品不存在", lastToast());
        click(none, "btn_tijiaodingdan");
        assertFalse(none.isFinishing());

        Data_cart_addtocart.load("1001", "1-2", 2, null);
        settle();
        Data_cart_addtocart.load("1003", "1-2", 1, null);
        settle();
        List<CartApi.Line> cart = CartApi.cart(demo()).lines;
        // Cart line ids are joined with "|"; 2 + 1 units give the "共3件" count asserted next.
        DingDanQueRenFragment.byDataCart(cart.get(0).id + "|" + cart.get(1).id).go();
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("共3件") && t.contains("¥122.80"));

        click(a, "btn_tijiaodingdan");
        assertEquals("请先选择收货地址", lastToast());
        // Without an address no order is created.
        assertTrue(OrderApi.orders(demo()).isEmpty());

        // The region is stored as one space-separated string, and the confirmation shows it
        // followed by the street.
        Data_address_addaddress.load("", "王五", "13700001111", "解放路2号", "四川省 成都市 武侯区", false, null);
        settle();
        click(a, "vg_wuliu");
        Activity picker = openNext();
        row(withText(picker.getWindow().getDecorView(), "王五")).performClick();
        settle();
        // The picker's chosen address only reaches the confirmation screen once its result is
        // delivered back.
        deliverResult(a, picker);
        t = texts(a);
        assertTrue(t, t.contains("四川省 成都市 武侯区 解放路2号"));

        click(a, "btn_tijiaodingdan");
        assertEquals(DingDanZhiFuFragment.class.getName(), nextScreen());
        OrderApi.Order o = OrderApi.orders(demo()).get(0);
        assertEquals(0, o.state);
        assertEquals("122.80 王五 3", o.total() + " " + o.addressName + " " + o.quantity);
        // Submitting the order clears the cart lines it came from.
        assertTrue(CartApi.cart(demo()).lines.isEmpty());
    }

    @Test
    public void cancelAnUnpaidOrderFromTheTabs() throws Exception {
        loginDemo();
        OrderApi.Order o = order("1004");
        // Tab 1 lists the unpaid orders with pay and cancel actions.
        WoDeDingDanFragment.byData(OrderTypeEnum.normalOrder, 1).go();
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("订单号:" + o.serial) && t.contains("待付款") && t.contains("去支付") && t.contains("果蔬脆"));

        withText(a.getWindow().getDecorView(), "取消订单").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(0, o.state);
        withText(a.getWindow().getDecorView(), "取消订单").performClick();
        confirm();
        assertEquals("取消订单成功", lastToast());
        // -1 marks the order cancelled, and the unpaid tab drops its row.
        assertEquals(-1, o.state);
        assertFalse(texts(a).contains("订单号:" + o.serial));

        // A second cancel request goes straight to the server, which refuses because the state is
        // no longer unpaid.
        Data_order_cancel.load(o.serial, new HttpUiCallBack<Data_order_cancel>() {
            @Override
            public void onSuccess(Data_order_cancel data) {
                data.isDataOkAndToast();
            }
        });
        settle();
        assertEquals("订单状态已变更，无法取消", lastToast());
    }

    @Test
    public void confirmReceiptOfASentOrder() throws Exception {
        loginDemo();
        OrderApi.Order o = sent("1004", "1005");
        WoDeDingDanXiangQingFragment.byData(o.serial).go();
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("已发货") && t.contains("张三   13811112222") && t.contains("¥43.90") && t.contains("顺丰速运"));

        click(a, "btn_dingdan_item_left");
        confirm();
        assertEquals("确认收货成功", lastToast());
        // Confirming receipt moves the order to 3, awaiting review; the goods line reads -1.
        assertEquals(3, o.state);
        assertTrue(texts(a).contains("待评价"));
        assertEquals(-1, o.goodses.get(0).goodsState);
    }

    @Test
    public void trackTheDeliveryOfAnOrderTheWarehouseSent() throws Exception {
        loginDemo();
        OrderApi.Order o = order("1004");
        synchronized (server.state()) {
            OrderApi.paid(server.state(), o, demo(), "余额");
        }
        WoDeDingDanXiangQingFragment.byData(o.serial).go();
        Activity a = openNext();
        assertTrue(texts(a).contains("待发货"));
        // Paid but not shipped, so the tracking button is hidden.
        assertEquals(View.GONE, view(a, "btn_dingdan_item_left_wuliu").getVisibility());

        // With zero ship delay the paid order ships once the detail is loaded again, so the
        // reopened screen sees state 2.
        OrderApi.store(server.state()).shipSeconds = 0;
        WoDeDingDanXiangQingFragment.byData(o.serial).go();
        a = openNext();
        assertEquals(2, o.state);
        click(a, "btn_dingdan_item_left_wuliu");
        Activity track = openNext();
        String t = texts(track);
        // The waybill number is "SF" followed by the order serial.
        assertTrue(t, t.contains("物流状态：运输中") && t.contains("承运公司：顺丰速运") && t.contains("运单号：SF" + o.serial)
                && t.contains("您的订单已由仓库发出"));

        synchronized (server.state()) {
            OrderApi.received(o);
        }
        click(a, "btn_dingdan_item_left_wuliu");
        t = texts(openNext());
        // After receipt the newest event is listed first, so the sign-off text comes before the
        // warehouse one.
        assertTrue(t, t.contains("物流状态：已签收") && t.indexOf("已签收，签收人：张三") < t.indexOf("您的订单已由仓库发出"));
    }

    File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[size];
        // The byte values wrap every 256; only the file size is checked after upload (300 and 500
        // bytes).
        for (int i = 0; i < size; i++) bytes[i] = (byte) i;
        java.nio.file.Files.write(f.toPath(), bytes);
        return f;
    }

    static TakePhotoFragment picker(Activity a) {
        // The first fragment is the screen; the picker is one of its child fragments, and its
        // absence fails the test.
        Fragment screen = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (f instanceof TakePhotoFragment) return (TakePhotoFragment) f;
        }
        throw new AssertionError("no picker");
    }

    @Test
    public void reviewAReceivedOrderWithPhotos() throws Exception {
        loginDemo();
        OrderApi.Order o = sent("1004");
        synchronized (server.state()) {
            OrderApi.received(o);
        }
        // Tab 3 lists received orders, which offer a review.
        WoDeDingDanFragment.byData(OrderTypeEnum.normalOrder, 3).go();
        Activity list = openNext();
        withText(list.getWindow().getDecorView(), "去评价").performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_fabu_tuwen).performClick();
        Activity a = openNext();
        assertTrue(texts(a).contains("果蔬脆"));

        type(a, "et_chuangzuo_content", " 好 ");
        click(a, "btn_chuangzuo_fabu");
        // " 好 " is three characters yet rejected, so the length check ignores the surrounding
        // spaces.
        assertEquals("请输入3-150个字", lastToast());
        type(a, "et_chuangzuo_content", "水很好喝，送货也快");
        click(a, "btn_chuangzuo_fabu");
        assertEquals("请选择上传文件", lastToast());

        // The path goes straight into the picker's data list, so the review has one file to
        // upload.
        picker(a).datas.add(file("review.jpg", 300).getPath());
        click(a, "btn_chuangzuo_fabu");
        assertEquals("发布成功,请等待审核", lastToast());
        assertTrue(a.isFinishing());
        assertEquals(1, o.goodses.get(0).goodsIscomment);
        // Reviewing marks the goods as commented and moves the order to 4.
        assertEquals(4, o.state);
        JsonObject c = null;
        // Scans every seeded comment; the last one with this order's serial is kept.
        for (JsonElement e : server.state().seedArray("comments")) {
            if (o.serial.equals(e.getAsJsonObject().get("orderSerial").getAsString())) c = e.getAsJsonObject();
        }
        assertEquals("水很好喝，送货也快", c.get("contentText").getAsString());
        String url = c.getAsJsonArray("contentMedia").get(0).getAsString();
        // The stored file is keyed by the URL's last path segment, and its 300 bytes match what
        // was uploaded.
        assertEquals(300, server.state().files.get(url.substring(url.lastIndexOf('/') + 1)).bytes.length);
    }

    @Test
    public void askForAReturnOfAReceivedGoods() throws Exception {
        loginDemo();
        OrderApi.Order o = sent("1004");
        WoDeDingDanFragment.byData(OrderTypeEnum.normalOrder, 0).go();
        Activity list = openNext();
        // Before receipt the all-orders tab shows no after-sales button.
        assertTrue(withText(list.getWindow().getDecorView(), "申请售后") == null);
        synchronized (server.state()) {
            OrderApi.received(o);
        }
        WoDeDingDanFragment.byData(OrderTypeEnum.normalOrder, 0).go();
        list = openNext();
        withText(list.getWindow().getDecorView(), "申请售后").performClick();
        Activity choose = openNext();
        click(choose, "btn_go_tuihuo");
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("退货") && t.contains("果蔬脆") && t.contains("¥19.90"));

        type(a, "et_chuangzuo_content", "坏");
        click(a, "btn_chuangzuo_fabu");
        // One character is below the 3-character minimum.
        assertEquals("请输入退款说明（3-1500个字）", lastToast());
        type(a, "et_chuangzuo_content", "瓶子漏水了，申请退货");
        picker(a).datas.add(file("leak.mp4", 500).getPath());
        click(a, "btn_chuangzuo_fabu");
        assertEquals("提交成功,请等待审核", lastToast());
        OrderApi.AfterSale as = o.goodses.get(0).afterSale;
        // applyType 0 is the return chosen on the previous screen.
        assertEquals("0 瓶子漏水了，申请退货", as.applyType + " " + as.text);
        assertEquals(500, server.state().files.get(as.media.substring(as.media.lastIndexOf('/') + 1)).bytes.length);

        // A second application for the same goods line is refused while the first waits.
        Data_order_aftersale.load("", "再申请一次", 1, o.goodses.get(0).id, 1, new HttpUiCallBack<Data_order_aftersale>() {
            @Override
            public void onSuccess(Data_order_aftersale data) {
                data.isDataOkAndToast();
            }
        });
        settle();
        assertEquals("已申请售后，请等待审核", lastToast());

        // Tab 5 of the list fragment shows after-sales orders.
        WoDeDingDanListFragment.byData(OrderTypeEnum.normalOrder, 5).go();
        t = texts(openNext());
        assertTrue(t, t.contains("售后服务") && t.contains("订单号:" + o.serial));
    }

    @Test
    public void luckyDrawResultsAndHotItemOrders() throws Exception {
        loginDemo();
        OrderApi.Order o;
        synchronized (server.state()) {
            // Two units of goods 1022 for draw issue 2401, with no address and order type 1; the
            // two units give the two codes shown below.
            o = OrderApi.create(server.state(), demo(), new ArrayList<>(Arrays.asList(OrderApi.line(server.state(), "1022", "", 2, "2401"))), null, 1, "2401");
            OrderApi.paid(server.state(), o, demo(), "余额");
        }
        new ChouJiangGuanLiFragment().go();
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("第2401期") && t.contains("24010007") && t.contains("24010008") && t.contains("等待抽奖") && t.contains("¥0.00"));

        Member other = server.state().byPhone("13500000006");
        synchronized (server.state()) {
            // Once another member holds codes for issue 2401, the results screen stops showing the
            // waiting state, so the draw has run.
            GoodsApi.addLuckyCodes(server.state(), other, "2401", "X1", 12);
        }
        BigDecimal won = BigDecimal.ZERO;
        // Sums the demo member's winnings over all its codes, which may be zero, and formats the
        // sum as the screen does.
        for (JsonObject c : GoodsApi.luckyCodes(server.state(), demo())) won = won.add(c.get("bonusAmount").getAsBigDecimal());
        new ChouJiangGuanLiFragment().go();
        t = texts(openNext());
        assertFalse(t, t.contains("等待抽奖"));
        assertTrue(t, t.contains(Common.getPrice2RMB(won.doubleValue())));

        WoDeDingDanFragment.byData(OrderTypeEnum.baoKuanOrder, 0).go();
        t = texts(openNext());
        assertTrue(t, t.contains("爆款订单") && t.contains("订单号:" + o.serial) && t.contains("共2件商品"));
    }
}
