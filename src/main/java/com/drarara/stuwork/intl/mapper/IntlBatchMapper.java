/*
 * Data access for exchange-student batches: the MyBatis-Plus CRUD methods for IntlBatch, plus one
 * paged query that returns view objects.
 */
package com.drarara.stuwork.intl.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.vo.IntlBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 国际交换生批次 Mapper 接口
 * </p>
 *
 */
public interface IntlBatchMapper extends BaseMapper<IntlBatch> {

	/**
	 * The IPage argument carries the paging, and the filter object is exposed to the SQL under the
	 * name query.
	 */
	List<IntlBatchVO> selectBatchPage(IPage page, @Param("query") IntlBatchVO batch);

}
