// Stand-in for the app's API server (not available here): shipping addresses.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A member's addresses (Member.bag "addresses"), at most one of them the default (isDefault 1).
 * addaddress / update take name, phone, address (the detail) and addrs ("province city area").
 */
public class AddressApi {

    /** Field names as Data_address_list.AddressesBean. */
    public static class Address {
        public String id;
        public String name;
        public String phone;
        public String country = "中国";
        public String province;
        public String city;
        public String area;
        public String address;
        public int isDefault;
        public int uuid;
    }

    static void register(ApiServer s) {
        s.on("address/list", AddressApi::list);
        s.on("address/addaddress", req -> save(req, null));
        s.on("address/update", req -> save(req, find(req.member(), req.need("addressId", "地址不存在"))));
        s.on("address/deladdress", AddressApi::del);
    }

    public static List<Address> addresses(Member m) {
        return m.bag("addresses", ArrayList::new);
    }

    public static Address find(Member m, String id) {
        for (Address a : addresses(m)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The default address, else the first, else null. */
    public static Address preferred(Member m) {
        for (Address a : addresses(m)) {
            if (a.isDefault == 1) {
                return a;
            }
        }
        return addresses(m).isEmpty() ? null : addresses(m).get(0);
    }

    /** The default address first, then the others newest first. */
    static Object list(Request req) throws Refuse {
        List<Address> list = new ArrayList<>(addresses(req.member()));
        Collections.reverse(list);
        list.sort((a, b) -> b.isDefault - a.isDefault);
        return Collections.singletonMap("addresses", list);
    }

    /** Adds an address (a == null) or changes a. */
    static Object save(Request req, Address a) throws Refuse {
        Member m = req.member();
        if (req.params.containsKey("addressId") && !req.param("addressId").isEmpty() && a == null) {
            throw new Refuse("地址不存在");
        }
        String name = req.need("name", "请填写收货人");
        String phone = req.need("phone", "请填写联系方式");
        if (!phone.matches("1\\d{10}")) {
            throw new Refuse("请输入正确的手机号");
        }
        String[] region = req.need("addrs", "请选择地区").split("\\s+");
        if (region.length != 3 || region[0].equals("null")) {
            throw new Refuse("请选择地区");
        }
        String detail = req.need("address", "请填写详细地址");
        List<Address> list = addresses(m);
        if (a == null) {
            a = new Address();
            long max = 1000;
            for (Address x : list) {
                max = Math.max(max, Long.parseLong(x.id));
            }
            a.id = "" + (max + 1);
            a.uuid = m.uuid;
            list.add(a);
        }
        a.name = name;
        a.phone = phone;
        a.province = region[0];
        a.city = region[1];
        a.area = region[2];
        a.address = detail;
        if (req.intParam("isDefault", 0) == 1) {
            for (Address x : list) {
                x.isDefault = 0;
            }
            a.isDefault = 1;
        } else {
            a.isDefault = 0;
        }
        return null;
    }

    static Object del(Request req) throws Refuse {
        Member m = req.member();
        Address a = find(m, req.need("addressId", "地址不存在"));
        if (a == null) {
            throw new Refuse("地址不存在");
        }
        addresses(m).remove(a);
        return null;
    }
}
