package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SpecialGroups;
import com.drarara.stuwork.support.excel.template.SpecialGroupsImportTemplate;
import com.drarara.stuwork.support.vo.SpecialGroupsVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 特殊群体学生信息 服务类
 *
 */
public interface ISpecialGroupsService extends BasicService<SpecialGroups> {

	/**
	 * 特殊群体学生信息分页查询
	 *
	 * @param page
	 * @param specialGroups
	 * @return
	 */
	IPage<SpecialGroupsVO> selectSpecialGroupsPage(IPage<SpecialGroupsVO> page, SpecialGroupsVO specialGroups);

	/**
	 * 获取特殊群体名单导入模板
	 *
	 * @return
	 */
	List<SpecialGroupsImportTemplate> getExportTemplate();

	/**
	 * 特殊群体数据导入处理
	 *
	 * @param importlist
	 * @param bladeUser
	 * @return
	 */
	boolean importExcel(List<SpecialGroupsImportTemplate> importlist, BladeUser bladeUser);

	/**
	 * 删除无效数据
	 *
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * 特殊群体学生列表查询
	 *
	 * @param specialGroups
	 * @return
	 */
	List<SpecialGroupsVO> selectSpecialGroupsList(SpecialGroupsVO specialGroups);
}
