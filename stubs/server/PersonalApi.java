// Stand-in for the app's API server (not available here): profile, real name, leave messages, invitations, red packets, follows, home pages, member centre.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Shapes: Data_personal_updatehead (personal//updatebasicinfo), Data_personal_auth, Data_personal_realnamehigh,
 * Data_leave_leavelist / leavetext / leaveimage, Data_personal_recommend, Data_personal_getpacketList,
 * Data_personal_lockpacket, Data_content_comment_focuslist, GuanZhuTool.Data_content_comment_focus,
 * Data_content_personalinfo, Data_personal_membercenter; statInfo of personal/index.
 * Seed: seed-personal.json (more members and their follows, the service's greeting, posters, the red packet's
 * value in vouchers, the member packages).
 */
public class PersonalApi {

    /** A member's posts, given by the content group, which sets {@link #posts} in its register(). */
    public interface Posts {
        /** type 0 all published posts, 1 image/text ones, 2 those owner liked, 3 owner's waiting for review; newest first. */
        List<?> list(State s, Member owner, int type, Member viewer);

        /** {likes, comments} that owner's posts received. */
        int[] totals(State s, Member owner);
    }

    public static Posts posts;

    static final long DAY = 24L * 3600 * 1000;
    static final int MAX_NICKNAME = 16;
    static final int MAX_SIGN = 50;
    static final int MAX_LEAVE = 500;
    static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dX]");
    static long followSeq;

    static void register(ApiServer s) {
        State st = s.state();
        st.mergeSeed("seed-personal.json");
        seedPeople(st);
        s.on("personal//updatebasicinfo", PersonalApi::updatebasicinfo);
        s.on("personal/auth", PersonalApi::auth);
        s.on("personal/realnamehigh", PersonalApi::realnamehigh);
        s.on("leave/leavelist", PersonalApi::leavelist);
        s.on("leave/leavetext", PersonalApi::leavetext);
        s.on("leave/leaveimage", PersonalApi::leaveimage);
        s.on("personal/recommend", PersonalApi::recommend);
        s.on("personal/getpacketList", PersonalApi::getpacketList);
        s.on("personal/lockpacket", PersonalApi::lockpacket);
        s.on("content/comment/focuslist", PersonalApi::focuslist);
        s.on("content/comment/focus", PersonalApi::focus);
        s.on("content/personalinfo", PersonalApi::personalinfo);
        s.on("personal/membercenter", PersonalApi::membercenter);
        s.onPersonalIndex((m, data) -> indexPart(st, m, data));
    }

    static void seedPeople(State st) {
        for (JsonElement e : st.seedArray("people")) {
            JsonObject o = e.getAsJsonObject();
            Member inviter = st.byPhone(State.str(o, "inviter", ""));
            Member m = st.newMember(o.get("phone").getAsString(), o.get("password").getAsString(), inviter == null ? 0 : inviter.uuid);
            m.payPassword = State.str(o, "payPassword", "");
            m.nickname = State.str(o, "nickname", m.nickname);
            m.sign = State.str(o, "sign", "");
            m.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
            m.grade = o.has("grade") ? o.get("grade").getAsInt() : 0;
            if (o.has("vipDays")) {
                m.expireTime = State.time(System.currentTimeMillis() + o.get("vipDays").getAsLong() * DAY);
            }
        }
        for (JsonElement e : st.seedArray("follows")) {
            JsonArray pair = e.getAsJsonArray();
            follow(st.byPhone(pair.get(0).getAsString()), st.byPhone(pair.get(1).getAsString()));
        }
    }

    // ---- profile and real name

    static Object updatebasicinfo(Request req) throws Refuse {
        Member m = req.member();
        String nickname = req.need("nickName", "请输入昵称");
        if (nickname.length() > MAX_NICKNAME) {
            throw new Refuse("昵称不能超过" + MAX_NICKNAME + "个字");
        }
        String sign = req.param("personalSign", "");
        if (sign.equals("null")) {
            sign = "";
        }
        if (sign.length() > MAX_SIGN) {
            throw new Refuse("个性签名不能超过" + MAX_SIGN + "个字");
        }
        int gender = req.intParam("gender", -1);
        if (gender != 0 && gender != 1) {
            throw new Refuse("请选择性别");
        }
        String birthday = birthday(req.param("birthday", ""));
        String image = req.param("image", "");
        m.nickname = nickname;
        m.sign = sign;
        m.gender = gender;
        m.birthDay = birthday;
        if (!image.isEmpty() && !image.equals("null")) {
            m.headImg = image;
        }
        req.msg("修改成功");
        return null;
    }

    /** "yyyy-M-d" (as the date picker sends it) to "yyyy-MM-dd"; empty stays empty. */
    static String birthday(String text) throws Refuse {
        if (text.trim().isEmpty() || text.equals("null")) {
            return "";
        }
        Date d = date("yyyy-M-d", text.trim());
        if (d == null) {
            throw new Refuse("生日格式不正确");
        }
        if (d.getTime() > System.currentTimeMillis()) {
            throw new Refuse("生日不能晚于今天");
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    static Date date(String pattern, String text) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return f.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * name, idcard and the two ID-card photos. An ID number whose check digit is right passes at once
     * (authState 2); otherwise the check fails (authState -1) and the member may try again.
     */
    static Object auth(Request req) throws Refuse {
        Member m = req.member();
        if (m.authState == 2) {
            throw new Refuse("您已完成实名认证");
        }
        String name = req.need("name", "请输入真实姓名");
        String idcard = req.need("idcard", "请输入身份证号").toUpperCase();
        Date birth = ID_CARD.matcher(idcard).matches() ? date("yyyyMMdd", idcard.substring(6, 14)) : null;
        if (birth == null || birth.getTime() > System.currentTimeMillis()) {
            throw new Refuse("请输入正确的身份证号");
        }
        String positive = req.need("positive", "请上传身份证正面照片");
        String negative = req.need("negative", "请上传身份证反面照片");
        for (Member o : req.state.members.values()) {
            if (o != m && o.authState == 2 && o.idcard.equals(idcard)) {
                throw new Refuse("该身份证已被其他账号认证");
            }
        }
        m.name = name;
        m.idcard = idcard;
        m.authState = checkDigitOk(idcard) ? 2 : -1;
        Map<String, Object> photos = m.bag("authPhotos", LinkedHashMap::new);
        photos.put("positive", positive);
        photos.put("negative", negative);
        req.msg(m.authState == 2 ? "认证成功" : "认证失败：身份证号码校验未通过");
        return null;
    }

    static boolean checkDigitOk(String idcard) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == idcard.charAt(17);
    }

    /** video: the address files/upload gave the recorded clip. Waits for review (state 1). */
    static Object realnamehigh(Request req) throws Refuse {
        Member m = req.member();
        String video = req.need("video", "请上传认证视频");
        if (m.authState != 2) {
            throw new Refuse("请先完成实名认证");
        }
        if (storedFile(req.state, video) == null) {
            throw new Refuse("认证视频不存在，请重新上传");
        }
        Map<String, Object> high = m.bag("realnameHigh", LinkedHashMap::new);
        high.put("video", video);
        high.put("time", State.time(System.currentTimeMillis()));
        high.put("state", 1);
        req.msg("提交成功，请等待审核");
        return null;
    }

    /** The upload behind an address of ours (State.fileUrl), or null. */
    static State.StoredFile storedFile(State s, String url) {
        String prefix = s.fileUrl("");
        return url.startsWith(prefix) ? s.files.get(url.substring(prefix.length())) : null;
    }

    // ---- leave messages (the member's conversation with customer service)

    /** The member's messages, oldest first; the conversation starts with the service's greeting. */
    static List<Map<String, Object>> leaves(State s, Member m) {
        List<Map<String, Object>> list = m.bag("leaves", ArrayList::new);
        if (list.isEmpty()) {
            addLeave(list, m, 1, 0, s.seed("leaveService").getAsJsonObject().get("welcome").getAsString(), "");
        }
        return list;
    }

    static void addLeave(List<Map<String, Object>> list, Member m, int target, int type, String text, String image) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("id", m.uuid + "-" + (list.size() + 1));
        l.put("uuid", m.uuid);
        l.put("leaveTarget", target);
        l.put("leaveType", type);
        l.put("leaveText", text);
        l.put("leaveImage", image);
        l.put("leaveTime", State.time(System.currentTimeMillis()));
        l.put("leaveState", 1);
        l.put("leaveIsreade", 0);
        list.add(l);
    }

    /** The messages newest first as LiuYanData rows; the service's ones are read from now on. */
    static List<Map<String, Object>> leaveRows(State s, Member m) {
        JsonObject service = s.seed("leaveService").getAsJsonObject();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : leaves(s, m)) {
            if (((Integer) l.get("leaveTarget")) == 1) {
                l.put("leaveIsreade", 1);
            }
            Map<String, Object> row = new LinkedHashMap<>(l);
            row.put("costomerName", service.get("name").getAsString());
            row.put("costomerHeader", service.get("header").getAsString());
            row.put("userHeader", m.headImg);
            rows.add(0, row);
        }
        return rows;
    }

    static Object leavelist(Request req) throws Refuse {
        Member m = req.member();
        return page(leaveRows(req.state, m), req.page(), req.pageSize(10));
    }

    static Object leavetext(Request req) throws Refuse {
        Member m = req.member();
        String text = req.need("text", "请输入留言内容");
        if (text.length() > MAX_LEAVE) {
            throw new Refuse("留言不能超过" + MAX_LEAVE + "个字");
        }
        addLeave(leaves(req.state, m), m, 0, 0, text, "");
        req.msg("留言成功");
        return latestLeaves(req, m);
    }

    static Object leaveimage(Request req) throws Refuse {
        Member m = req.member();
        String image = req.need("imgUrl", "请选择图片");
        if (storedFile(req.state, image) == null) {
            throw new Refuse("图片不存在，请重新上传");
        }
        addLeave(leaves(req.state, m), m, 0, 1, "", image);
        req.msg("留言成功");
        return latestLeaves(req, m);
    }

    /** After a new message the screen shows the reply's list as it is: the newest page, oldest first. */
    static Object latestLeaves(Request req, Member m) {
        Map<String, Object> p = page(leaveRows(req.state, m), 1, req.pageSize(10));
        Collections.reverse((List<?>) p.get("resultList"));
        return p;
    }

    // ---- invitations and red packets

    /** The members who registered with m as their inviter, oldest first. */
    static List<Member> invitees(State s, Member m) {
        List<Member> list = new ArrayList<>();
        for (Member o : s.members.values()) {
            if (o.recommend == m.uuid) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Integer.compare(a.uuid, b.uuid));
        return list;
    }

    /** What others may see of a member: the base info without real name and bank card. */
    static Map<String, Object> publicInfo(State s, Member m) {
        Map<String, Object> b = AccountApi.baseInfo(s, m);
        b.remove("name");
        b.remove("idcard");
        b.keySet().removeIf(k -> k.startsWith("bank"));
        return b;
    }

    static Object recommend(Request req) throws Refuse {
        Member m = req.member();
        List<Member> invitees = invitees(req.state, m);
        Map<String, Object> info = new LinkedHashMap<>();
        int[] byGrade = new int[4];
        List<Object> rows = new ArrayList<>();
        for (Member o : invitees) {
            byGrade[Math.min(o.grade, 3)]++;
            rows.add(0, publicInfo(req.state, o));
        }
        info.put("recommendTotal", invitees.size());
        info.put("reg", byGrade[0]);
        info.put("vip", byGrade[1]);
        info.put("shopowner", byGrade[2]);
        info.put("partner", byGrade[3]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberBaseInfo", AccountApi.baseInfo(req.state, m));
        data.put("recommendInfo", info);
        data.put("recommendList", page(rows, req.page(), req.pageSize(20)));
        data.put("recommendURL", req.state.baseUrl + "/downloadapp.htm?recommend=" + m.phone);
        data.put("redAdsImg", req.state.seedArray("posters").deepCopy());
        return data;
    }

    /** A red packet handed to an invitee: state 0 waiting, 1 claimed (the vouchers are in the invitee's account). */
    public static class Packet {
        public int to;
        public String time;
        public int state;
        public String count;
    }

    /** A member's red packets: how many are locked for handing out (net of revokes), and those handed out. */
    public static class Packets {
        public int locked;
        public final List<Packet> given = new ArrayList<>();
    }

    static Packets packets(Member m) {
        return m.bag("packets", Packets::new);
    }

    static BigDecimal packetAmount(State s) {
        return s.seed("packetAmount").getAsBigDecimal();
    }

    /** Hands the locked packets left to the invitees who have none from m yet, oldest invitee first. */
    static void handOut(State s, Member m) {
        Packets p = packets(m);
        for (Member o : invitees(s, m)) {
            if (p.given.size() >= p.locked) {
                return;
            }
            boolean has = false;
            for (Packet k : p.given) {
                has |= k.to == o.uuid;
            }
            if (!has) {
                Packet k = new Packet();
                k.to = o.uuid;
                k.time = State.time(System.currentTimeMillis());
                k.count = packetAmount(s).toPlainString();
                p.given.add(k);
            }
        }
    }

    /** The invitee claims the packets handed to them (on their next personal/index); true if any. */
    static boolean claimPackets(State s, Member m) throws Refuse {
        boolean any = false;
        for (Member o : s.members.values()) {
            Packets p = (Packets) o.bag.get("packets");
            if (p == null) {
                continue;
            }
            for (Packet k : p.given) {
                if (k.to == m.uuid && k.state == 0) {
                    WalletApi.move(m, "vwallet", new BigDecimal(k.count), "邀请红包", o.nickname, "");
                    k.state = 1;
                    any = true;
                }
            }
        }
        return any;
    }

    static Map<String, Object> packetInfo(Packets p) {
        int received = 0;
        for (Packet k : p.given) {
            received += k.state;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("sendTotal", p.locked);
        info.put("sendPacket", p.given.size());
        info.put("receivePacket", received);
        info.put("notRecieve", p.given.size() - received);
        info.put("packetRemain", p.locked - p.given.size());
        return info;
    }

    static Object getpacketList(Request req) throws Refuse {
        Member m = req.member();
        int state = req.intParam("state", 0);
        handOut(req.state, m);
        Packets p = packets(m);
        List<Object> rows = new ArrayList<>();
        for (Packet k : p.given) {
            if (k.state == state) {
                Map<String, Object> row = publicInfo(req.state, req.state.byUuid(k.to));
                row.put("state", k.state);
                row.put("packetTime", k.time);
                row.put("count", k.count);
                rows.add(0, row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("redPacketInfo", packetInfo(p));
        data.put("packetList", page(rows, req.page(), req.pageSize(20)));
        return data;
    }

    /** lock true: count packets are paid from the vouchers and handed out; false: count of those left come back. */
    static Object lockpacket(Request req) throws Refuse {
        Member m = req.member();
        boolean lock = !"false".equals(req.param("lock", "true"));
        int count;
        try {
            count = Integer.parseInt(req.need("count", "请填写张数"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) {
            throw new Refuse("请填写正确的张数");
        }
        checkPayPassword(req, m);
        Packets p = packets(m);
        handOut(req.state, m);
        BigDecimal amount = packetAmount(req.state).multiply(BigDecimal.valueOf(count));
        if (lock) {
            WalletApi.move(m, "vwallet", amount.negate(), "红包锁定", count + "张", "代金券余额不足");
            p.locked += count;
            req.msg("红包已锁定");
        } else {
            if (count > p.locked - p.given.size()) {
                throw new Refuse("可撤销的红包不足" + count + "张");
            }
            WalletApi.move(m, "vwallet", amount, "红包撤销", count + "张", "");
            p.locked -= count;
            req.msg("红包已撤销");
        }
        handOut(req.state, m);
        return null;
    }

    static void checkPayPassword(Request req, Member m) throws Refuse {
        String password = req.need("password", "请输入支付密码");
        if (m.authPwd() == 0) {
            throw new Refuse("请先设置支付密码");
        }
        if (!m.payPassword.equals(password)) {
            throw new Refuse("支付密码错误");
        }
    }

    // ---- follows and home pages

    static Map<Integer, Long> followMap(Member m) {
        return m.bag("follows", LinkedHashMap::new);
    }

    /** The uuids m follows (live). */
    public static Set<Integer> follows(Member m) {
        return followMap(m).keySet();
    }

    public static boolean isFollowing(Member viewer, String uuid) {
        if (viewer == null || uuid == null) {
            return false;
        }
        try {
            return follows(viewer).contains(Integer.parseInt(uuid.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The members who follow m, the latest follower first. */
    public static List<Member> fans(State s, Member m) {
        List<Member> fans = new ArrayList<>();
        for (Member o : s.members.values()) {
            if (followMap(o).containsKey(m.uuid)) {
                fans.add(o);
            }
        }
        fans.sort((a, b) -> Long.compare(followMap(b).get(m.uuid), followMap(a).get(m.uuid)));
        return fans;
    }

    static void follow(Member m, Member target) {
        followMap(m).put(target.uuid, ++followSeq);
    }

    static Member byUuid(State s, String uuid) {
        try {
            return s.byUuid(Integer.parseInt(uuid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** type 0: the users I follow, the latest first; 1: my fans. */
    static Object focuslist(Request req) throws Refuse {
        Member m = req.member();
        List<Member> people = new ArrayList<>();
        if (req.intParam("type", 0) == 0) {
            for (Integer uuid : follows(m)) {
                people.add(0, req.state.byUuid(uuid));
            }
        } else {
            people = fans(req.state, m);
        }
        List<Object> rows = new ArrayList<>();
        for (Member o : people) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uuid", "" + o.uuid);
            row.put("headImg", o.headImg);
            row.put("nickName", o.nickname);
            row.put("sign", o.sign);
            row.put("focusState", isFollowing(m, "" + o.uuid));
            rows.add(row);
        }
        return page(rows, req.page(), req.pageSize(20));
    }

    /** Follows focusUuid, or unfollows when already following; answers the state after. */
    static Object focus(Request req) throws Refuse {
        Member m = req.member();
        Member target = byUuid(req.state, req.need("focusUuid", "请选择要关注的用户"));
        if (target == null) {
            throw new Refuse("用户不存在");
        }
        if (target == m) {
            throw new Refuse("不能关注自己");
        }
        boolean focus = followMap(m).remove(target.uuid) == null;
        if (focus) {
            follow(m, target);
            MessageApi.followed(req.state, m, target);
        }
        req.msg(focus ? "关注成功" : "已取消关注");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("focusState", focus);
        return data;
    }

    /**
     * searchUuid (empty: mine) and type; Data_content_list sends type as "0&amp;searchUuid=&lt;uuid&gt;" instead.
     * Type 3 (waiting for review) is the owner's own.
     */
    static Object personalinfo(Request req) throws Refuse {
        String typeText = req.param("type", "0");
        String searchUuid = req.param("searchUuid", "");
        int amp = typeText.indexOf("&searchUuid=");
        if (amp >= 0) {
            searchUuid = typeText.substring(amp + "&searchUuid=".length());
            typeText = typeText.substring(0, amp);
        }
        int type;
        try {
            type = Integer.parseInt(typeText.trim());
        } catch (NumberFormatException e) {
            type = 0;
        }
        Member viewer = req.memberOrNull();
        Member owner;
        if (searchUuid.trim().isEmpty() || searchUuid.equals("null")) {
            owner = req.member();
        } else {
            owner = byUuid(req.state, searchUuid);
            if (owner == null) {
                throw new Refuse("用户不存在");
            }
        }
        if (type == 3 && owner != viewer) {
            throw new Refuse("只能查看自己的待审核作品");
        }
        List<?> list = posts == null ? new ArrayList<>() : posts.list(req.state, owner, type, viewer);
        int[] totals = posts == null ? new int[2] : posts.totals(req.state, owner);
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("headImg", owner.headImg);
        base.put("nickname", owner.nickname);
        base.put("sign", owner.sign);
        Map<String, Object> stat = new LinkedHashMap<>();
        stat.put("likeTotal", "" + totals[0]);
        stat.put("commentTotal", "" + totals[1]);
        stat.put("focus", "" + follows(owner).size());
        stat.put("fans", "" + fans(req.state, owner).size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baseinfo", base);
        data.put("statInfo", stat);
        data.put("isFocus", isFollowing(viewer, "" + owner.uuid));
        data.put("list", page(list, req.page(), req.pageSize(20)));
        return data;
    }

    // ---- member centre, personal/index

    /** The member (none when logged out) and the packages: grade 1 VIP, grade 2 店长. */
    static Object membercenter(Request req) {
        Member m = req.memberOrNull();
        JsonArray vip = new JsonArray();
        JsonArray shopOwner = new JsonArray();
        for (JsonElement e : req.state.seedArray("memberGoods")) {
            int grade = e.getAsJsonObject().get("grade").getAsInt();
            (grade == 1 ? vip : shopOwner).add(e.deepCopy());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (m != null) {
            data.put("memberBaseInfo", AccountApi.baseInfo(req.state, m));
        }
        data.put("vipGoods", vip);
        data.put("shopOwnerGooos", shopOwner);
        return data;
    }

    /** A paid member package: the grade (if higher) for 365 more days. */
    public static void grantGrade(State s, Member m, int grade) {
        long from = System.currentTimeMillis();
        Date end = m.expireTime.isEmpty() ? null : date("yyyy-MM-dd HH:mm:ss", m.expireTime);
        if (end != null && end.getTime() > from) {
            from = end.getTime();
        }
        m.grade = Math.max(m.grade, grade);
        m.expireTime = State.time(from + 365 * DAY);
    }

    @SuppressWarnings("unchecked")
    static void indexPart(State s, Member m, Map<String, Object> data) {
        Map<String, Object> stat = (Map<String, Object>) data.get("statInfo");
        stat.put("fans", fans(s, m).size());
        stat.put("focus", follows(m).size());
        stat.put("contents", posts == null ? 0 : posts.list(s, m, 0, m).size());
        try {
            if (claimPackets(s, m)) {
                ((Map<String, Object>) data.get("remainInfo")).put("vwalletRemain", m.walletText("vwallet"));
            }
        } catch (Refuse e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of a list: {currPage, pageSize, totalPage, totalRecord, resultList}. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("currPage", page);
        p.put("pageSize", size);
        p.put("totalPage", (all.size() + size - 1) / size);
        p.put("totalRecord", all.size());
        p.put("resultList", new ArrayList<>(all.subList(from, to)));
        return p;
    }
}
