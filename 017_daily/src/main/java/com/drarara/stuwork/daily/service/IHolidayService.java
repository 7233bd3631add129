package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 请假登记 服务类
 *
 * @menu 请假登记
 */
public interface IHolidayService extends BasicService<Holiday> {

    /**
     * 自定义分页
     *
     * @param page
     * @param holiday
     * @return
     */
    IPage<HolidayVO> selectHolidayPage(IPage<HolidayVO> page, HolidayVO holiday);

    /**
     * 首页获取当月、次月请假销假信息
     *
     * @return
     */
    List<HolidayVO> getRecentlyHolidayList(IPage<HolidayVO> page, HolidayVO holidayVO);

    /**
     * 首页获取我的请假销假信息
     *
     * @return
     */
    List<HolidayVO> getHolidayListByTeacher(IPage<HolidayVO> page, HolidayVO holidayVO);
}
