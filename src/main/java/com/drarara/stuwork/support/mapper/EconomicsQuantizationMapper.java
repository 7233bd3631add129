/*
 * Data access for economics quantization settings. BaseMapper supplies CRUD on
 * EconomicsQuantization, and the custom paged queries each take an IPage plus a VO filter bound as
 * query.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.vo.EconomicsQuantizationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 经济学量化附表设置 Mapper 接口
 *
 */
public interface EconomicsQuantizationMapper extends BaseMapper<EconomicsQuantization> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param economicsQuantization
	 * @return
	 */
	List<EconomicsQuantizationVO> selectEconomicsQuantizationPage(IPage page, @Param("query") EconomicsQuantizationVO economicsQuantization);

	/**
	 * Has the same parameter shape as the page query above, but maps to a separate statement.
	 */
	List<EconomicsQuantizationVO> getBatchApprovePage(IPage page, @Param("query") EconomicsQuantizationVO query);



}
