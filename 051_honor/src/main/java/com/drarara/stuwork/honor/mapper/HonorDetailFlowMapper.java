/*
 * MyBatis mapper over HonorDetail rows for the approval flow. BaseMapper gives generic CRUD, and
 * the added methods return view objects for type, quota, rank and count lookups. Filters mostly
 * travel as one VO under the query name. Only getBatchApprovePage takes an IPage, so MyBatis-Plus
 * pages that list alone.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorRankQuotaVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HonorDetailFlowMapper extends BaseMapper<HonorDetail> {



	/**
	 * 根据荣誉类型ID查询荣誉类型信息
	 */
	HonorTypeVO selectHonorTypeById(@Param("honorTypeId") Long honorTypeId);


	/**
	 * 分页查询荣誉审核信息
	 */
	List<HonorDetailFlowVO> getBatchApprovePage(IPage page, @Param("query") HonorDetailFlowVO honorDetail);

	/**
	 * 获取学生申请条件及获奖信息
	 */
	HonorQuotaSchemeVO getApplyCondition(@Param("query") HonorQuotaDetailVO honorQuotaDetail);

	/**
	 * 获取学生等级申请条件及获奖信息
	 */
	List<HonorRankQuotaVO> getLevelApplyCondition(@Param("query") HonorQuotaDetailVO honorQuotaDetailVO);

	/**
	 * 根据部门ID查询部门荣誉配置
	 */
	List<HonorQuotaDetailVO> getHonorDept(@Param("query")HonorDetailFlowVO honorDetailFlowVO);

	/**
	 * 获取部门和配额
	 */
	List<HonorQuotaDetailVO> getHonorDeptQuota(@Param("query") HonorDetailFlowVO honorDetail);


	/**
	 * 获取荣誉名额数目
	 */
	List<HonorDetailFlowVO> getApproveNumber(@Param("query") HonorDetailFlowVO honorDetailFlowVO);

	/**
	 * 查询申请信息
	 */
	List<HonorRankQuotaVO> getApplyDetailCountByGrade(@Param("query") HonorDetailVO detail);

	/**
	 * 获取不考虑乐数目区别的荣誉名额
	 */
	List<HonorDetailFlowVO> getApproveNumberQuota(@Param("query")HonorDetailFlowVO honorDetailFlowVO);

	/**
	 * 获取乐数目不同的荣誉名额
	 */
	List<HonorDetailFlowVO> getApproveNumberNoQuota(@Param("query")HonorDetailFlowVO honorDetailFlowVO);



	/**
	 * Returns ids as strings, the same List<String> type that selectNoApproveNumber takes, so its
	 * result can be passed straight on.
	 */
	List<String> getTutorClassesDepts(@Param("userId") Long userId);

	/**
	 * 获取待审批的数量
	 * @param deptIds 查询的班级id列表
	 * @return
	 */
	Integer selectNoApproveNumber(final List<String> deptIds);

	/**
	 * 根据领导类型和校区获取领导
	 */
	List<Teacher> getCollegePtStuLeader(final Long user,final String leaderType);


}
