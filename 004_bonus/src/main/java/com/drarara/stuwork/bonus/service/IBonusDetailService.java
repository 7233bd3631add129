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
import com.drarara.stuwork.bonus.vo.BonusDetailVO;
import com.drarara.stuwork.bonus.vo.VBaseStudentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * <p>
 * 加分明细 服务类
 * </p>
 *
 */
public interface IBonusDetailService extends BasicService<BonusDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	IPage<BonusDetailVO> selectBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * 上报分页
	 *
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	IPage<BonusDetailVO> selectReportPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * 上报成功 更新状态
	 *
	 * @param nominateId
	 * @param studentIds
	 * @return
	 */
	boolean updateNominateStatus(String nominateId, List<String> studentIds);

	/**
	 * 驳回  更新状态
	 *
	 * @param nominateId
	 * @param studentIds
	 * @param reason
	 * @return
	 */
	boolean updateNominateStatusForReject(String nominateId, List<String> studentIds, String reason);

	/**
	 * 获取审核明细
	 *
	 * @param id
	 * @return
	 */
	BonusDetailVO getDetail(String id);

	/**
	 * 获取学生信息
	 *
	 * @param deptId1
	 * @param deptId2
	 * @return
	 */
	List<VBaseStudentVO> getStudents(String deptId1, List<String> deptId2);

	/**
	 * 获取学工办管理员
	 *
	 * @param deptId
	 * @return
	 */
	List<String> getStuworkDeptManager(String deptId);

	/**
	 * 导出数据
	 *
	 * @param bonusDetail
	 * @return
	 */
	List<ExportDetailTemplate> getExportData(BonusDetailVO bonusDetail);

	/**
	 * 获取学生ID
	 *
	 * @param bonusBatchId
	 * @param bonusTypeId
	 * @param gradeName
	 * @param status
	 * @return
	 */
	List<String> getStaticStudentIds(String bonusBatchId, String bonusTypeId, String gradeName, String status);

	/**
	 * 查询一条单受某一审核条件限制的 获奖记录
	 *
	 * @param bonusBatchId
	 * @param bonusTypeId
	 * @param gradeName
	 * @param status
	 * @return
	 */
	BonusDetail selectSingleStatusInStatic(String bonusBatchId, String bonusTypeId, String gradeName, String status);

	/**
	 * 导出数据
	 *
	 * @param searchParam
	 * @return
	 */
	List<ExportBonusDetailTemplate> exportBonusDetailStatic(ExportBonusDetailSearchParam searchParam);

	/**
	 * 获取近五年加分人数情况图表展示数据
	 *
	 * @return
	 */
	List<FiveYearsBonusDetail> getBonusDetailChartByEvaluateYear();

	/**
	 * 获取近五年加分人数情况图表展示数据
	 *
	 * @return
	 */
	List<FiveYearsBonusDetailWithGrade> getBonusDetailChartByEvaluateYearAndGrade();

	/**
	 * 学生端获奖信息列表
	 *
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	IPage<BonusDetailVO> selectStudentBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * 根据姓名、学号、身份证号模糊匹配学生
	 *
	 * @param keyword
	 * @return
	 */
	R<List<StudentVO>> getStudentListByKeyword(String keyword);

	/**
	 * 加分公示大屏
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	IPage<BonusDetailVO> selectBonusWebPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * 加分公示大屏
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	IPage<BonusDetailVO> studentList(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * 审核
	 * @param ids
	 * @param approveStatus
	 * @param resultType
	 * @param opinion
	 * @return
	 */
	boolean approve(List<Long> ids, String approveStatus, String resultType, String opinion);

	/**
	 * 保存导入的明细
	 * @param importData
	 * @param user
	 * @return
	 */
    boolean saveImportedDetail(List<ImportDetailTemplate> importData, BladeUser user);
}
