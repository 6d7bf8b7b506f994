/*
 * Splits an order total across a fixed chain of payment entries and records how many units of each
 * are used and what is still owed. Quan holds one entry's unit price, remaining units and result.
 * Group collects entries that share a needPay and a maxMoney cap. ZhiFuBean runs eight entries in
 * a fixed order: tihuoquan, gouwuquan, youhuiquanPuTong, chaojiGouWuQuan, daijinquan, then
 * yue_yue, yue_gouwuquan and yue_tangguo, each taking what the previous one left. ComputeQuan
 * sizes one entry from the money it may cover, an optional requested count, the units held and
 * maxCanUse.
 */
package tjy.meijipin.zhifu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.kkutils.common.MathTool;

public class ZhiFuJiSuan {


    /**
     * Builds sample data with all coupon groups capped at 0, daijin capped at 10, and an order of
     * 1280, then constructs ZhiFuBean, which runs the chain and prints it. Traced: daijin uses
     * 1000 units (10), leaving 1270. yue_yue is limited to its 386 units (3.86), and yue_gouwuquan
     * holds none. yue_tangguo then covers the remaining 1266.14 with 126614 units, so nothing is
     * left over.
     */
    public static void main(String[] args) {
        Quan tihuoquan = new Quan(true, "提货券", 3.86, 1, true);
        Quan gouwuquan = new Quan(true, "购物券", 3.86 , 1 , true);
        Quan youhuiquanPuTong = new Quan(true, "普通优惠券", 3.86, 2, true);
        Quan chaojiGouWuQuan = new Quan(true, "超级购物券", 386, 1, true);

        Quan daijin = new Quan(true, "代金券", 0.01, 500000, true);
        Quan yue_yue = new Quan(true, "余额", 0.01, 386, true);
        Quan yue_gouwuquan = new Quan(true, "支点", 0.01, 0, true);
        Quan yue_tangguo = new Quan(true, "积分", 0.01, 386000, true);
        Group groupGouWuQuan = new Group();
        groupGouWuQuan.addQuan(tihuoquan);
        groupGouWuQuan.addQuan(gouwuquan);
        groupGouWuQuan.maxMoney = 0;

        Group groupYouHuiQuan = new Group();
        groupYouHuiQuan.addQuan(youhuiquanPuTong);
        groupYouHuiQuan.maxMoney = 0;

        Group groupChaoJiGouWuQuan = new Group();
        groupChaoJiGouWuQuan.addQuan(chaojiGouWuQuan);
        groupChaoJiGouWuQuan.maxMoney = 0;

        Group groupDaiJinQuan = new Group();
        groupDaiJinQuan.addQuan(daijin);
        //代金券的最大额
        groupDaiJinQuan.maxMoney = 10;

        Group groupYue = new Group();
        groupYue.addQuan(yue_yue);
        groupYue.addQuan(yue_gouwuquan);
        groupYue.addQuan(yue_tangguo);
        groupYue.maxMoney = 100000000;

        new ZhiFuBean(1280, groupGouWuQuan, groupYouHuiQuan, groupChaoJiGouWuQuan, groupYue, groupDaiJinQuan);
    }

    /**
     * Holds the eight entries and their five groups for one payment. Results are read back through
     * the Quan fields, getResultMap or getUseAllReal.
     */
    public static class ZhiFuBean {


        Quan tihuoquan;
        Quan gouwuquan;
        Quan youhuiquanPuTong;
        Quan chaojiGouWuQuan;
        Quan yue_yue;
        Quan yue_gouwuquan;
        Quan yue_tangguo;
        Quan daijinquan;


        Group groupGouWuQuan = new Group();
        Group groupYouHuiQuan = new Group();
        Group groupChaoJiGouWuQuan = new Group();
        Group groupDaiJinQuan = new Group();
        Group groupYue = new Group();

        /**
         * The order total. Only initTiHuoQuan reads it, so a change takes effect on the next call
         * to that method.
         */
        public double allMoney;

        /**
         * @param allMoney                    一共的总金额
         * @param groupGouWuQuan              代表提货券和购物券，此处组内券有优先度
         * @param groupYouHuiQuan             普通优惠券组
         * @param groupChaoJiGouWuQuan        超级购物券
         * @param groupDaiJinQuan           代金券
         * @param groupYue                    余额，支点，积分组
         */
        public ZhiFuBean(double allMoney, Group groupGouWuQuan, Group groupYouHuiQuan,
                         Group groupChaoJiGouWuQuan, Group groupYue, final Group groupDaiJinQuan) {
            this.allMoney = allMoney;
            this.groupGouWuQuan = groupGouWuQuan;
            this.groupYouHuiQuan = groupYouHuiQuan;
            this.groupChaoJiGouWuQuan = groupChaoJiGouWuQuan;
            this.groupDaiJinQuan = groupDaiJinQuan;

            this.groupYue = groupYue;

            // Positions are fixed. groupGouWuQuan needs at least two entries, groupYue at least
            // three and the other groups one, otherwise get throws IndexOutOfBoundsException. The
            // constructor takes groupYue before groupDaiJinQuan.
            tihuoquan = groupGouWuQuan.quanList.get(0);
            gouwuquan = groupGouWuQuan.quanList.get(1);

            youhuiquanPuTong = groupYouHuiQuan.quanList.get(0);
            chaojiGouWuQuan = groupChaoJiGouWuQuan.quanList.get(0);
            yue_yue = groupYue.quanList.get(0);
            yue_gouwuquan = groupYue.quanList.get(1);
            yue_tangguo = groupYue.quanList.get(2);
            daijinquan = groupDaiJinQuan.quanList.get(0);
            // Runs the whole chain with automatic sizing, so a new bean already holds a complete
            // split.
            initTiHuoQuan(-1);
        }

        /**
         * Adds what every group covers to the balance group's remainder, i.e. what the entries pay
         * plus what is still owed. With main's data this is 10 + 1270 + 0 = 1280.
         */
        public double getUseAllReal() {
            return Double.valueOf(MathTool.get2num(
                    "" + (groupGouWuQuan.getAfterRealUse() + groupYouHuiQuan.getAfterRealUse() + groupChaoJiGouWuQuan.getAfterRealUse()
                            + groupDaiJinQuan.getAfterRealUse() + groupYue.getAfterRealUse() + groupYue.getAfterNeed())

            ));
        }

        /**
         * Start of the chain. Each init method sizes its entry with the given count and then calls
         * the next method with -1, so editing one entry resets every later entry to automatic
         * sizing.
         */
        public void initTiHuoQuan(int count) {
            groupGouWuQuan.needPay = allMoney;
            // needPay is the full total, and pickup coupons are sized against the smaller of it and
            // groupGouWuQuan.maxMoney; with maxMoney 0 none are used.
            initQuan(Math.min(allMoney, groupGouWuQuan.maxMoney), tihuoquan, count);
            initGouWuQuan(-1);
        }

        public void initGouWuQuan(int count) {
            // gouwuquan covers only what tihuoquan left of the capped amount, so the two entries
            // share the group's maxMoney, with tihuoquan first.
            initQuan(tihuoquan.moneyNeedAfter, gouwuquan, count);
            initYouHuiQuanPuTong(-1);
        }

        public void initYouHuiQuanPuTong(int count) {
            // needPay is what the previous group left of its own needPay. The entry is sized
            // against that value capped at maxMoney: with 1280 left and maxMoney 0, no units are
            // used and 1280 passes on unchanged.
            groupYouHuiQuan.needPay = groupGouWuQuan.getAfterNeed();
            double afterNeed = groupGouWuQuan.getAfterNeed();
            //如果超过了最大的可支付，只能使用最大的
            if (afterNeed > groupYouHuiQuan.maxMoney)
                afterNeed = groupYouHuiQuan.maxMoney;
            initQuan(afterNeed, youhuiquanPuTong, count);
            initChaoJiGouWuQuan(-1);
        }

        public void initChaoJiGouWuQuan(int count) {
            groupChaoJiGouWuQuan.needPay = groupYouHuiQuan.getAfterNeed();
            double afterNeed = groupYouHuiQuan.getAfterNeed();
            //如果超过了最大的可支付，只能使用最大的
            if (afterNeed > groupChaoJiGouWuQuan.maxMoney)
                afterNeed = groupChaoJiGouWuQuan.maxMoney;
            initQuan(afterNeed, chaojiGouWuQuan, count);
            initDaiJinQuan(-1);
        }

        public void initDaiJinQuan(int count) {
            // With main's data, 1280 is left and maxMoney is 10, so daijinquan is sized against 10
            // and the group leaves 1270 for the balance group.
            groupDaiJinQuan.needPay = groupChaoJiGouWuQuan.getAfterNeed();
            double afterNeed = groupChaoJiGouWuQuan.getAfterNeed();
            //如果超过了最大的可支付，只能使用最大的
            if (afterNeed > groupDaiJinQuan.maxMoney)
                afterNeed = groupDaiJinQuan.maxMoney;
            initQuan(afterNeed, daijinquan, count);
            initYue(-1);
        }

        public void initYue(int count) {
            groupYue.needPay = groupDaiJinQuan.getAfterNeed();
            // yue_yue is sized against the whole remainder with no cap; yue_gouwuquan and
            // yue_tangguo then each take what their predecessor left.
            initQuan(groupDaiJinQuan.getAfterNeed(), yue_yue, count);
            initZhiDian(-1);
        }

        public void initZhiDian(int count) {
            initQuan(yue_yue.moneyNeedAfter, yue_gouwuquan, count);
            initJiFen(-1);
        }

        public void initJiFen(int count) {
            initQuan(yue_gouwuquan.moneyNeedAfter, yue_tangguo, count);
            // End of the chain; print logs the complete split to standard output.
            print();
        }

        /**
         * @param quanMaxMoney
         * @param quan
         * @param count        使用的张数，有可能是输入数值用来变更的
         */
        public static void initQuan(double quanMaxMoney, Quan quan, int count) {
            //如果券内不是可用的，直接充零
            if (!quan.canUse) {
                count = 0;
            }
            // A fresh ComputeQuan starts from default fields each time, and only useQuan and
            // moneyNeedAfter are copied back to the entry.
            ComputeQuan quancompute = new ComputeQuan(quanMaxMoney, quan, count);
            quan.useQuan = quancompute.useQuan;
            quan.moneyNeedAfter = quancompute.moneyNeedAfterQuan;
        }

        /**
         * Coupon entries report unit counts, balance-style entries report money (useQuan * price),
         * and "third" carries what is still owed after yue_tangguo. Entries with nothing used are
         * left out, so a split that uses nothing and owes nothing gives an empty map.
         */
        public Map<String, String> getResultMap() {
            Map<String, String> resultMap = new HashMap<>();

            if (tihuoquan.useQuan > 0) {
                resultMap.put("lading", tihuoquan.useQuan + "");
            }
            if (gouwuquan.useQuan > 0) {
                resultMap.put("coupon", gouwuquan.useQuan + "");
            }
            if (youhuiquanPuTong.useQuan > 0) {
                resultMap.put("discount", youhuiquanPuTong.useQuan + "");
            }
            if (chaojiGouWuQuan.useQuan > 0) {
                resultMap.put("supercoupon", chaojiGouWuQuan.useQuan + "");
            }

            if (daijinquan.getRealUseMoney() > 0) {
                resultMap.put("vwallet", daijinquan.getRealUseMoney() + "");
            }

            if (yue_yue.getRealUseMoney() > 0) {
                resultMap.put("cwallet", yue_yue.getRealUseMoney() + "");
            }

            if (yue_gouwuquan.getRealUseMoney() > 0) {
                resultMap.put("coupon", yue_gouwuquan.getRealUseMoney() + "");
            }

            if (yue_tangguo.getRealUseMoney() > 0) {
                resultMap.put("candy", yue_tangguo.getRealUseMoney() + "");
            }
            if (yue_tangguo.moneyNeedAfter > 0) {
                resultMap.put("third", yue_tangguo.moneyNeedAfter + "");
            }
            return resultMap;
        }

        /**
         * Logging only. The 实际支付 sum leaves out the final remainder, unlike getUseAllReal.
         */
        public void print() {
            log("使用提货券" + tihuoquan.useQuan + "  " + tihuoquan.getRealUseMoney());
            log("使用提货券 后还差 券金额：" + tihuoquan.moneyNeedAfter);

            log("使用购物券" + gouwuquan.useQuan + "  " + gouwuquan.getRealUseMoney());
            log("使用购物券 后还差 券金额：" + gouwuquan.moneyNeedAfter);

            //提货券+购物券的总差
            log("使用  提货券+购物券后还差" + groupGouWuQuan.getAfterNeed());

            log("-----------------------------------------------------------------------------------------------------");

            log("使用普通优惠券券" + youhuiquanPuTong.useQuan + "  " + youhuiquanPuTong.getRealUseMoney());
            log("使用普通优惠券券 后还差 券金额：" + youhuiquanPuTong.moneyNeedAfter);

            log("使用  普通优惠券券 后还差" + groupYouHuiQuan.getAfterNeed());

            log("-----------------------------------------------------------------------------------------------------");

            log("使用 超级购物券券" + chaojiGouWuQuan.useQuan + "  " + chaojiGouWuQuan.getRealUseMoney());
            log("使用 超级购物券券 后还差 券金额：" + chaojiGouWuQuan.moneyNeedAfter);

            log("使用 超级购物券券 后还差" + groupChaoJiGouWuQuan.getAfterNeed());

            log("-----------------------------------------------------------------------------------------------------");

            log("使用代金券：" + daijinquan.getRealUseMoney());


            log("使用代金券后后还差 券金额：" + daijinquan.moneyNeedAfter);
            log("使用代金券 后还差" + groupDaiJinQuan.getAfterNeed());


            log("-----------------------------------------------------------------------------------------------------");


            log("使用余额：" + yue_yue.getRealUseMoney());
            log("使用余额后还差：" + yue_yue.moneyNeedAfter);

            log("使用支点：" + yue_gouwuquan.getRealUseMoney());
            log("使用支点后还差：" + yue_gouwuquan.moneyNeedAfter);

            log("使用积分：" + yue_tangguo.getRealUseMoney());
            log("使用积分后还差：" + yue_tangguo.moneyNeedAfter);

            log("实际支付"
                    + (groupGouWuQuan.getAfterRealUse() + groupYouHuiQuan.getAfterRealUse() + groupChaoJiGouWuQuan.getAfterRealUse()
                    + groupYue.getAfterRealUse() + groupDaiJinQuan.getAfterRealUse())
                    + "  需要支付" + allMoney
            );

        }

        /**
         * Arrays.toString wraps each logged message in square brackets.
         */
        public void log(Object... os) {
            System.out.println(Arrays.toString(os));
        }

        /**
         * 计算单张券的数量信息类
         */
        public static class ComputeQuan {

            public double quanPrice;//一张券的面值
            public int useQuan;//算完之后使用券的数量，券的张数
            public double moneyNeedAfterQuan;//一组券使用后，需要多少钱
            public double quanMaxMoney;//该组券的最大可支付金额
            public int yueQuan;//当前券一共多少张
            Quan quan;

            /**
             * Copies the entry's price and remaining units and computes at once; callers read
             * useQuan and moneyNeedAfterQuan straight after construction.
             */
            public ComputeQuan(double quanMaxMoney, Quan quan, int count) {
                yueQuan = quan.yue;
                this.quanMaxMoney = quanMaxMoney;
                quanPrice = quan.price;
                this.quan = quan;
                initQuan(count);
            }


            /**
             * A negative count covers quanMaxMoney with whole units, rounded up. A positive count
             * is the requested number, capped at that same rounded-up figure. A count of 0 leaves
             * useQuan at 0. Example: covering 10 at 3.86 gives 10/3.86 ≈ 2.59, which truncates to
             * 2 and then rounds up to 3 units.
             */
            public void initQuan(int count) {
                //自动算券的数量
                if (count < 0) {
                    useQuan = (int) (quanMaxMoney / quanPrice);
                    // The 0.000001 tolerance stops a quotient that is whole up to floating-point
                    // error from adding an extra unit.
                    if (Math.abs(quanMaxMoney / quanPrice - useQuan) > 0.000001) {
                        useQuan += 1;
                    }
                } else if (count > 0) {
                    //手动输入了数量，使用指定数量，但是不能超过最大可支付数量
                    useQuan = count;
                    int maxQuan = (int) (quanMaxMoney / quanPrice);
                    if (Math.abs(quanMaxMoney / quanPrice - maxQuan) > 0.000001) {
                        maxQuan += 1;
                    }
                    if (useQuan >= maxQuan) {
                        useQuan = maxQuan;//不能超过最大可支付数量
                    }
                }
                //最多不能超过当前数量
                if (useQuan >= yueQuan) {
                    useQuan = yueQuan;//不能超过剩余张数
                }

                // maxCanUse is a money limit converted to units with MathTool.chu against the
                // price; 0 means no limit.
                if (quan.maxCanUse != 0) {
                    int maxCanUse = (int) MathTool.chu(quan.maxCanUse, quan.price);
                    if (useQuan > maxCanUse) {
                        useQuan = maxCanUse;
                    }
                }

                // Rounding up can overpay, so the shortfall is clamped at 0: 3 units of 3.86 make
                // 11.58 against 10, which leaves 0 rather than -1.58.
                moneyNeedAfterQuan = quanMaxMoney - useQuan * quanPrice;//计算后还差多少钱

                if (moneyNeedAfterQuan < 0) {
                    moneyNeedAfterQuan = 0;
                }

                // Passed through MathTool.get2num, so the next step in the chain starts from a
                // rounded value.
                moneyNeedAfterQuan = Double.valueOf(MathTool.get2num("" + moneyNeedAfterQuan));
            }

        }

    }

    /**
     * 券组的分类，一张券只属于一组券，组内必须串行执行，一组内有一张券，则正常获取券信息即可，
     * 如果有多张券，券组需要设置最大可支付，只有到达了那个最大可支付才进入下一组计算，
     * 在最大可支付的限制内，组内券有优先顺序
     * 即一组券可以是u single ,也可以是多个tuple
     */
    public static class Group {
        /**
         * ZhiFuBean reads entries by their fixed position in this list; getAfterRealUse sums over
         * all of them.
         */
        public List<Quan> quanList = new ArrayList<>();
        public double needPay;//组内需要支付多少，第一组的需要支付是全款，第二组需要支付是上一层第二组券支付后还需要支付多少
        public double maxMoney;//组内券最大可使用的钱，有些券是作用与全款的，有些只能作用与某些额度如，购物券tuple，代金券single


        /**
         * Sums useQuan * price over every entry. For main's balance group: 386 × 0.01 + 0 + 126614
         * × 0.01 = 1270.
         */
        public double getAfterRealUse() {
            double used = 0;
            for (Quan quan : quanList) {
                used += quan.useQuan * quan.price;
            }
            //保留两位小数，避免浮点误差
            return Double.valueOf(MathTool.get2num("" + used));
        }

        /**
         * What the group leaves unpaid, never below 0. ZhiFuBean sets needPay before it reads this
         * value.
         */
        public double getAfterNeed() {

            double money = needPay - getAfterRealUse();
            if (money < 0) money = 0;
            return Double.valueOf(MathTool.get2num("" + money));
        }

        /**
         * Also sets the back-reference quan.group, so an entry points to the group it was last
         * added to.
         */
        public void addQuan(Quan quan) {
            quanList.add(quan);
            quan.group = this;
        }
    }

    /**
     * 单张券的信息类，只属于一个组，有两个字段：最大可支付，券组内计算后还差多少钱
     */
    public static class Quan {
        public boolean isShow = true;//是否是显示这一种类型的券，不管是否显示都计算券信息
        public String name;//券名
        public double price;//一张券值多少钱
        public int yue;//剩余多少张券
        public int useQuan;//当前使用了多少张券
        public Group group;//属于哪个组
        public boolean canUse;//券是否可用
        public double moneyNeedAfter;//券使用之后还差多少
        public double maxCanUse;//最大的可支付

        /**
         * A hidden entry is made unusable, so it is always computed as 0 units. A price of 0 or
         * less becomes 1, so ComputeQuan never divides by zero.
         */
        public Quan(boolean isShow, String name, double price,
                    int yue, final boolean canUse) {
            this.isShow = isShow;
            this.name = name;
            this.price = price;
            this.yue = yue;
            this.canUse = canUse;
            //如果不显示，那么0张就行
            if (!isShow) {
                this.canUse = false;
            }
            //如果没有传券价钱，
            if (this.price <= 0) {
                this.price = 1;
            }
        }
        /**
         * Money covered by this entry. getResultMap reports it for balance-style entries, and the
         * screen displays it for them.
         */
        public double getRealUseMoney() {
            return useQuan * price;
        }

        /**
         * Balance-style entries are recognised only by an exact price of 0.01; any other price
         * makes the entry count in units.
         */
        public boolean isYue() {
            return price == 0.01;
        }

        /**
         * Total value of the remaining units, e.g. 386 × 0.01 = 3.86.
         */
        public double getYue() {
            return price * yue;
        }
    }
}
