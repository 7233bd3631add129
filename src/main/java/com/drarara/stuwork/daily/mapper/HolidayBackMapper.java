package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.vo.HolidayBackVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Extends BaseMapper, so plain CRUD on HolidayBack comes built in. The filter VO is bound as
 * query, so the SQL reads its fields as query.field.
 */
public interface HolidayBackMapper extends BaseMapper<HolidayBack> {

	/**
	* 分页
	* @param page
	* @param holidayBackVO
	* @return
	*/
	List<HolidayBackVO> selectHolidayBackPage(IPage page, @Param("query") HolidayBackVO holidayBackVO);

	/**
	* 分页
	* @param page
	* @param holidayBackVO
	* @return
	*/
	List<HolidayBackVO> selectHolidayBackPageDynamicForm(IPage page, @Param("query") HolidayBackVO holidayBackVO);

	/**
	 * 根据主键查询详细信息
	 * @param id
	 * @return
	 */
	HolidayBackVO getOneDetail(Long id);

	/**
	 * 注册启动页 分页
	 * @param page
	 * @param holidayBackVO
	 * @return
	 */
	List<HolidayBackVO> selectHolidayPage(IPage<HolidayBackVO> page, @Param("query") HolidayBackVO holidayBackVO);

	/**
	 * Dynamic-form variant of selectHolidayPage, with the same page and filter arguments.
	 */
	List<HolidayBackVO> selectHolidayPageDynamicForm(IPage<HolidayBackVO> page, @Param("query") HolidayBackVO holidayBackVO);

	/**
	 * Paging follows the IPage argument. The returned list is the current page only.
	 */
	List<HolidayBackVO> getAtSchoolInfo(IPage page, @Param("query") HolidayBackVO holidayBackVO);

}
