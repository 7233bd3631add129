package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 津贴明细 Mapper 接口
 */
public interface AllowanceApplyDetailMapper extends BaseMapper<AllowanceApplyDetail> {


	/**
	 * 津贴 申请列表
	 *
	 * @param page 分页
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 津贴 学生端申请列表
	 *
	 * @param page 分页
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> getStuApplyListPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 津贴 --- 新版批量审核
	 *
	 * @param page 分页
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> getBatchApprovePage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取津贴各系的名额
	 *
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceQuotaDetailVO>
	 */
	List<AllowanceQuotaDetailVO> getAllowanceDept(@Param("query") AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取津贴各系待审核人数
	 *
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> getApproveNumber(@Param("query") AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取学生人员列表 --- 提名
	 *
	 * @param page 分页
	 * @param allowanceApplyDetailVO 查询条件
	 * @return List<StudentVO>
	 */
	List<StudentVO> getNominateStudentPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取指定人数的提名
	 *
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceQuotaLevelVO>
	 */
	List<AllowanceQuotaLevelVO> getNominateNumber(@Param("query") AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取指定金额的提名
	 *
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceQuotaLevelVO>
	 */
	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 根据系部获取批次审核详情表
	 *
	 * @param batchId 批次id
	 * @param id 项目id
	 * @param deptList 系部
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> getDeptApproveList(@Param("batchId") Long batchId, @Param("itemId") Long id, @Param("deptIdList") List<Long> deptList);

	/**
	 * 获取该系部所申请学生列表
	 *
	 * @param allowanceApplyDetail Ids
	 * @return List< AllowanceApplyDetailVO >
	 */
	List<AllowanceApplyDetailVO> getStudentListByIds(@Param("query") AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取审核中的数据
	 *
	 * @return List<AllowanceApplyDetail>
	 */
	List<AllowanceApplyDetail> getInReviewApplyDetailList();

}
