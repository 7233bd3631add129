package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 *
 */
public interface SupportBatchMapper extends BaseMapper<SupportBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param supportBatch
	 * @return
	 */
	List<SupportBatchVO> selectSupportBatchPage(IPage page, @Param("query") SupportBatchVO supportBatch);

	/**
	 * 按学年及项目查询，该学年该项目的批次是否已存在
	 * @param schoolYear
	 * @param itemId
	 * @param batchId
	 * @return
	 */
	int repeatCheck(@Param("schoolYear")String schoolYear, @Param("itemId") Long itemId, @Param("batchId") Long batchId);
}
