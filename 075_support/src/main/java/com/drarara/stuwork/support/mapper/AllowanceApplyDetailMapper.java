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
 * 研究生助学金申请详情 Mapper 接口
 */
public interface AllowanceApplyDetailMapper extends BaseMapper<AllowanceApplyDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取学生申请信息
	 *
	 * @param page
	 * @param allowanceApply
	 * @return
	 */
	List<AllowanceApplyDetailVO> getStuApplyListPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApply);

	/**
	 * 获取学校审批列表
	 * @param page
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceApplyDetailVO> getBatchApprovePage(IPage page,  @Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取院系名额分配情况
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceQuotaDetailVO> getAllowanceDept(@Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取审批时统计各等级的审批人数和申请人数
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceApplyDetailVO> getApproveNumber(@Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 学校
	 * 获取院系分配列表 供学校分配名额使用
	 * @param page
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<StudentVO> getNominateStudentPage(IPage page, @Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 学校
	 * 显示各等级人数
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceQuotaLevelVO> getNominateNumber(@Param("query")AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 院系
	 * 显示各等级助学金
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取院系审批列表
	 * @param batchId
	 * @param itemId
	 * @param deptIds
	 * @return
	 */
	List<AllowanceApplyDetailVO> getDeptApproveList(@Param("batchId") Long batchId,
															@Param("itemId") Long itemId,
															@Param("deptIdList") List<Long> deptIds);

	/**
	 * 根据id列表获取名单详情
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceApplyDetailVO> getStudentListByIds(@Param("query") AllowanceApplyDetailVO allowanceApplyDetailVO);
}
