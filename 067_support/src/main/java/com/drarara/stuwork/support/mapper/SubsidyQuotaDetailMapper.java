/*
 * Declares MyBatis-Plus read queries for subsidy quota detail records on top of the CRUD inherited
 * from BaseMapper, filtering by scheme, department, crowd coverage, student status, item and
 * batch, with one listing paged through an IPage argument.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper 接口
 *
 */
public interface SubsidyQuotaDetailMapper extends BaseMapper<SubsidyQuotaDetail> {

	/**
	 * 获取班级或学院补助名额
	 *
	 * @param schemeId 名额周期Id
	 * @param deptIds 部门Id
	 * @param crowdCoverParamVOS 人群覆盖范围参数
	 * @param stuStatusList 学生状态
	 * @return List<SubsidyQuotaDetailVO>
	 */
	List<SubsidyQuotaDetailVO> getDetailListBySchemeId(@Param("schemeId") Long schemeId, @Param("deptIds") List<Long> deptIds, @Param("crowdCoverParamVOS") List<CrowdCoverParamVO> crowdCoverParamVOS, @Param("stuStatusList") List<String> stuStatusList);

	Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS, Long schemeId,List<String> stuStatusList);

	/**
	 * MyBatis-Plus pages this query through the IPage argument, and the filters are read from the
	 * object bound as query.
	 */
	List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage page, @Param("query")SubsidyDeptQuotaDetailVO query);

	List<SubsidyApplyItemVO> getApplyItemOfStu(@Param("studentId") Long studentId);

	/**
	 * 获取名额明细id
	 *
	 * @param itemId  项目ID
	 * @param batchId 批次ID
	 * @param deptId  部门ID
	 * @return
	 */
	Long getQuotaDetailId(@Param("itemId") Long itemId, @Param("batchId") Long batchId, @Param("deptId") Long deptId);

}
