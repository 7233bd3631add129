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
 * 奖学金名单详情 服务类
 *
 */
public interface IBonusDetailService extends BasicService<BonusDetail> {

	/**
	 * 分页查询
	 * @param page
	 * @param bonusDetailVO
	 * @return
	 */
	IPage<BonusDetailVO> selectBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetailVO);

	/**
	 * 分页查询 上报名单
	 * @param page
	 * @param bonusDetailVO
	 * @return
	 */
	IPage<BonusDetailVO> selectReportPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetailVO);

	/**
	 * 上报按钮
	 * @param tenantId
	 * @param studentId
	 * @return
	 */
	boolean updateNominateStatus(String tenantId, List<String> studentId);

	/**
	 * 上报被驳回
	 * @param tenantId
	 * @param studentIds
	 * @param message
	 * @return
	 */
	boolean updateNominateStatusForReject(String tenantId, List<String> studentIds, String message);

	/**
	 * 获取学工平台单个数据的详情
	 * @param tenantId
	 * @return
	 */
	BonusDetailVO getDetail(String tenantId);

	/**
	 * 获取对应部门对应评定方案的符合条件的学生 去重 合并
	 * @param schoolYear
	 * @param rankSets
	 * @return
	 */
	List<VBaseStudentVO> getStudents(String schoolYear, List<String> rankSets);

	/**
	 *  查询学团部的权限用户
	 * @param deptId
	 * @return
	 */
	List<String> getStuworkDeptManager(String deptId);

    /**
     * Takes the same BonusDetailVO filter as the paging queries but no IPage, so the export rows
     * come back as one unpaged list.
     */
    List<ExportDetailTemplate> getExportData(BonusDetailVO bonusDetailVO);

	/**
	 * 获取已获得对应奖学金的学号
	 * @param tenantId
	 * @param bonusTypeId
	 * @param nation
	 * @param studentType
	 * @return
	 */
	List<String> getStaticStudentIds(String tenantId, String bonusTypeId, String nation, String studentType);

	/**
	 * 查询学生已获得的某个奖学金
	 * @param studentId
	 * @param schoolYear
	 * @param batchId
	 * @param bonusTypeId
	 * @return
	 */
	BonusDetail selectSingleStatusInStatic(String studentId, String schoolYear, String batchId, String bonusTypeId);

    /**
     * Unlike getExportData, this export is filtered by its own ExportBonusDetailSearchParam and
     * returns a different template type, so the two cannot share a filter object.
     */
    List<ExportBonusDetailTemplate> exportBonusDetailStatic(ExportBonusDetailSearchParam queryParam);

    /**
	 * 学年学生获奖人数数据获取
	 * @return
	 */
    List<FiveYearsBonusDetail> getBonusDetailChartByEvaluateYear();

    /**
	 * 学年学生获奖人数数据获取（按年级）
	 * @return
	 */
    List<FiveYearsBonusDetailWithGrade> getBonusDetailChartByEvaluateYearAndGrade();

	/*
	* 门户个人获奖情况查询
	* */
	IPage<BonusDetailVO> selectStudentBonusDetailPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetailVO);

    /**
     * The student list comes inside R<List<StudentVO>> rather than directly, unlike the other list
     * methods in this service. Callers must read it out of that wrapper.
     */
    R<List<StudentVO>> getStudentListByKeyword(String keyword);

	/**
	 * 门户 个人获奖汇总信息 分页查询
	 * @param page
	 * @param bonusDetailVO
	 * @return
	 */
	IPage<BonusDetailVO> selectBonusWebPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetailVO);

	/**
	 * Takes the same page and BonusDetailVO filter types as selectBonusDetailPage and the portal
	 * queries, so one filter object can be passed to any of them.
	 */
	IPage<BonusDetailVO> studentList(IPage<BonusDetailVO> page, BonusDetailVO bonusDetailVO);

	/**
	 * 完成后将process的状态改为不可查询，不可删除
	 * @param ids
	 * @param remark
	 * @param status
	 * @param userName
	 * @return
	 */
    boolean approve(List<Long> ids, String remark, String status, String userName);

    /**
     * 保存批量导入的数据
     * @param list
     * @param user
     * @return
     */
	boolean saveImportedDetail(List<ImportDetailTemplate> list, BladeUser user);

    /**
     * 获取特殊名单的项目
     * @return
     */
    List<BonusDetailQueryDictParamVO> selectSpecialPlans();

    /**
     * 获取特殊名单的学生类别
     * @return
     */
    List<BonusDetailQueryDictParamVO> selectSpecialStudentTypes();

}
