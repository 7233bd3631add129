/*
 * Adds DrillApply paging, batch deletion, an applied-before check and an Excel round trip to
 * BasicService CRUD. exportTemplate produces the DrillImportTemplate rows that importExcel later
 * takes back, together with the BladeUser doing the import.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.DrillApply;
import com.drarara.stuwork.daily.excel.template.DrillImportTemplate;
import com.drarara.stuwork.daily.vo.DrillApplyVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 应急救护-演练表 服务类
 */
public interface IDrillApplyService extends BasicService<DrillApply> {

	IPage<DrillApplyVO> selectDrillApplyPage(IPage<DrillApplyVO> page, DrillApplyVO drillApply);

	/**
	 * Answers with an R result rather than a boolean, so a refused deletion can carry a message
	 * back.
	 */
	R deleteByIds(List<Long> drillApplys);

	/**
	 * excel 导出模板
	 * @return
	 */
	List<DrillImportTemplate> exportTemplate();

	/**
	 * 演练报名导入
	 * @param list
	 * @param bladeUser
	 * @return
	 */
	boolean importExcel(List<DrillImportTemplate> list, BladeUser bladeUser);


	/**
	 * 是否报名过
	 * @param studentId
	 * @param drillId
	 * @return
	 */
	boolean isApplied(Long studentId,String drillId);
}
