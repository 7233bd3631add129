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
 * 奖助学金明细 服务类
 *
 */
public interface IBonusDetailService extends BasicService<BonusDetail> {

	/**
	 * 自定义分页 奖助学金明细
	 *
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	IPage<BonusDetailVO> selectBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

    /**
     * 获取当前批次和学年的数据列表
     *
     * @param bonusDetailVO
     * @return
     */
	List<BonusDetailVO> getList(BonusDetailVO bonusDetailVO);

	/**
	 * 获取报表页面
	 *
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	IPage<BonusDetailVO> selectReportPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * Updates the nomination status of the records listed in ids, within the context of id. Both
	 * are passed as strings, unlike the Long ids that approve takes, so callers holding numeric
	 * ids convert them first.
	 */
	boolean updateNominateStatus(String id,List<String> ids);

	/**
	 * Rejection counterpart of updateNominateStatus. It takes the same id and ids arguments, plus
	 * the reason for the rejection.
	 */
	boolean updateNominateStatusForReject(String id, List<String> ids, String reason);

	/**
	 * 查询奖助学金明细详情
	 * @param id
	 * @return
	 */
	BonusDetailVO getDetail(String id);

	/**
	 * 查询学生的基础数据
	 *
	 * @param id
	 */
	List<VBaseStudentVO> getStudents(String id,List<String> sids);

	/**
	 * 获取当前登录用户所在部门的学管人员
	 * @param deptId
	 * @return
	 */
	List<String> getStuworkDeptManager(String deptId);

	/**
	 * 获取所有待入报表的数据
	 * @param bonusDetailVO
	 * @return
	 */
	List<ExportDetailTemplate> getExportData(BonusDetailVO bonusDetailVO);

	/**
	 * 获取当前登录用户拥有的节点的学生id(根据用户数据权限过滤)
	 *
	 * @param status
	 * @return
	 */
	List<String> getStaticStudentIds(String year,String grade,String deptId,String status);

	/**
	 * 根据批次获取当前节点数量和状态
	 *
	 * @param year
	 * @param grade
	 * @return
	 */
	BonusDetail selectSingleStatusInStatic(String year,String grade,String deptId,String status);

	/**
	 * 获取所有明细数据
     * @param param
     * @return
     */
    List<ExportBonusDetailTemplate> exportBonusDetailStatic(ExportBonusDetailSearchParam param);

    /**
     * 查询5年内所有奖项奖助明细数量
     */
    List<FiveYearsBonusDetail> getBonusDetailChartByEvaluateYear();

    /**
     * 查询5年内所有奖项奖助明细数量随年级
     */
    List<FiveYearsBonusDetailWithGrade> getBonusDetailChartByEvaluateYearAndGrade();

    /**
     * 获取奖助学金公示结果数据
     * @param page
     * @param bonusDetail
     * @return
     */
    IPage<BonusDetailVO> selectStudentBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

    /**
     * Finds students that match a free-text keyword. Unlike the plain list lookups in this
     * service, the result comes back wrapped in R, so callers unwrap the student list from the
     * response object.
     */
    R<List<StudentVO>> getStudentListByKeyword(String keyword);

	/**
	 * Paged query of bonus details filtered by the fields of bonusDetailVO. It takes the same page
	 * and filter arguments as selectBonusDetailPage and selectStudentBonusDetailPage.
	 */
	IPage<BonusDetailVO> selectBonusWebPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetailVO);

    /**
     * 奖助学金学生端查询奖助信息
     * @param page
     * @param detailVO
     * @return
     */
    IPage<BonusDetailVO> studentList(IPage<BonusDetailVO> page, BonusDetailVO detailVO);

	/**
	 * 通用审批接口，此接口只是学生端：单个申请获奖审批，学生端班级审批之后发起流程、其它后续的流程都用这个接口完成审批
	 * @param ids
	 * @param opinion
	 * @param status Y 通过 N 不通过
	 * @return
	 */
	boolean approve(List<Long> ids,String opinion, String status,String studentType);

	/**
	 * 批量保存导入的信息
	 *
	 * @param templates
	 * @return
	 */
	boolean saveImportedDetail(List<ImportDetailTemplate> templates, BladeUser user);


	/**
	 * 查询所有特殊计划类型数据
	 * @return
	 */
	List<BonusDetailQueryDictParamVO> selectSpecialPlans();

	/**
	 * 查询所有特殊学生类型数据
	 * @return
	 */
	List<BonusDetailQueryDictParamVO> selectSpecialStudentTypes();

	/**
	 * 获取所有待导入数据
	 * @return
	 */
	List<ImportDetailTemplate> getTemplate();

	/**
	 * 批量退回的学生数据
	 *
	 * @param taskId
	 * @param opinion
	 * @param user
	 * @return
	 */
	R taskRecall(String taskId, String opinion, BladeUser user);
}
