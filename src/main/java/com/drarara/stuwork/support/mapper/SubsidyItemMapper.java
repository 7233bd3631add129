/*
 * Adds queries over subsidy items to the BaseMapper CRUD: a paged list, full lists with grade
 * data, and a simplified DTO list.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.SubsidyItemDTO;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生助学金项目 Mapper 接口
 *
 */
public interface SubsidyItemMapper extends BaseMapper<SubsidyItem> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param subsidyItem
	 * @return
	 */
	List<SubsidyItemVO> selectSubsidyItemPage(IPage page, @Param("query") SubsidyItemVO subsidyItem);

	/**
	 * Takes no arguments, so any filtering lives entirely in the mapped statement. Each row comes
	 * back as an item and grade pairing.
	 */
	List<SupportItemGradeVO> getAllItemAndGrade();

	/**
	 * Also takes no arguments and is not paged, unlike selectSubsidyItemPage.
	 */
	List<SubsidyItemVO> allItems();

	/**
	 * 获取简化数据
	 *
	 * @param list
	 * @return
	 */
    List<SubsidyItemDTO> getSimpleSubsidyItemList(List<String> list);

}
