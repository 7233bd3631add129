package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 假期去向信息Mapper 接口
 *
 */
public interface HolidayDestinationMapper extends BaseMapper<HolidayDestination> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param holidayDestination
	 * @return
	 */
	List<HolidayDestinationVO> selectHolidayDestinationPage(IPage page, @Param("query") HolidayDestinationDTO holidayDestination);

	/**
	 * 回显
	 * @param id
	 * @return
	 */
	HolidayDestinationVO getOneDetailById(@Param("id") Long id);


}
