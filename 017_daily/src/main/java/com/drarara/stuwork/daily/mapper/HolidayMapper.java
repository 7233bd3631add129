package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.HolidayVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 假期信息Mapper 接口
 *
 */
public interface HolidayMapper extends BaseMapper<Holiday> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param holiday
	 * @return
	 */
	List<HolidayVO> selectHolidayPage(IPage page, @Param("query") HolidayVO holiday);

	/**
	 * 获取出入校管理界面的“OA流程数据”
	 *
	 * @param page
	 * @param holidayVO
	 * @return
	 */
	List<HolidayVO> getHolidayList(IPage page, @Param("query") HolidayVO holidayVO);

	/**
	 * 获取辅导员可见的假期管理节点
	 * @param page
	 * @param query
	 * @return
	 */
	List<HolidayVO> getHolidayListByTeacher(IPage page, @Param("query") HolidayVO query);


}
