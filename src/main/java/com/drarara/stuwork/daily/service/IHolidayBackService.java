package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.vo.HolidayBackVO;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;

/**
 * Extends BasicService, so generic CRUD on HolidayBack comes with it. export writes straight to
 * the servlet response and declares IOException and SQLException, which callers must handle.
 */
public interface IHolidayBackService extends BasicService<HolidayBack> {

	/**
	 * 注册启动页
	 * @param page
	 * @param holidayBackVO
	 * @return
	 */
	IPage<HolidayBackVO> selectHolidayBackPage(IPage<HolidayBackVO> page, HolidayBackVO holidayBackVO);

	/**
	 * 分页
	 * @param page
	 * @param holidayBackVO
	 * @return
	 */
	IPage<HolidayBackVO> selectHolidayBackPageDynamicForm(IPage<HolidayBackVO> page, HolidayBackVO holidayBackVO);

	/**
	 * 保存或修改
	 * @param holidayBackVO
	 * @return
	 */
	boolean saveOrUpdateHolidayBack(HolidayBackVO holidayBackVO);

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
	IPage<HolidayBackVO> selectHolidayPage(IPage<HolidayBackVO> page, HolidayBackVO holidayBackVO);

	/**
	 * Dynamic-form variant of selectHolidayPage, with the same page and filter VO.
	 */
	IPage<HolidayBackVO> selectHolidayPageDynamicForm(IPage<HolidayBackVO> page, HolidayBackVO holidayBackVO);

	/**
	 * Description 获取当前在校学生
	 * @param page
	 * @param holidayBackVO
	 * @return com.baomidou.mybatisplus.core.metadata.IPage<com.drarara.stuwork.daily.vo.HolidayBackVO>
	 */
	IPage<HolidayBackVO> getAtSchoolInfo(IPage<HolidayBackVO> page, HolidayBackVO holidayBackVO);

	/**
	 * 一去二留三返还导出
	 * @param holidayBackVO
	 * @param request
	 * @param response
	 * @return void
	 */
	void export(HolidayBackVO holidayBackVO, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException;

}
