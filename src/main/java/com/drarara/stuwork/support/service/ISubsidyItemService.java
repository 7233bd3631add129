package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 生活补助项目 服务类
 *
 */
public interface ISubsidyItemService extends BasicService<SubsidyItem> {

	/**
	 * 查询生活补助项目分页数据
	 *
	 * @param page
	 * @param subsidyItemVO
	 * @return
	 */
	IPage<SubsidyItemVO> selectSubsidyItemPage(IPage<SubsidyItemVO> page, SubsidyItemVO subsidyItemVO);

	/**
	 * 生活补助项目详情
	 *
	 * @param item
	 * @return
	 */
	SubsidyItemVO getItemDetail(SubsidyItem item);

	/**
	 * 生活补助项目保存或者更新
	 *
	 * @param subsidyItemVO
	 * @return
	 */
	R saveOrUpdateItem(SubsidyItemVO subsidyItemVO);

	/**
	 * 逻辑删除项目
	 *
	 * @param id
	 * @return
	 */
	boolean removeItem(Long id);

	/**
	 * 获得所有生活补助项目
	 *
	 * @return
	 */
	List<SubsidyItem> getAllItems();

	/**
	 * Returns a raw List for a boxed Long itemId. The element type is not checked at compile time.
	 */
	List getLevelByItemId(Long itemId);

	List<SupportItemGradeVO> getAllItemAndGrade();

	/**
	 * Returns SubsidyItemVO, while getAllItems returns SubsidyItem entities. The names differ only
	 * slightly, so choose by return type.
	 */
	List<SubsidyItemVO> allItems();

	/**
	 * 获取批次流程节点
	 * @param itemId
	 * @return
	 */
	R<Map<String, Object>> getNodeListByTypeId(String itemId);
}
