package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 困难津贴 Mapper 接口
 *
 */
public interface AllowanceApplyDetailMapper extends BaseMapper<AllowanceApplyDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page page
	 * @param allowanceApplyDetail allowanceApplyDetail
	 */
	List<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetail);


	/**
	 * 根据用户id和学年查询当前用户申请的困难津贴
	 *
	 * @param page page
	 * @param allowanceApplyDetailVO allowanceApplyDetailVO
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> getStuApplyListPage(IPage page, @Param("query") AllowanceApplyDetailVO  allowanceApplyDetailVO);

	/**
	 * MyBatis-Plus pages the result through the IPage argument. The SQL reads the criteria under
	 * the name "query", so renaming the annotation breaks it.
	 */
	List<AllowanceApplyDetailVO> getBatchApprovePage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取学院困难津贴申请名额
	 *
	 * @param allowanceApplyDetailVO
	 * @return List<AllowanceQuotaDetailVO>
	 */
	List<AllowanceQuotaDetailVO> getAllowanceDept(@Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取学院困难津贴申请人数
	 *
	 * @param allowanceApplyDetailVO
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> getApproveNumber(@Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);


	/**
	 * The criteria are bound as "query" whatever the Java parameter is called, so the SQL must use
	 * that prefix.
	 */
	List<StudentVO> getNominateStudentPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetailV);

	/**
	 * 获取困难津贴各个等级提名名额
	 *
	 * @param allowanceApplyDetailVO
	 * @return List<AllowanceQuotaLevelVO>
	 */
	List<AllowanceQuotaLevelVO> getNominateNumber(@Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取津贴提名通过且金额分配成功学院的提名名额
	 *
	 * @param allowanceApplyDetailV
	 * @return List<AllowanceQuotaLevelVO>
	 */
	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetailV);

	/**
	 * 获取指定批次指定项目提名名单
	 * @param batchId
	 * @param itemId
	 * @param deptIdList
	 * @return
	 */
	List<AllowanceApplyDetailVO> getDeptApproveList(@Param("batchId") Long batchId, @Param("itemId") Long itemId, @Param("deptIdList") List<Long> deptIdList);


	/**
	 * There is no page argument, so every matching row is returned in one list.
	 */
	List<AllowanceApplyDetailVO> getStudentListByIds(@Param("query") AllowanceApplyDetailVO  allowanceApplyDetailVO);

	/**
	 * 查询所有审核中的申请
	 * @return
	 */
	List<AllowanceApplyDetail> getInReviewApplyDetailList();

	/**
	 * The lone unannotated argument is bound whatever name the SQL uses. When no row matches,
	 * MyBatis returns null, and it throws if more than one row matches.
	 */
	AllowanceItemVO getAllowanceItemVOById(Long itemId);

	/**
	 * 查询未审核的申请列表
	 *
	 * @param page
	 * @param query
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> getApplyDetailVoForNoApprove(IPage page, @Param("query") AllowanceApplyDetailVO query);

}
