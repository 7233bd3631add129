/*
 * Service contract for bonus detail records. It covers paged and list queries for admin, report,
 * student and web views, nomination status changes and rejection, approval, Excel export and
 * import, yearly chart statistics, dictionary lookups and recall of workflow tasks. Generic
 * persistence for BonusDetail comes from BasicService. Most methods pass ids as String, but
 * approve takes them as Long.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetail;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetailWithGrade;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.excel.param.ExportBonusDetailSearchParam;
import com.drarara.stuwork.bonus.excel.template.ExportBonusDetailTemplate;
import com.drarara.stuwork.bonus.excel.template.ExportDetailTemplate;
import com.drarara.stuwork.bonus.excel.template.ImportDetailTemplate;
import com.drarara.stuwork.bonus.vo.BonusDetailQueryDictParamVO;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;
import com.drarara.stuwork.bonus.vo.VBaseStudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 奖学金详情 服务类
 */
public interface IBonusDetailService extends BasicService<BonusDetail> {

	/**
	 * 自定义分页
	 */
	IPage<BonusDetailVO> selectBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

    List<BonusDetailVO> getList(BonusDetailVO bonusDetail);

	IPage<BonusDetailVO> selectReportPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * Sets one nominate status on the listed records, and the boolean reports whether the update
	 * succeeded.
	 */
	boolean updateNominateStatus(String nominateStatus, List<String> ids);

	/**
	 * Rejection variant of updateNominateStatus that also takes a single id and a reject reason
	 * along with the id list.
	 */
	boolean updateNominateStatusForReject(String id, List<String> ids, String rejectReason);

	BonusDetailVO getDetail(String id);

	List<VBaseStudentVO> getStudents(String bonusBatchId, List<String> studId);

	List<String> getStuworkDeptManager(String academyId);

	List<ExportDetailTemplate> getExportData(BonusDetailVO bonusDetail);

	/**
	 * Filters by school year, status, bonus type code and department, all passed as strings, and
	 * yields student ids rather than records.
	 */
	List<String> getStaticStudentIds(String year, String status, String typeCode, String deptId);

	BonusDetail selectSingleStatusInStatic(String schoolYear, String bonusTypeId, String deptId, String status);

	List<ExportBonusDetailTemplate> exportBonusDetailStatic(ExportBonusDetailSearchParam bonusDetailSearchParam);

	List<FiveYearsBonusDetail> getBonusDetailChartByEvaluateYear();

	List<FiveYearsBonusDetailWithGrade> getBonusDetailChartByEvaluateYearAndGrade();

	IPage<BonusDetailVO> selectStudentBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * The result is wrapped in the framework's R response, so callers read success and data from
	 * it.
	 */
	R<List<StudentVO>> getStudentListByKeyword(String keyword);

	IPage<BonusDetailVO> selectBonusWebPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	IPage<BonusDetailVO> studentList(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * Applies one approval result and opinion to the listed detail ids on behalf of the user whose
	 * id is given as a string.
	 */
	boolean approve(List<Long> detailIdList, String apporveResult, String approveOpinions, String bladeUserId);

    /**
     * Persists rows parsed from an import template under the given user, and the boolean reports
     * success.
     */
    boolean saveImportedDetail(List<ImportDetailTemplate> details,BladeUser user);

	/**
	 * 获取特殊计划字典内容
	 */
	List<BonusDetailQueryDictParamVO> selectSpecialPlans();

	/**
	 * 获取特殊学生类型字典内容
	 */
	List<BonusDetailQueryDictParamVO> selectSpecialStudentTypes();

	/**
	 * 任务撤回
	 * @param detailIds 奖学金详情任务ID
	 * @param reason 任务撤回原因
	 * @param bladeUser 用户信息
	 */
	R taskRecall(String detailIds, String reason, BladeUser bladeUser);
}
