/*
 * Builds country calling-code lists in three languages (simplified Chinese, traditional Chinese
 * and English) from literal row tables when the class is first initialized. Each table row is
 * {group tag, country name, calling code}. The static block walks each table in order and copies
 * the three cells into a new ZoneData, so every list keeps its table's row order, repeated rows
 * included. getDefaultZone picks a calling code from the current language via Native and does not
 * read the lists. Callers read the public lists directly and all share the same list objects;
 * nothing here refills or resets them.
 */
package com.daldavio;

import java.util.ArrayList;
import java.util.List;

public class ZoneDataProvider {

	/**
	 * Plain mutable holder with public fields and only the default constructor. Its fields stay
	 * null until assigned, and the static block sets all three on every instance it creates.
	 */
	public static class ZoneData {
		/**
		 * Copied from column 0 of a row. It is the empty string for the four rows at the top of
		 * each table and a single capital letter otherwise. In all three tables the tags run in
		 * nondecreasing order ("" first, then A, B, …), so a list can be split into display groups
		 * by watching for the tag to change between neighbours.
		 */
		public String index; // 索引ABC...
		/**
		 * Copied from column 1 in the language of the source table, so the same place has
		 * different text per list, e.g. 台湾 in ZONE_DATAS, 臺灣 in ZONE_DATAS_TW and Taiwan in
		 * ZONE_DATAS_EN.
		 */
		public String country; // 国家
		/**
		 * Copied from column 2 as text beginning with "+", e.g. "+1264". It is not unique: "+1"
		 * belongs to both 加拿大 and 美国 (Canada and United States in English), and "+358" to two rows
		 * as well. A lookup by code alone can therefore match several entries, and the first match
		 * depends on table order.
		 */
		public String zone; // 电话区号
	}

	/**
	 * Static fields and the static block run in the order they appear. These three empty lists
	 * exist before the block fills them. They remain ordinary mutable ArrayLists, so any caller
	 * that adds, removes or edits entries changes what every other caller sees for the rest of the
	 * run.
	 */
	public final static List<ZoneData> ZONE_DATAS = new ArrayList<>(); // 数据
	/**
	 * Filled from DATAS_TW by the second loop of the static block.
	 */
	public final static List<ZoneData> ZONE_DATAS_TW = new ArrayList<>(); // 繁体数据
	/**
	 * Filled from DATAS_EN by the third loop. Its rows are grouped by English tags, e.g. 日本 sits
	 * under R in the Chinese tables, but Japan sits under J here. The table also holds rows with
	 * no counterpart in DATAS, such as Brunei and Kosovo, so list lengths differ.
	 */
	public final static List<ZoneData> ZONE_DATAS_EN = new ArrayList<>(); // 英文数据

	/**
	 * Two language checks run in sequence: the simplified Chinese check comes first, so if both
	 * reported true the result would be "+86". Each returned string also appears as a zone value
	 * in the lists, e.g. "+886" is the fourth blank-tag row in every table, so a caller can use it
	 * to preselect a row.
	 */
	public static String getDefaultZone() {
		if (Native.isLanguageZhCN())
			return "+86";
		else if (Native.isLanguageZhTW())
			return "+886";
		// Reached for every language that fails both Chinese checks, not only English.
		return "+1"; // 英语默认是美国
	}

	// 简体数据
	final static String[][] DATAS = { { "", "中国大陆", "+86" }, { "", "香港", "+852" }, { "", "澳门", "+853" }, { "", "台湾", "+886" },
			{ "A", "阿尔巴尼亚", "+355" }, { "A", "阿尔及利亚", "+213" }, { "A", "阿富汗", "+93" }, { "A", "阿根廷", "+54" },
			{ "A", "阿拉伯联合酋长国", "+971" }, { "A", "阿鲁巴岛", "+297" }, { "A", "阿曼", "+968" }, { "A", "阿塞拜疆", "+994" },
			{ "A", "阿森松", "+247" }, { "A", "埃及", "+20" }, { "A", "埃塞俄比亚", "+251" }, { "A", "爱尔兰", "+353" },
			{ "A", "爱沙尼亚", "+372" }, { "A", "安道尔", "+376" }, { "A", "安哥拉", "+244" }, { "A", "安圭拉", "+1264" },
			{ "A", "安提瓜和巴布达", "+1268" }, { "A", "奥地利", "+43" }, { "A", "奥兰群岛", "+358" }, { "A", "澳大利亚", "+61" },

			{ "B", "巴巴多斯", "+1246" }, { "B", "巴哈马", "+1242" }, { "B", "巴基斯坦", "+92" }, { "B", "巴拉圭", "+595" },
			{ "B", "巴勒斯坦", "+970" }, { "B", "巴林", "+973" }, { "B", "巴拿马", "+507" }, { "B", "巴西", "+55" },
			{ "B", "白俄罗斯", "+375" }, { "B", "百慕大", "+1441" }, { "B", "保加利亚", "+359" }, { "B", "北马里亚纳群岛", "+1670" },
			{ "B", "贝宁", "+229" }, { "B", "比利时", "+32" }, { "B", "冰岛", "+354" }, { "B", "波多黎各", "+1787" },
			{ "B", "波黑", "+387" }, { "B", "波兰", "+48" }, { "B", "玻利维亚", "+591" }, { "B", "伯利兹", "+501" },
			{ "B", "博茨瓦纳", "+267" }, { "B", "不丹", "+975" }, { "B", "布基拉法索", "+226" }, { "B", "布隆迪", "+257" },

			{ "C", "朝鲜", "+850" }, { "C", "赤道几内亚", "+240" },

			{ "D", "丹麦", "+45" }, { "D", "德国", "+49" }, { "D", "多哥", "+228" }, { "D", "多米尼加共和国", "+1809" },
			{ "D", "多米尼克", "+1767" },

			{ "E", "俄罗斯", "+7" }, { "E", "厄瓜多尔", "+593" }, { "E", "厄立特里亚", "+291" },

			{ "F", "法国", "+33" }, { "F", "法罗群岛", "+298" }, { "F", "法属波利尼西亚", "+689" }, { "F", "法属圭亚那", "+594" },
			{ "F", "梵蒂冈", "+379" }, { "F", "菲律宾", "+63" }, { "F", "斐济", "+679" }, { "F", "芬兰", "+358" },
			{ "F", "佛得角", "+238" },

			{ "G", "冈比亚", "+220" }, { "G", "刚果", "+242" }, { "G", "刚果民主共和国", "+243" },
			{ "G", "哥伦比亚", "+57" }, { "G", "哥斯达黎加", "+506" }, { "G", "格林纳达", "+1473" },
			{ "G", "格陵兰岛", "+299" }, { "G", "格鲁吉亚", "+995" }, { "G", "瓜德罗普", "+590" },
			{ "G", "关岛", "+1671" }, { "G", "圭亚那", "+592" },

			{ "H", "海地", "+509" }, { "H", "韩国", "+82" }, { "H", "荷兰", "+31" }, { "H", "荷属安的列斯", "+599" },
			{ "H", "洪都拉斯", "+504" },

			{ "J", "吉布提", "+253" }, { "J", "加拿大", "+1" }, { "J", "吉尔吉斯斯坦", "+996" }, { "J", "几内亚", "+224" },
			{ "J", "加那利群岛", "+3491" }, { "J", "加纳", "+233" }, { "J", "加蓬", "+241" }, { "J", "柬埔寨", "+855" },
			{ "J", "捷克", "+420" },

			{ "K", "喀麦隆", "+237" }, { "K", "卡塔尔", "+974" }, { "K", "开曼群岛", "+1345" }, { "K", "科摩罗", "+269" },
			{ "K", "科特迪瓦", "+225" }, { "K", "科威特", "+965" }, { "K", "克罗地亚", "+385" }, { "K", "肯尼亚", "+254" },

			{ "L", "拉脱维亚", "+371" }, { "L", "莱索托", "+266" }, { "L", "老挝", "+856" }, { "L", "黎巴嫩", "+961" },
			{ "L", "立陶宛", "+370" }, { "L", "利比里亚", "+231" }, { "L", "利比亚", "+218" }, { "L", "列支敦士登", "+423" },
			{ "L", "留尼旺岛", "+262" }, { "L", "卢森堡", "+352" }, { "L", "卢旺达", "+250" }, { "L", "罗马尼亚", "+40" },

			{ "M", "马达加斯加", "+261" }, { "M", "马尔代夫", "+960" }, { "M", "马耳他", "+356" }, { "M", "马拉维", "+265" },
			{ "M", "马来西亚", "+60" }, { "M", "马里", "+223" }, { "M", "马其顿", "+389" }, { "M", "马绍尔群岛", "+692" },
			{ "M", "马提尼克", "+596" }, { "M", "马约特", "+262" }, { "M", "毛里求斯", "+230" }, { "M", "毛里塔尼亚", "+222" },
			{ "M", "美国", "+1" }, { "M", "美属萨摩亚", "+1684" }, { "M", "美属维尔京群岛", "+1340" }, { "M", "蒙古", "+976" },
			{ "M", "蒙塞拉特岛", "+1664" }, { "M", "蒙特內哥羅", "+382" }, { "M", "孟加拉国", "+880" }, { "M", "秘鲁", "+51" },
			{ "M", "密克罗尼西亚联邦", "+691" }, { "M", "缅甸", "+95" }, { "M", "摩尔多瓦", "+373" }, { "M", "摩洛哥", "+212" },
			{ "M", "摩纳哥", "+377" }, { "M", "莫桑比克", "+258" }, { "M", "墨西哥", "+52" }, { "M", "摩尔多瓦", "+373" },
			{ "M", "摩洛哥", "+212" },

			{ "N", "纳米比亚", "+264" }, { "N", "南非", "+27" }, { "N", "尼泊尔", "+977" }, { "N", "尼加拉瓜", "+505" },
			{ "N", "尼日尔", "+227" }, { "N", "尼日利亚", "+234" }, { "N", "挪威", "+47" },

			{ "P", "帕劳", "+680" }, { "P", "葡萄牙", "+351" },

			{ "Q", "千里达及托巴哥", "+1868" },

			{ "R", "日本", "+81" }, { "R", "瑞典", "+46" }, { "R", "瑞士", "+41" },

			{ "S", "圣诞岛", "+61" }, { "S", "圣基茨和尼维斯", "+1869" }, { "S", "圣卢西亚", "+1758" }, { "S", "圣马力诺", "+378" },
			{ "S", "圣皮埃尔和密克隆群岛", "+508" }, { "S", "圣文森特和格林纳丁斯", "+1784" }, { "S", "斯里兰卡", "+94" }, { "S", "斯洛伐克", "+421" },
			{ "S", "斯洛文尼亚", "+386" }, { "S", "斯威士兰", "+268" }, { "S", "苏丹", "+249" }, { "S", "苏里南", "+597" },
			{ "S", "索马里", "+252" }, { "S", "冰岛", "+354" }, { "S", "塔吉克斯坦", "+992" }, { "S", "沙特阿拉伯", "+966" },
			{ "S", "塞舌尔", "+248" }, { "S", "塞浦路斯", "+357" }, { "S", "塞内加尔", "+221" }, { "S", "塞拉利昂", "+232" },
			{ "S", "塞尔维亚", "+381" }, { "S", "萨尔瓦多", "+503" }, { "S", "布隆迪", "+257" },

			{ "T", "汤加", "+676" }, { "T", "坦桑尼亚", "+255" }, { "T", "泰国", "+66" }, { "T", "特克斯和凯科斯群岛", "+1649" },
			{ "T", "突尼斯", "+216" }, { "T", "图瓦卢", "+688" }, { "T", "土耳其", "+90" }, { "T", "土库曼斯坦", "+993" },

			{ "W", "乌兹别克斯坦", "+998" }, { "W", "乌拉圭", "+598" }, { "W", "乌克兰", "+380" }, { "W", "乌干达", "+256" },
			{ "W", "委内瑞拉", "+58" }, { "W", "危地马拉", "+502" },

			{ "X", "叙利亚", "+963" }, { "X", "匈牙利", "+36" }, { "X", "新西兰", "+64" }, { "X", "新喀里多尼亚", "+687" },
			{ "X", "新加坡", "+65" }, { "X", "希腊", "+30" }, { "X", "西萨摩亚", "+685" }, { "X", "西撒哈拉", "+212" },
			{ "X", "西班牙", "+34" },

			{ "Y", "越南", "+84" }, { "Y", "约旦", "+962" }, { "Y", "英属维尔京群岛", "+1284" }, { "Y", "英国", "+44" },
			{ "Y", "印度尼西亚", "+62" }, { "Y", "印度", "+91" }, { "Y", "意大利", "+39" }, { "Y", "以色列", "+972" },
			{ "Y", "伊朗", "+98" }, { "Y", "伊拉克", "+964" }, { "Y", "也门", "+967" }, { "Y", "亚美尼亚", "+374" },
			{ "Y", "牙买加", "+1876" },

			{ "Z", "中非", "+236" }, { "Z", "智利", "+56" }, { "Z", "直布罗陀", "+350" }, { "Z", "乍得", "+235" },
			{ "Z", "赞比亚", "+260" }, };

	/**
	 * Traditional-script table with the same {tag, name, code} layout and the same tag ordering as
	 * DATAS. The second loop of the static block reads it.
	 */
	final static String[][] DATAS_TW = { { "", "中國大陸", "+86" }, { "", "香港", "+852" }, { "", "澳門", "+853" }, { "", "臺灣", "+886" },
			{ "A", "阿爾巴尼亞", "+355" }, { "A", "阿爾及利亞", "+213" }, { "A", "阿富汗", "+93" }, { "A", "阿根廷", "+54" }, { "A", "阿拉伯聯合酋長國", "+971" },
			{ "A", "阿魯巴島", "+297" }, { "A", "阿曼", "+968" }, { "A", "阿塞拜疆", "+994" }, { "A", "阿森松", "+247" }, { "A", "埃及", "+20" },
			{ "A", "埃塞俄比亞", "+251" }, { "A", "愛爾蘭", "+353" }, { "A", "愛沙尼亞", "+372" }, { "A", "安道爾", "+376" }, { "A", "安哥拉", "+244" },
			{ "A", "安圭拉", "+1264" }, { "A", "安提瓜和巴布達", "+1268" }, { "A", "奧地利", "+43" }, { "A", "奧蘭群島", "+358" }, { "A", "澳大利亞", "+61" },

			{ "B", "巴巴多斯", "+1246" }, { "B", "巴哈馬", "+1242" }, { "B", "巴基斯坦", "+92" }, { "B", "巴拉圭", "+595" }, { "B", "巴勒斯坦", "+970" },
			{ "B", "巴林", "+973" }, { "B", "巴拿馬", "+507" }, { "B", "巴西", "+55" }, { "B", "白俄羅斯", "+375" }, { "B", "百慕大", "+1441" },
			{ "B", "保加利亞", "+359" }, { "B", "北馬裏亞納群島", "+1670" }, { "B", "貝寧", "+229" }, { "B", "比利時", "+32" }, { "B", "冰島", "+354" },
			{ "B", "波多黎各", "+1787" }, { "B", "波黑", "+387" }, { "B", "波蘭", "+48" }, { "B", "玻利維亞", "+591" }, { "B", "伯利茲", "+501" },
			{ "B", "博茨瓦納", "+267" }, { "B", "不丹", "+975" }, { "B", "布基拉法索", "+226" }, { "B", "布隆迪", "+257" },

			{ "C", "朝鮮", "+850" }, { "C", "赤道幾內亞", "+240" },

			{ "D", "丹麥", "+45" }, { "D", "德國", "+49" }, { "D", "多哥", "+228" }, { "D", "多米尼加共和國", "+1809" }, { "D", "多米尼克", "+1767" },

			{ "E", "俄羅斯", "+7" }, { "E", "厄瓜多爾", "+593" }, { "E", "厄立特裏亞", "+291" },

			{ "F", "法國", "+33" }, { "F", "法羅群島", "+298" }, { "F", "法屬波利尼西亞", "+689" }, { "F", "法屬圭亞那", "+594" }, { "F", "梵蒂岡", "+379" },
			{ "F", "菲律賓", "+63" }, { "F", "斐濟", "+679" }, { "F", "芬蘭", "+358" }, { "F", "佛得角", "+238" },

			{ "G", "岡比亞", "+220" }, { "G", "剛果", "+242" }, { "G", "剛果民主共和國", "+243" }, { "G", "哥倫比亞", "+57" },
			{ "G", "哥斯達黎加", "+506" }, { "G", "格林納達", "+1473" }, { "G", "格陵蘭島", "+299" }, { "G", "格魯吉亞", "+995" },
			{ "G", "瓜德羅普", "+590" }, { "G", "關島", "+1671" }, { "G", "圭亞那", "+592" },

			{ "H", "海地", "+509" }, { "H", "韓國", "+82" }, { "H", "荷蘭", "+31" }, { "H", "荷屬安的列斯", "+599" },
			{ "H", "洪都拉斯", "+504" },

			{ "J", "吉布提", "+253" }, { "J", "加拿大", "+1" }, { "J", "吉爾吉斯斯坦", "+996" }, { "J", "幾內亞", "+224" },
			{ "J", "加那利群島", "+3491" }, { "J", "加納", "+233" }, { "J", "加蓬", "+241" }, { "J", "柬埔寨", "+855" },
			{ "J", "捷克", "+420" },

			{ "K", "喀麥隆", "+237" }, { "K", "卡塔爾", "+974" }, { "K", "開曼群島", "+1345" }, { "K", "科摩羅", "+269" }, { "K", "科特迪瓦", "+225" },
			{ "K", "科威特", "+965" }, { "K", "克羅地亞", "+385" }, { "K", "肯尼亞", "+254" },

			{ "L", "拉脫維亞", "+371" }, { "L", "萊索托", "+266" }, { "L", "老撾", "+856" }, { "L", "黎巴嫩", "+961" }, { "L", "立陶宛", "+370" },
			{ "L", "利比裏亞", "+231" }, { "L", "利比亞", "+218" }, { "L", "列支敦士登", "+423" }, { "L", "留尼旺島", "+262" }, { "L", "盧森堡", "+352" },
			{ "L", "盧旺達", "+250" }, { "L", "羅馬尼亞", "+40" },

			{ "M", "馬達加斯加", "+261" }, { "M", "馬爾代夫", "+960" }, { "M", "馬耳他", "+356" }, { "M", "馬拉維", "+265" }, { "M", "馬來西亞", "+60" },
			{ "M", "馬裏", "+223" }, { "M", "馬其頓", "+389" }, { "M", "馬紹爾群島", "+692" }, { "M", "馬提尼克", "+596" }, { "M", "馬約特", "+262" },
			{ "M", "毛裏求斯", "+230" }, { "M", "毛裏塔尼亞", "+222" }, { "M", "美國", "+1" }, { "M", "美屬薩摩亞", "+1684" },
			{ "M", "美屬維爾京群島", "+1340" }, { "M", "蒙古", "+976" }, { "M", "蒙塞拉特島", "+1664" }, { "M", "蒙特內哥邏", "+382" },
			{ "M", "孟加拉國", "+880" }, { "M", "秘魯", "+51" }, { "M", "密克羅尼西亞聯邦", "+691" }, { "M", "緬甸", "+95" }, { "M", "摩爾多瓦", "+373" },
			{ "M", "摩洛哥", "+212" }, { "M", "摩納哥", "+377" }, { "M", "莫桑比克", "+258" }, { "M", "墨西哥", "+52" }, { "M", "摩爾多瓦", "+373" },
			{ "M", "摩洛哥", "+212" },

			{ "N", "納米比亞", "+264" }, { "N", "南非", "+27" }, { "N", "尼泊爾", "+977" }, { "N", "尼加拉瓜", "+505" }, { "N", "尼日爾", "+227" },
			{ "N", "尼日利亞", "+234" }, { "N", "挪威", "+47" },

			{ "P", "帕勞", "+680" }, { "P", "葡萄牙", "+351" },

			{ "Q", "千裏達及托巴哥", "+1868" },

			{ "R", "日本", "+81" }, { "R", "瑞典", "+46" }, { "R", "瑞士", "+41" },

			{ "S", "聖誕島", "+61" }, { "S", "聖基茨和尼維斯", "+1869" }, { "S", "聖盧西亞", "+1758" }, { "S", "聖馬力諾", "+378" },
			{ "S", "聖皮埃爾和密克隆群島", "+508" }, { "S", "聖文森特和格林納丁斯", "+1784" }, { "S", "斯裏蘭卡", "+94" }, { "S", "斯洛伐克", "+421" },
			{ "S", "斯洛文尼亞", "+386" }, { "S", "斯威士蘭", "+268" }, { "S", "蘇丹", "+249" }, { "S", "蘇裏南", "+597" }, { "S", "索馬裏", "+252" },
			{ "S", "冰島", "+354" }, { "S", "塔吉克斯坦", "+992" }, { "S", "沙特阿拉伯", "+966" }, { "S", "塞舌爾", "+248" }, { "S", "塞浦路斯", "+357" },
			{ "S", "塞內加爾", "+221" }, { "S", "塞拉利昂", "+232" }, { "S", "塞爾維亞", "+381" }, { "S", "薩爾瓦多", "+503" }, { "S", "布隆迪", "+257" },

			{ "T", "湯加", "+676" }, { "T", "坦桑尼亞", "+255" }, { "T", "泰國", "+66" }, { "T", "特克斯和凱科斯群島", "+1649" }, { "T", "突尼斯", "+216" },
			{ "T", "圖瓦盧", "+688" }, { "T", "土耳其", "+90" }, { "T", "土庫曼斯坦", "+993" },

			{ "W", "烏茲別克斯坦", "+998" }, { "W", "烏拉圭", "+598" }, { "W", "烏克蘭", "+380" }, { "W", "烏幹達", "+256" }, { "W", "委內瑞拉", "+58" },
			{ "W", "危地馬拉", "+502" },

			{ "X", "敘利亞", "+963" }, { "X", "匈牙利", "+36" }, { "X", "新西蘭", "+64" }, { "X", "新喀裏多尼亞", "+687" }, { "X", "新加坡", "+65" },
			{ "X", "希臘", "+30" }, { "X", "西薩摩亞", "+685" }, { "X", "西撒哈拉", "+212" }, { "X", "西班牙", "+34" },

			{ "Y", "越南", "+84" }, { "Y", "約旦", "+962" }, { "Y", "英屬維爾京群島", "+1284" }, { "Y", "英國", "+44" }, { "Y", "印度尼西亞", "+62" },
			{ "Y", "印度", "+91" }, { "Y", "意大利", "+39" }, { "Y", "以色列", "+972" }, { "Y", "伊朗", "+98" }, { "Y", "伊拉克", "+964" },
			{ "Y", "也門", "+967" }, { "Y", "亞美尼亞", "+374" }, { "Y", "牙買加", "+1876" },

			{ "Z", "中非", "+236" }, { "Z", "智利", "+56" }, { "Z", "直布羅陀", "+350" }, { "Z", "乍得", "+235" }, { "Z", "贊比亞", "+260" }, };
	
	// 英文数据
	final static String[][] DATAS_EN = { { "", "China", "+86" }, { "", "Hong Kong", "+852" }, { "", "Macao", "+853" }, { "", "Taiwan", "+886" },
			{ "A", "Albania", "+355" }, { "A", "Algeria", "+213" }, { "A", "Afghanistan", "+93" }, { "A", "Argentina", "+54" },
			{ "A", "Aruba", "+297" }, { "A", "Azerbaijan", "+994" }, { "A", "Ascension", "+247" }, { "A", "Andorra", "+376" },
			{ "A", "Angola", "+244" }, { "A", "Anguilla", "+1264" }, { "A", "Antigua and Barbuda", "+1268" }, { "A", "Austria", "+43" },
			{ "A", "Ahvenanmaa", "+358" }, { "A", "Australia", "+61" }, { "A", "Armenia", "+374" }, { "A", "American Samoa", "+1684" },

			{ "B", "Barbados", "+1246" }, { "B", "Bahamas", "+1242" }, { "B", "Bahrain", "+973" }, { "B", "Brazil", "+55" },
			{ "B", "Belarus", "+375" }, { "B", "Bulgaria", "+359" }, { "B", "Benin", "+229" }, { "B", "Belgium", "+32" },
			{ "B", "Bosnia and Herzegovina", "+387" }, { "B", "Bolivia", "+591" }, { "B", "Belize", "+501" }, { "B", "Botswana", "+267" },
			{ "B", "Bhutan", "+975" }, { "B", "Burkina Faso", "+226" }, { "B", "Burundi", "+257" }, { "B", "Brunei", "+673" },

			{ "C", "Congo", "+242" }, { "C", "Columbia", "+57" }, { "C", "Costa Rica", "+506" },
			{ "C", "Canada", "+1" }, { "C", "Canary Islands", "+3491" }, { "C", "Cambodia", "+855" }, { "C", "Czech Republic", "+420" },
			{ "C", "Cameroon", "+237" }, { "C", "Comoros", "+269" }, { "C", "Coate d’Ivoire", "+225" }, { "C", "Croatia", "+385" },
			{ "C", "Central African", "+236" }, { "C", "Chile", "+56" }, { "C", "Chad", "+235" }, { "C", "Cyprus", "+357" }, { "C", "Cape Verde", "+238" },

			{ "D", "Denmark", "+45" }, { "D", "Dominican Republic", "+1809" }, { "D", "Dominica", "+1767" },
			{ "D", "Democratic Republic of the Congo", "+243" }, { "D", "Djibouti", "+253" },

			{ "E", "Ecuador", "+593" }, { "E", "Eritrea", "+291" }, { "E", "England", "+44" }, { "E", "Egypt", "+20" },
			{ "E", "Ethiopia", "+251" }, { "E", "Estonia", "+372" }, { "E", "Equatorial Guinea", "+240" },

			{ "F", "France", "+33" }, { "F", "French Polynesia", "+689" }, { "F", "French Guiana", "+594" }, { "F", "Fiji", "+679" },
			{ "F", "Finland", "+358" },

			{ "G", "Gambia", "+220" }, { "G", "Grenada", "+1473" }, { "G", "Greenland", "+299" }, { "G", "Georgia", "+995" },
			{ "G", "Guadeloupe", "+590" }, { "G", "Guam", "+1671" }, { "G", "Guyana", "+592" }, { "G", "Guatemala", "+502" }, { "G", "Guinea", "+224" },
			{ "G", "Ghana", "+233" }, { "G", "Gabon", "+241" }, { "G", "Greece", "+30" }, { "G", "Gibraltar", "+350" }, { "G", "Germany", "+49" },

			{ "H", "Haiti", "+509" }, { "H", "Honduras", "+504" }, { "H", "Hungary", "+36" },

			{ "I", "Indonesia", "+62" }, { "I", "India", "+91" }, { "I", "Italy", "+39" }, { "I", "Israel", "+972" }, { "I", "Iran", "+98" },
			{ "I", "Iraq", "+964" }, { "I", "Ireland", "+353" }, { "I", "Iceland", "+354" },

			{ "J", "Jordan", "+962" }, { "J", "Jamaica", "+1876" }, { "J", "Japan", "+81" },

			{ "K", "Kuwait", "+965" }, { "K", "Kenya", "+254" }, { "K", "Korea", "+82" }, { "K", "Kyrgyzstan", "+996" }, { "K", "Kosovo", "+383" },

			{ "L", "Latvia", "+371" }, { "L", "Lesotho", "+266" }, { "L", "Laos", "+856" }, { "L", "Lebanon", "+961" }, { "L", "Lithuania", "+370" },
			{ "L", "Liberia", "+231" }, { "L", "Libya", "+218" }, { "L", "Liechtenstein", "+423" }, { "L", "Luxembourg", "+352" },

			{ "M", "Madagascar", "+261" }, { "M", "Maldives", "+960" }, { "M", "Malta", "+356" }, { "M", "Malawi", "+265" },
			{ "M", "Malaysia", "+60" }, { "M", "Mali", "+223" }, { "M", "Macedonia", "+389" }, { "M", "Marshall Island", "+692" },
			{ "M", "Martinique Island", "+596" }, { "M", "Mayotte", "+262" }, { "M", "Mauritius", "+230" }, { "M", "Mauritania", "+222" },
			{ "M", "Mongolia", "+976" }, { "M", "Montserrat", "+1664" }, { "M", "Montenegro", "+382" }, { "M", "Micronesia", "+691" },
			{ "M", "Moldova", "+373" }, { "M", "Morocco", "+212" }, { "M", "Monaco", "+377" }, { "M", "Mozambique", "+258" },
			{ "M", "Mexico", "+52" }, { "M", "Myanmar", "+95" },

			{ "N", "Namibia", "+264" }, { "N", "Nepal", "+977" }, { "N", "Nicaragua", "+505" }, { "N", "Niger", "+227" },
			{ "N", "Nigeria", "+234" }, { "N", "Norway", "+47" }, { "N", "Netherlands", "+31" }, { "N", "New Zealand", "+64" },
			{ "N", "New Caledonia", "+687" }, { "N", "Northern Mariana Islands", "+1670" }, { "N", "North Korea", "+850" },

			{ "O", "Oman", "+968" },

			{ "P", "Palau", "+680" }, { "P", "Portugal", "+351" }, { "P", "Peru", "+51" }, { "P", "Pakistan", "+92" },
			{ "P", "Paraguay", "+595" }, { "P", "Palestine", "+970" }, { "P", "Panama", "+507" }, { "P", "Puerto Rico", "+1787" },
			{ "P", "Poland", "+48" }, { "P", "Philippines", "+63" },

			{ "Q", "Qatar", "+974" },

			{ "R", "Reunion", "+262" }, { "R", "Rwanda", "+250" }, { "R", "Romania", "+40" }, { "R", "Republic of Bangladesh", "+880" },
			{ "R", "Russia", "+7" }, { "R", "Repubblica di SanMarino", "+378" },

			{ "S", "Saint Kitts and Nevis", "+1869" }, { "S", "Saint Lucia", "+1758" }, { "S", "Saint Pierre and Miquelon", "+508" },
			{ "S", "St.Vincent and the Grenadines", "+1784" }, { "S", "Sri Lanka", "+94" }, { "S", "Slovak", "+421" }, { "S", "Slovenia", "+386" },
			{ "S", "Swaziland", "+268" }, { "S", "Sultan", "+249" }, { "S", "Suriname", "+597" }, { "S", "Somalia", "+252" },
			{ "S", "Saudi Arabia", "+966" }, { "S", "Seychelles", "+248" }, { "S", "Senegal", "+221" }, { "S", "Sierra leone", "+232" },
			{ "S", "Serbia", "+381" }, { "S", "Salvatore", "+503" }, { "S", "Syria", "+963" }, { "S", "Singapore", "+65" },
			{ "S", "Spain", "+34" }, { "S", "South Africa", "+27" }, { "S", "Sweden", "+46" }, { "S", "Switzerland", "+41" },

			{ "T", "Tonga", "+676" }, { "T", "Tanzania", "+255" }, { "T", "Thailand", "+66" }, { "T", "Turks and Caicos Islands", "+1649" },
			{ "T", "Tunisia", "+216" }, { "T", "Tuvalu", "+688" }, { "T", "Turkey", "+90" }, { "T", "Turkmenistan", "+993" },
			{ "T", "The Netherlands Antilles", "+599" }, { "T", "The Cayman Islands", "+1345" }, { "T", "The British Virgin Islands", "+1284" },
			{ "T", "The United States Virgin Islands", "+1340" }, { "T", "The Bermuda Islands", "+1441" }, { "T", "Trinidad and Tobago", "+1868" },
			{ "T", "Togo", "+228" }, { "T", "The Territory of Christmas Island", "+61" }, { "T", "Tajikistan", "+992" },
			{ "T", "The Faroe Islands", "+298" },

			{ "U", "Uzbekistan", "+998" }, { "U", "Uruguay", "+598" }, { "U", "Ukraine", "+380" }, { "U", "Uganda", "+256" },
			{ "U", "United States", "+1" }, { "U", "UAE", "+971" },

			{ "V", "Venezuela", "+58" }, { "V", "Vietnam", "+84" }, { "V", "Vatican", "+379" },

			{ "W", "Western Samoa", "+685" }, { "W", "Western Sahara", "+212" },

			{ "Y", "Yemen", "+967" },

			{ "Z", "Zambia", "+260" }, };

	// 须在数据数组之后初始化
	static {
		// The lists above are already built, and the arrays are declared earlier in the class, so
		// neither is null here. If this block were moved above the array declarations, DATAS would
		// still be null, the for-each would throw NullPointerException, and class initialization
		// would fail with ExceptionInInitializerError, making every later use of the class fail
		// too.
		for (String[] strings : DATAS) {
			// A fresh object per row, so no two entries share fields, and editing one entry never
			// affects another list.
			ZoneData data = new ZoneData();
			// Each row must have at least three cells; a shorter row would throw
			// ArrayIndexOutOfBoundsException during class initialization. Cells past the third
			// would be ignored.
			data.index = strings[0];
			data.country = strings[1];
			data.zone = strings[2];
			// Appending keeps list position equal to table position. Identical rows are not
			// merged, so a row written twice in a table shows up as two separate entries.
			ZONE_DATAS.add(data);
		}

		// Same conversion as the first loop, run on the traditional table. Position numbers are
		// only meaningful within one list; nothing ties an index in ZONE_DATAS_TW to the same
		// index in another list.
		for (String[] strings : DATAS_TW) {
			// Separate objects from those made for DATAS, even when the code string is the same.
			ZoneData data = new ZoneData();
			data.index = strings[0];
			data.country = strings[1];
			data.zone = strings[2];
			// Appended in table order, so ZONE_DATAS_TW keeps the blank tags first followed by A
			// through Z, like ZONE_DATAS.
			ZONE_DATAS_TW.add(data);
		}
		
		// Converts the English table last. Positions diverge early: index 8 of ZONE_DATAS is
		// 阿拉伯联合酋长国, while index 8 of ZONE_DATAS_EN is Aruba. A selection made in one language
		// therefore has to be mapped by zone or name, not by position, when the language changes.
		for (String[] strings : DATAS_EN) {
			// As in the other loops, every field of this object is set before it is added, so no
			// entry in the list has a null field.
			ZoneData data = new ZoneData();
			data.index = strings[0];
			data.country = strings[1];
			data.zone = strings[2];
			// After this line all three lists are complete. Class initialization finishes only
			// after this block runs, so no caller reading the fields through this class sees a
			// partly filled list.
			ZONE_DATAS_EN.add(data);
		}
	}
	
}
