package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 补助项目学生申请评定明细表 服务类
 *
 */
public interface ISubsidyApplyDetailService extends BasicService<SubsidyApplyDetail> {

	/**
	 * 分页查询补助项目学生申请评定明细表
	 *
	 * @param page 		分页对象
	 * @param subsidyApplyDetail   查询对象
	 * @return IPage<SubsidyApplyDetailVO>
	 */
	IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	  * @Description 导出申请详单
	  * @param subsidyApplyDetailVO
	  * @return List<ExportSubsidyApplyDetailTemplate>
	  */
	List<ExportSubsidyApplyDetailTemplate> exportSubsidyApplyDetail(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 分页查询补助项目学生申请评定明细表
	 *
	 * @param page 		分页对象
	 * @param subsidyApplyDetail   查询对象
	 * @return IPage<SubsidyApplyDetailVO>
	 */
	IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfStu(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 分页查询补助项目管理页面上的记录
	 *
	 * @param page 		分页对象
	 * @param subsidyApplyDetail   查询对象
	 * @return IPage<SubsidyApplyDetailVO>
	 */
	IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfManageRecords(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 查询补助项目学生申请评定明细表
	 *
	 * @param subsidyApplyDetail   查询对象
	 * @return List<SubsidyApplyDetailVO>
	 */
	List<SubsidyApplyDetailVO> selectSubsidyApplyDetailList(SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 学生申请补助
	 *
	 * @param subsidyApplyDetailVO
	 */
	R saveOrUpdateApply(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 判断是否已被使用
	 *
	 * @param id
	 */
	boolean checkUsed(Long id, Long studentId);


	/**
	 * 获取模板
	 */
	List<SubsidySupportTemplate> getExcelImportHelp();


	/**
	 * 导入支持
	 */
	boolean importExcel(List<SubsidySupportTemplate> list, BladeUser user);

	/**
	 * 根据导师id获取到导师的门下的补助统计
	 *
	 * @param tutorId
	 */
	List<Map> subsidyStatisticsByTutor(SubsidyApplyDetailVO entity, Long tutorId);

	/**
	  * @Description 校验当前项目当前等级下是否存在重复记录
	  * @param studentId
	  * @param itemId
	  * @param levelId
	  */
	boolean repeatCheck(Long studentId, Long itemId, Long levelId);

	/**
	  * @Description 批量更新支持金额
	  * @param ids
	  * @param itemAmount
	  * @return R
	  */
	R updateBatchSupportAmount(List<Long> ids, String itemAmount);

	/**
	  * @Description 获取部门名额情况
	  * @param subsidyDeptQuotaDetailVO
	  */
	IPage<SubsidyDeptQuotaDetailVO> getDeptQuotaSituationCnt(IPage page, SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

	/**
	  * @Description 补助项目审批详情
	  * @param subsidyDeptQuotaDetailVO
	  * @return SubsidyDeptQuotaDetailVO
	  */
	SubsidyDeptQuotaDetailVO getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

	/**
	 * @Description 批量保存数据
	 * @param subsidyApplyDetailVO
	 * @return Boolean
	 */
	Boolean batchSaveDetail(SubsidyApplyDetailVO subsidyApplyDetailVO);
}
