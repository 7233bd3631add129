/*
 * Paged and unpaged listing of bonus briefs on top of BaseMapper CRUD for BonusBrief.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBrief;
import com.drarara.stuwork.bonus.vo.BonusBriefVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BonusBriefMapper extends BaseMapper<BonusBrief> {

	List<BonusBriefVO> selectBonusBriefPage(IPage page, @Param("query") BonusBriefVO bonusBrief);
	/**
	 * Filters by the entity rather than the VO used by the paged query, so only entity fields are
	 * available to this SQL.
	 */
	List<BonusBriefVO> getList(@Param("query") BonusBrief bonusBrief);
}
