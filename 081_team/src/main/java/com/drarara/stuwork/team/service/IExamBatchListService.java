package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.excel.template.TeamDeptExamResultTemplate;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.ExamBatchListVO;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.ExamResStepVO;

import java.util.List;
import java.util.Map;

/**
 * 辅导员考核批次名单 服务类
 */
public interface IExamBatchListService extends IService<ExamBatchList> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param examBatchListVO
	 * @return
	 */
	IPage<ExamBatchListVO> selectExamBatchListPage(IPage<ExamBatchListVO> page, ExamBatchListVO examBatchListVO);

	/**
	 * 查询人员列表
	 *
	 * @param id     考核批次id
	 * @param deptId 部门id
	 * @return
	 */
	boolean addRoster(Long id, String deptId);

	/**
	 * 查询院系列表
	 *
	 * @return
	 */
	boolean addDept(Long id);

	/**
	 * 修改是否参考状态
	 *
	 * @param idsList    id集合
	 * @param isExamFlag 是否参考
	 * @return
	 */
	boolean updateIsExam(List<Long> idsList, boolean isExamFlag);

	/**
	 * 获取相关人员信息列表
	 *
	 * @param batchId batchId
	 * @return List
	 */
	List<Map<String, String>> teacherInfoList(String batchId);

	/**
	 * 获取相关辅导员id
	 * @param batchId 批次id
	 * @return
	 */
	List<String> listTeacherId(Long batchId);

	/**
	 * 学院系统 提交辅导员
	 *
	 * @param id batchId
	 * @param teacherIds teacherIds
	 * @return boolean 提交是否成功
	 */
	boolean submit(Long id, List<String> teacherIds);

	/**
	 * 学院系管理员提交，设置部门领导考核分数
	 *
	 * @param id id
	 * @return boolean 提交分数成功与否
	 */
	boolean setDeptAssement(Long id);

	/**
	 * 提交院系看到的辅导员信息至部处系统
	 *
	 * @param id 批次表id
	 * @param teacherIds 考核辅导员id
	 * @return boolean
	 */
	boolean submitDept(Long id, List<String> teacherIds);

	/**
	 * 更新成绩
	 * @param id 批次id
	 * @param teacherId 考核辅导员id
	 * @param totalScore 总成绩
	 * @return
	 */
	boolean updateScore(Long id, Long teacherId,Double totalScore);

	/**
	 * 获取考核结果列表，根据模块id，会展示大于该模块的所有结果
	 * @param page       page
	 * @param entity 阶段id
	 * @return List
	 */
	IPage<ExamBatchListVO> selectExamResultPage(IPage<ExamBatchListVO> page, ExamBatchListVO entity);

	/**
	 * 获取考系所有辅导员的成绩表
	 * @param page
	 * @param entity
	 * @return
	 */
	IPage<ExamBatchListVO> selectExamDeptResultPage(IPage<ExamBatchListVO> page, ExamBatchListVO entity);

	/**
	 * 获取考系所有辅导员的排名
	 * @param page       page
	 * @param entity 阶段id
	 * @return List
	 */
	IPage<ExamBatchListVO> selectExamResultRankPage(IPage<ExamBatchListVO> page, ExamBatchListVO entity);

	/**
	 * Builds the export header for a batch. Header and data are built by separate calls, so pass
	 * the same isDept here and to getExportListData or the columns will not line up.
	 */
	List<List<String>>  getExportListHeader(Long batchId, boolean isDept);

	/**
	 * Returns the export rows as untyped values, one inner list per row, filtered by the given
	 * entity and using the layout chosen by isDept.
	 */
	List<List<Object>>  getExportListData(ExamBatchListVO entity, boolean isDept);

	/**
	 * Loads counselor details by teacher id.
	 */
	CounselorVO getTeacherDetail(Long teacherId);

	/**
	 * Builds the department exam result export rows from the same filter object that is used for
	 * paging.
	 */
	List<TeamDeptExamResultTemplate> exportTeamDeptExamResult(ExamBatchListVO examBatchListVO);

	/**
	 * 获取成绩排名分页
	 * @param page entity
	 * @return IPage
	 */
	IPage<ExamBatchListVO> selectExamResultPageNoScore(IPage<ExamBatchListVO> page, ExamBatchListVO entity);

	/**
	 * Pages batch list entries for the reviewing user, filtered by entity.
	 */
	IPage<ExamBatchListVO> pageForReviewUser(IPage<ExamBatchListVO> page, ExamBatchListVO entity);

	/**
	 * Returns one teacher's per-step results in a batch for the given step id.
	 */
	List<ExamResStepVO> getExamResStep(Long batchId, Long teacherId, Long stepId);

	/**
	 * @param page
	 * @param entity
	 * @return
	 */
	IPage<TeamTeacherClass> getParticipantsList(IPage<TeamTeacherClass> page, ExamBatchListVO entity);

	/**
	 * 获取 我给别人投票的数量， 别人给我投票的数量， 已经我投票的人员id列表
	 * @param batchId
	 * @param teacherId
	 * @param stepId
	 * @return
	 */
	Map<String, Object> getMutualNum(Long batchId, Long teacherId, Long stepId);

	/**
	 * Looks up batches by the tutor's user id. It returns batch views, not list entries.
	 */
	List<ExamBatchVO> getExamTableLisByTutor(Long userId);

	/**
	 * 通过批次ID获取考核列表
	 * @param batchId id
	 * @return 考核列表
	 */
	List<ExamBatchListVO> getExamBatchListByBatchId(Long batchId);
}
