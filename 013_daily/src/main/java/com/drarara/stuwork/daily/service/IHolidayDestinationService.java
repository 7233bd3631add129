/*
 * Declares the service contract for HolidayDestination on top of BasicService's generic
 * persistence. The page methods take and return an IPage of HolidayDestinationVO, and the matching
 * mapper queries fill it. export writes to the servlet response instead of returning data, so
 * IOException and SQLException reach the caller. The collect methods return TreeMap rows per
 * school year, and destinationAndBackCount passes an untyped query map through.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.system.entity.Param;

public interface IHolidayDestinationService extends BasicService<HolidayDestination> {

	/**
	 * 注册启动页
	 * @param page
	 * @param holidayDestinationDto
	 * @return
	 */
	IPage<HolidayDestinationVO> selectHolidayDestinationPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestinationDto);

	/**
	 * 分页
	 * @param page
	 * @param holidayDestinationDto
	 * @return
	 */
	IPage<HolidayDestinationVO> selectHolidayDestinationPageDynamicForm(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestinationDto);

	/**
	 * 根据主键查询详细信息
	 * @param id
	 * @return
	 */
	HolidayDestinationVO getOneDetail(Long id);

	/**
	 * 保存或修改
	 * @param holidayDestination
	 * @return
	 */
	@Override
	boolean saveOrUpdate(HolidayDestination holidayDestination);

	/**
	 * 注册启动页 分页
	 * @param page
	 * @param holidayDestinationDto
	 * @return
	 */
	IPage<HolidayDestinationVO> selectHolidayPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestinationDto);

	/**
	 * Mirrors selectHolidayPage with the same page and DTO arguments. The only difference is the
	 * query variant it names.
	 */
	IPage<HolidayDestinationVO> selectHolidayPageDynamicForm(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestinationDto);

	/**
	 * Description 根据参数值查询参数，比如holidayId查询对应的节假日信息
	 * @param paramKey
	 * @return org.springblade.system.entity.Param
	 */
	Param getParamByKey(String paramKey);

	/**
	 * 查询当前节假日
	 * @param setDate
	 * @return java.util.List<com.drarara.stuwork.daily.entity.Holiday>
	 */
	List<Holiday> getCurrentHoliday(String setDate);

	/**
	 * 获取当前在校学生学生
	 * @param page
	 * @param dto
	 * @return com.baomidou.mybatisplus.core.metadata.IPage<com.drarara.stuwork.daily.vo.HolidayDestinationVO>
	 */
	IPage<HolidayDestinationVO> getAtSchoolInfo(IPage<HolidayDestinationVO> page, HolidayDestinationDTO dto);

	/**
	 * Writes its output to the response, so the caller passes the servlet request and response
	 * instead of receiving a result.
	 */
	void export(HolidayDestinationDTO holidayDestinationDto, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException;

	List<TreeMap> collectHolidayDestinationAndBack(String schoolYear);

	/**
	 * The mapper method of the same name also takes a list of department ids. This signature has
	 * no such list, so an implementation that calls it has to supply the list itself.
	 */
	List<TreeMap> collectDeptDestinationAndBack(String schoolYear);

	/**
	 * Takes only schoolYear, like the mapper method of the same name.
	 */
	List<TreeMap> collectStuworkDestinationAndBack(String schoolYear);

	/**
	 * Description 统计去向及返校情况
	 * @param query
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String, Object>> destinationAndBackCount(Map query);
}
