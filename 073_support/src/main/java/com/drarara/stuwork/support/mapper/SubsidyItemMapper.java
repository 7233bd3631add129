/*
 * Declares the MyBatis-Plus mapper for SubsidyItem, adding a paged VO query and two parameterless
 * list queries on top of BaseMapper CRUD.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 补助项目 Mapper 接口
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
	 * Takes no arguments, so any narrowing must happen inside the statement itself.
	 */
	List<SupportItemGradeVO> getAllItemAndGrade();

	/**
	 * Also parameterless; it returns VOs rather than entities.
	 */
	List<SubsidyItemVO> allItems();
}
