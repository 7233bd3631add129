/*
 * MyBatis-Plus mapper for honor quota schemes, adding a paged VO query and a single-scheme lookup
 * by honor type to BaseMapper CRUD.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;

import java.util.List;

/**
 * 荣誉名额方案 Mapper 接口
 *
 */
public interface HonorQuotaSchemeMapper extends BaseMapper<HonorQuotaScheme> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honorQuotaScheme
	 * @return
	 */
	List<HonorQuotaSchemeVO> selectHonorQuotaSchemePage(IPage page, HonorQuotaSchemeVO honorQuotaScheme);

	/**
	 * Returns a single VO, so MyBatis throws TooManyResultsException if the type ID matches more
	 * than one row.
	 */
	HonorQuotaSchemeVO detailByTypeId(Long typeId);
}
