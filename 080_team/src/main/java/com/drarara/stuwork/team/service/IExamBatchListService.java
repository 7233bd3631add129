package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.excel.template.TeamDeptExamResultTemplate;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.ExamBatchListVO;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.ExamResStepVO;

import java.util.List;
import java.util.Map;

/**
 * Service for ExamBatchList rows, with the usual MyBatis-Plus CRUD inherited from IService. Most
 * methods come in pairs: addRoster and submit cover the normal review, and addDept and submitDept
 * cover the department review. Both take the evaluation record id as their first argument. The
 * export header and the export data are fetched separately. Pass the same deptResult flag to both
 * so each data row matches the header's columns. updateScore writes one score for the review step
 * given in examStep. selectExamResultPageNoScore is a separate result query from
 * selectExamResultPage.
 */
public interface IExamBatchListService extends IService<ExamBatchList> {

    /**
     * 获取分页列表
     *
     * @param page 分页实体
     * @param tutorBatchList 查询条件
     * @return
     */
    IPage<ExamBatchListVO> selectExamBatchListPage(IPage<ExamBatchListVO> page, ExamBatchListVO tutorBatchList);

    /**
     * 添加花名册
     *
     * @param id 导师评岗记录id
     * @param student 学生id
     * @return 是否成功
     */
    boolean addRoster(Long id, String student);

    /**
     * 部门复查 添加花名册
     *
     * @param id 导师评岗记录id
     * @return 是否成功
     */
    boolean addDept(Long id);

    /**
     * 修改是否参加考核
     *
     * @param idList
     * @param isExam
     * @return
     */
    boolean updateIsExam(List<Long> idList, boolean isExam);

    /**
     * 已选教师信息
     *
     * @return
     */
    List<Map<String, String>> teacherInfoList();

    /**
     * 导出打印使用
     *
     * @param batchId
     * @return
     */
    List<String> listTeacherId(Long batchId);

    /**
     * 批量提交
     *
     * @param id 导师评岗记录id
     * @param teacherList 教师列表
     * @return
     */
    boolean submit(Long id, List<String> teacherList);

    /**
     * 部门复查 批量提交
     *
     * @param id 导师评岗记录id
     * @param teacherList 教师列表
     * @return
     */
    boolean submitDept(Long id, List<String> teacherList);

    /**
     * 更新成绩
     *
     * @param id 更新内容id
     * @param examStep 审核步骤
     * @param score 分数
     * @return
     */
    boolean updateScore(Long id, Long examStep, Double score);

    /**
     * 获取评定结果
     *
     * @param page 分页实体
     * @param query 查询条件
     * @return
     */
    IPage<ExamBatchListVO> selectExamResultPage(IPage<ExamBatchListVO> page, ExamBatchListVO query);

    /**
     * 获取部门复查结果
     *
     * @param page 分页实体
     * @param query 查询条件
     * @return
     */
    IPage<ExamBatchListVO> selectExamDeptResultPage(IPage<ExamBatchListVO> page, ExamBatchListVO query);

    /**
     * 获取评定结果排名分页
     *
     * @param page
     * @param query
     * @return
     */
    IPage<ExamBatchListVO> selectExamResultRankPage(IPage<ExamBatchListVO> page, ExamBatchListVO query);

    /**
     * 获取导出列表头
     *
     * @param batchId
     * @return
     */
    List<List<String>> getExportListHeader(Long batchId, boolean deptResult);

    /**
     * 获取导出列表数据
     *
     * @param query
     * @return
     */
    List<List<Object>> getExportListData(ExamBatchListVO query, boolean deptResult);

    /**
     * 获取教师个人资料
     *
     * @param id
     * @return
     */
    CounselorVO getTeacherDetail(Long id);

    /**
     * 导出导师评岗部门复查结果
     *
     * @param query
     * @return
     */
    List<TeamDeptExamResultTemplate> exportTeamDeptExamResult(ExamBatchListVO query);

    /**
     * 获取评定结果
     *
     * @param page 分页实体
     * @param query 查询条件
     * @return
     */
    IPage<ExamBatchListVO> selectExamResultPageNoScore(IPage<ExamBatchListVO> page, ExamBatchListVO query);

    /**
     * 根据导师id获取导师审核路劲下的批次
     * @param tutorId
     * @return
     */
    List<ExamBatchVO> getExamTableLisByTutor(Long tutorId);

    /**
     * 获取导师评岗表审核步骤
     *
     * @param recordId 列表id
     * @param tableId 表格id
     * @param userId
     * @return 审核步骤
     */
    List<ExamResStepVO> getExamResStep(Long recordId, Long tableId, Long userId);
}
