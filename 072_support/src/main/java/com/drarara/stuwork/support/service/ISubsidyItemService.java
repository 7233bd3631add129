package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 补助项目管理表 服务类
 *
 */
public interface ISubsidyItemService extends BasicService<SubsidyItem> {

	/**
	 * 补助项目查询
	 *
	 * @param page
	 * @param subsidyItem
	 */
	IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem);

	/**
	 * 根据主键查询详细信息
	 *
	 * @param entity
	 */
	SubsidyItemVO getItemDetail(SubsidyItem entity);

	/**
	 * 新增或修改补助项目设置
	 *
	 * @param subsidyItemVO
	 */
	R saveOrUpdateItem(SubsidyItemVO subsidyItemVO);

	/**
	 * 删除补助项目设置
	 *
	 * @param id
	 */
	boolean removeItem(Long id);

	/**
	 * 获取所有项目
	 */
	List<SubsidyItem> getAllItems();

	/**
	 * 根据项目id获取档次
	 *
	 * @param id
	 */
	List getLevelByItemId(Long id);


	/**
	 * 获取所有的补助项目以及对应的档次
	 */
	List<SupportItemGradeVO> getAllItemAndGrade();

	/**
	 * 查询学生是否属于退伍军人
	 *
	 * @param studentNo
	 */
	List<String> isRetireSoldier(String studentNo);
}
