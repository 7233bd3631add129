package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetail;
import com.drarara.stuwork.bonus.chart.model.response.FiveYearsBonusDetailWithGrade;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.excel.param.ExportBonusDetailSearchParam;
import com.drarara.stuwork.bonus.excel.template.ExportBonusDetailTemplate;
import com.drarara.stuwork.bonus.vo.BonusDetailVO;
import com.drarara.stuwork.bonus.vo.VBaseStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 奖学金学生信息表 Mapper 接口
 * </p>
 *
 */
public interface BonusDetailMapper extends BaseMapper<BonusDetail> {

	/**
	 * 分页查询
	 * @param page 分页页码
	 * @param bonusDetail 条件
	 * @return 列表
	 */
    List<BonusDetailVO> selectBonusDetailPage(IPage page, BonusDetailVO bonusDetail);

	List<BonusDetailVO> selectReportPage(IPage<BonusDetailVO> page, BonusDetailVO bonusDetail);

	/**
	 * Status is written to the rows of the given nominate IDs. The result reports whether the
	 * update ran.
	 */
	boolean updateNominateStatus(@Param("status") String status, @Param("nominateIds") List<String> nominateIds);

	/**
	 * Same as the status update, but it also stores the reject reason on the same rows.
	 */
	boolean updateNominateStatusForReject(@Param("status") String status, @Param("nominateIds") List<String> nominateIds, @Param("rejectReason") String rejectReason);

	/**
	 * The ID is passed as a String, not as the entity's Long key.
	 */
	BonusDetailVO getDetail(@Param("id") String id);

	/**
	 * The keyword search is limited to the given department IDs.
	 */
	List<VBaseStudentVO> getStudents(@Param("keywords") String keywords, @Param("deptIds") List<String> deptIds);

	List<String> getStuworkDeptManager(@Param("teacherId") String teacherId);

	/**
	 * The batch lookup takes IDs as strings, bound under the name "ids".
	 */
	List<BonusDetailVO> selectByIds(@Param("ids") List<String> ids);

	List<BonusDetailVO> getExportData(@Param("query") BonusDetailVO queryParam);


	/**
	 * 查询已存在奖学金的学生ID[超级排他数据验证]
	 *
	 * @param evaluateYear 学年
	 * @param bonusTypeId  奖学金类型ID
	 * @param bonusRankId  奖学金等级ID
	 * @param deptId       部门ID
	 * @return 学生ID列表
	 */
	public List<String> getStaticStudentIds(String evaluateYear, String bonusTypeId, String bonusRankId, String deptId);

	/**
	 * A single-object return means MyBatis yields null when no row matches. It throws
	 * TooManyResultsException when the query returns more than one row.
	 */
	public BonusDetail selectSingleStatusInStatic(String evaluateYear, String bonusTypeId, String bonusRankId, String deptId);

	// 导出奖学金信息
	public List<ExportBonusDetailTemplate> exportBonusDetailStatic(ExportBonusDetailSearchParam sp);

	// 统计各学年奖学金人数
	public List<FiveYearsBonusDetail> getBonusDetailChartByEvaluateYear();

	/**
	 * Same count as the per-year chart, split further by grade.
	 */
	public List<FiveYearsBonusDetailWithGrade> getBonusDetailChartByEvaluateYearAndGrade();

	/**
	 * 个人奖学金信息查询
	 *
	 * @param page    分页
	 * @param sp 查询信息
	 * @return BonusDetail 个人奖学金信息
	 */
	List<BonusDetailVO> selectStudentBonusDetailPage(IPage<BonusDetailVO> page, @Param("query") BonusDetailVO sp);

	/**
	 * 根据关键字查询学生
	 *
	 * @param managerDeptIdClassIdList 部门ID_班级ID
	 * @param keyword                  关键字
	 * @return 符合条件的学生
	 */
	List<StudentVO> getStudentListByKeyword(@Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList, @Param("keyword") String keyword);

	/**
	 * 前台-获奖学生公示
	 *
	 * @param page    分页
	 * @param bonusDetail 查询条件
	 * @return 列表
	 */
	List<BonusDetailVO> selectBonusWebPage(IPage<BonusDetailVO> page, @Param("query") BonusDetailVO bonusDetail);
}
