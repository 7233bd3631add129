/*
 * Data access for conclusions: the MyBatis-Plus CRUD methods for IntlConclusion, plus one lookup
 * by project.
 */
package com.drarara.stuwork.intl.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.intl.entity.IntlConclusion;
import com.drarara.stuwork.intl.vo.IntlConclusionVO;

/**
 *  Mapper 接口
 *
 */
public interface IntlConclusionMapper extends BaseMapper<IntlConclusion> {

	/**
	 * Returns a single view object for the project id, so MyBatis fails if several rows match.
	 */
	IntlConclusionVO getIntlConclusionVO(Long projectId);
}
