/*
 * Declares the MyBatis-Plus mapper for HolidayDestination rows. BaseMapper supplies the generic
 * single-table operations, and each added method is bound by name to a mapped SQL statement. Paged
 * queries take an IPage first, which MyBatis-Plus pagination uses to limit the rows and fill in
 * the total, while the filter object reaches the SQL under the name query. The statistics methods
 * return untyped TreeMap or Map rows whose keys are the SQL column aliases.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.ibatis.annotations.Param;

public interface HolidayDestinationMapper extends BaseMapper<HolidayDestination> {

	/**
	* 分页
	* @param page
	* @param holidayDestinationDto
	* @return
	*/
	List<HolidayDestinationVO> selectHolidayDestinationPage(IPage page, @Param("query") HolidayDestinationDTO holidayDestinationDto);

	/**
	 * Takes the same page and query arguments as selectHolidayDestinationPage but is bound to its
	 * own statement, so the two can filter and project differently.
	 */
	List<HolidayDestinationVO> selectHolidayDestinationPageDynamicForm(IPage page, @Param("query") HolidayDestinationDTO holidayDestinationDto);

	/**
	 * 根据主键查询详细信息
	 * @param id
	 * @return
	 */
	HolidayDestinationVO getOneDetailById(@Param("id") Long id);

	/**
	 * 注册启动页 分页
	 * @param page
	 * @param holidayDestinationDto
	 * @return
	 */
	List<HolidayDestinationVO> selectHolidayPage(IPage<HolidayDestinationVO> page, @Param("query") HolidayDestinationDTO holidayDestinationDto);

	/**
	 * Uses the typed page like selectHolidayPage, and differs from it only in the statement it is
	 * bound to.
	 */
	List<HolidayDestinationVO> selectHolidayPageDynamicForm(IPage<HolidayDestinationVO> page, @Param("query") HolidayDestinationDTO holidayDestinationDto);

	/**
	 * Description 根据参数名查询参数表信息
	 * @param paramKey
	 * @return org.springblade.system.entity.Param
	 */
	org.springblade.system.entity.Param getParamByKey(@Param("paramKey") String paramKey);

	/**
	 * setDate is a String, so its text format has to match whatever the SQL compares it with.
	 */
	List<Holiday> getCurrentHoliday(@Param("setDate") String setDate);

	List<HolidayDestinationVO> getAtSchoolInfo(IPage page, @Param("query") HolidayDestinationDTO dto);

	TreeMap getDestinationCount(String schoolYear,List<Long> deptIds,List<Long> classIds);

	TreeMap getHolidayCount(String schoolYear,List<Long> deptIds,List<Long> classIds);

	List<TreeMap> collectDeptDestinationAndBack(String schoolYear, List<Long> deptIds);

	List<TreeMap> collectStuworkDestinationAndBack(String schoolYear);

	/**
	 * The whole map is bound as query, so the SQL reads its entries as query.key.
	 */
	List<Map<String,Object>> destinationAndBackCount(@Param("query") Map query);

	List<Holiday> getHolidayList(@Param("holidayId") String holidayId);


	/**
	 * Takes the same map binding as destinationAndBackCount.
	 */
	List<Map<String,Object>> estimatedHolidayBackCount(@Param("query") Map query);
}
