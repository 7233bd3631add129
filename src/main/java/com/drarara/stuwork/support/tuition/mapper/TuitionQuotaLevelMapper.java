package com.drarara.stuwork.support.tuition.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.TuitionQuotaLevel;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学费减免名额等级表 Mapper 接口
 */
public interface TuitionQuotaLevelMapper extends BaseMapper<TuitionQuotaLevel> {

	/**
	 * 查询学费减免名额等级分页列表
	 * @param page 分页参数
	 * @param subsidyQuotaLevelVO 学费减免名额等级参数
	 * @return List
	 */
	List<SubsidyQuotaLevelVO> selectSubsidyQuotaLevelPage(IPage page,@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);
}
