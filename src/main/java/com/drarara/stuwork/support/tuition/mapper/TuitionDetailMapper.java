package com.drarara.stuwork.support.tuition.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.vo.BatchApproveNoEvalScheduleStaticVO;
import com.drarara.stuwork.support.tuition.vo.BatchApproveScheduleStaticTuitionQueryParamVO;
import com.drarara.stuwork.support.tuition.vo.TuitionBatchVO;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学费减免详细Mapper接口
 */
public interface TuitionDetailMapper extends BaseMapper<TuitionDetail> {

	/**
	 * 学费减免记录详情列表
	 *
	 * @param page     分页参数
	 * @param query 查询参数
	 * @return List<TuitionDetailVO>
	 */
	List<TuitionDetailVO> selectTuitionDetailPage(IPage<TuitionDetailVO> page, @Param("query") TuitionDetailVO query);

	/**
	 * 学费减免申请列表
	 *
	 * @param page     分页参数
	 * @param query 查询参数
	 * @return List<TuitionDetailVO>
	 */
	List<TuitionDetailVO> selectTuitionDetailPageV2(IPage<TuitionDetailVO> page, @Param("query") TuitionDetailVO query);


	/**
	 * 根据id获取学费减免记录
	 *
	 * @param id     学费减免记录id
	 * @return List<TuitionDetailVO>
	 */
	List<TuitionDetailVO> getDetailById(Long id);

	/**
	 * 获取批量审批的列表
	 *
	 * @param query
	 * @return
	 */
	List<TuitionDetailVO> getBatchApprovePage(@Param("query") TuitionDetailVO query);

	/**
	 * 根据id获取列表
	 *
	 * @param idList
	 * @return
	 */
	List<TuitionDetail> getTuitionList(@Param("idList") List<Long> idList);

	/**
	 * 根据业务类型，学生id查询用户的学费减免申请历史
	 *
	 * @param stuId 学生id
	 * @param bizCategoryList 业务类型列表
	 */
	List<TuitionDetailVO> selectMyTuitionDetail(Long stuId, List<String> bizCategoryList);


	/**
	 * 查询用户申请的批次
	 *  @param stuId
	 * @return
	 */
	List<TuitionBatchVO> getApplyBatchOfStu(Long stuId);


	/**
	 * 查找bizCategory与批次对应的减免表中的条件参数详情
	 *
	 * @param bizCategory 业务类型
	 * @param batchId     批次id
	 */
	public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndBatchId(String bizCategory, Long batchId);

	Double getTuitionStandardByStudentId(Long studentId);

	//获取批次名额概览数据
	List<BatchApproveNoEvalScheduleStaticVO> getBatchApproveScheduleStatics(IPage<BatchApproveNoEvalScheduleStaticVO> page,
																			@Param("query") BatchApproveScheduleStaticTuitionQueryParamVO paramVo);

	/**
	 * 根据批次id获取申请人数
	 * @return
	 */
	List<Map<String,Object>> getApplyCountGroupByLevel(List<Long> batchId);

	/**
	 * 统计全校获申请人数，针对一人一派的类型
	 * @param batchId
	 * @return
	 */
	int getApplyCountByBatchId(Long batchId);

	/**
	 * 根据批次获取批次名额等级信息
	 * @return
	 */
	List<Map<String, Object>> getBatchAndLevelList();


	/**
	 * 获取校历列表
	 * @return
	 */
	List<SchoolCalendar> getSchoolCalendarList();
}
