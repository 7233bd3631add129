package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper 接口
 *
 */
public interface SubsidyQuotaLevelMapper extends BaseMapper<SubsidyQuotaLevel> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param subsidyQuotaLevel
	 * @return
	 */
	List<SubsidyQuotaLevelVO> selectSubsidyQuotaLevelPage(IPage page, @Param("query") SubsidyQuotaLevelVO subsidyQuotaLevel);

	/**
	 * 查询配额等级
	 * @param quotaCategory
	 * @param quotaId
	 * @return
	 */
	List<SubsidyQuotaLevelVO> getQuotaLevelList(@Param("quotaCategory") String quotaCategory,@Param("quotaId") Long quotaId);
}
