/*
 * Declares MyBatis queries for allowance batches beyond the CRUD inherited from BaseMapper. The
 * page query is paged by MyBatis-Plus through its IPage argument, and the other two return full
 * lists.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学金批次表 Mapper 接口
 *
 * 
 */
public interface AllowanceBatchMapper extends BaseMapper<AllowanceBatch> {

	List<AllowanceBatchVO> selectAllowanceBatchPage(IPage page, @Param("query") AllowanceBatchVO allowanceBatch);
	List<AllowanceItemVO> getQuotaItemByBatchId(String batchId);

	List<AllowanceBatch> getHandleBatchList();
}
