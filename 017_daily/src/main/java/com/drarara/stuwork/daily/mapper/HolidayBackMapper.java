package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.HolidayBackDTO;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.vo.HolidayBackVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 假期返校信息Mapper 接口
 *
 */
public interface HolidayBackMapper extends BaseMapper<HolidayBack> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param holidayBack
	 * @return
	 */
	List<HolidayBackVO> selectHolidayBackPage(IPage page, @Param("query") HolidayBackDTO holidayBack);

}
