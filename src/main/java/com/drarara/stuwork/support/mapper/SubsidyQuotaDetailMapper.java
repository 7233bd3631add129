/*
 * MyBatis-Plus mapper for SubsidyQuotaDetail rows, adding lookups of a scheme's quota details
 * filtered by departments and crowd-cover parameters, department quota pages, a student's current
 * subsidy items, a student count and a quota detail id.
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
 * 补助名额分配详情 Mapper 接口
 */
public interface SubsidyQuotaDetailMapper extends BaseMapper<SubsidyQuotaDetail> {

	/**
	 * <获取分配详情List>
	 *
	 * @param schemeId 方案id
	 * @Return List<SubsidyQuotaDetailVO> tip: 模糊搜索 院系 ，年级，
	 */
	List<SubsidyQuotaDetailVO> getDetailListBySchemeId(@Param("schemeId") Long schemeId, @Param("deptIds") List<Long> deptIds,
													   @Param("crowdCoverParamVOS") List<CrowdCoverParamVO> crowdCoverParamVOS);

	// 校验院系学生数
	Integer selectSchoolStudentCount( List<CrowdCoverParamVO> crowdCoverParamVOS,Long raDeptId);

	/**
	 * 获取院系分配列表
	 * @param page
	 * @param subsidyDeptQuotaDetailVO
	 * @return
	 */
	List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage page, @Param("query") SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

	/**
	 * 获取当前该学生已经获得的补助项目
	 * @param studentId
	 * @return
	 */
	List<SubsidyApplyItemVO> getApplyItemOfStu(@Param("studentId") Long studentId);

	/**
	 * Finds a quota detail id from item, batch and department ids; as the return is a single Long,
	 * the statement must yield at most one row, and MyBatis returns null when none matches.
	 */
	Long getQuotaDetailId(@Param("itemId") Long itemId, @Param("batchId") Long batchId,@Param("deptId") Long deptId);
}
