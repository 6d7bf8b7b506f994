/*
 * Robolectric tests for the shipping-address screens, driven through the base class's screen
 * helpers. Each test logs in, adds addresses either through the form or directly with
 * Data_address_addaddress.load, and settles before checking. Results are checked two ways: against
 * the addresses the server holds for the member, and against the texts the list screen shows.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import server.AddressApi;
import server.Member;
import tjy.meijipin.geren.dizhi.Data_address_addaddress;
import tjy.meijipin.geren.dizhi.Data_address_list;
import tjy.meijipin.geren.dizhi.DiZhiGuanLiFragment;

/** Shipping addresses (Me5): add, edit, delete, and pick one for an order. */
public class AddressTest extends AppTestBase {

    /**
     * Reads what the server stored for the member with this phone, so assertions check saved data
     * rather than the screen.
     */
    List<AddressApi.Address> addresses() {
        Member m = server.state().byPhone("13800000000");
        return AddressApi.addresses(m);
    }

    /** Taps the region called name in the region picker's list. */
    void pick(Activity picker, String name) {
        // Searches the picker's whole window for its ListView, so the current level of regions is
        // the one searched.
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches adapter items with equals, so an item only matches when it equals name
            // exactly.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                // Settling lets the next level of regions load before the following pick looks for
                // it.
                settle();
                return;
            }
        }
        // Reached only when no row of the current level equals name.
        throw new AssertionError("no region " + name);
    }

    static TextView textStartingWith(View v, String prefix) {
        // Depth-first and pre-order: a matching view is returned before its children or later
        // siblings are tried; null when nothing in the tree matches.
        if (v instanceof TextView && ("" + ((TextView) v).getText()).startsWith(prefix)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = textStartingWith(((ViewGroup) v).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        loginDemo();
        new DiZhiGuanLiFragment().go();
        Activity list = openNext();
        click(list, "btn_xinjian_dizhi");
        Activity edit = openNext();

        // Each tap on confirm reports only the first empty field, in the order receiver, phone,
        // region, detail, so the fields are filled one at a time.
        click(edit, "btn_address_queding");
        assertEquals("请填写收货人", lastToast());
        type(edit, "et_address_shouhuoren", "张三");
        click(edit, "btn_address_queding");
        assertEquals("请填写联系方式", lastToast());
        type(edit, "et_address_phone", "13912345678");
        click(edit, "btn_address_queding");
        assertEquals("请选择地区", lastToast());

        click(edit, "vg_xuanzhe_diqu");
        Activity picker = openNext();
        pick(picker, "广东省");
        pick(picker, "广州市");
        pick(picker, "天河区");
        // The picker finishes on its own after the third level, a district, is chosen.
        assertTrue(picker.isFinishing());
        deliverResult(edit, picker);
        // The chosen province, city and district are shown joined by single spaces.
        assertEquals("广东省 广州市 天河区", "" + ((TextView) view(edit, "tv_address_diqu")).getText());
        click(edit, "btn_address_queding");
        assertEquals("请填写详细地址", lastToast());
        type(edit, "et_address_detail", "天河路1号");
        ((CompoundButton) view(edit, "cb_address_default")).setChecked(true);
        click(edit, "btn_address_queding");
        assertTrue(edit.isFinishing());
        assertEquals(1, addresses().size());
        AddressApi.Address a = addresses().get(0);
        // isDefault reads 1 here because the default box was checked.
        assertEquals("张三 13912345678 广东省 广州市 天河区 天河路1号 1",
                a.name + " " + a.phone + " " + a.province + " " + a.city + " " + a.area + " " + a.address + " " + a.isDefault);
        String t = texts(list);
        assertTrue(t, t.contains("张三") && t.contains("默认") && t.contains("广东省 广州市 天河区 天河路1号"));

        click(list, "btn_dizhi_bianji");
        edit = openNext();
        assertEquals("修改收货地址", "" + ((TextView) view(edit, "title_title_tv")).getText());
        assertEquals("张三", "" + ((TextView) view(edit, "et_address_shouhuoren")).getText());
        type(edit, "et_address_shouhuoren", "李四");
        ((CompoundButton) view(edit, "cb_address_default")).setChecked(false);
        click(edit, "btn_address_queding");
        assertEquals(1, addresses().size());
        assertEquals("李四 天河区 0", addresses().get(0).name + " " + addresses().get(0).area + " " + addresses().get(0).isDefault);
        t = texts(list);
        assertTrue(t, t.contains("李四") && !t.contains("默认"));

        click(list, "btn_dizhi_bianji");
        edit = openNext();
        // The title's right-hand text deletes the address, and only after the confirm dialog is
        // accepted.
        click(edit, "title_right_tv");
        confirm();
        assertTrue(edit.isFinishing());
        assertTrue(addresses().isEmpty());
        assertFalse(texts(list).contains("李四"));
    }

    @Test
    public void deleteFromTheListAndRefuseAWrongPhone() {
        loginDemo();
        Data_address_addaddress.load("", "王五", "13700001111", "解放路2号", "四川省 成都市 武侯区", false, null);
        settle();
        // The five-digit phone is refused, so only 王五 is stored, as the next line checks.
        Data_address_addaddress.load("", "赵六", "12345", "解放路3号", "四川省 成都市 武侯区", false, null);
        settle();
        assertEquals(1, addresses().size());

        new DiZhiGuanLiFragment().go();
        Activity list = openNext();
        assertTrue(texts(list).contains("王五"));
        click(list, "btn_dizhi_shanchu");
        confirm();
        assertEquals("删除成功", lastToast());
        assertTrue(addresses().isEmpty());
        assertFalse(texts(list).contains("王五"));
    }

    @Test
    public void pickAnAddressForAnOrder() {
        loginDemo();
        // Only the first address is saved as the default.
        Data_address_addaddress.load("", "王五", "13700001111", "解放路2号", "四川省 成都市 武侯区", true, null);
        settle();
        Data_address_addaddress.load("", "赵六", "13700002222", "解放路3号", "四川省 成都市 锦江区", false, null);
        settle();

        DiZhiGuanLiFragment.byDataForResult().go();
        Activity list = openNext();
        View row = textStartingWith(list.getWindow().getDecorView(), "赵六");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        settle();
        assertTrue(list.isFinishing());
        // Picking an address closes the list with result code 1 and puts the chosen AddressesBean
        // in the extra "address".
        assertEquals(1, shadowOf(list).getResultCode());
        Data_address_list.DataBean.AddressesBean picked =
                (Data_address_list.DataBean.AddressesBean) shadowOf(list).getResultIntent().getSerializableExtra("address");
        // The test expects 赵六, the second address added, to be at index 1 of the stored list.
        assertEquals(addresses().get(1).id, picked.id);
        assertEquals("四川省 成都市 锦江区 解放路3号", picked.getShowDiZhi());
    }
}
