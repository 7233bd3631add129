package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;

/** Mapper 接口

	 *
	 */
	public interface SubsidyQuotaSchemeMapper extends BaseMapper<SubsidyQuotaScheme> {




}
