package com.drarara.stuwork.support.tuition.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.TuitionQuotaDetail;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaDetailVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学费减免名额详情 Mapper 接口
 */
public interface TuitionQuotaDetailMapper extends BaseMapper<TuitionQuotaDetail> {

	/**
	 * 批次学费减免落地方案下的部门名额详情列表
	 * @param schemeId
	 * @param deptIds
	 * @param crowdCoverParamVOS
	 * @return
	 */
	List<TuitionQuotaDetailVO> getDetailListBySchemeId(@Param("schemeId") Long schemeId, @Param("deptIds") List<Long> deptIds,@Param("crowdCoverParamVOS")List<CrowdCoverParamVO> crowdCoverParamVOS);



	/**
	 * 计算学校学生数据
	 *
	 * @param crowdCoverParamVOS
	 * @return
	 */
	Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS, Long batchId);


	/**
	 * 批次部门名额获取
	 * @param iPage
	 * @param tuitionQuotaDetailVO
	 * @return
	 */
	List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage iPage, @Param("query") SubsidyDeptQuotaDetailVO tuitionQuotaDetailVO);

	/**
	 * 获取用户所申请的学费减免项目
	 * @param studentId
	 * @return
	 */
	List<SubsidyApplyItemVO> getApplyItemOfStu(@Param("studentId") Long studentId);


    /**
     * 根据减免项目、批次id、部门id获取主键id数据
     * @param id 项目id
     * @param batchId 批次id
     * @param deptId 部门id
     * @return
     */
	Long getQuotaDetailId(@Param("itemId") Long id, @Param("batchId") Long batchId, @Param("deptId") Long deptId);

}
