package com.drarara.stuwork.support.tuition.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.TuitionQuotaScheme;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaLevelVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学费减免名额分配方案 Mapper 接口
 */
public interface TuitionQuotaSchemeMapper extends BaseMapper<TuitionQuotaScheme> {

	/**
	 * 查找bizCategory与批次对应的减免表中的条件参数详情
	 *
	 * @param bizCategory 业务类型
	 * @param batchId 批次id
	 * @return List<CrowdCoverResultVO>
	 */
	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndBatchId(String bizCategory, Long batchId);

	/**
	 * 查询不带参数的，选择框类型状态类型减免标准
	 *
	 * @param bizCategory 业务类型
	 * @param batchId 批次id
	 * @return List<ApplyCondition>
	 */
	List<ApplyCondition> selectConditionsWithNoParamByBizCategoryAndBatchId(@Param("bizCategory")String bizCategory, @Param("batchId")Long batchId);

	/**
	 * 查询状态为无的覆盖学生数
	 *
	 * @return Integer
	 */
	Integer countStudentWithNoStateCondition();

	/**
	 * 获取名额方案各个等级的名额以及数量
	 *
	 * @param query 名额方案实体参数
	 * @return
	 */
	List<TuitionQuotaLevelVO> getLevelQuotaCount(@Param("query") TuitionQuotaDetailVO query);

	/**
	 * 获取无等级的名额一个辅导员管理的人数
	 *
	 * @param query 名额方案实体参数
	 * @return
	 */
	TuitionQuotaDetailVO getNoLevelQuotaCount(@Param("query") TuitionQuotaDetailVO query);
}
