/*
 * Data access for project schedules: the MyBatis-Plus CRUD methods for IntlSchedule, plus one
 * paged query that returns view objects.
 */
package com.drarara.stuwork.intl.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.intl.entity.IntlSchedule;
import com.drarara.stuwork.intl.vo.IntlScheduleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 国际交换生项目安排 Mapper 接口
 * </p>
 *
 */
public interface IntlScheduleMapper extends BaseMapper<IntlSchedule> {

	/**
	 * The IPage carries the paging, and the filter object is visible in the SQL as query.
	 */
	List<IntlScheduleVO> selectSchedulePage(IPage page, @Param("query") IntlScheduleVO schedule);

}
