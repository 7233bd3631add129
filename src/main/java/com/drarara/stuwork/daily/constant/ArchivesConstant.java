package com.drarara.stuwork.daily.constant;

/**
 * Holds string codes for archive status, lending status, add or subtract operation and
 * confirmation status, plus the keys item1 to item30 and their count. Codes are plain strings, and
 * the same digit appears in several groups, so a code's meaning depends on which field it is
 * compared with.
 */
public interface ArchivesConstant {
    // 档案状态  1:未建档   2:已建档   3:已转档   4:已退档   5:未派遣

    String ARCHIVES_HAVE_NOT_BUILT = "1";
    String ARCHIVES_HAVE_BUILT = "2";
    String ARCHIVES_HAVE_TRANSFERRED = "3";
    String ARCHIVES_HAVE_GIVEN_BACK = "4";
    String ARCHIVES_HAVE_NOT_DISPATCHED = "5";

    // 借出状态  1:已借出  2:已归还
    String ARCHIVES_HAVE_LENT = "1";
    String ARCHIVES_HAVE_RETURNED = "2";

    // 增/减状态  1:增  2:减
    String ARCHIVES_OPERATE_ADD = "1";
    String ARCHIVES_OPERATE_SUBSTRACT = "2";

    // 档案确认状态  0:未确认   1:已确认   2:已驳回
    String ARCHIVES_HAVE_NOT_CONFIRMED = "0";
    String ARCHIVES_HAVE_CONFIRMED = "1";
    String ARCHIVES_HAVE_REBUT = "2";

    /**
     * Each key is ITEM followed by its number, so ITEM + i for i from 1 to ITEM_COUNT gives
     * exactly these 30 keys; for example, ITEM + 12 equals ITEM12.
     */
    String ITEM1 = "item1";
    String ITEM2 = "item2";
    String ITEM3 = "item3";
    String ITEM4 = "item4";
    String ITEM5 = "item5";
    String ITEM6 = "item6";
    String ITEM7 = "item7";
    String ITEM8 = "item8";
    String ITEM9 = "item9";
    String ITEM10 = "item10";
    String ITEM11 = "item11";
    String ITEM12 = "item12";
    String ITEM13 = "item13";
    String ITEM14 = "item14";
    String ITEM15 = "item15";
    String ITEM16 = "item16";
    String ITEM17 = "item17";
    String ITEM18 = "item18";
    String ITEM19 = "item19";
    String ITEM20 = "item20";
    String ITEM21 = "item21";
    String ITEM22 = "item22";
    String ITEM23 = "item23";
    String ITEM24 = "item24";
    String ITEM25 = "item25";
    String ITEM26 = "item26";
    String ITEM27 = "item27";
    String ITEM28 = "item28";
    String ITEM29 = "item29";
    String ITEM30 = "item30";
    String ITEM = "item";
    String ITEM_NUM = "itemNum";

    int ITEM_COUNT = 30;

    // 成绩
    String ITEM_NAME = "成绩";
}
