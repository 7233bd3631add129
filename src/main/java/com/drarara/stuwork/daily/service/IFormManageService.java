package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.FormManage;
import com.drarara.stuwork.daily.vo.FormManageVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * Extends BasicService, so generic CRUD on FormManage comes with it. Update and save return R
 * rather than a boolean.
 */
public interface IFormManageService extends BasicService<FormManage> {

	/**
	 * 注册启动页
	 * @param page
	 * @param formManageVO
	 * @return
	 */
	IPage<FormManageVO> selectFormManagePage(IPage<FormManageVO> page, FormManageVO formManageVO);

	/**
	 * 更新
	 * @param formManage
	 * @return
	 */
	R updateByIdForm(FormManage formManage);

	/**
	 * 保存或修改
	 * @param formManage
	 * @return
	 */
	R saveOrUpdateForm(FormManage formManage);

	/**
	 * 列表
	 * @param formManage
	 * @return
	 */
	List<FormManageVO> getList(FormManage formManage);

	/**
	 * 删
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * Takes a Long id. The mapper's countUsedForm takes the id as a String.
	 */
	Integer countUsedForm(Long id);

	/**
	 * In the mapper counterpart this second argument is bound as formType.
	 */
	Boolean updateOtherchangeFormStatus(Long id,String holidayBack);
}
