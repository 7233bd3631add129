/*
 * Declares queries over support batches: a paged list, a duplicate check, batch lookup by item and
 * a count for tuition waivers.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生助学金项目批次 Mapper 接口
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
	 * School year, item and batch id are bound by name, and the statement's count comes back as an
	 * int for the caller to test.
	 */
	int repeatCheck(@Param("schoolYear")String schoolYear, @Param("itemId") Long itemId, @Param("batchId") Long batchId);

	List<SupportBatchVO> batchListByItemId(@Param("itemId") Long itemId, @Param("category") String category, @Param("schoolYear") String schoolYear);

	/**
	 * 查询学费减免已申请学生数
	 * @return 学费减免已申请学生数
	 */
	int getTuitionApplyedCount(Long id);

}
