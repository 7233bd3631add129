package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 补助项目Service服务接口类
 *
 */
public interface ISubsidyItemService extends BasicService<SubsidyItem> {
	/**
	 * 补助项目分页列表
	 * @param page page
	 * @param subsidyItem 补助项目VO
	 * @return IPage<SubsidyItemVO>
	 */
	IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItem);

	/**
	 * 获取补助项目详情
	 * @param subsidyItem 补助项目
	 * @return SubsidyItemVO
	 */
	SubsidyItemVO getItemDetail(SubsidyItem subsidyItem);

	/**
	 * 保存或更新补助项目信息
	 * @param subsidyItem 补助项目VO
	 * @return boolean
	 */
	boolean saveOrUpdateItem(SubsidyItemVO subsidyItem);

	/**
	 * 删除补助项目
	 * @param itemIds 补助项目id
	 * @return boolean
	 */
	boolean removeItem(Long itemIds);

	/**
	 * 获取所有补助项目
	 * @return list
	 */
	List<SubsidyItem> getAllItems();

	/**
	 * 根据补助项目id获取名称以及补助等次
	 * @return list
	 */
	List getLevelByItemId(Long itemId);

	/**
	 * 获取所有补助项目以及补助等次
	 * @return list
	 */
	List<SupportItemGradeVO> getAllItemAndGrade();
}
