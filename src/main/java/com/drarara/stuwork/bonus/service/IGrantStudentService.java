/*
 * Declares paging, deletion, template export and Excel import for GrantStudent records, plus a
 * maximum grant amount looked up per grant id.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.GrantStudent;
import com.drarara.stuwork.bonus.excel.template.GrantStudentImportTemplate;
import com.drarara.stuwork.bonus.vo.GrantStudentVO;

import java.math.BigDecimal;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 助学金学生表 服务类
 */
public interface IGrantStudentService extends BasicService<GrantStudent> {
	IPage<GrantStudentVO> selectGrantStudentPage(IPage<GrantStudentVO> page, GrantStudentVO grantStudent);

	R deleteByIds(List<Long> ids);

	/**
	 * Keyed only by the grant id and returned as a BigDecimal, which keeps amounts exact.
	 */
	BigDecimal maxGrantAmount(Long grantId);

	/**
	 * Export and import both use GrantStudentImportTemplate, so a column change in that type
	 * affects both directions.
	 */
	List<GrantStudentImportTemplate> exportTemplate();

	boolean importExcel(List<GrantStudentImportTemplate> list, BladeUser user);
}
