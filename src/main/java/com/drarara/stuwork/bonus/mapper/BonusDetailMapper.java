package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetail;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetailWithGrade;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.excel.param.ExportBonusDetailSearchParam;
import com.drarara.stuwork.bonus.excel.template.ExportBonusDetailTemplate;
import com.drarara.stuwork.bonus.vo.BonusDetailQueryDictParamVO;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;
import com.drarara.stuwork.bonus.vo.VBaseStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 奖助学金提名信息明细 Mapper 接口
 */
public interface BonusDetailMapper extends BaseMapper<BonusDetail> {

	/**
	 * 分页 奖助学金提名信息明细
	 *
	 * @param page
	 * @param bonusDetail 根据提名批次查询
	 * @return
	 */
	List<BonusDetailVO> selectBonusDetailPage(IPage page, BonusDetailVO bonusDetail);

	/**
	 * 分页 报表
	 *
	 * @param page
	 * @param bonusDetail
	 * @return
	 */
	List<BonusDetailVO> selectReportPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * 批量更新状态
	 *
	 * @param status
	 * @param nominateIds
	 */
	boolean updateNominateStatus(@Param("status") String status, @Param("nominateIds") List<String> nominateIds);

	/**
	 * 批量退回不通过
	 *
	 * @param nofail
	 * @param nominateIds
	 * @param rejectReason
	 */
	boolean updateNominateStatusForReject(@Param("status") String nofail, @Param("nominateIds") List<String> nominateIds, @Param("rejectReason") String rejectReason);

	/**
	 * 根据id获取
	 *
	 * @param nominateId
	 * @return
	 */
	BonusDetailVO getDetail(@Param("id") String nominateId);


	/**
	 * 部分专属批次下的学生列表
	 *
	 * @param keywords 搜索内容(学号，姓名)
	 * @param deptIds  部门id
	 * @return
	 */
	List<VBaseStudentVO> getStudents(@Param("keywords") String keywords, @Param("deptIds") List<String> deptIds);

	/**
	 * 查询学工系统可管理部门
	 *
	 * @param teacherId 当前老师id
	 * @return
	 */
	List<String> getStuworkDeptManager(@Param("teacherId") String teacherId);

	/**
	 * 通过id集合
	 *
	 * @param ids
	 * @return
	 */
	List<BonusDetailVO> selectByIds(@Param("ids") List<String> ids);

	/**
	 * 导出
	 *
	 * @param query
	 * @return
	 */
	List<BonusDetailVO> getExportData(@Param("query") BonusDetailVO query);

	/**
	 * 获取所有学生id
	 *
	 * @return
	 */
	List<String> getStaticStudentIds(String year, String type, String dept, String status);

	/**
	 * 检验是否存在
	 *
	 * @return
	 */
	BonusDetail selectSingleStatusInStatic(String year, String type, String dept, String status);

	/**
	 * 查询数据
	 *
	 * @param searchParam
	 * @return
	 */
	List<ExportBonusDetailTemplate> exportBonusDetailStatic(ExportBonusDetailSearchParam searchParam);

	/**
	 * 获取奖学金图表数据（按学年统计）
	 * @return
	 */
	List<FiveYearsBonusDetail> getBonusDetailChartByEvaluateYear();

	/**
	 * 获取奖学金图表数据（按学年、年级统计）
	 * @return
	 */
	List<FiveYearsBonusDetailWithGrade> getBonusDetailChartByEvaluateYearAndGrade();

	/**
	 * 分页 奖助学金提名信息明细
	 *
	 * @param page
	 * @param bonusDetail 根据提名批次查询
	 * @return
	 */
	List<BonusDetailVO> selectStudentBonusDetailPage(IPage<BonusDetailVO> page,@Param("query") BonusDetailVO bonusDetail);

	List<StudentVO> getStudentListByKeyword(@Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList, @Param("keyword") String keyword);

	List<BonusDetailVO> selectBonusWebPage(IPage<BonusDetailVO> page,@Param("query") BonusDetailVO bonusDetail);

	/**
	 * Takes no arguments, so each call returns the full result for the current table contents.
	 */
	List<BonusDetailQueryDictParamVO> selectSpecialPlans();

	List<BonusDetailQueryDictParamVO> selectSpecialStudentTypes();
}
