/*
 * Defines the operations offered on allowance apply detail records. These include a paged query
 * and an unpaged list query, both returning AllowanceApplyDetailVO, plus a save-or-update method.
 * An Excel import pair also belongs here: one method returns AllowanceApplyDetailTemplate help
 * rows, and the other takes the filled rows with the importing BladeUser and returns a boolean.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

public interface IAllowanceApplyDetailService extends BasicService<AllowanceApplyDetail> {

	IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO query);

	/**
	 * Same signature as the inherited MyBatis-Plus saveOrUpdate; the annotation only restates it
	 * on this interface.
	 */
	@Override
	boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail);

	/**
	 * Paged like selectAllowanceApplyDetailPage, but takes the same VO type as its criteria object
	 * under a separate method name.
	 */
	IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO detail);

	List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp();

	boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> list, BladeUser bladeUser);

    List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO allowanceApplyDetail);
}
