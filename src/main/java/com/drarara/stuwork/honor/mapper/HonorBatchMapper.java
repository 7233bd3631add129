package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.support.entity.BatchApproveTime;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 */
public interface HonorBatchMapper extends BaseMapper<HonorBatch> {

	/**
	 * 自定义分页查询
	 *
	 * @param page
	 * @param honorBatchVO
	 * @return
	 */
	List<HonorBatchVO> selectHonorBatchPage(IPage page, HonorBatchVO honorBatchVO);

	/**
	 * 只查询是否发布状态数据
	 * @param page
	 * @param honorBatchVO
	 * @return
	 */
	List<HonorBatchVO> selectHonorBatchListVOPage(IPage page, @Param("query") HonorBatch honorBatchVO, @Param("roleId") String roleId);

     /**
     * 根据批次ID查询批次包含了多少个项目，主键
     *
     * @param batchId
     * @return
     */
    Integer selectTypeCountBatchId(Long batchId);

	/**
	 * 根据批次id查询批次名称及申请开始日期、结束日期
	 *
	 * @return
	 */
	List<HonorBatchRefType> selectRefTypesByBatchId(Long honorBatchId);

	/**
	 * 根据批次与项目关联ID查询指标分配情况信息
	 *
	 * @return
	 */
	List<HonorQuotaDetail> selectQuotaDetailsByBatchRefType(@Param("query") HonorBatchRefType honorBatchRefType);

	/**
	 * 根据ID主键查询详情
	 *
	 * @param id
	 * @return
	 */
	HonorBatchVO selectDetailById(Long id);

	/**
	 * 导出数据
	 *
	 * @param honorBatchVO
	 * @param roleId
	 * @return
	 */
	List<HonorBatchVO> getExportData(@Param("query") HonorBatchVO honorBatchVO, @Param("roleId") String roleId);

	/**
	 * 根据批次ID集合查询
	 *
	 * @return
	 */
	List<HonorBatchVO> selectByIds(@Param("ids") List<String> ids);

	/**
	 * 根据年份、评奖类型查询可用的批次
	 *
	 * @param schoolYear
	 * @param honorTypeId
	 * @return
	 */
	List<HonorBatch> selectHonorBatchesByHonorTypeAndSchoolYear(@Param("schoolYear") String schoolYear, @Param("honorTypeId") Long honorTypeId);

	/**
	 * 根据年份、评奖类型查询、不包含自己这一条数据
	 *
	 * @param schoolYear
	 * @param honorTypeId
	 * @param honorBatchId
	 * @return
	 */
	HonorBatch selectHonorBatchForMatching(@Param("schoolYear") String schoolYear, @Param("honorTypeId") Long honorTypeId, @Param("honorBatchId") Long honorBatchId);

	/**
	 * 查询待处理批次列表
	 *
	 * @return
	 */
	List<HonorBatch> getHandleBatchList();

	/**
	 * 查询批次审批时间列表
	 *
	 * @param batchApproveTime
	 * @return
	 */
	List<BatchApproveTime> getBatchApproveTimeList(@Param("query") BatchApproveTime batchApproveTime);
}
