/*
 * Maps allowance batches through MyBatis-Plus. It adds a paged listing filtered by a VO bound as
 * "query", and an item lookup keyed by batch id.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AllowanceBatchMapper extends BaseMapper<AllowanceBatch> {
	List<AllowanceBatchVO> selectAllowanceBatchPage(IPage page,@Param("query") AllowanceBatchVO allowanceBatch);

	List<AllowanceItemVO> getQuotaItemByBatchId(String batchId);
}
