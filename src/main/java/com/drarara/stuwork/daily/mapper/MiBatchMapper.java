/*
 * MyBatis-Plus mapper for MiBatch records, adding a paged list and lookups keyed by insured year
 * or batch id.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.MiBatch;
import com.drarara.stuwork.daily.vo.MiBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 医保缴费批次表 Mapper 接口
 *
 */
public interface MiBatchMapper extends BaseMapper<MiBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param miBatch
	 * @return
	 */
	List<MiBatchVO> selectMiBatchPage(IPage page, @Param("query") MiBatchVO miBatch);

	MiBatch isOnlyInsuredYear(String insuredYear, String id);

	/**
	 * Primitive int: MyBatis throws if the statement yields null instead of a number.
	 */
	int isApplied(Long batchId);

	MiBatchVO selectMibatchByInsuredYear(String insuredYear);
}
