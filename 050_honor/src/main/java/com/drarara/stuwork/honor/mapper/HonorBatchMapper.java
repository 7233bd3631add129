package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.vo.HonorBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 评选批次 Mapper 接口
 *
 */
public interface HonorBatchMapper extends BaseMapper<HonorBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honorBatch
	 * @return
	 */
	List<HonorBatchVO> selectHonorBatchPage(IPage page, HonorBatchVO honorBatch);

	// 列表查询
	List<HonorBatchVO> selectHonorBatchListVOPage(IPage page, @Param("query") HonorBatch honorBatch);

	// 查询批次关联类型数量
	Integer selectTypeCountBatchId(Long batchId);

	// 查询关联荣誉类型
	List<HonorBatchRefType> selectRefTypesByBatchId(Long batchId);

	// 查询关联名额
	List<HonorQuotaDetail> selectQuotaDetailsByBatchRefType(@Param("query") HonorBatchRefType honorBatchRefType);

	// 查询关联详情
	HonorBatchVO selectDetailById(Long id);

	/**
	 * 查询导出数据
	 * @param honorBatch
	 * @return
	 */
	List<HonorBatchVO> getExportData(@Param("query") HonorBatchVO honorBatch);

	/**
	 * 根据IDS查询导出数据
	 * @param ids
	 * @return
	 */
	List<HonorBatchVO> selectByIds(@Param("ids") List<String> ids);
}
