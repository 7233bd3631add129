package com.drarara.stuwork.support.tuition.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.vo.BatchApproveNoEvalScheduleStaticVO;
import com.drarara.stuwork.support.tuition.vo.BatchApproveScheduleStaticTuitionQueryParamVO;
import com.drarara.stuwork.support.tuition.vo.TuitionBatchVO;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学费补偿明细 Mapper 接口
 *
 */
public interface TuitionDetailMapper extends BaseMapper<TuitionDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param tuitionDetail
	 * @return
	 */
	List<TuitionDetailVO> selectTuitionDetailPage(IPage<TuitionDetailVO> page, @Param("query") TuitionDetailVO tuitionDetail);


	/**
	 * 查询学费批次审批列表
	 *
	 * @param query
	 * @return
	 */
	List<TuitionDetailVO> getBatchApprovePage(@Param("query") TuitionDetailVO query);

	/**
	 * 查询学费报名列表
	 *
	 * @param idList
	 * @return
	 */
	List<TuitionDetail> getTuitionList(@Param("idList") List<Long> idList);

	/**
	 * 查询我申请的
	 *
	 * @param studentId
	 * @param statusList
	 * @return
	 */
	List<TuitionDetailVO> selectMyTuitionDetail(Long studentId, List<String> statusList);

	/**
	 * 校园端-学费学生查询个人申请批次
	 *
	 * @param studentId
	 * @return
	 */
	List<TuitionBatchVO> getApplyBatchOfStu(Long studentId);

	/**
	 * 人群覆盖查询方法
	 *
	 * @param bizCategory
	 * @param batchId
	 * @return
	 */
	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndBatchId(String bizCategory, Long batchId);

	/**
	 * 根据学生ID查询学费标准
	 *
	 * @param studentId
	 * @return
	 */
	Double getTuitionStandardByStudentId(Long studentId);

	/**
	 * 学费批次列表
	 *
	 * @param page
	 * @param queryParam
	 * @return
	 */
	List<BatchApproveNoEvalScheduleStaticVO> getBatchApproveScheduleStatics(IPage<BatchApproveNoEvalScheduleStaticVO> page, @Param("query") BatchApproveScheduleStaticTuitionQueryParamVO queryParam);
}
