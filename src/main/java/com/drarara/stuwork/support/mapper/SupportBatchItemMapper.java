package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 *
 */
public interface SupportBatchItemMapper extends BaseMapper<SupportBatchItem> {
	/**
	 * 根据批次id获取该批次下的补助项目id、名称
	 *
	 * @param batchId
	 * @return
	 */
	List<SupportBatchItemVO> getItemsByBatchId(@Param("batchId") Long batchId);

}
