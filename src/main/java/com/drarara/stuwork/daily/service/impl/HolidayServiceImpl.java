/*
 * Runs holiday queries through HolidayMapper and prepares the HolidayVO filter before each query.
 * The paged query wraps the search key in % and then fills display names into each row from the
 * dictionary and school-year caches. The recent-holiday and teacher queries share one preparation:
 * take the school year from the current term, default the enable flag to "1", set the end-time
 * condition to now and wrap the search key. The two plain "recently" lookups pass the filter
 * through unchanged. Every change is made on the caller's filter object, so reusing that object
 * carries the changes forward.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.mapper.HolidayMapper;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 假期设置 服务实现类
 * </p>
 */
@Service
public class HolidayServiceImpl extends BasicServiceImpl<HolidayMapper, Holiday> implements IHolidayService {

    @Override
    public IPage<HolidayVO> selectHolidayPage(IPage<HolidayVO> page, HolidayVO holiday) {
        // A null filter is allowed only here. The rewrite changes the caller's object, so "math"
        // becomes "%math%", and passing the same object again gives "%%math%%".
        if (holiday!=null && StrUtil.isNotBlank(holiday.getQueryKey())){
            holiday.setQueryKey("%".concat(holiday.getQueryKey().concat("%")));
        }
        // The page goes to the mapper with the filter, and the rows come back as a list that is
        // then decorated in place.
        List<HolidayVO> holidayVOS = baseMapper.selectHolidayPage(page, holiday);

        // Names are filled only for non-blank codes, so a row with a blank code keeps a null
        // display name.
        if (holidayVOS!=null&&!holidayVOS.isEmpty()){
            holidayVOS.forEach(entity ->{
                //是否启用
                if (StrUtil.isNotBlank(entity.getIsEnable())){
                    // Turns the stored flag code into its label from the "yes_no" dictionary.
                    entity.setIsEnableName(DictCache.getValue("yes_no", entity.getIsEnable()));
                }
                //学期
                if (StrUtil.isNotBlank(entity.getSemester())){
                    entity.setSemesterName(DictCache.getValue("school_term", entity.getSemester()));
                }
                //学年
                if (StrUtil.isNotBlank(entity.getSchoolYear())){
                    // Unlike the two fields above, the school-year label comes from BaseCache, not
                    // DictCache.
                    entity.setSchoolYearName(BaseCache.getSchoolYearStrByCode(entity.getSchoolYear()));
                }
            });
        }
        // Returns the caller's page object with the decorated rows set as its records.
        return page.setRecords(holidayVOS);
    }

    /**
     * 最近请假情况
     * @param page
     * @param holiday
     * @return
     */
    @Override
    public List<HolidayVO> getRecentlyHolidayList(IPage<HolidayVO> page, HolidayVO holiday){
        //先获取当前学期
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        // With no current term cached, any school year already on the filter is kept. The filter
        // must not be null, because the setters below call it directly.
        if (nowSchoolTerm!=null){
            String schoolYear = nowSchoolTerm.getSchoolYear();//当前学年
            holiday.setSchoolYear(schoolYear);
        }
        //默认只查启用的
        if (StrUtil.isBlank(holiday.getIsEnable())){
            holiday.setIsEnable("1");
        }
        //以当前时间作为假期结束时间查询条件
        holiday.setHolidayEndTime(DateUtil.now());

        // Same in-place % wrapping as the paged query, so a key that is already wrapped gets
        // wrapped again.
        if (StrUtil.isNotBlank(holiday.getQueryKey())){
            holiday.setQueryKey("%".concat(holiday.getQueryKey().concat("%")));
        }
        return baseMapper.getHolidayList(page,holiday);
    }

    @Override
    public List<HolidayVO> getRecentlyHoliday(IPage<HolidayVO> page, HolidayVO holiday) {
        // No defaults, school year or time condition are applied here; the filter reaches the
        // mapper as given.
        return baseMapper.getHoliday(page, holiday);
    }

    @Override
    public List<HolidayVO> getRecentlyHolidayNew(IPage<HolidayVO> page, HolidayVO holiday) {
        // Same pass-through as getRecentlyHoliday, but it calls the mapper's getHolidayNew query.
        return baseMapper.getHolidayNew(page, holiday);
    }

    /**
     * 辅导员端-院系分配学生请假查询
     * @param page
     * @param holiday
     * @return
     */
    @Override
    public List<HolidayVO> getHolidayListByTeacher(IPage<HolidayVO> page, HolidayVO holiday) {
        //先获取当前学期
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        // Same preparation as getRecentlyHolidayList: current school year, default enable flag,
        // end time set to now, wrapped key. Only the mapper query differs.
        if (nowSchoolTerm!=null){
            String schoolYear = nowSchoolTerm.getSchoolYear();//当前学年
            holiday.setSchoolYear(schoolYear);
        }
        //默认只查启用的
        if (StrUtil.isBlank(holiday.getIsEnable())){
            holiday.setIsEnable("1");
        }
        //以当前时间作为假期结束时间查询条件
        holiday.setHolidayEndTime(DateUtil.now());

        if (StrUtil.isNotBlank(holiday.getQueryKey())){
            holiday.setQueryKey("%".concat(holiday.getQueryKey().concat("%")));
        }
        return baseMapper.getHolidayListByTeacher(page,holiday);
    }
    /**
     * Repeats the teacher-query preparation step for step and differs only in calling
     * getHolidayLeaveListByTeacher.
     */
    @Override
    public List<HolidayVO> getHolidayLeaveListByTeacher(IPage<HolidayVO> page, HolidayVO holiday) {
        //先获取当前学期
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if (nowSchoolTerm!=null){
            String schoolYear = nowSchoolTerm.getSchoolYear();//当前学年
            holiday.setSchoolYear(schoolYear);
        }
        //默认只查启用的
        if (StrUtil.isBlank(holiday.getIsEnable())){
            holiday.setIsEnable("1");
        }
        //以当前时间作为假期结束时间查询条件
        holiday.setHolidayEndTime(DateUtil.now());

        if (StrUtil.isNotBlank(holiday.getQueryKey())){
            holiday.setQueryKey("%".concat(holiday.getQueryKey().concat("%")));
        }
        return baseMapper.getHolidayLeaveListByTeacher(page,holiday);
    }
}
