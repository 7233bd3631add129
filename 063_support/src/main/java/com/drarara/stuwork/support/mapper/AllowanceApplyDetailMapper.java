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
 * 津补贴申请详情 Mapper 接口
 *
 */
public interface AllowanceApplyDetailMapper extends BaseMapper<AllowanceApplyDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage page, @Param("query")AllowanceApplyDetailVO allowanceApplyDetail);
	
	/**
	 * 津补贴学生申请列表
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceApplyDetailVO> getStuApplyListPage(IPage page, @Param("query")AllowanceApplyDetailVO allowanceApplyDetail);
	
	/**
	 * 津补贴批量审批列表分页
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceApplyDetailVO> getBatchApprovePage(IPage page, @Param("query")AllowanceApplyDetailVO allowanceApplyDetail);
	
	/**
	 * 获取津补贴参评部门
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceQuotaDetailVO> getAllowanceDept(@Param("query")AllowanceApplyDetailVO allowanceApplyDetail);
	
	/**
	 * 查询审批情况
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceApplyDetailVO> getApproveNumber(@Param("query")AllowanceApplyDetailVO allowanceApplyDetail);
	
	/**
	 * 获取推免学生
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<StudentVO> getNominateStudentPage(IPage page, @Param("query")AllowanceApplyDetailVO allowanceApplyDetail);
	
	/**
	 * 获取推免人数
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceQuotaLevelVO> getNominateNumber(@Param("query")AllowanceApplyDetailVO allowanceApplyDetail);
	
	/**
	 * 获取推免金额
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail);
	
	/**
	 * 奖助堂审核获取部门
	 * @return
	 */
	List<AllowanceApplyDetailVO> getDeptApproveList(@Param("batchId") Long batchId, @Param("itemId") Long itemId, @Param("deptIdList") List<Long> deptIdList);
	
	/**
	 * 获取所有学生
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceApplyDetailVO> getStudentListByIds(@Param("query")AllowanceApplyDetailVO allowanceApplyDetail);
	/**
	 * 查询正在审批的申请列表--定时任务审批使用
	 * @return
	 */
	List<AllowanceApplyDetail> getInReviewApplyDetailList();

	AllowanceItemVO getAllowanceItemVOById(Long id);
}
