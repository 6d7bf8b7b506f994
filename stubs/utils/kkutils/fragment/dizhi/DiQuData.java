// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.fragment.dizhi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small bundled region table for the address picker: every province-level region of China,
 * its capital (and for some a second city) and a few districts of each city. One line a
 * province: "province|city:district,district|city:...".
 */
class DiQuData {
    static final String[] lines = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区",
            "天津市|天津市:和平区,河西区,南开区,河北区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,浦东新区",
            "重庆市|重庆市:渝中区,江北区,南岸区,九龙坡区",
            "河北省|石家庄市:长安区,桥西区,新华区,裕华区|唐山市:路南区,路北区,丰润区",
            "山西省|太原市:小店区,迎泽区,杏花岭区,万柏林区",
            "内蒙古自治区|呼和浩特市:新城区,回民区,玉泉区,赛罕区",
            "辽宁省|沈阳市:和平区,沈河区,皇姑区,铁西区|大连市:中山区,西岗区,沙河口区,甘井子区",
            "吉林省|长春市:南关区,宽城区,朝阳区,绿园区",
            "黑龙江省|哈尔滨市:道里区,南岗区,道外区,香坊区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区,建邺区|苏州市:姑苏区,虎丘区,吴中区,相城区",
            "浙江省|杭州市:上城区,拱墅区,西湖区,滨江区|宁波市:海曙区,江北区,鄞州区",
            "安徽省|合肥市:瑶海区,庐阳区,蜀山区,包河区",
            "福建省|福州市:鼓楼区,台江区,仓山区,晋安区|厦门市:思明区,湖里区,集美区",
            "江西省|南昌市:东湖区,西湖区,青山湖区,红谷滩区",
            "山东省|济南市:历下区,市中区,槐荫区,天桥区|青岛市:市南区,市北区,黄岛区,崂山区",
            "河南省|郑州市:中原区,二七区,金水区,惠济区",
            "湖北省|武汉市:江岸区,江汉区,武昌区,洪山区",
            "湖南省|长沙市:芙蓉区,天心区,岳麓区,开福区",
            "广东省|广州市:越秀区,海珠区,天河区,白云区|深圳市:罗湖区,福田区,南山区,宝安区",
            "广西壮族自治区|南宁市:兴宁区,青秀区,江南区,西乡塘区",
            "海南省|海口市:秀英区,龙华区,琼山区,美兰区",
            "四川省|成都市:锦江区,青羊区,金牛区,武侯区,成华区",
            "贵州省|贵阳市:南明区,云岩区,花溪区,观山湖区",
            "云南省|昆明市:五华区,盘龙区,官渡区,西山区",
            "西藏自治区|拉萨市:城关区,堆龙德庆区,达孜区",
            "陕西省|西安市:新城区,碑林区,莲湖区,雁塔区",
            "甘肃省|兰州市:城关区,七里河区,西固区,安宁区",
            "青海省|西宁市:城东区,城中区,城西区,城北区",
            "宁夏回族自治区|银川市:兴庆区,西夏区,金凤区",
            "新疆维吾尔自治区|乌鲁木齐市:天山区,沙依巴克区,新市区,水磨沟区",
            "台湾省|台北市:中正区,大同区,中山区,松山区",
            "香港特别行政区|香港岛:中西区,湾仔区,东区,南区",
            "澳门特别行政区|澳门半岛:花地玛堂区,圣安多尼堂区,大堂区,望德堂区",
    };

    static Map<String, Map<String, List<String>>> regions;

    /** province -> city -> districts, in table order. */
    static synchronized Map<String, Map<String, List<String>>> getRegions() {
        if (regions == null) {
            regions = new LinkedHashMap<>();
            for (String line : lines) {
                String[] parts = line.split("\\|");
                Map<String, List<String>> cities = new LinkedHashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    String[] city = parts[i].split(":");
                    List<String> districts = new ArrayList<>();
                    for (String district : city[1].split(",")) {
                        districts.add(district);
                    }
                    cities.put(city[0], districts);
                }
                regions.put(parts[0], cities);
            }
        }
        return regions;
    }
}
