/*
 * Adds one filtered list query over subsidy poverty levels to the BaseMapper CRUD.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.SubsidyPovertyLevel;
import com.drarara.stuwork.support.vo.SubsidyPovertyLevelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学经济等级 Mapper 接口
 *
 */
public interface SubsidyPovertyLevelMapper extends BaseMapper<SubsidyPovertyLevel> {

	/**
	 * The filter VO is bound as query, and rows come back as entities, not VOs.
	 */
	List<SubsidyPovertyLevel> getList(@Param("query")SubsidyPovertyLevelVO query);
}
