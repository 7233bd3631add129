package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.HolidayBackDTO;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.vo.HolidayBackVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生请销假管理 服务类
 *
 * @menu 假期管理
 */
public interface IHolidayBackService extends BasicService<HolidayBack> {

    /**
     * 自定义分页
     *
     * @param page
     * @param holidayBackDTO
     * @return
     */
    IPage<HolidayBackVO> selectHolidayBackPage(IPage<HolidayBackVO> page, HolidayBackDTO holidayBackDTO);

    /**
     * 销假，计算假期长度，期假与销假关联
     *
     * @param holidayBack
     * @return
     */
    boolean saveOrUpdateHolidayBack(HolidayBack holidayBack) throws Exception;
}
