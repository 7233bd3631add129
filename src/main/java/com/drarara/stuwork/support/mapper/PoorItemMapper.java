/*
 * Maps poor-support items through MyBatis-Plus. It adds paged and single-item queries, plus a
 * listing that pairs each item with grade data.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PoorItem;
import com.drarara.stuwork.support.vo.PoorItemVO;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.List;

public interface PoorItemMapper extends BaseMapper<PoorItem> {
	List<PoorItemVO> selectPoorItemPage(IPage page,PoorItemVO poorItem);

	/**
	 * A single unannotated id parameter binds under any name the statement uses.
	 */
	PoorItemVO selectOnePoorItem(Long id);

	List<SupportItemGradeVO> getAllPoorItemAndGrade();
}
