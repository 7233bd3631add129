package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生请假去向登记 服务类
 *
 * @menu 假期管理
 */
public interface IHolidayDestinationService extends BasicService<HolidayDestination> {

    /**
     * 自定义分页
     *
     * @param page
     * @param holiday
     * @return
     */
    IPage<HolidayDestinationVO> selectHolidayDestinationPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holiday);

    /**
     * 根据id获取详细信息
     *
     * @param id
     * @return
     */
    HolidayDestinationVO getOneDetail(Long id);
}
