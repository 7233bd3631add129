/*
 * Builds the statistics behind a set of student-affairs dashboards: poverty and award shares,
 * discipline, leave and return, holiday return, support funds, tutor exam scores, staff structure,
 * students under attention, class sizes, student profile and journals. Raw rows come from the
 * mapper, from the remote model client, or from the bonus and support services. They are filtered,
 * grouped and counted in memory and returned as maps or lists keyed by fixed strings for the front
 * end. Most methods that take a school year replace an empty one with the current term's school
 * year from BaseCache. Methods that take isTutor narrow the rows to the caller's classes or
 * departments according to the caller's role.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.service.IBonusBriefManageService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusBriefManageVO;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;
import com.drarara.stuwork.daily.mapper.CountMulInfoMapper;
import com.drarara.stuwork.daily.service.ICountMulInfoService;
import com.drarara.stuwork.daily.vo.HolidayBackDestinationTotalVO;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISupportBriefManageService;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SupportBriefManageVO;
import com.drarara.stuwork.support.vo.SupportBriefPovertyVO;
import com.drarara.tutor.vo.JournalTypeVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.stereotype.Service;

/**
 * Spring service bean with no mutable fields of its own. Lombok's constructor takes all eight
 * collaborators, and Spring injects them through it. Concurrent requests therefore share only
 * these injected collaborators, and every method builds fresh result collections.
 */
@Service
@AllArgsConstructor
public class CountMulInfoServiceImpl implements ICountMulInfoService {
    /**
     * Remote client whose getModelJson runs a named model with a string parameter map and wraps
     * the rows in R. The poverty and bonus statistics read getData only after isSuccess is true,
     * and otherwise fall back to zero counts.
     */
    private ICommonModelClient commonModelClient;

    /**
     * Returns most raw rows as maps keyed by upper-case column names such as STUDENT_ID or
     * DEPT_NAME. The methods below match those exact key strings, so renaming a selected column
     * silently turns the matching counts into zero.
     */
    private CountMulInfoMapper countMulInfoMapper;

    private IBonusTypeService bonusTypeService;

    private IBonusDetailService bonusDetailService;

    private IPovertyService povertyService;

    private ISubsidyApplyDetailService subsidyApplyDetailService;

    /**
     * Both brief-manage services return trend lists that are already aggregated. The methods here
     * pass them through, apart from relabelling school years in getBonusTrendPersonList.
     */
    private IBonusBriefManageService bonusBriefManageService;

    private ISupportBriefManageService supportBriefManageService;


    /**
     * 贫困生情况
     * @param schoolYear 学年
     * @return
     */
    @Override
    public Map<String, Object> getPovertyInfo(String schoolYear) {
        Map<String, Object> resultMap = new HashMap<>();
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            // An empty or null school year falls back to the current term's school year. If the
            // cache has no current term, schoolYear keeps its empty value and is passed on
            // unchanged to the queries.
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        // The dictionary decides which levels appear in the output, so a level with no matching
        // rows is still listed, with a zero count.
        Map<String, String> povertyLevel = DictCache.getKeyValueMap("poverty_level");
        int povertyCount = 0;
        List<Map<String, Object>> povertyLevelList = new ArrayList<>();
        Map<String, Object> povertyBonusMap = new HashMap<>();
        Map<String, Object> povertySubsidyMap = new HashMap<>();
        Map<String, Object> povertyHonorMap = new HashMap<>();
        /** 封装通用查询参数 **/
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("schoolYear", schoolYear);
        /** 1.贫困生信息 **/
        Map<String, Object> map = new HashMap<>();
        R<List<Map<String, Object>>> povertyLevelR = commonModelClient.getModelJson("poverty_level_count", paramMap);
        if (povertyLevelR.isSuccess()){
            // Code "04" is dropped from the listed levels only when the count query succeeds. When
            // the query fails, every dictionary level, "04" included, is listed with count "0" and
            // povertyCount stays 0.
            povertyLevel.remove("04");
            // Maps each POVERTY_LEVEL text to its LEVEL_COUNT. If two rows carry the same level,
            // the merge function keeps the first row's count.
            map = povertyLevelR.getData().stream().collect(Collectors.toMap(obj -> obj.get("POVERTY_LEVEL").toString(), obj -> obj.get("LEVEL_COUNT"), (o1, o2) -> o1));
        }
        if (povertyLevel != null){
            for (Map.Entry<String, String> levelEntry : povertyLevel.entrySet()){
                Map<String, Object> povertyLevelMap = new HashMap<>();
                povertyLevelMap.put("levelKey", levelEntry.getKey());
                povertyLevelMap.put("levelName", levelEntry.getValue());
                if (map != null && map.containsKey(levelEntry.getKey())){
                    povertyLevelMap.put("levelCount", map.get(levelEntry.getKey()));
                    // povertyCount sums only the levels still listed. For example, rows 01→12,
                    // 02→30 and 04→5, with 04 removed, give 42. Each LEVEL_COUNT must be text that
                    // Integer.parseInt accepts.
                    povertyCount += Integer.parseInt(map.get(levelEntry.getKey()).toString());
                }else {
                    // A level without a row gets the string "0", while a level with a row keeps
                    // the raw object from the query. The type of levelCount therefore differs
                    // between entries.
                    povertyLevelMap.put("levelCount", "0");
                }
                povertyLevelList.add(povertyLevelMap);
            }
        }
        // The "#.00" pattern keeps two decimals, rounds half-even by default and omits a zero
        // integer part. The text is then parsed back so the maps hold a Double. For example,
        // 2/3×100 → "66.67" → 66.67, and 0.5 → ".50" → 0.5.
        DecimalFormat df = new DecimalFormat("#.00");
        /** 2.困难生受奖情况 **/
        R<List<Map<String, Object>>> bonusR = commonModelClient.getModelJson("poverty_bonus_count", paramMap);
        if (bonusR.isSuccess() && CollectionUtil.isNotEmpty(bonusR.getData())){
            List<Map<String, Object>> bonusList = bonusR.getData();
            // distinct removes rows whose maps are equal entry by entry, so a duplicated row
            // counts once in both the numerator and the denominator. Every row needs a non-null
            // IS_POVERTY. For example, 3 distinct poverty rows out of 12 distinct rows give
            // bonusRate 25.0.
            int povertyBonusCount = (int)bonusList.stream().filter(obj -> obj.get("IS_POVERTY").toString().equals("1")).distinct().count();
            int bonusCount = (int)bonusList.stream().distinct().count();
            if (bonusCount == 0 || povertyBonusCount == 0){
                povertyBonusMap.put("bonusRate", 0.0);
            }else {
                double rate = (double)povertyBonusCount/(double)bonusCount*100;
                povertyBonusMap.put("bonusRate", Double.parseDouble(df.format(rate)));
            }
            povertyBonusMap.put("bonusCount", bonusCount);
            povertyBonusMap.put("povertyBonusCount", povertyBonusCount);
        }else {
            povertyBonusMap.put("bonusCount", 0);
            povertyBonusMap.put("povertyBonusCount", 0);
            povertyBonusMap.put("bonusRate", 0.0);
        }
        /** 3.困难生受助情况 **/
        R<List<Map<String, Object>>> subsidyR = commonModelClient.getModelJson("poverty_subsidy_count", paramMap);
        if (subsidyR.isSuccess() && CollectionUtil.isNotEmpty(subsidyR.getData())){
            List<Map<String, Object>> subsidyList = subsidyR.getData();
            // Unlike the award block, the subsidy and honor counts take every returned row,
            // duplicates included. For example, 5 poverty rows out of 20 give 25.0.
            int povertySubsidyCount = (int)subsidyList.stream().filter(obj -> obj.get("IS_POVERTY").toString().equals("1")).count();
            int subsidyCount = subsidyList.size();
            if (subsidyCount == 0 || povertySubsidyCount == 0){
                povertySubsidyMap.put("subsidyRate", 0);
            }else {
                double rate = ((double)povertySubsidyCount/(double) subsidyCount)*100d;
                povertySubsidyMap.put("subsidyRate", Double.parseDouble(df.format(rate)));
            }
            povertySubsidyMap.put("subsidyCount", subsidyCount);
            povertySubsidyMap.put("povertySubsidyCount", povertySubsidyCount);
        }else {
            povertySubsidyMap.put("subsidyCount", 0);
            povertySubsidyMap.put("povertySubsidyCount", 0);
            povertySubsidyMap.put("subsidyRate", 0.0);
        }
        /** 4.困难生荣誉情况 **/
        R<List<Map<String, Object>>> honorR = commonModelClient.getModelJson("poverty_honor_count", paramMap);
        if (honorR.isSuccess() && CollectionUtil.isNotEmpty(honorR.getData())){
            List<Map<String, Object>> honorList = honorR.getData();
            int povertyHonorCount = (int)honorList.stream().filter(obj -> obj.get("IS_POVERTY").toString().equals("1")).count();
            int honorCount = honorList.size();
            if (honorCount == 0 || povertyHonorCount == 0){
                povertyHonorMap.put("honorRate", 0);
            }else {
                double rate = ((double)povertyHonorCount/(double)honorCount)*100d;
                povertyHonorMap.put("honorRate",  Double.parseDouble(df.format(rate)));
            }
            povertyHonorMap.put("honorCount", honorCount);
            povertyHonorMap.put("povertyHonorCount", povertyHonorCount);
        }else {
            povertyHonorMap.put("honorCount", 0);
            povertyHonorMap.put("povertyHonorCount", 0);
            povertyHonorMap.put("honorRate", 0.0);
        }
        resultMap.put("povertyCount", povertyCount);
        resultMap.put("povertyLevel", povertyLevelList);
        resultMap.put("povertyBonusRate", povertyBonusMap);
        resultMap.put("povertySubsidyRate", povertySubsidyMap);
        resultMap.put("povertyHonorRate", povertyHonorMap);
        return resultMap;
    }

    //奖惩情况中的获奖情况
    @Override
    public Map<String, Object> getBonusInfo() {
        /** 1. 获奖情况 **/
        Map<String, Object> resultMap = new HashMap<>();
        // Covers only the current school year taken from the cache; no school year parameter
        // exists. Award rows for all years are still grouped to give a count per year.
        Map<String, Object> bonusRateMap = new HashMap<>();
        List<Map<String, Object>> bonusCountList = new ArrayList<>();
        String currentSchoolYear = "";
        /** 当前学年 **/
        SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
        if (nowSchoolYear != null){
            currentSchoolYear = nowSchoolYear.getSchoolYear();
        }
        String schoolYear = currentSchoolYear;
        int bonusTimes = 0;
        int bonusCount = 0;
        // The denominator of the award rate is the number of entries the student cache holds for
        // the caller's tenant.
        int studentCount = BaseCache.getAllStudentNoAndId(AuthUtil.getTenantId()).size();
        // An empty parameter map is sent, so rows for every evaluation year come back. The current
        // year is picked out in memory below.
        R<List<Map<String, Object>>> bonusR = commonModelClient.getModelJson("poverty_bonus_count", new HashMap<>());
        if (bonusR.isSuccess() && CollectionUtil.isNotEmpty(bonusR.getData())){
            List<Map<String, Object>> bonusList = bonusR.getData();
            // bonusTimes counts every current-year row, duplicates included. bonusCount, set in
            // the loop, counts distinct rows, so bonusTimes is never smaller than bonusCount.
            bonusTimes = (int)bonusList.stream().filter(obj -> obj.get("EVALUATE_YEAR").toString().equals(schoolYear)).count();
            // Grouped after distinct, one entry per EVALUATE_YEAR. The groups come from a HashMap,
            // so the order of bonusCountList does not follow the year.
            Map<String, List<Map<String, Object>>> yearListMap = bonusList.stream().distinct().collect(Collectors.groupingBy(o -> o.get("EVALUATE_YEAR").toString()));
            for (Map.Entry<String, List<Map<String, Object>>> yearEntry : yearListMap.entrySet()){
                Map<String, Object> m = new HashMap<>();
                m.put("schoolYear", yearEntry.getKey());
                if (yearEntry.getValue().size() > 0){
                    // groupingBy creates a group only when a row maps to it, so the first row
                    // exists. Its SCHOOL_YEAR_NAME must be non-null for toString to succeed.
                    m.put("schoolYearName", yearEntry.getValue().get(0).get("SCHOOL_YEAR_NAME").toString());
                }
                m.put("bonusCount", yearEntry.getValue().size());
                bonusCountList.add(m);
                if (yearEntry.getKey().equals(currentSchoolYear)){
                    bonusCount = yearEntry.getValue().size();
                }
            }
        }
        // For example, 45 distinct current-year rows among 1200 students give a rate of 3.75. A
        // tenant with no students, or a year with no awards, yields 0.0.
        if (studentCount == 0 || bonusCount == 0){
            bonusRateMap.put("rate", 0.0);
        }else {
            double rate = (double)bonusCount/(double)studentCount*100;
            DecimalFormat df = new DecimalFormat("#.00");
            bonusRateMap.put("rate", Double.parseDouble(df.format(rate)));
        }
        bonusRateMap.put("bonusTimes", bonusTimes);
        resultMap.put("bonusRateMap", bonusRateMap);
        resultMap.put("bonusCountList", bonusCountList);
        return resultMap;
    }

    /**
     * Counts punishments per type in the punishment_name business dictionary for one school year.
     * It also works out the share of all students that the distinct punishment rows represent.
     */
    @Override
    public Map<String, Object> getDisciplineInfo(String schoolYear) {
        Map<String, Object> resultMap = new HashMap<>();
        List<Map<String, Object>> resultList = new ArrayList<>();
        Map<String, Object> disciplineMap = new HashMap<>();
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }

        Map<String, String> punishmentName = DictBizCache.getKeyValueMap("punishment_name");
        List<Map<String, Object>> disciplineList = countMulInfoMapper.getDisciplineList(schoolYear);
        // Groups the rows by the raw PUNISHMENT_NAME text. Rows without that key are dropped, and
        // a present key needs a non-null value for toString.
        Map<String, List<Map<String, Object>>> punishmentNameMap = disciplineList.stream().filter(obj -> obj.containsKey("PUNISHMENT_NAME") && StrUtil.isNotEmpty("PUNISHMENT_NAME")).collect(Collectors.groupingBy(obj -> obj.get("PUNISHMENT_NAME").toString()));
        if (punishmentName != null && punishmentNameMap != null){
            for (Map.Entry<String, String> entry : punishmentName.entrySet()){
                Map<String, Object> m = new HashMap<>();
                m.put("punishmentName", entry.getValue());
                m.put("punishmentKey", entry.getKey());
                // A stored value matches a dictionary entry by its code or by its label, so rows
                // holding either form are counted. When both keys are present, the code group is
                // used and the label group is ignored.
                if (punishmentNameMap.containsKey(entry.getKey()) || punishmentNameMap.containsKey(entry.getValue())){
                    int count = 0;
                    if (punishmentNameMap.containsKey(entry.getKey())){
                        count = (int)punishmentNameMap.get(entry.getKey()).stream().distinct().count();
                    }else {
                        count = (int)punishmentNameMap.get(entry.getValue()).stream().distinct().count();
                    }
                    m.put("count", count);
                }else {
                    m.put("count", 0);
                }
                resultList.add(m);
            }
        }
        // disciplineTimes counts all rows, while disciplineCount counts distinct rows. The rate is
        // disciplineCount ÷ students × 100, for example 6 of 1500 → 0.4.
        int disciplineTimes = disciplineList.size();
        int disciplineCount = (int)disciplineList.stream().distinct().count();
        int studentCount = BaseCache.getAllStudentNoAndId(AuthUtil.getTenantId()).size();
        if (disciplineCount == 0 || studentCount == 0){
            disciplineMap.put("rate", 0.0);
        }else {
            double rate = (double)disciplineCount/(double)studentCount*100d;
            DecimalFormat df = new DecimalFormat("#.00");
            disciplineMap.put("rate", Double.parseDouble(df.format(rate)));
        }
        disciplineMap.put("disciplineTimes", disciplineTimes);
        resultMap.put("disciplineMap", disciplineMap);
        resultMap.put("disciplineList", resultList);
        return resultMap;
    }

    @Override
    public Map<String, Object> getLeaveAndBackInfo(String schoolYear, String isNowMonth, String isTutor, String queryDate) {
        Map<String, Object> resultMap = new HashMap<>();
        List<Map<String, Object>> deptLeaveList = new ArrayList<>();
        Map<String, Object> leaveMap = new HashMap<>();

        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        // queryDate becomes the current month as "yyyy-MM" when isNowMonth is "1" or no date was
        // given. Only the per-major query below uses queryDate.
        if ("1".equals(isNowMonth) || StrUtil.isBlank(queryDate)) {
            queryDate = DateUtil.format(DateUtil.now(), "yyyy-MM");
        }

        List<Long> deptIdList = new ArrayList<>();
        List<Long> classIdList = new ArrayList<>();
        List<Map<String, Object>> leaveAndBackByMajor = new ArrayList<>();
        BladeUser user = AuthUtil.getUser();

        // Narrowing by scope happens only when isTutor is non-empty and the role name contains
        // "tutor" or "dept_manager". With "1" the caller's class ids are used; with any other
        // value the caller's department ids are used and a per-major summary is added. Otherwise
        // both id lists stay empty when passed to the mapper.
        if (StrUtil.isNotEmpty(isTutor)){
            String roleName = user.getRoleName();
            if (roleName.contains("tutor")|| roleName.contains("dept_manager")) {
                if (isTutor.equals("1")){
                    classIdList = countMulInfoMapper.getClassIdList(user.getUserId());
                }else {
                    deptIdList = countMulInfoMapper.getDeptIdList(user.getUserId());
                    leaveAndBackByMajor = countMulInfoMapper.getLeaveAndBackByMajor(queryDate, deptIdList);
                }
            }
        }
        // A null page makes the mapper return the whole list rather than one page.
        List<Map<String, Object>> leaveAndBackList = countMulInfoMapper.getLeaveAndBackList(null, schoolYear, isNowMonth, isTutor, deptIdList, classIdList);
        if (CollectionUtil.isNotEmpty(leaveAndBackList)){
            // Only rows with a non-empty STUDENT_ID are counted anywhere below.
            List<Map<String, Object>> qjList = leaveAndBackList.stream().filter(obj -> obj.containsKey("STUDENT_ID") && Func.isNotEmpty(obj.get("STUDENT_ID"))).collect(Collectors.toList());
            int leaveCount = qjList.size();
            // The …Count values count leave records, while the …Times values count distinct
            // students. For example, one student with three leave rows gives leaveCount 3 and
            // leaveTimes 1. The same pairing holds for leaving school and for delay.
            int leaveTimes = (int)qjList.stream().map(obj -> obj.get("STUDENT_ID")).distinct().count();
            int leaveSchoolCount = (int)qjList.stream().filter(obj -> obj.containsKey("IS_LEAVE_SCHOOL") && obj.get("IS_LEAVE_SCHOOL").toString().equals("1")).count();
            int leaveSchoolTimes = (int)qjList.stream().filter(obj -> obj.containsKey("IS_LEAVE_SCHOOL") && obj.get("IS_LEAVE_SCHOOL").toString().equals("1")).map(obj -> obj.get("STUDENT_ID")).distinct().count();
            int noBack = (int)qjList.stream().filter(obj -> obj.containsKey("IS_DELAY") &&  Func.isNotEmpty(obj.get("IS_DELAY")) && obj.get("IS_DELAY").toString().equals("1")).count();
            int noBackTimes = (int)qjList.stream().filter(obj -> obj.containsKey("IS_DELAY") &&  Func.isNotEmpty(obj.get("IS_DELAY")) && obj.get("IS_DELAY").toString().equals("1")).map(obj -> obj.get("STUDENT_ID")).distinct().count();
            leaveMap.put("leaveCount", leaveCount);
            leaveMap.put("leaveSchoolCount", leaveSchoolCount);
            leaveMap.put("noBack", noBack);
            leaveMap.put("leaveTimes", leaveTimes);
            leaveMap.put("leaveSchoolTimes", leaveSchoolTimes);
            leaveMap.put("noBackTimes", noBackTimes);

            // The per-department breakdown is built only when isTutor is blank, that is, for the
            // unscoped view.
            if (StrUtil.isBlank(isTutor)){
                // Maps department id to name across all students; on a duplicate id the first name
                // is kept. Every department with at least one such student appears in
                // deptLeaveList, even with no leave rows.
                Map<Long, String> deptMap = countMulInfoMapper.getStudentInfo(null, null, null).stream()
                        .filter(obj -> obj.containsKey("DEPT_ID") && obj.containsKey("DEPT_NAME")
                                && Func.isNotEmpty(obj.get("DEPT_ID")) && Func.isNotEmpty(obj.get("DEPT_NAME")))
                        .collect(Collectors.toMap(m -> Long.valueOf(m.get("DEPT_ID").toString()), m -> m.get("DEPT_NAME").toString(), (o1, o2) -> o1));
                // Leave rows are joined to departments by name, not by id. Departments with the
                // same name therefore each show the same counts.
                Map<String, List<Map<String, Object>>> deptNameLeaveMap = qjList.stream().filter(obj -> obj.containsKey("DEPT_NAME") && Func.isNotEmpty(obj.get("DEPT_NAME"))).collect(Collectors.groupingBy(obj -> obj.get("DEPT_NAME").toString()));
                if (deptMap != null && deptMap.size() > 0){
                    for (Map.Entry<Long, String> deptEntry : deptMap.entrySet()){
                        int sjCount = 0;
                        int bjCount = 0;
                        int delayCount = 0;
                        Map<String, Object> deptLeaveMap = new HashMap<>();
                        deptLeaveMap.put("deptName", deptEntry.getValue());
                        if (deptNameLeaveMap.containsKey(deptEntry.getValue())){
                            List<Map<String, Object>> deptNameLeaveList = deptNameLeaveMap.get(deptEntry.getValue());
                            // LEAVE_TYPE "02" feeds sjCount and "01" feeds bjCount; other type
                            // codes are not counted. IS_DELAY "1" is reported under the key
                            // isDelay.
                            sjCount = (int)deptNameLeaveList.stream().filter(obj -> obj.containsKey("LEAVE_TYPE") && Func.isNotEmpty(obj.get("LEAVE_TYPE"))  && obj.get("LEAVE_TYPE").toString().equals("02")).count();
                            bjCount = (int)deptNameLeaveList.stream().filter(obj -> obj.containsKey("LEAVE_TYPE") && Func.isNotEmpty(obj.get("LEAVE_TYPE")) && obj.get("LEAVE_TYPE").toString().equals("01")).count();
                            delayCount = (int)deptNameLeaveList.stream().filter(obj -> obj.containsKey("IS_DELAY") && Func.isNotEmpty(obj.get("IS_DELAY")) && obj.get("IS_DELAY").toString().equals("1")).count();
                        }
                        deptLeaveMap.put("sjCount", sjCount);
                        deptLeaveMap.put("bjCount", bjCount);
                        deptLeaveMap.put("isDelay", delayCount);
                        deptLeaveList.add(deptLeaveMap);
                    }
                }
            }
        }else{
            // With no leave rows, all six figures are zero and deptLeaveList stays empty.
            leaveMap.put("leaveCount", 0);
            leaveMap.put("leaveSchoolCount", 0);
            leaveMap.put("noBack", 0);
            leaveMap.put("leaveTimes", 0);
            leaveMap.put("leaveSchoolTimes", 0);
            leaveMap.put("noBackTimes", 0);
        }
        // majorCount is non-empty only in the scoped, non-"1" case with a matching role.
        resultMap.put("majorCount", leaveAndBackByMajor);
        resultMap.put("leaveMap", leaveMap);
        resultMap.put("deptLeaveList", deptLeaveList);
        return resultMap;
    }

    /**
     * Passes the parameters straight to the mapper. Unlike most methods here, an empty school year
     * is not replaced by the current one.
     */
    @Override
    public List<DictItemVO> getLeaveAndBackInfoPie(String schoolYear, String isNowMonth) {
        return countMulInfoMapper.getLeaveAndBackInfoPie(schoolYear, isNowMonth);
    }

    @Override
    public Map<String, Object> getHolidayLeaveAndBackTotal(String schoolYear, String holidayId) {
        Map<String, Object> resultMap = new HashMap<>();
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        // When the mapper returns a null Integer, String.valueOf yields the text "null" rather
        // than "0".
        Integer holidayDestinationCount = countMulInfoMapper.getHolidayDestinationCount(schoolYear, holidayId);
        Map<String, Object> holidayBackTotal = countMulInfoMapper.getHolidayBackTotal(schoolYear, holidayId);
        resultMap.put("holidayDestinationCount", String.valueOf(holidayDestinationCount));
        // The three counts are copied from the single summary row as they are, keeping whatever
        // numeric type the query returns.
        resultMap.put("holidayBackCount", holidayBackTotal.get("HOLIDAY_BACK_COUNT"));
        resultMap.put("backAffirmCount", holidayBackTotal.get("BACK_AFFIRM_COUNT"));
        resultMap.put("noBackAffirmCount", holidayBackTotal.get("NO_BACK_AFFIRM_COUNT"));
        return resultMap;
    }

    @Override
    public List<HolidayBackDestinationTotalVO> getDeptHolidayLeaveAndBackTotal(String schoolYear, String holidayId) {
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        // Only the school-year default is applied; the department rows come straight from the
        // mapper.
        return countMulInfoMapper.getDeptHolidayLeaveAndBackTotal(schoolYear, holidayId);
    }

    @Override
    public List<DictItemVO> getDeptEmphasisStudentTotal(String schoolYear) {
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        // Only the school-year default is applied before the mapper query.
        return countMulInfoMapper.getDeptEmphasisStudentTotal(schoolYear);
    }

    @Override
    public Map<String, Object> getBonusTotal(String schoolYear) {
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        Map<String, Object> resultMap = new HashMap<>();
        BonusDetailVO bonusDetail = new BonusDetailVO();
        /** 已审核数据 **/
        bonusDetail.setApplyStatus("1");
        bonusDetail.setSchoolYear(schoolYear);
        // The filter holds only records with apply status "1" for the chosen school year.
        List<BonusDetailVO> records = bonusDetailService.getList(bonusDetail);
        // The reduction starts at ZERO, so an empty list gives 0. Each record's money must be
        // non-null for BigDecimal.add.
        BigDecimal countAll = records.stream().map(BonusDetail::getMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        // count() is called without a condition, so the project figure counts every bonus type and
        // is not limited to the school year.
        resultMap.put("bonusProjectCount", String.valueOf(bonusTypeService.count()));//获奖项目
        resultMap.put("bonusPersonCount", String.valueOf(records.size()));//获奖人次
        resultMap.put("bonusAllCount", countAll);//总金额
        return resultMap;
    }

    @Override
    public List<DictItemVO> getBonusTrendPersonList(String schoolYear) {
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        // Used to turn school-year codes in the trend labels into display names.
        Map<String, String> schoolYearMap = DictCache.getKeyValueMap("school_year");
        BonusBriefManageVO bonusBriefManage = new BonusBriefManageVO();
        bonusBriefManage.setSchoolYear(schoolYear);
        List<DictItemVO> jobTrendPersonList = bonusBriefManageService.getJobTrendPersonList(bonusBriefManage);
        for (DictItemVO dictItemVO : jobTrendPersonList) {
            // A label with no entry in the school_year dictionary is replaced by null.
            dictItemVO.setLabel(schoolYearMap.get(dictItemVO.getLabel()));
        }
        return jobTrendPersonList;
    }

    @Override
    public Map<String, Object> getSupportTotal(String schoolYear) {
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        Map<String, Object> resultMap = new HashMap<>();
        // 总困难生人数
        PovertyVO poverty = new PovertyVO();
        poverty.setSchoolYear(schoolYear);
        // difficultStudentCount is the number of poverty records the service returns for the
        // school year.
        List<PovertyVO> list1 = povertyService.getList(poverty);
        // 受助人次 总金额 人均补助金额
        SubsidyApplyDetailVO subsidyApplyDetail = new SubsidyApplyDetailVO();
        subsidyApplyDetail.setSchoolYear(schoolYear);
        subsidyApplyDetail.setApprovalStatus("1");
        List<SubsidyApplyDetailVO> list2 = subsidyApplyDetailService.getList(subsidyApplyDetail);
        BigDecimal countAll = new BigDecimal(0);
        // Only records with approval status "1" are summed. The reduction from ZERO would also
        // give zero for an empty list.
        if (list2.size() != 0) {
            countAll = list2.stream().map(SubsidyApplyDetail::getSupportAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        resultMap.put("difficultStudentCount", String.valueOf(list1.size()));//总困难生人数
        resultMap.put("supportPersonCount", String.valueOf(list2.size()));//受助人次
        resultMap.put("supportAllCount", countAll);//总金额
        // The average is rounded half-up to two places. For example, a total of 10000 over 3
        // records gives 3333.33. With no records, the average is 0.
        resultMap.put("supportAverageCount", list2.size() == 0 ? new BigDecimal(0) :countAll.divide(new BigDecimal(list2.size()), 2, RoundingMode.HALF_UP));//人均补助金额
        return resultMap;
    }

    @Override
    public Map<String, List<SupportBriefPovertyVO>> getSupportTrendTotal(String schoolYear) {
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        Map<String, List<SupportBriefPovertyVO>> resultMap = new HashMap<>();
        SupportBriefManageVO supportBriefManage = new SupportBriefManageVO();
        supportBriefManage.setSchoolYear(schoolYear);
        // The three trend lists come from separate service calls that share the same school-year
        // filter object.
        List<SupportBriefPovertyVO> povertyPersonList = supportBriefManageService.getPovertyPersonList(supportBriefManage);
        List<SupportBriefPovertyVO> supportAmountList = supportBriefManageService.getSupportAmountList(supportBriefManage);
        List<SupportBriefPovertyVO> supportAverageAmountList = supportBriefManageService.getSupportAverageAmountList(supportBriefManage);
        resultMap.put("povertyPersonList",povertyPersonList);
        resultMap.put("supportAmountList",supportAmountList);
        resultMap.put("supportAverageAmountList",supportAverageAmountList);

        return resultMap;
    }
    @Override
    public IPage<Map<String, Object>> getLeaveAndBackPage(IPage<Map<String, Object>> page, String schoolYear, String isNowMonth, String isTutor) {
        List<Long> deptIdList = new ArrayList<>();
        List<Long> classIdList = new ArrayList<>();

        BladeUser user = AuthUtil.getUser();
        if (StrUtil.isNotEmpty(isTutor)){
            String roleName = user.getRoleName();
            if (roleName.contains("tutor") || roleName.contains("dept_manager")) {
                if (isTutor.equals("1")){
                    classIdList = countMulInfoMapper.getClassIdList(user.getUserId());
                }else {
                    deptIdList = countMulInfoMapper.getDeptIdList(user.getUserId());
                }
            }
        }
        // The page object goes to the mapper for paging, and the returned rows become its records.
        // schoolYear is passed as given, with no current-year default.
        List<Map<String, Object>> list = countMulInfoMapper.getLeaveAndBackList(page, schoolYear, isNowMonth, isTutor, deptIdList, classIdList);

        return page.setRecords(list);
    }

    @Override
    public Map<String, Object> getTutorExamList(String schoolYear, String jzgzw) {
        Map<String, Object> resultMap = new HashMap<>();
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        if (StrUtil.isEmpty(jzgzw)){
            // An empty jzgzw defaults to "16" before filtering the exam rows.
            jzgzw = "16";
        }
        List<Map<String, Object>> list = countMulInfoMapper.getTutorExamList(schoolYear, jzgzw);
        List<Map<String, Object>> scoreList = new ArrayList<>();
        Map<String, Long> scoreMap = new HashMap<>();
        // Four fixed score bands; the output always lists them in this order, whatever the data
        // holds.
        Map<String, Object> scoreMap1 = new HashMap<>();
        scoreMap1.put("score", "60分以下");
        Map<String, Object> scoreMap2 = new HashMap<>();
        scoreMap2.put("score", "60-74");
        Map<String, Object> scoreMap3 = new HashMap<>();
        scoreMap3.put("score", "75-89");
        Map<String, Object> scoreMap4 = new HashMap<>();
        scoreMap4.put("score", "90分及以上");
        if (list.size() > 0){
            // Rows without EXAM_RESULT are skipped, and the value must parse as an int. Band
            // examples: 59→"1", 60 and 74→"2", 75 and 89→"3", 90 and above→"4".
            scoreMap = list.stream().filter(obj -> obj.containsKey("EXAM_RESULT") && Func.isNotEmpty(obj.get("EXAM_RESULT"))).collect(Collectors.groupingBy(o -> {
                int score = Integer.parseInt(o.get("EXAM_RESULT").toString());
                if (score < 60){
                    return "1";
                }else if (score < 75) {
                    return "2";
                }else if (score < 90) {
                    return "3";
                }else {
                    return "4";
                }
            }, Collectors.counting()));
        }
        // A present band holds a Long from counting(), while a missing band gets the Integer 0.
        if (scoreMap.containsKey("1")){
            scoreMap1.put("scoreCount", scoreMap.get("1"));
        }else{
            scoreMap1.put("scoreCount", 0);
        }
        if (scoreMap.containsKey("2")){
            scoreMap2.put("scoreCount", scoreMap.get("2"));
        }else{
            scoreMap2.put("scoreCount", 0);
        }
        if (scoreMap.containsKey("3")){
            scoreMap3.put("scoreCount", scoreMap.get("3"));
        }else{
            scoreMap3.put("scoreCount", 0);
        }
        if (scoreMap.containsKey("4")){
            scoreMap4.put("scoreCount", scoreMap.get("4"));
        }else{
            scoreMap4.put("scoreCount", 0);
        }
        scoreList.add(scoreMap1);
        scoreList.add(scoreMap2);
        scoreList.add(scoreMap3);
        scoreList.add(scoreMap4);
        // Keeps the first ten rows in the order the mapper returned them. subList is a view backed
        // by the mapper's list.
        if (list.size() > 10){
            resultMap.put("list", list.subList(0, 10));
        }else {
            resultMap.put("list", list);
        }
        resultMap.put("scoreList", scoreList);
        return resultMap;
    }

    @Override
    public Map<String, Object> getTeamManagerInfo() {
        Map<String, Object> resultMap = new HashMap<>();
        List<Map<String, Object>> identityList = new ArrayList<>();
        List<Map<String, Object>> politicsCodeList = new ArrayList<>();
        List<Map<String, Object>> educationList = new ArrayList<>();
        List<Map<String, Object>> ageList = new ArrayList<>();
        List<Map<String, Object>> workYearList = new ArrayList<>();

        Map<String, String> teamIdentity = DictCache.getKeyValueMap("team_identity");
        Map<String, String> politicsCode = DictCache.getKeyValueMap("politics_code");
        Map<String, String> education = DictCache.getKeyValueMap("education");
        // One fetch feeds all five sections. The age and work-year loop further down writes AGE,
        // AGE_STAGE and WORK_YEAR_STAGE back into these same row maps.
        List<Map<String, Object>> teamManagerList = countMulInfoMapper.getTeamManagerList();
        /** 1.人员结构-人员身份 **/
        if (teamIdentity != null){
            List<Map<String, Object>> identityNotNullList = teamManagerList.stream().filter(o -> o.containsKey("TEAM_IDENTITY") && Func.isNotEmpty(o.get("TEAM_IDENTITY"))).collect(Collectors.toList());
            for (Map.Entry<String, String> identityEntry : teamIdentity.entrySet()){
                // Only dictionary keys containing headmaster, tutor, dept_manager or other are
                // reported. The list follows the dictionary map's iteration order.
                if (identityEntry.getKey().indexOf("headmaster") >= 0 || identityEntry.getKey().indexOf("tutor") >= 0 || identityEntry.getKey().indexOf("dept_manager") >= 0 || identityEntry.getKey().indexOf("other") >= 0){
                    // The match is a substring test, so a person whose TEAM_IDENTITY lists several
                    // identities is counted under each. The identity counts can therefore add up
                    // to more than the headcount.
                    int identityCount = (int)identityNotNullList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().contains(identityEntry.getKey())).count();
                    Map<String, Object> identityMap = new HashMap<>();
                    identityMap.put("key", identityEntry.getKey());
                    identityMap.put("value", identityEntry.getValue());
                    identityMap.put("count", identityCount);
                    identityList.add(identityMap);
                }
            }
        }
        /** 2.人员结构-人员政治面貌 **/
        if (politicsCode != null){
            // Only codes 01, 02 and 13 get an entry from the dictionary. Rows with other codes are
            // not counted, unless the code is "1000", which is handled below.
            String[] validPolitics = {"01","02","13"};
            List<Map<String, Object>> politicsList = teamManagerList.stream().filter(o -> o.containsKey("POLITICS_CODE") && Func.isNotEmpty(o.get("POLITICS_CODE"))).collect(Collectors.toList());
            for (Map.Entry<String, String> politicsEntry : politicsCode.entrySet()){
                if (Arrays.asList(validPolitics).contains(politicsEntry.getKey())){
                    int politicsCount = (int)politicsList.stream().filter(o -> o.get("POLITICS_CODE").toString().equals(politicsEntry.getKey())).count();
                    Map<String, Object> politicsCodeMap = new HashMap<>();
                    politicsCodeMap.put("key", politicsEntry.getKey());
                    politicsCodeMap.put("value", politicsEntry.getValue());
                    politicsCodeMap.put("count", politicsCount);
                    politicsCodeList.add(politicsCodeMap);
                }
            }
            // A fixed 其他 entry for code "1000" is appended last. It is added only when the
            // politics dictionary is available.
            int otherCount = (int)teamManagerList.stream().filter(o -> o.containsKey("POLITICS_CODE") && Func.isNotEmpty(o.get("POLITICS_CODE")) && o.get("POLITICS_CODE").toString().equals("1000")).count();
            Map<String, Object> otherMap = new HashMap<>();
            otherMap.put("key", "1000");
            otherMap.put("value", "其他");
            otherMap.put("count", otherCount);
            politicsCodeList.add(otherMap);
        }
        /** 3.人员结构-人员学历 **/
        if (education != null){
            // Only these education codes are reported. Each gets counts split by team identity,
            // using the same substring matching as the identity section.
            String[] validEducation = {"11","14","21","31","90"};
            Map<String, List<Map<String, Object>>> eduMap = teamManagerList.stream().filter(obj -> obj.containsKey("EDUCATION") && Func.isNotEmpty(obj.get("EDUCATION"))).collect(Collectors.groupingBy(obj -> obj.get("EDUCATION").toString()));
            for (Map.Entry<String, String> educationEntry : education.entrySet()){
                if (Arrays.asList(validEducation).contains(educationEntry.getKey())){
                    Map<String, Object> educationMap = new HashMap<>();
                    int tutorCount = 0;
                    int headerCount = 0;
                    int deptCount= 0;
                    int otherCount = 0;
                    if (eduMap.containsKey(educationEntry.getKey())){
                        List<Map<String, Object>> idenList = eduMap.get(educationEntry.getKey());
                        // Rows without a team identity are excluded from the per-identity counts
                        // of their education level.
                        idenList = idenList.stream().filter(obj -> obj.containsKey("TEAM_IDENTITY") && Func.isNotEmpty(obj.get("TEAM_IDENTITY"))).collect(Collectors.toList());
                        if (CollectionUtil.isNotEmpty(idenList)){
                            tutorCount = (int)idenList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().indexOf("tutor") >= 0).count();
                            headerCount = (int)idenList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().indexOf("headmaster") >= 0).count();
                            deptCount = (int)idenList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().indexOf("dept_manager") >= 0).count();
                            otherCount = (int)idenList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().indexOf("other") >= 0).count();
                        }
                    }
                    educationMap.put("key", educationEntry.getKey());
                    educationMap.put("value", educationEntry.getValue());
                    educationMap.put("tutorCount", tutorCount);
                    educationMap.put("headmasterCount", headerCount);
                    educationMap.put("deptCount", deptCount);
                    educationMap.put("otherCount", otherCount);
                    educationList.add(educationMap);
                }
            }
        }
        /** 4.人员结构-教职工 年龄结构 & 工作年限 **/
        int age = 0;
        int workYear = 0;

        Map<String, List<Map<String, Object>>> ageMap = new HashMap<>();
        String[] ageStageKey = {"1", "2", "3", "4", "5"};
        String[] ageStageName = {"30岁及以下", "31-40岁", "41-50岁", "51-60岁", "60岁以上"};

        Map<String, Long> workMap = new HashMap<>();
        String[] workYearKey = {"1", "2", "3", "4"};
        String[] workYearKeyName = {"4年及以下", "5-10年", "11-20年", "20年及以上"};

        if (teamManagerList.size() > 0){
            for (Map<String, Object> m : teamManagerList){
                Date nowDate = DateUtil.now();
                // Both BIRTHDAY and AGE must be present; otherwise the row gets no AGE_STAGE and
                // drops out of the age table.
                if (m.containsKey("BIRTHDAY") && Func.isNotEmpty(m.get("BIRTHDAY")) && m.containsKey("AGE") && Func.isNotEmpty(m.get("AGE"))){
                    age = Integer.parseInt(m.get("AGE").toString());

                    // substring(5) takes the text after the first five characters. For a
                    // "yyyy-MM-dd" value this is "MM-dd", which is compared as text with today's
                    // "MM-dd". When it sorts earlier, both the row's AGE and the local age drop by
                    // one.
                    if (m.get("BIRTHDAY").toString().substring(5).compareTo(DateUtil.format(nowDate, "MM-dd")) < 0){
                        m.put("AGE", Integer.parseInt(m.get("AGE").toString()) - 1);
                        age--;
                    }
                    // Age bands: 30 or less→"1", 31–40→"2", 41–50→"3", 51–60→"4", above 60→"5".
                    // For example, 31→"2" and 61→"5".
                    if (age <= 30){
                        m.put("AGE_STAGE", ageStageKey[0]);
                    }else if (age <= 40){
                        m.put("AGE_STAGE", ageStageKey[1]);
                    }else if (age <= 50){
                        m.put("AGE_STAGE", ageStageKey[2]);
                    }else if (age <= 60){
                        m.put("AGE_STAGE", ageStageKey[3]);
                    }else {
                        m.put("AGE_STAGE", ageStageKey[4]);
                    }
                }
                if (m.containsKey("EMP_JOB_DATE") && Func.isNotEmpty(m.get("EMP_JOB_DATE")) && m.containsKey("WORK_YEAR") && Func.isNotEmpty(m.get("WORK_YEAR"))){
                    workYear = Integer.parseInt(m.get("WORK_YEAR").toString());
                    // When the job date text is longer than five characters and sorts before the
                    // current two-digit month string, one year is subtracted.
                    if (m.get("EMP_JOB_DATE").toString().length() > 5 && m.get("EMP_JOB_DATE").toString().compareTo(DateUtil.format(nowDate, "MM")) < 0){
                        workYear--;
                    }
                    // Work-year bands: 4 or less→"1", 5–10→"2", 11–20→"3", above 20→"4". For
                    // example, 20→"3" and 21→"4".
                    if (workYear <= 4) {
                        m.put("WORK_YEAR_STAGE", workYearKey[0]);
                    }else if (workYear <= 10){
                        m.put("WORK_YEAR_STAGE", workYearKey[1]);
                    }else if (workYear <= 20){
                        m.put("WORK_YEAR_STAGE", workYearKey[2]);
                    }else {
                        m.put("WORK_YEAR_STAGE", workYearKey[3]);
                    }
                }
            }
            // Only rows given a stage in the loop above are grouped. A person lacking either date
            // field is left out of that table.
            ageMap = teamManagerList.stream().filter(obj -> obj.containsKey("AGE_STAGE") && Func.isNotEmpty(obj.get("AGE_STAGE"))).collect(Collectors.groupingBy(obj -> obj.get("AGE_STAGE").toString()));
            workMap = teamManagerList.stream().filter(obj -> obj.containsKey("WORK_YEAR_STAGE") && Func.isNotEmpty(obj.get("WORK_YEAR_STAGE"))).collect(Collectors.groupingBy(obj -> obj.get("WORK_YEAR_STAGE").toString(), Collectors.counting()));
        }
        // Always yields five age entries in band order, with zero counts for empty bands.
        for (int i=0; i< ageStageKey.length; i++){
            Map<String, Object> mapAge = new HashMap<>();
            mapAge.put("ageName", ageStageName[i]);
            if (ageMap.containsKey(ageStageKey[i])){
                List<Map<String, Object>> ageMapList = ageMap.get(ageStageKey[i]);
                // Within a band, rows without a team identity are dropped before the identity
                // counts. A person with several identities is counted once for each match.
                ageMapList = ageMapList.stream().filter(obj -> obj.containsKey("TEAM_IDENTITY") && Func.isNotEmpty(obj.get("TEAM_IDENTITY"))).collect(Collectors.toList());
                int ageTutorCount = (int)ageMapList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().indexOf("tutor") >= 0).count();
                int ageHeaderCount = (int)ageMapList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().indexOf("headmaster") >= 0).count();
                int ageDeptCount = (int)ageMapList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().indexOf("dept_manager") >= 0).count();
                int ageOtherCount = (int)ageMapList.stream().filter(o -> o.get("TEAM_IDENTITY").toString().indexOf("other") >= 0).count();
                mapAge.put("tutorCount", ageTutorCount);
                mapAge.put("headmasterCount", ageHeaderCount);
                mapAge.put("deptCount", ageDeptCount);
                mapAge.put("otherCount", ageOtherCount);
            }else {
                mapAge.put("tutorCount", 0);
                mapAge.put("headmasterCount", 0);
                mapAge.put("deptCount", 0);
                mapAge.put("otherCount", 0);
            }
            ageList.add(mapAge);
        }
        // Always yields four work-year entries in band order. Present counts are Long and missing
        // ones are the Integer 0.
        for (int j = 0; j < workYearKey.length; j++){
            Map<String, Object> workYearMap = new HashMap<>();
            workYearMap.put("workYear", workYearKeyName[j]);
            if (workMap.containsKey(workYearKey[j])){
                workYearMap.put("workYearCount", workMap.get(workYearKey[j]));
            }else {
                workYearMap.put("workYearCount", 0);
            }
            workYearList.add(workYearMap);
        }
        resultMap.put("identityMap", identityList);
        resultMap.put("politicsMap", politicsCodeList);
        resultMap.put("educationMap", educationList);
        resultMap.put("ageMap", ageList);
        resultMap.put("workYearMap", workYearList);
        return resultMap;
    }

    @Override
    public List<Map<String, Object>> getDeptExamList(String schoolYear) {
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }

        // The exam rows are returned unchanged after the school-year default.
        List<Map<String, Object>> list = countMulInfoMapper.getDeptExamList(schoolYear);
        return list;
    }

    @Override
    public Map<String, Object> getEmphasisInfo(String isTutor) {
        Map<String, Object> resultMap = new HashMap<>();
        List<Map<String, Object>> resultList = new ArrayList<>();
        List<Map<String, Object>> attenCountByMajor = new ArrayList<>();
        Map<String, String> attenType = DictBizCache.getKeyValueMap("attention_type");
        // Only these attention-type codes from the business dictionary are reported, in the
        // dictionary map's order.
        String[] validType = {"01", "02", "03", "08", "10"};
        List<Long> deptIdList = new ArrayList<>();
        List<Long> classIdList = new ArrayList<>();
        BladeUser user = AuthUtil.getUser();

        if (StrUtil.isNotEmpty(isTutor)){
            String roleName = user.getRoleName();
            if (roleName.contains("tutor") || roleName.contains("dept_manager")) {
                if (isTutor.equals("1")){
                    classIdList = countMulInfoMapper.getClassIdList(user.getUserId());
                }else {
                    deptIdList = countMulInfoMapper.getDeptIdList(user.getUserId());
                }
            }
        }
        // A null page and an empty parameter map produce the full unfiltered list within the
        // caller's scope.
        List<Map<String, Object>> attenList = countMulInfoMapper.getEmphasisList(null, new HashMap<>(), isTutor, deptIdList, classIdList);
        if (attenType != null){
            for (Map.Entry<String, String> attenTypeEntry : attenType.entrySet()){
                if (Arrays.asList(validType).contains(attenTypeEntry.getKey())){
                    // ATTENTION_TYPE holds comma-separated codes, so a student with "01,08" counts
                    // under both types. Each row needs a non-null ATTENTION_TYPE.
                    int typeCount = (int)attenList.stream().filter(obj -> Arrays.asList(obj.get("ATTENTION_TYPE").toString().split(",")).contains(attenTypeEntry.getKey())).count();
                    Map<String, Object> keyMap = new HashMap<>();
                    keyMap.put("key", attenTypeEntry.getKey());
                    keyMap.put("value", attenTypeEntry.getValue());
                    keyMap.put("count", typeCount);
                    resultList.add(keyMap);
                }
            }
        }

        // The per-major query receives only the department id list; class scoping does not reach
        // it. MAJOR_NAME and MAJOR_COUNT must be non-null for toString.
        List<Map<String, Object>> attenCountByMajorList = countMulInfoMapper.getEmphasisByMajor(deptIdList);
        for (Map<String, Object> m : attenCountByMajorList){
            Map<String, Object> majorCountMap = new HashMap<>();
            majorCountMap.put("majorName", m.get("MAJOR_NAME").toString());
            majorCountMap.put("majorCount", m.get("MAJOR_COUNT").toString());
            attenCountByMajor.add(majorCountMap);
        }

        resultMap.put("attenCountByMajor", attenCountByMajor);
        resultMap.put("resultList", resultList);

        return resultMap;
    }

    @Override
    public IPage<Map<String, Object>> getEmphasisPage(IPage<Map<String, Object>> page, Map<String, Object> paramMap, String isTutor) {
        List<Long> deptIdList = new ArrayList<>();
        List<Long> classIdList = new ArrayList<>();
        BladeUser user = AuthUtil.getUser();

        if (StrUtil.isNotEmpty(isTutor)){
            String roleName = user.getRoleName();
            if (roleName.contains("tutor") || roleName.contains("dept_manager")) {
                if (isTutor.equals("1")){
                    classIdList = countMulInfoMapper.getClassIdList(user.getUserId());
                }else {
                    deptIdList = countMulInfoMapper.getDeptIdList(user.getUserId());
                }
            }
        }


        // The same scope rules as getEmphasisInfo apply, with the caller's filters and paging
        // passed on to the mapper.
        List<Map<String, Object>> list = countMulInfoMapper.getEmphasisList(page, paramMap, isTutor, deptIdList, classIdList);

        return page.setRecords(list);
    }

    @Override
    public Map<String, Object> getEvalScoreSort(String schoolYear) {
        Map<String, Object> resultMap = new HashMap<>();
        /** 学年 **/
        if (StrUtil.isEmpty(schoolYear)){
            SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
            if (nowSchoolYear != null){
                schoolYear = nowSchoolYear.getSchoolYear();
            }
        }
        List<Map<String, Object>> list = countMulInfoMapper.getEvalScoreSortList(schoolYear);
        // A row counts as passing when it has an INDICATOR_NAME key whose value is not "不及格". Rows
        // without the key add to the total only. For example, 18 passing rows of 20 give 90.0.
        int jigeCount = (int)list.stream().filter(obj -> obj.containsKey("INDICATOR_NAME") && StrUtil.isNotEmpty("INDICATOR_NAME") && !obj.get("INDICATOR_NAME").toString().equals("不及格")).count();
        int count = list.size();
        if (count == 0 || jigeCount == 0){
            resultMap.put("rate", 0.0);
        }else {
            double rate = ((double)jigeCount/(double) count)*100d;
            DecimalFormat df = new DecimalFormat("#.00");
            resultMap.put("rate", Double.parseDouble(df.format(rate)));
        }
        resultMap.put("list", list);
        return resultMap;
    }

    @Override
    public List<Map<String, Object>> getClassCount(String isTutor) {
        List<Map<String, Object>> resultList = new ArrayList<>();
        List<Long> deptIdList = new ArrayList<>();
        List<Long> classIdList = new ArrayList<>();
        BladeUser user = AuthUtil.getUser();
        if (StrUtil.isNotEmpty(isTutor)){
            String roleName = user.getRoleName();
            if (roleName.contains("tutor")|| roleName.contains("dept_manager")) {
                if (isTutor.equals("1")){
                    classIdList = countMulInfoMapper.getClassIdList(user.getUserId());
                }else {
                    deptIdList = countMulInfoMapper.getDeptIdList(user.getUserId());
                }
            }
        }
        List<Map<String, Object>> studentList = countMulInfoMapper.getStudentInfo(isTutor, deptIdList, classIdList);
        // Students are grouped by CLASS_NAME, and rows without that key are ignored. The class
        // size is the group's row count.
        Map<String, List<Map<String, Object>>> studentMap = studentList.stream().filter(obj -> obj.containsKey("CLASS_NAME")).collect(Collectors.groupingBy(obj -> obj.get("CLASS_NAME").toString()));
        for (Map.Entry<String, List<Map<String, Object>>> entry : studentMap.entrySet()){
            List<Map<String, Object>> entryValue = entry.getValue();
            int count = entryValue.size();
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("className", entry.getKey());
            resultMap.put("classCount", count);
            if (CollectionUtil.isNotEmpty(entryValue)){
                // Grade, class code, major and department come from the class's first row, and
                // each must be non-null for toString.
                resultMap.put("grade", entryValue.get(0).get("GRADE").toString());
                resultMap.put("classCode", entryValue.get(0).get("CLASS_CODE").toString());
                resultMap.put("majorName", entryValue.get(0).get("MAJOR_NAME").toString());
                resultMap.put("deptName", entryValue.get(0).get("DEPT_NAME").toString());
            }
            resultList.add(resultMap);
        }
        // The second sort orders the rows by classCode descending. Stream sorting of an ordered
        // list is stable, so the earlier grade sort only settles ties between equal class codes.
        resultList = resultList.stream().filter(obj -> obj.containsKey("grade")).sorted(Comparator.comparing(obj -> obj.get("grade").toString())).collect(Collectors.toList());
        resultList = resultList.stream().filter(obj -> obj.containsKey("classCode")).sorted(Comparator.comparing(obj -> obj.get("classCode").toString(), Comparator.reverseOrder())).collect(Collectors.toList());
        return resultList;
    }

    @Override
    public Map<String, Object> getBaseInfo(String isTutor) {
        List<Long> deptIdList = new ArrayList<>();
        List<Long> classIdList = new ArrayList<>();

        BladeUser user = AuthUtil.getUser();
        if (StrUtil.isNotEmpty(isTutor)){
            String roleName = user.getRoleName();
            if (roleName.contains("tutor") || roleName.contains("dept_manager")) {
                if (isTutor.equals("1")){
                    classIdList = countMulInfoMapper.getClassIdList(user.getUserId());
                }else {
                    deptIdList = countMulInfoMapper.getDeptIdList(user.getUserId());
                }
            }
        }
        List<Map<String, Object>> studentList = countMulInfoMapper.getStudentInfo(isTutor, deptIdList, classIdList);

        Map<String, Object> inSchoolMap = new HashMap<>();
        // isAbsentee holds the total number of students in scope. inSchool counts rows whose
        // STATUS equals the String "01"; because equals compares objects, a non-String value never
        // matches.
        inSchoolMap.put("isAbsentee", studentList.size());
        int inSchoolCount = (int)studentList.stream().filter(obj -> obj.containsKey("STATUS") && Func.isNotEmpty(obj.get("STATUS")) && "01".equals(obj.get("STATUS"))).count();
        inSchoolMap.put("inSchool", inSchoolCount);
        // Groups by the text form of SEX, so the keys of sexMap are the stored sex codes. Each key
        // maps to the number of students with that code.
        Map<String, List<Map<String, Object>>> sexList = studentList.stream().filter(obj -> obj.containsKey("SEX")).collect(Collectors.groupingBy(obj -> obj.get("SEX").toString()));
        Map<String, Object> sexMap = new HashMap<>();
        for (Map.Entry<String, List<Map<String, Object>>> sexEntry : sexList.entrySet()){
            sexMap.put(sexEntry.getKey(), sexEntry.getValue().size());
        }
        Map<String, Object> originMap = new HashMap<>();
        Map<String, List<Map<String, Object>>> originList = studentList.stream().filter(obj -> obj.containsKey("ORIGIN_PLACE")).collect(Collectors.groupingBy(obj -> obj.get("ORIGIN_PLACE").toString()));
        for (Map.Entry<String, List<Map<String, Object>>> originEntry : originList.entrySet()) {
            // Empty origin codes are skipped. A code the cache cannot name is kept as the raw
            // code.
            if (StrUtil.isNotEmpty(originEntry.getKey())) {
                String place = BaseCache.getProvinceCityCountyName(originEntry.getKey());
                if (StrUtil.isNotEmpty(place)) {
                    originMap.put(place, originEntry.getValue().size());
                } else {
                    originMap.put(originEntry.getKey(), originEntry.getValue().size());
                }
            }
        }
        Map<String, Object> politicsMap = new HashMap<>();
        Map<String, List<Map<String, Object>>> politicsList = studentList.stream().filter(obj -> obj.containsKey("POLITICS_CODE")).collect(Collectors.groupingBy(obj -> obj.get("POLITICS_CODE").toString()));
        Map<String, String> politicsCode = DictCache.getKeyValueMap("politics_code");
        // Each politics group is shown under its dictionary label. If the dictionary is
        // unavailable, politicsMap stays empty.
        for (Map.Entry<String, List<Map<String, Object>>> politicsEntry : politicsList.entrySet()) {
            if (politicsCode != null){
                if (politicsCode.containsKey(politicsEntry.getKey())){
                    politicsMap.put(politicsCode.get(politicsEntry.getKey()), politicsEntry.getValue().size());
                } else {
                    politicsMap.put("其他", politicsEntry.getValue().size());
                }
            }
        }
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("sexMap", sexMap);
        resultMap.put("originMap", originMap);
        resultMap.put("politicsMap", politicsMap);
        resultMap.put("inSchoolMap", inSchoolMap);

        return resultMap;
    }

    @Override
    public List<Map<String, Object>> getJournalList(String schoolYear, String dateStr) {
        List<Map<String, Object>> resultList = new ArrayList<>();
        String createYear = "";
        String createMonth = "";
        if (StrUtil.isNotEmpty(dateStr)){
            // The first four characters are taken as the year and the text after the first '-' as
            // the month. dateStr must be at least four characters long; without a '-', the whole
            // string becomes the month.
            createYear = dateStr.substring(0, 4);
            createMonth = dateStr.substring(dateStr.indexOf("-") + 1, dateStr.length());
        }

        List<Map<String, Object>> list = countMulInfoMapper.getJournalList(schoolYear, createYear, createMonth);
        if (CollectionUtil.isNotEmpty(list)){
            // Rows are grouped per TEACHER_ID, which must be non-null. The group order follows the
            // HashMap, not the teacher.
            Map<String, List<Map<String, Object>>> map = list.stream().collect(Collectors.groupingBy(obj -> obj.get("TEACHER_ID").toString()));
            for (Map.Entry<String, List<Map<String, Object>>> entry : map.entrySet()){
                if (CollectionUtil.isNotEmpty(entry.getValue())){
                    List<Map<String, Object>> list1 = entry.getValue();
                    Map<String, Object> resultMap = new HashMap<>();
                    // Name, number, class count and sex come from the teacher's first row and are
                    // set only when the key is present.
                    if (list1.get(0).containsKey("TEACHER_NAME")){
                        resultMap.put("teacherName", list1.get(0).get("TEACHER_NAME").toString());
                    }
                    if (list1.get(0).containsKey("TEACHER_NO")){
                        resultMap.put("teacherNo", list1.get(0).get("TEACHER_NO").toString());
                    }
                    if (list1.get(0).containsKey("CLASS_COUNT")){
                        resultMap.put("classNum", list1.get(0).get("CLASS_COUNT").toString());
                    }
                    if (list1.get(0).containsKey("SEX")){
                        resultMap.put("sex", list1.get(0).get("SEX").toString());
                    }
                    // APPROVE_STATUS "1" counts as complete and "2" as going; other statuses are
                    // counted in neither.
                    int completeCount = (int)list1.stream().filter(obj -> obj.containsKey("APPROVE_STATUS") && obj.get("APPROVE_STATUS").toString().equals("1")).count();
                    int goingCount = (int)list1.stream().filter(obj -> obj.containsKey("APPROVE_STATUS") && obj.get("APPROVE_STATUS").toString().equals("2")).count();
                    resultMap.put("complete", completeCount);
                    resultMap.put("going", goingCount);
                    resultList.add(resultMap);
                }
            }
        }
        return resultList;
    }

    @Override
    public List<JournalTypeVO> getMyTypeList(String schoolYear) {
        Long userId = SecureUtil.getUserId();
        // Hutool's Assert.notNull throws IllegalArgumentException with this message when no user
        // id is bound to the request.
        Assert.notNull(userId, "用户身份获取失败！");
        List<JournalTypeVO> resList = countMulInfoMapper.getTypeListByRosterId(userId, schoolYear);
        if (CollectionUtil.isNotEmpty(resList)){
            // Each type object is filled in place, so the returned list holds the same, now
            // decorated, objects.
            resList.forEach(j ->fillVO(j));
        }
        return resList;
    }
    /**
     * Adds display fields to the given object in place. Each part is skipped when its source value
     * is missing, so a field that is not filled keeps whatever value it already had.
     */
    public void fillVO(JournalTypeVO journalType){
        // 添加实体属性
        User createUser = UserCache.getUser(journalType.getCreateUser());
        if (Func.isNotEmpty(createUser)){
            journalType.setCreateUserName(createUser.getName());
        }
        // A frequency name is built only when both the category and the number are present. For
        // example, a category label with number 3 becomes "<label>至少提交3次".
        if (StrUtil.isNotBlank(journalType.getFrequencyCategory())&& Func.notNull(journalType.getFrequencyNumber())){
            String frequencyName = "";
            frequencyName = DictCache.getValue("journal_frequency_category",journalType.getFrequencyCategory());
            frequencyName = StrUtil.format("{}至少提交{}次",frequencyName, journalType.getFrequencyNumber());
            journalType.setFrequencyName(frequencyName);
        }
        // A limit-date name is built only when the limit flag is "1" and both the type and the
        // value are non-blank.
        if ("1".equals(journalType.getIsLimitDate())
                && StrUtil.isNotBlank(journalType.getLimitDateType())
                && StrUtil.isNotBlank(journalType.getLimitDateValue())){
            String limitDateName = "";
            limitDateName = DictCache.getValue("journal_limit_date_type",journalType.getLimitDateType());
            String limitDateValue = journalType.getLimitDateValue();
            switch (journalType.getLimitDateType()) {
                case "per_week":
                    // Each comma-separated weekday code is turned into its week_day dictionary
                    // label. The labels are then joined with Func.join after the type label.
                    String[] weekValues = limitDateValue.split(",");
                    Object[] newweekValues = Arrays.stream(weekValues)
                            .map(v-> DictCache.getValue("week_day", v)).toArray();
                    limitDateName = StrUtil.format("{}：{}",limitDateName, Func.join(newweekValues));
                    break;
                case "pre_month":
                    // Each comma-separated day number gets the 日 suffix. For example, "1,15"
                    // becomes "1日" and "15日" before joining.
                    String[] dayValues = limitDateValue.split(",");
                    Object[] newDayValues = Arrays.stream(dayValues)
                            .map(v-> v + "日").toArray();
                    limitDateName = StrUtil.format("{}：{}",limitDateName, Func.join(newDayValues));
                    break;
                case "pre_year":
                    // The stored value is appended unchanged after the type label.
                    limitDateName = StrUtil.format("{}：{}",limitDateName, journalType.getLimitDateValue());
                    break;
                // Any other limit type keeps only the dictionary label as its name.
                default:
                    break;
            }
            journalType.setLimitDateName(limitDateName);
        }
        if (Func.notNull(journalType.getCreateDept())){
            String deptName = SysCache.getDeptName(journalType.getCreateDept());
            journalType.setCreateDeptName(deptName);
        }
        // A type with more than zero records becomes non-editable, and zero or less makes it
        // editable. A null total leaves editable untouched.
        if (Func.notNull(journalType.getTotalCount())){
            if (journalType.getTotalCount().intValue()>0){
                journalType.setEditable(false);
            }else{
                journalType.setEditable(true);
            }
        }
    }

    @Override
    public List<Map<String, Object>> getBaseInfoByTutor(String trainingLevel) {
        // Scoped to the logged-in user's id, with the training level passed straight to the
        // mapper.
        return countMulInfoMapper.getBaseInfoByTutor(AuthUtil.getUserId(),trainingLevel);
    }

    @Override
    public List<Map<String, Object>> getBaseInfoByDept(String deptId, String trainingLevel,String grade) {
        // All three filters go to the mapper unchanged, with no defaults applied.
        return countMulInfoMapper.getBaseInfoByDept(deptId,trainingLevel, grade);
    }

}
