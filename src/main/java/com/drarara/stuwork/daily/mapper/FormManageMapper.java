/*
 * Declares the MyBatis-Plus mapper for FormManage, with paged and unpaged list queries, a holiday
 * lookup by school year and status updates.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.FormManage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.vo.FormManageVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FormManageMapper extends BaseMapper<FormManage> {

	/**
	* 分页
	* @param page
	* @param formManageVO
	* @return
	*/
	List<FormManageVO> selectFormManagePage(IPage page, @Param("query") FormManageVO formManageVO);

	/**
	* 列表
	* @param formManage
	* @return
	*/
	List<FormManageVO> getList(@Param("query")FormManage formManage);

	/**
	 * 查
	 * @return
	 */
	List<Holiday> getHoliday(@Param("schoolYear") String schoolYear);

	/**
	 * A MyBatis update mapped to Boolean yields true when at least one row changed. For example, 0
	 * rows gives false and 3 gives true.
	 */
	Boolean updateOtherSwitchStatus(@Param("id") Long id, @Param("formType") String formType);

	/**
	 * The argument is named holidayBack in Java but is bound to the SQL as formType.
	 */
	Boolean updateOtherchangeFormStatus(@Param("id") Long id, @Param("formType") String holidayBack);

	/**
	 * id is a String here, while the other id parameters in this mapper are Long.
	 */
	Integer countUsedForm(@Param("id") String id);



}
