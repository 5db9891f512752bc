/*
 * Holds only constants that describe a set of app variants, each known by one upper-case name such
 * as NONGAN, DAAN or TEST: a preference name, an int code, a publisher id, a display name and
 * several key strings. The groups run in parallel and are tied together only by the shared name in
 * each constant. No method here maps one group to another, so a caller picks the matching constant
 * from each group itself. appIds collects the publisher ids of every variant except TEST. The
 * type_ strings are fixed two-character codes. Adding a variant means adding a constant to each
 * group by hand.
 */
package com.drarivel.util;

/**
 * Every member is static, and every member except appIds is final. There is no declared
 * constructor, so the class is used through its fields alone, without creating an instance.
 */
public class VersionManager {

	/**
	 * The 29 preference names each equal the upper-case name after the prefix, so PREF_NAME_DAAN
	 * is "DAAN"; TEST is included here.
	 */
	public static final String PREF_NAME_NONGAN = "NONGAN";
	public static final String PREF_NAME_KUANCHENG = "KUANCHENG";
	public static final String PREF_NAME_FUSONG = "FUSONG";
	public static final String PREF_NAME_JIUTAI = "JIUTAI";
	public static final String PREF_NAME_JINGYU = "JINGYU";
	public static final String PREF_NAME_DONGFENG = "DONGFENG";
	public static final String PREF_NAME_LISHU = "LISHU";
	public static final String PREF_NAME_MEIHEKOU = "MEIHEKOU";
	public static final String PREF_NAME_LIAOYUAN = "LIAOYUAN";
	public static final String PREF_NAME_HUNCHUN = "HUNCHUN";
	public static final String PREF_NAME_YUSHU = "YUSHU";
	public static final String PREF_NAME_WANGQING = "WANGQING";
	public static final String PREF_NAME_FUYU = "FUYU";
	public static final String PREF_NAME_JIAN = "JIAN";
	public static final String PREF_NAME_JIAOHE = "JIAOHE";
	public static final String PREF_NAME_NANGUAN = "NANGUAN";
	public static final String PREF_NAME_ANTU = "ANTU";
	public static final String PREF_NAME_TONGYU = "TONGYU";
	public static final String PREF_NAME_JIANGYUAN = "JIANGYUAN";
	public static final String PREF_NAME_DEHUI = "DEHUI";
	public static final String PREF_NAME_SHULAN = "SHULAN";
	public static final String PREF_NAME_QIANGUO = "QIANGUO";
	public static final String PREF_NAME_QIANAN = "QIANAN";
	public static final String PREF_NAME_NINGJIANG = "NINGJIANG";
	public static final String PREF_NAME_TEST = "TEST";
	public static final String PREF_NAME_TAOBEI = "TAOBEI";
	public static final String PREF_NAME_TAONAN = "TAONAN";
	public static final String PREF_NAME_ZHENLAI = "ZHENLAI";
	public static final String PREF_NAME_DAAN = "DAAN";
	
	/**
	 * The 29 int codes are all distinct, so they can serve together as switch labels. Their
	 * declaration order is not numeric: DAAN (32) comes second, and LIAOYUAN (12) follows MEIHEKOU
	 * (16). Apart from TEST at 98, they cover 1 to 32 with 4, 6, 7 and 8 unassigned, so a loop
	 * from 1 to 32 meets values that belong to no variant.
	 */
	public static final int TEST = 98;
	public static final int DAAN = 32;
	public static final int KUANCHENG = 2;
	public static final int NONGAN = 1;
	public static final int FUSONG = 3;
	public static final int JIAOHE = 5;
	public static final int JIUTAI = 9;
	public static final int JINGYU = 10;
	public static final int DONGFENG = 11;
	public static final int LISHU = 14;
	public static final int MEIHEKOU = 16;
	public static final int LIAOYUAN = 12;
	public static final int HUNCHUN = 13;
	public static final int YUSHU = 15;
	public static final int WANGQING = 17;
	public static final int FUYU = 18;
	public static final int JIAN = 19;
	public static final int NANGUAN = 20;
	public static final int ANTU = 21;
	public static final int TONGYU = 22;
	public static final int JIANGYUAN = 23;
	public static final int DEHUI = 24;
	public static final int SHULAN = 25;
	public static final int QIANGUO = 26;
	public static final int QIANAN = 27;
	public static final int NINGJIANG = 28;
	public static final int TAOBEI = 29; // 洮北
	public static final int TAONAN = 30; // 洮南

	public static final int ZHENLAI = 31; // 镇赉
	
	// 发布者id
	public static final String appid_nongan = "d0055";
	/**
	 * Each id is the letter d followed by four digits, and the 29 values are all distinct.
	 * appid_test's d9999 lies far above the rest, whose largest is d0581. Compare them as strings,
	 * since the leading zeros are part of the value.
	 */
	public static final String appid_kuancheng = "d0012";
	public static final String appid_fusong = "d0056";
	public static final String appid_jiaohe = "d0248";
	public static final String appid_jiutai = "d0350";
	public static final String appid_jingyu = "d0346";
	public static final String appid_dongfeng = "d0347";
	public static final String appid_lishu = "d0348";
	public static final String appid_meihekou = "d0349";
	public static final String appid_liaoyuan = "d0351";
	public static final String appid_hunchun = "d0353";
	public static final String appid_yushu = "d0352";
	public static final String appid_wangqing = "d0354";
	public static final String appid_fuyu = "d0355";
	public static final String appid_jian = "d0357";
	public static final String appid_nanguan = "d0356";
	public static final String appid_antu = "d0359";
	public static final String appid_tongyu = "d0397";
	public static final String appid_jiangyuan = "d0398";
	public static final String appid_dehui = "d0358";
	public static final String appid_shulan = "d0399";
	public static final String appid_qianguo = "d0510";
	public static final String appid_qianan = "d0509";
	public static final String appid_ningjiang = "d0530";
	public static final String appid_test = "d9999";
	public static final String appid_taobei = "d0579";
	public static final String appid_taonan = "d0581";
	public static final String appid_zhenlai = "d0578";
	public static final String appid_daan = "d0577";

	// appName
	public static final String appName_nongan = "掌上农安";
	/**
	 * One display name per variant, each starting with the same two characters 掌上 followed by a
	 * different name. These literals are non-ASCII, so the source must be compiled with the file's
	 * actual encoding, for example UTF-8, or the names come out garbled.
	 */
	public static final String appName_kuancheng = "掌上宽城";
	public static final String appName_fusong = "掌上抚松";
	public static final String appName_jiaohe = "掌上蛟河";
	public static final String appName_jiutai = "掌上九台";
	public static final String appName_jingyu = "掌上靖宇";
	public static final String appName_dongfeng = "掌上东丰";
	public static final String appName_lishu = "掌上梨树";
	public static final String appName_meihekou = "掌上梅河口";
	public static final String appName_liaoyuan = "掌上辽源";
	public static final String appName_hunchun = "掌上珲春";
	public static final String appName_yushu = "掌上榆树";
	public static final String appName_wangqing = "掌上汪清";
	public static final String appName_fuyu = "掌上扶余";
	public static final String appName_jian = "掌上集安";
	public static final String appName_nanguan = "掌上南关";
	public static final String appName_antu = "掌上安图";
	public static final String appName_tongyu = "掌上通榆";
	public static final String appName_jiangyuan = "掌上江源";
	public static final String appName_dehui = "掌上德惠";
	public static final String appName_shulan = "掌上舒兰";
	public static final String appName_qianguo = "掌上前郭";
	public static final String appName_qianan = "掌上乾安";
	public static final String appName_ningjiang = "掌上宁江";
	public static final String appName_test = "掌上鲸鱼";
	public static final String appName_taobei = "掌上洮北";
	public static final String appName_taonan = "掌上洮南";
	public static final String appName_zhenlai = "掌上镇赉";
	public static final String appName_daan = "掌上大安";
	
	// 参数key
	public static final String paramKey_NONGAN = "YOUR_PARAM_KEY_NONGAN";
	/**
	 * This group has 28 entries and none for TEST, unlike the preference names and int codes, so
	 * code that looks up a key for TEST finds no constant here. Its suffixes are upper case, while
	 * the appid_ and appName_ groups use lower case.
	 */
	public static final String paramKey_KUANCHENG = "YOUR_PARAM_KEY_KUANCHENG";
	public static final String paramKey_FUSONG = "YOUR_PARAM_KEY_FUSONG";
	public static final String paramKey_JIAOHE = "YOUR_PARAM_KEY_JIAOHE";
	public static final String paramKey_DONGFENG = "YOUR_PARAM_KEY_DONGFENG";
	public static final String paramKey_LISHU = "YOUR_PARAM_KEY_LISHU";
	public static final String paramKey_MEIHEKOU = "YOUR_PARAM_KEY_MEIHEKOU";
	public static final String paramKey_LIAOYUAN = "YOUR_PARAM_KEY_LIAOYUAN";
	public static final String paramKey_HUNCHUN = "YOUR_PARAM_KEY_HUNCHUN";
	public static final String paramKey_YUSHU = "YOUR_PARAM_KEY_YUSHU";
	public static final String paramKey_WANGQING = "YOUR_PARAM_KEY_WANGQING";
	public static final String paramKey_FUYU = "YOUR_PARAM_KEY_FUYU";
	public static final String paramKey_JIAN = "YOUR_PARAM_KEY_JIAN";
	public static final String paramKey_NANGUAN = "YOUR_PARAM_KEY_NANGUAN";
	public static final String paramKey_ANTU = "YOUR_PARAM_KEY_ANTU";
	public static final String paramKey_TONGYU = "YOUR_PARAM_KEY_TONGYU";
	public static final String paramKey_JIANGYUAN = "YOUR_PARAM_KEY_JIANGYUAN";
	public static final String paramKey_DEHUI = "YOUR_PARAM_KEY_DEHUI";
	public static final String paramKey_SHULAN = "YOUR_PARAM_KEY_SHULAN";
	public static final String paramKey_QIANGUO = "YOUR_PARAM_KEY_QIANGUO";
	public static final String paramKey_QIANAN = "YOUR_PARAM_KEY_QIANAN";
	public static final String paramKey_NINGJIANG = "YOUR_PARAM_KEY_NINGJIANG";
	public static final String paramKey_JINGYU = "YOUR_PARAM_KEY_JINGYU";
	public static final String paramKey_JIUTAI = "YOUR_PARAM_KEY_JIUTAI";
	public static final String paramKey_TAOBEI = "YOUR_PARAM_KEY_TAOBEI";
	public static final String paramKey_TAONAN = "YOUR_PARAM_KEY_TAONAN";
	public static final String paramKey_ZHENLAI = "YOUR_PARAM_KEY_ZHENLAI";
	public static final String paramKey_DAAN = "YOUR_PARAM_KEY_DAAN";


	/**
	 * Holds 28 publisher ids, one per variant except appid_test. The order follows neither the int
	 * codes nor the declarations above: index 3 is appid_jiaohe although JIAOHE is 5, and taonan
	 * comes before taobei. So an index here cannot be turned into a code by arithmetic. The field
	 * is not final and arrays are mutable, so any class can replace the array or change its
	 * entries at runtime.
	 */
	public static String[] appIds = new String[] { appid_nongan,
			appid_kuancheng, appid_fusong, appid_jiaohe, appid_jiutai,
			appid_jingyu, appid_dongfeng, appid_liaoyuan, appid_hunchun,
			appid_lishu, appid_yushu, appid_meihekou, appid_wangqing,
			appid_fuyu, appid_jian, appid_nanguan, appid_antu, appid_tongyu,
			appid_jiangyuan, appid_dehui, appid_shulan, appid_qianguo,
			appid_qianan, appid_ningjiang, appid_taonan, appid_taobei,
			appid_zhenlai, appid_daan };
	
	/**
	 * Item type codes kept as two-character strings with a leading zero, so they match "01" but
	 * not "1" and must be compared with equals rather than as numbers.
	 */
	public static final String type_news = "01";
	public static final String type_picture = "02";
	public static final String type_video = "03";
	public static final String type_interaction = "04";
	public static final String type_wailian = "05";
	
	/**
	 * This group has 29 entries including TEST, one more than paramKey_, and lists the variants in
	 * yet another order. Check each name rather than relying on position when adding or removing a
	 * variant.
	 */
	public static final String APP_ID_WEIXIN_JIAN = "YOUR_WEIXIN_APP_ID_JIAN";
	public static final String APP_ID_WEIXIN_LISHU = "YOUR_WEIXIN_APP_ID_LISHU";
	public static final String APP_ID_WEIXIN_SHULAN = "YOUR_WEIXIN_APP_ID_SHULAN";
	public static final String APP_ID_WEIXIN_TAOBEI = "YOUR_WEIXIN_APP_ID_TAOBEI";
	public static final String APP_ID_WEIXIN_JINGYU = "YOUR_WEIXIN_APP_ID_JINGYU";
	public static final String APP_ID_WEIXIN_FUSONG = "YOUR_WEIXIN_APP_ID_FUSONG";
	public static final String APP_ID_WEIXIN_ZHENLAI = "YOUR_WEIXIN_APP_ID_ZHENLAI";
	public static final String APP_ID_WEIXIN_NANGUAN = "YOUR_WEIXIN_APP_ID_NANGUAN";
	public static final String APP_ID_WEIXIN_NINGJIANG = "YOUR_WEIXIN_APP_ID_NINGJIANG";
	public static final String APP_ID_WEIXIN_TAONAN = "YOUR_WEIXIN_APP_ID_TAONAN";
	public static final String APP_ID_WEIXIN_KUANCHENG = "YOUR_WEIXIN_APP_ID_KUANCHENG";
	public static final String APP_ID_WEIXIN_HUNCHUN = "YOUR_WEIXIN_APP_ID_HUNCHUN";
	public static final String APP_ID_WEIXIN_QIANGUO = "YOUR_WEIXIN_APP_ID_QIANGUO";
	public static final String APP_ID_WEIXIN_MEIHEKOU = "YOUR_WEIXIN_APP_ID_MEIHEKOU";
	public static final String APP_ID_WEIXIN_QIANAN = "YOUR_WEIXIN_APP_ID_QIANAN";
	public static final String APP_ID_WEIXIN_WANGQING = "YOUR_WEIXIN_APP_ID_WANGQING";
	public static final String APP_ID_WEIXIN_TEST = "YOUR_WEIXIN_APP_ID_TEST";
	public static final String APP_ID_WEIXIN_NONGAN = "YOUR_WEIXIN_APP_ID_NONGAN";
	public static final String APP_ID_WEIXIN_JIUTAI = "YOUR_WEIXIN_APP_ID_JIUTAI";
	public static final String APP_ID_WEIXIN_DEHUI = "YOUR_WEIXIN_APP_ID_DEHUI";
	public static final String APP_ID_WEIXIN_FUYU = "YOUR_WEIXIN_APP_ID_FUYU";
	public static final String APP_ID_WEIXIN_JIANGYUAN = "YOUR_WEIXIN_APP_ID_JIANGYUAN";
	public static final String APP_ID_WEIXIN_DAAN = "YOUR_WEIXIN_APP_ID_DAAN";
	public static final String APP_ID_WEIXIN_DONGFENG = "YOUR_WEIXIN_APP_ID_DONGFENG";
	public static final String APP_ID_WEIXIN_LIAOYUAN = "YOUR_WEIXIN_APP_ID_LIAOYUAN";
	public static final String APP_ID_WEIXIN_YUSHU = "YOUR_WEIXIN_APP_ID_YUSHU";
	public static final String APP_ID_WEIXIN_JIAOHE = "YOUR_WEIXIN_APP_ID_JIAOHE";
	public static final String APP_ID_WEIXIN_ANTU = "YOUR_WEIXIN_APP_ID_ANTU";
	public static final String APP_ID_WEIXIN_TONGYU = "YOUR_WEIXIN_APP_ID_TONGYU";
}
