/*
 * Records reviewers' assessment results for teachers and departments, and turns them into per-step
 * scores and review lists. A submission goes through submitResult or deptAppraise. Each saves one
 * ExamResult row and then replaces that row's ExamResDetail items, and the row has to be saved
 * first because the items point to its id. setStepScore then rebuilds the ExamResStep score for
 * the appraisee from every saved result of that step. It reads the step's exam mode, its
 * calculation method, its effectiveness rate and its score-ratio table. The remaining methods are
 * lookups, page queries and exports over the same rows, and two of them send a notification
 * through the message client.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.ExamResDetail;
import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.entity.TeamExamScoreRatio;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.mapper.ExamBatchListMapper;
import com.drarara.stuwork.team.mapper.ExamResultMapper;
import com.drarara.stuwork.team.mapper.StuworkExamFlowStepBatchMapper;
import com.drarara.stuwork.team.mapper.TeamTeacherClassMapper;
import com.drarara.stuwork.team.service.IDeptManagerService;
import com.drarara.stuwork.team.service.IExamResDetailService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.service.ITeamExamScoreRatioService;
import com.drarara.stuwork.team.utils.StudentStatusUtil;
import com.drarara.stuwork.team.vo.ExamBatchListVO;
import com.drarara.stuwork.team.vo.ExamResultVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 考核主表
 */
@Slf4j
@Service
@AllArgsConstructor
public class ExamResultServiceImpl extends BasicServiceImpl<ExamResultMapper, ExamResult> implements IExamResultService {

    /**
     * All collaborators are injected through the Lombok-generated constructor; result rows are
     * kept through the inherited baseMapper, item scores through resDetailService and aggregated
     * step scores through resStepService.
     */
    private IExamResDetailService resDetailService;
    private IExamResStepService resStepService;
    private ITeamExamFlowStepService flowStepService;
    private IDeptManagerService deptManagerService;
    private ExamBatchListMapper examBatchListMapper;
    private TeamTeacherClassMapper teacherClassMapper;
    private ITeamExamScoreRatioService scoreRatioService;
    /**
     * Supplies the per-batch step rules (exam mode, score rule, score role, viewable step ids)
     * that getViewStepByBatchId works through.
     */
    private StuworkExamFlowStepBatchMapper flowStepBatchMapper;
    /**
     * Only used to read the send type for outgoing notifications.
     */
    private CfgProperty cfgProperty;
    private ISendMessageClient messageClient;


    /**
     * 查询考核主表已评分内容
     * @param page 分页参数
     * @param examResult 参数对象
     * @return IPage<ExamResultVO>
     */
    @Override
    public IPage<ExamResultVO> selectExamResultPage(IPage<ExamResultVO> page, ExamResultVO examResult) {
        // Wraps the search text for a LIKE match, so "wang" becomes "%wang%"; this changes the
        // caller's VO in place.
        if(StrUtil.isNotBlank(examResult.getQueryKey())) {
            examResult.setQueryKey("%"+examResult.getQueryKey()+"%");
        }
        // The mapper receives the page object so the pagination plugin can fill in its totals; the
        // same page is returned with the rows attached.
        return page.setRecords(baseMapper.selectExamResultPage(page, examResult));
    }

    /**
     * 查询所有已评分记录内容
     * @param page
     * @param examResult
     * @return
     */
    @Override
    public IPage<ExamResultVO> selectDeptExamResultPage(IPage<ExamResultVO> page, ExamResultVO examResult) {
        if(StrUtil.isNotBlank(examResult.getQueryKey())) {
            examResult.setQueryKey("%"+examResult.getQueryKey()+"%");
        }
        // Same wildcard handling as selectExamResultPage, but the rows come from the
        // department-level query.
        return page.setRecords(baseMapper.selectDeptExamResultPage(page, examResult));
    }

    /**
     * 提交流程分数
     * @param examResult
     * @return
     */
    @Override
    @Transactional
    public R submitResult(ExamResultVO examResult) {
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "用户身份获取失败");
        // Mode "3" results are stored without a reviewer, so the lookup below does not filter by
        // reviewer and getStepResult finds them through its reviewer-is-null branch.
        if ("3".equals(examResult.getExamMode())) {
            examResult.setReviewerId(null);
        } else {
            examResult.setReviewerId(userId);
        }
        // Resolves the step from batch and step id, and its real id replaces the incoming stepId
        // so that every later query uses the stored step key.
        TeamExamFlowStep step = flowStepService.getStepByBatchAndStep(examResult.getBatchId(), examResult.getStepId());
        if (step == null) {
            return R.fail("考核流程获取失败");
        }

        examResult.setStepId(step.getId());
        // 未传 id 时按条件查找已有记录
        if (Func.isEmpty(examResult.getId())) {
            LambdaQueryWrapper<ExamResult> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            lambdaQueryWrapper.eq(ExamResult::getBatchId, examResult.getBatchId());
            lambdaQueryWrapper.eq(ExamResult::getStepId, examResult.getStepId());
            lambdaQueryWrapper.eq(ExamResult::getExamMode, examResult.getExamMode());
            if(Func.isNotEmpty(examResult.getAppraiseeId())) {
                lambdaQueryWrapper.eq(ExamResult::getAppraiseeId, examResult.getAppraiseeId());
            }
            if(Func.isNotEmpty(examResult.getReviewerId())){
                lambdaQueryWrapper.eq(ExamResult::getReviewerId, examResult.getReviewerId());
            }
            if(Func.isNotEmpty(examResult.getTableId())){
                lambdaQueryWrapper.eq(ExamResult::getTableId, examResult.getTableId());
            }
            List<ExamResult> examResultList = this.list(lambdaQueryWrapper);
            if (CollectionUtil.isNotEmpty(examResultList)) {
                examResult.setId(examResultList.get(0).getId());
            }
        }
        // Inserts or updates the row; on insert MyBatis-Plus writes the generated id back into
        // examResult, which the detail rows below rely on.
        boolean res = saveOrUpdate(examResult);
        if (!res) {
            return R.status(false);
        }
        // Only score method "1" keeps item-level details. Old items are deleted and the submitted
        // ones inserted, so a resubmission replaces them rather than adding to them. An empty item
        // list returns success at this point, before the step score is recomputed.
        if ("1".equals(step.getScoreMethod())) {
            resDetailService.remove(Wrappers.<ExamResDetail>lambdaQuery().eq(ExamResDetail::getResultId, examResult.getId()));
            List<ExamResDetail> detailList = examResult.getDetailList();
            if (CollUtil.isEmpty(detailList)) {
                return R.status(true);
            }
            detailList.stream().forEach(detail->{
                detail.setResultId(examResult.getId());
                // A missing item score is stored as 0, so a null never reaches the detail table.
                detail.setTopicScore(detail.getTopicScore() == null ? 0 : detail.getTopicScore());
            });
            res = resDetailService.saveBatch(detailList);
            if (!res) {
                // The method returns a status instead of throwing, so the transaction has to be
                // marked rollback-only by hand; this also undoes the result save and the item
                // delete above.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return R.status(false);
            }
        }
        // A self-assessment (mode "1") with submit status "2" is saved without recomputing the
        // step score or sending any notice.
        if ("1".equals(examResult.getExamMode()) && "2".equals(examResult.getSubmitStatus())) {
            return R.status(true);
        }
        // Recomputes the aggregate for the appraisee after the result is stored, because
        // calculateScore reads the stored rows. The boolean it returns is ignored here.
        setStepScore(examResult.getAppraiseeId(), examResult.getBatchId(), examResult.getStepId(), examResult.getTotalScore(), examResult.getExamMode());

        // 是否允许自评之后，通知到审批环节。
        String isViewDeptBack = ParamCache.getValue("IS_VIEW_DEPT_BACK_BUTTON");
        // The reviewer is notified only when the system parameter is "1" and this was a
        // self-assessment; getFlowStepUser must return a TEACHER_NO to receive the message.
        if ("1".equals(isViewDeptBack) && "1".equals(examResult.getExamMode()) && Func.isNotEmpty(userId)) {
            Map<String, Object> stepDeptUser = baseMapper.getFlowStepUser(examResult.getBatchId(),userId);
            if (stepDeptUser != null && stepDeptUser.containsKey("TEACHER_NO")) {
                // 发送通知
                MessageReceptionVO messageReceptionVO = new MessageReceptionVO();
                messageReceptionVO.setTitle("学工队伍考核自评消息推送");
                messageReceptionVO.setName("学工队伍考核自评消息推送");

                // 待管理审批
                String content = AuthUtil.getNickName() + "(" + AuthUtil.getUserAccount() + "), ";
                if (stepDeptUser.containsKey("BATCH_NAME")) {
                    content += stepDeptUser.get("BATCH_NAME");
                }
                content += "已经完成自评, 请及时进行复核打分";
                messageReceptionVO.setContent(content);
                messageReceptionVO.setClassify("drarara-stuwork-team");
                messageReceptionVO.setPersonNo(stepDeptUser.get("TEACHER_NO").toString());
                messageReceptionVO.setSendType(cfgProperty.getStuworkMsgSendType());
                messageReceptionVO.setTenantId("000000");
                messageClient.sendMessageOne(messageReceptionVO);
            }

        }
        return R.status(true);
    }

    /**
     * 设置当前最终得分
     * @param teacherId
     * @param batchId
     * @param stepId
     * @param totolScore
     * @param examMode
     * @return
     */
    public boolean setStepScore(Long teacherId, Long batchId, Long stepId, Double totolScore, String examMode) {
        ExamResStep resStep = new ExamResStep();
        resStep.setBatchId(batchId);
        resStep.setStepId(stepId);
        resStep.setAppraiseeId(teacherId);
        resStep.setIsEffective("1");

        TeamExamFlowStep step = flowStepService.getById(stepId);

        double score = 0;

        // 学生评教
        if ("2".equals(step.getExamMode())) {
            // Student evaluation: the base score is the aggregate of every student result for this
            // step, computed by the step's calculation method.
            score = calculateScore(teacherId, batchId, stepId, step.getCalculationMethod());
            log.info("calculate.score = {}", score);
            // 已评学生人数
            int cntRes = 0;
            // 学生总人数
            int cntStu = 0;
            Map<String, String> condition = new HashMap<>();
            condition.put("teacherId", teacherId.toString());
            List<Map<String, Object>> countList = null;
            List<Dept> deptList = SysCache.getDeptList("1");
            // When the appraisee id is one of the departments returned by
            // SysCache.getDeptList("1"), the appraisee is treated as a department and the
            // department count of evaluations is used. Otherwise the per-teacher count is used.
            if (deptList != null && !deptList.isEmpty()) {
                List<Long> deptIds = deptList.stream().map(Dept::getId).collect(Collectors.toList());
                // 当前学院下总人数
                if (deptIds.contains(teacherId)) {
                    cntRes = baseMapper.getDeptExamCnt(batchId, teacherId);
                    countList = DataSetUtils.getData("base_student_count_by_dept", condition);
                } else {
                    cntRes = baseMapper.getExamCnt(batchId, teacherId);
                    condition.put("batchId", batchId.toString());
                    countList = DataSetUtils.getData("base_student_count_by_teacher", condition);
                }
            }
            if (CollUtil.isNotEmpty(countList)) {
                cntStu = Integer.valueOf(countList.get(0).get("CNT").toString());
            }
              cntStu = resStepService.getStuCountByTeacherId(teacherId);
            log.info("带班学生总数.cntStu = {}, 已评人数.cntRes = {}", cntStu, cntRes);

            // 计算有效率
            String isOpenEffective = step.getIsOpenEffective();
            String isOpenScoreRatio = step.getIsOpenScoreRatio();
            int rate = 0;

            // Progress is an integer percentage of students who have evaluated. For example, 37 of
            // 45 gives 3700 / 45 = 82. With no students it stays 0, so there is no division by
            // zero.
            if (cntStu < 1) {
                rate = 0;
            } else {
                rate = 100 * cntRes / cntStu;
            }
            log.info("评分有效率.rate = {}", rate);
            resStep.setStepProgress(rate);

            // 根据有效率，设置分数，以及判断当前有效性
            if (!StrUtil.isBlank(isOpenEffective) && !"1".equals(isOpenEffective)) {
                if ("1".equals(isOpenScoreRatio)) {
                    // Picks the ratio row of this step whose min ≤ rate ≤ max. For example, rate
                    // 82 with a row 80–100 at 0.9 turns 90 into 81. When no row covers the rate,
                    // the score becomes 0.
                    List<TeamExamScoreRatio> scoreRatioList = scoreRatioService.list(Wrappers.<TeamExamScoreRatio>lambdaQuery()
                            .eq(TeamExamScoreRatio::getFlowStepId, step.getId())
                            .ge(TeamExamScoreRatio::getScoreRangeMax, rate)
                            .le(TeamExamScoreRatio::getScoreRangeMin, rate));
                    if (CollectionUtil.isNotEmpty(scoreRatioList)) {
                        Double scoreRatio = scoreRatioList.get(0).getScoreRatio();
                        score = score * scoreRatio;
                    } else {
                        score = score * 0;
                    }
                }
            } else {
                // The step is also invalid when there are no students at all, whatever the
                // required rate is.
                if (rate < step.getEffectiveRate() || cntStu < 1) {
                    resStep.setIsEffective("0");
                }
            }
            log.info("最终学生评分数.score = {}", score);
        }

        // 教师业绩互评
        else if ("5".equals(step.getExamMode())) {
            // Peer performance review: the score is aggregated like the student case, and the
            // expected number of reviewers depends on the step's score rule.
            score = calculateScore(teacherId, batchId, stepId, step.getCalculationMethod());
            TeamExamFlowStep flowStep = flowStepService.getById(stepId);
            //互评计算总人数
            int cntAllRes = 0;
            //已评人数
            int cntDoneRes = 0;
            if (flowStep != null) {
                String scoreRule = flowStep.getScoreRule();
                // Rule "0" means every teacher in the batch reviews everyone else, so the expected
                // count is the batch list without the appraisee. A page size of -1 tells
                // MyBatis-Plus not to limit the rows.
                if ("0".equals(scoreRule)) {
                    ExamBatchListVO examBatchList = new ExamBatchListVO();
                    examBatchList.setBatchId(batchId);
                    List<ExamBatchListVO> examBatchListVOS = examBatchListMapper.selectExamPage(new Page<>(1, -1), examBatchList);
                    if (CollectionUtils.isNotEmpty(examBatchListVOS)) {
                        examBatchListVOS = examBatchListVOS.stream().filter(item -> !teacherId.equals(item.getTeacherId())).collect(Collectors.toList());
                    }
                    if (CollectionUtils.isNotEmpty(examBatchListVOS)) {
                        cntAllRes = examBatchListVOS.size();
                    }
                } else if ("1".equals(scoreRule) || "2".equals(scoreRule)) {
                    TeamTeacherClassVO teamTeacherClassVO = new TeamTeacherClassVO();
                    teamTeacherClassVO.setBatchId(batchId);
                    teamTeacherClassVO.setTeacherId(teacherId);
                    List<TeamTeacherClassVO> teamTeacherClassVOList = teacherClassMapper.selectTeamTeacherPersonList(new Page<>(1, -1), teamTeacherClassVO);
                    if (CollectionUtils.isNotEmpty(teamTeacherClassVOList)) {
                        cntAllRes = teamTeacherClassVOList.size();
                    }
                }
            }
            //已评人数
            cntDoneRes = baseMapper.getMutualExamCnt(batchId, teacherId);
            // With nobody expected to review, progress is 0 and the step is marked invalid
            // whatever has been submitted.
            if (cntAllRes < 1) {
                resStep.setStepProgress(0);
                resStep.setIsEffective("0");
            } else {
                //评分有效率
                int rate = 100 * cntDoneRes / cntAllRes;
                resStep.setStepProgress(rate);
                if (rate < step.getEffectiveRate()) {
                    resStep.setIsEffective("0");
                }
                // Finds the current user's assignment row for this appraisee and sets its done
                // flag to "1". Only the first matching row is updated.
                TeamTeacherClassVO vo = new TeamTeacherClassVO();
                vo.setBatchId(batchId);
                vo.setTeacherId(teacherId);
                Long userId = AuthUtil.getUserId();
                vo.setAssessmentTeacherId(userId);
                List<TeamTeacherClassVO> teamTeacherClassVOList = teacherClassMapper.selectTeamTeacherPersonList(new Page<>(1, -1), vo);
                if (CollectionUtils.isNotEmpty(teamTeacherClassVOList)) {
                    TeamTeacherClassVO vo1 = teamTeacherClassVOList.get(0);
                    vo1.setAssessmentDoneFlag("1");
                    teacherClassMapper.updateById(vo1);
                }
            }
        }
        else if ("3".equals(step.getExamMode()) || "1".equals(step.getExamMode())) {
            // Self-assessment and approval modes take the submitted total unchanged, with no
            // averaging.
            score = totolScore;
        }
        else if ("4".equals(step.getExamMode())) {
            // Mode "4" uses only the method-based aggregate, with no progress or validity checks.
            score = calculateScore(teacherId, batchId, stepId, step.getCalculationMethod());
        }

        resStep.setTotalScore(score);

        // The exam mode of the submitting result, not the step's, is passed on to updateStepScore.
        return resStepService.updateStepScore(resStep, examMode);
    }

    /**
     * 计算方式
     * @param teacherId
     * @param batchId
     * @param stepId
     * @param method
     * @return
     */
    private double calculateScore(Long teacherId, Long batchId, Long stepId, String method) {
        List<ExamResult> resultList = this.list(Wrappers.<ExamResult>lambdaQuery()
                .eq(ExamResult::getAppraiseeId, teacherId)
                .eq(ExamResult::getBatchId, batchId)
                .eq(ExamResult::getStepId, stepId));
        // A DoubleStream can be consumed only once. Each branch below uses it at most once, and
        // the method codes exclude each other, so at most one branch runs. An unknown method
        // leaves the result at 0.
        DoubleStream scoreStream = resultList.stream().mapToDouble(result -> result.getTotalScore());

        double sum = 0;

        // 去掉最高和最低分平均。
        if ("2".equals(method)) {
            // Method "2" sorts the scores, keeps all but the last and then drops the first, which
            // removes one highest and one lowest score. For example, 60, 70, 80, 90 gives 70 and
            // 80, averaging 75. With one or two scores nothing remains and the result is 0.
            sum = scoreStream.sorted()
                    .limit((resultList.size() - 1))
                    .skip(1)
                    .average()
                    .orElse(0);
        }

        // 去掉前10%，后10%
        if ("3".equals(method)) {
            // Method "3" trims floor(10% of the count) from each end. For example, 25 results give
            // 2, so the 21 middle scores are averaged. Fewer than 10 results trim nothing, and the
            // result is a plain average.
            Integer length = Double.valueOf(resultList.size() * 0.1).intValue();
            sum = scoreStream.sorted()
                    .limit((resultList.size() - length))
                    .skip(length)
                    .average()
                    .orElse(0);
        }

        // 算术平均。
        if ("1".equals(method)) {
            // The logged sum comes from a fresh stream because scoreStream is still needed for the
            // average.
            log.info("resultList.size = {}, sum = {}", resultList.size(), resultList.stream().mapToDouble(o -> o.getTotalScore()).sum());
            sum = scoreStream.average()
                    .orElse(0);
        }

        // Rounds half up to two decimals through BigDecimal.valueOf, so 82.345 becomes 82.35.
        return BigDecimal.valueOf(sum)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * 查看自评详情
     * @param examResult
     * @return
     */
    @Override
    public ExamResultVO getAppraiseDetail(ExamResultVO examResult) {
        // The step's exam mode decides whether the lookup is limited to the given reviewer. If the
        // step is missing, the mode stays empty and the reviewer is not filtered.
        TeamExamFlowStep flowStep = flowStepService.getById(examResult.getStepId());
        String examMode = "";
        if (flowStep != null) {
            examMode = flowStep.getExamMode();
        }
        log.info("examMode = {}", examMode);
        ExamResult result = this.getOne(Wrappers.<ExamResult>lambdaQuery()
                .eq(ExamResult::getBatchId, examResult.getBatchId())
                .eq(ExamResult::getAppraiseeId, examResult.getAppraiseeId())
                .eq(ExamResult::getStepId, examResult.getStepId())
                .eq(("2".equals(examMode) || "1".equals(examMode) || "4".equals(examMode) || "5".equals(examMode)), ExamResult::getReviewerId, examResult.getReviewerId()));
        if (result == null) {
            return null;
        }
        // Returns the result copied into a VO together with its item details, or null when no
        // result exists.
        ExamResultVO vo = BeanUtil.copyProperties(result, ExamResultVO.class);
        List<ExamResDetail> detailList = resDetailService.list(Wrappers.<ExamResDetail>lambdaQuery().eq(ExamResDetail::getResultId, result.getId()));
        vo.setDetailList(detailList);
        return vo;
    }

    /**
     * 获取所有未评教名单
     * @param result
     * @return
     */
    @Override
    public Map getNotAppraiseList(ExamResult result) {
        // The current user is always the reviewer, whatever the request carries.
        result.setReviewerId(SecureUtil.getUserId());
        List<Long> deptIds = new ArrayList<>();
        // 业绩审批获取评价级别
        if ("3".equals(result.getExamMode())) {
            List<DeptManager> deptList = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery()
                    .eq(DeptManager::getTeacherId, SecureUtil.getUserId())
                    .eq(DeptManager::getStatus, "1"));
            deptIds = deptList.stream().map(dept -> dept.getDeptId()).collect(Collectors.toList());
        }

        List<ExamBatchList> rosterList = baseMapper.getNotAppraiseList(result, deptIds);
        // Returns how many appraisees are still unreviewed ("cnt") and the first one's teacher id
        // as a string ("next"), or 0 and null when none are left.
        Map resMap = new HashMap<>();
        if (CollUtil.isEmpty(rosterList)) {
            resMap.put("cnt", 0);
            resMap.put("next", null);
        } else {
            resMap.put("cnt", rosterList.size());
            resMap.put("next", rosterList.get(0).getTeacherId().toString());
        }
        return resMap;
    }

    /**
     * 部门审批
     * @param examResult
     * @return
     */
    @Override
    @Transactional
    public R deptAppraise(ExamResultVO examResult) {
        // Department approval: the reviewer is the current user and the appraisee is the user's
        // own department id, whatever the request sent.
        Long userId = SecureUtil.getUserId();
        String deptId = SecureUtil.getDeptId();
        Assert.notNull(userId, "用户身份获取失败");
        examResult.setReviewerId(userId);
        examResult.setAppraiseeId(Long.valueOf(deptId));
        TeamExamFlowStep step = flowStepService.getStepByBatchAndStep(examResult.getBatchId(), examResult.getStepId());
        if (step == null) {
            return R.fail("考核流程获取失败");
        }

        examResult.setStepId(step.getId());
        boolean res;
        // One department evaluation per reviewer per batch and step is allowed. A new row is
        // refused if any such row exists, and an update is refused if another row besides this id
        // exists. Both refusals throw ServiceException.
        if (Func.isEmpty(examResult.getId())) {
            long count = this.count(Wrappers.<ExamResult>lambdaQuery().eq(ExamResult::getBatchId, examResult.getBatchId())
                    .eq(ExamResult::getStepId, examResult.getStepId())
                    .eq(ExamResult::getReviewerId, examResult.getReviewerId()));
            if (count > 0) {
                throw new ServiceException("本次考核你已经评价过了");
            }
            res = save(examResult);
        } else {
            long count = this.count(Wrappers.<ExamResult>lambdaQuery()
                    .eq(ExamResult::getBatchId, examResult.getBatchId())
                    .eq(ExamResult::getStepId, examResult.getStepId())
                    .eq(ExamResult::getReviewerId, examResult.getReviewerId())
                    .ne(ExamResult::getId, examResult.getId()));
            if (count > 0) {
                throw new ServiceException("本次考核你已经评价过了");
            }
            res = updateById(examResult);
        }

        if (!res) {
            return R.status(false);
        }

        // Item details are replaced as in submitResult, with no score-method check. An empty item
        // list returns success before the step score is recomputed.
        resDetailService.remove(Wrappers.<ExamResDetail>lambdaQuery().eq(ExamResDetail::getResultId, examResult.getId()));
        List<ExamResDetail> detailList = examResult.getDetailList();
        if (CollUtil.isEmpty(detailList)) {
            return R.status(true);
        }
        detailList.stream().forEach(detail->{
            detail.setResultId(examResult.getId());
            detail.setTopicScore(detail.getTopicScore() == null ? 0 : detail.getTopicScore());
        });
        res = resDetailService.saveBatch(detailList);
        if (!res) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return R.status(false);
        }
        // The department id is passed as the appraisee id, which setStepScore compares with the
        // cached department ids.
        setStepScore(examResult.getAppraiseeId(), examResult.getBatchId(), examResult.getStepId(), examResult.getTotalScore(), examResult.getExamMode());
        return R.status(true);
    }

    @Override
    public IPage<ExamResultVO> getNoExamResultPage(IPage<ExamResultVO> page, ExamResultVO examResult) {
        if(StrUtil.isNotBlank(examResult.getQueryKey())) {
            examResult.setQueryKey("%"+examResult.getQueryKey()+"%");
        }
        // Passes the system parameter that controls whether new students take part in the
        // evaluation into the query.
        String isAppraiseNewStudent = ParamCache.getValue("IS_APPRAISE_NEW_STUDENT");
        examResult.setIsAppraisNewStudent(isAppraiseNewStudent);
        List<ExamResultVO> list = baseMapper.getNoExamResultPage(page, examResult);
        return page.setRecords(list);
    }

    @Override
    public IPage<ExamResultVO> getNoDeptExamResultPage(IPage<ExamResultVO> page, ExamResultVO examResult) {
        if(StrUtil.isNotBlank(examResult.getQueryKey())) {
            examResult.setQueryKey("%"+examResult.getQueryKey()+"%");
        }
        // Limits the department query to the student statuses supplied by StudentStatusUtil.
        examResult.setStatusList(StudentStatusUtil.getStatusList());
        List<ExamResultVO> list = baseMapper.getNoDeptExamResultPage(page, examResult);
        return page.setRecords(list);
    }

    @Override
    public List<ExamPlusScoreTemplate> export(ExamResultVO req) {
        if(StrUtil.isNotBlank(req.getQueryKey())) {
            req.setQueryKey("%"+req.getQueryKey()+"%");
        }
        // Uses a new default Page with the same query as getNoExamResultPage, then copies each row
        // into the export template by matching property names.
        IPage<ExamResultVO> page = new Page<>();
        List<ExamResultVO> list = baseMapper.getNoExamResultPage(page, req);
        List<ExamPlusScoreTemplate> templateList = new ArrayList<>();
        list.forEach(item -> templateList.add(BeanUtil.copyProperties(item, ExamPlusScoreTemplate.class)));
        return templateList;
    }

    @Override
    public R checkIsAppraised(ExamResultVO examResultVO) {
        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("isSubmit","1");
        resultMap.put("id","");
        // Only modes "1", "2" and "5" are checked. Any other mode returns isSubmit "1" with an
        // empty id without touching the database.
        String[] examModeTable = new String[]{"1","2","5"};
        if(!(Arrays.asList(examModeTable).contains(examResultVO.getExamMode()))){
            return R.data(resultMap);
        }
        LambdaQueryWrapper<ExamResult> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ExamResult::getBatchId,examResultVO.getBatchId());
        queryWrapper.eq(ExamResult::getAppraiseeId,examResultVO.getAppraiseeId());
        if(Func.isNotEmpty(examResultVO.getStepId())){
            queryWrapper.eq(ExamResult::getStepId,examResultVO.getStepId());
        }
        if(Func.isNotEmpty(examResultVO.getExamMode())){
            queryWrapper.eq(ExamResult::getExamMode,examResultVO.getExamMode());
        }
        if(Arrays.asList(examModeTable).contains(examResultVO.getExamMode())){
            // These modes have one result per reviewer, so the lookup is limited to rows written
            // by the current user.
            queryWrapper.eq(ExamResult::getReviewerId,AuthUtil.getUserId());
        }
        List<ExamResult> entityList = this.list(queryWrapper);
        // A match returns isSubmit "0" and the first row's id, so the caller can load and edit
        // that existing evaluation.
        if(CollectionUtil.isNotEmpty(entityList)){
            resultMap.put("isSubmit","0");
            resultMap.put("id",entityList.get(0).getId());
        }
        return R.data(resultMap);
    }

    @Override
    public R<List<TeamExamFlowStep>> getViewStepByBatchId(TeamExamFlowStepVO teamExamFlowStepVO) {
        flowStepService.getExamFlowByBatchId(teamExamFlowStepVO.getBatchId());
        BladeUser user = AuthUtil.getUser();
        String roleName = user.getRoleName();
        String roleId = user.getRoleId();
        List<TeamExamFlowStep> viewStepList = new ArrayList<>();
        boolean isJoinStep = false;
        List<TeamExamFlowStepVO> flowStepVOList = flowStepBatchMapper.getExamMethodRuleByBatchId(teamExamFlowStepVO.getBatchId(),null,null);
        if(CollectionUtil.isNotEmpty(flowStepVOList)){
            for(TeamExamFlowStepVO vo : flowStepVOList){
                List<ExamBatchList> batchListList = examBatchListMapper.selectList(Wrappers.<ExamBatchList>lambdaQuery()
                        .eq(ExamBatchList::getBatchId,teamExamFlowStepVO.getBatchId())
                        .eq(ExamBatchList::getTeacherId,user.getUserId()));
                String examMode = vo.getExamMode();
                String scoreRule = vo.getScoreRule();
                // Users whose role name contains "admin" take part in every step. Others qualify
                // as follows: mode "1", or mode "5" with rule "0", requires an entry in the batch
                // list. Mode "2" requires a student-evaluation assignment. Mode "5" with another
                // rule requires a peer assignment. Any other mode requires the step's scoreRole
                // string to contain the role id.
                if (!roleName.contains("administrator") && !roleName.contains("smartadmin") && !roleName.contains("admin")) {
                    // 学员评教  业绩互评  才需要查看该记录
                    if( ("1".equals(examMode) || ("5".equals(examMode)) && "0".equals(scoreRule)) ){
                        // 查看是不是/部门必填录入的学员
                        if(CollectionUtil.isNotEmpty(batchListList)){
                            isJoinStep = true;
                        }
                        // 如果是学生评教，则查询到该流程安排评教人的集合中
                    } else if("2".equals(examMode)) {
                        List<TeamTeacherClass> teamTeacherClassList = teacherClassMapper.getAssessmentUserForMode(teamExamFlowStepVO.getBatchId(), user.getUserId(), "0");
                        if (CollectionUtil.isNotEmpty(teamTeacherClassList)) {
                            isJoinStep = true;
                        }
                    }
                    // 业绩互评，后根据安排的查询。
                    else if("5".equals(examMode) && !"0".equals(scoreRule)){
                        List<TeamTeacherClass> teamTeacherClassList = teacherClassMapper.getAssessmentUserForMode(teamExamFlowStepVO.getBatchId(), user.getUserId(),"1");
                        if (CollectionUtil.isNotEmpty(teamTeacherClassList)) {
                            isJoinStep = true;
                        }
                    }
                    // 其他模式在scoreRole查找其他的
                    else {
                        String scoreRole = vo.getScoreRole();
                        if(scoreRole.contains(roleId)){
                            isJoinStep = true;
                        }
                    }
                } else {
                    isJoinStep = true;
                }
                if(isJoinStep){
                    // viewStepIds is a comma-separated list of step ids. Blank entries are
                    // skipped, and ids not found among this batch's step rules are ignored.
                    String viewStepIds = vo.getViewStepIds();
                    if(StrUtil.isNotBlank(viewStepIds)){
                        String[] viewStepIdArr = viewStepIds.split(",");
                        for(int i = 0 ; i < viewStepIdArr.length ; i++){
                            if(StrUtil.isNotBlank(viewStepIdArr[i])){
                                Long flowStepId = Long.valueOf(viewStepIdArr[i]);
                                List<TeamExamFlowStepVO> flowStepVOList1 = flowStepVOList.stream().filter(obj -> obj.getId().equals(flowStepId)).collect(Collectors.toList());
                                if(CollectionUtil.isNotEmpty(flowStepVOList1)){
                                    TeamExamFlowStep step = BeanUtil.copyProperties(flowStepVOList1.get(0),TeamExamFlowStep.class);
                                    viewStepList.add(step);
                                }
                            }
                        }
                    }
                }
                // Reset for each step so that one step's decision does not carry over to the next.
                isJoinStep = false;
            }
            if(CollectionUtil.isNotEmpty(viewStepList)){
                // distinct compares the copied steps with equals before they are sorted by
                // sortNum.
                viewStepList = viewStepList.stream().distinct().collect(Collectors.toList());
                viewStepList.sort(Comparator.comparing(TeamExamFlowStep::getSortNum));
            }
        }
        return R.data(viewStepList);
    }

    @Override
    public IPage<ExamResultVO> getExamResultDetail(IPage<ExamResultVO> page, ExamResultVO examResultVO) {
        List<ExamResultVO> list = baseMapper.getExamResultDetail(page,examResultVO);
        return page.setRecords(list);
    }

    /**
     * 获取当前环境是否已评数据
     * @param batchId
     * @param teacherId
     * @param stepIds
     * @return
     */
    @Override
    public Map getStepResult(Long batchId,Long teacherId,String stepIds,Long reviewUserId){
        Map resMap = new HashMap<>();
        String[] stepIdArr = stepIds.split(",");
        List<ExamResult> resultList = this.list(Wrappers.<ExamResult>lambdaQuery()
                .eq(ExamResult::getBatchId, batchId)
                .eq(ExamResult::getAppraiseeId,teacherId)
                .and(item -> {
                    item.eq(ExamResult::getReviewerId,reviewUserId).or()
                            .isNull(ExamResult::getReviewerId);
                })
                .in(ExamResult::getStepId,stepIdArr));
        if (CollectionUtil.isNotEmpty(resultList) ){
            for(ExamResult result:resultList){
                resMap.put(result.getStepId().toString(),"1");
                resMap.put(result.getStepId().toString()+"_score",result.getTotalScore());
            }
        }
        return resMap;
    }

    /**
     * 部门退回自评信息
     * 退回时将提交状态置为 99
     * @param examResult
     * @return
     */
    @Override
    @Transactional
    public R approveBackForSelf(ExamResultVO examResult, String batchName) {
        // Only a submitted (status "1") self-assessment can be sent back. It is switched to status
        // "99" with the given reason.
        ExamResult result = getOne(Wrappers.<ExamResult>lambdaQuery()
                .eq(ExamResult::getBatchId,examResult.getBatchId())
                .eq(ExamResult::getAppraiseeId,examResult.getAppraiseeId())
                .eq(ExamResult::getStepId,examResult.getStepId())
                .eq(ExamResult::getExamMode,"1")
                .eq(ExamResult::getSubmitStatus,"1"));

        if (result == null) {
            return R.fail("无当前受评人的自评提交记录!");
        }
        result.setSubmitStatus("99");
        result.setBackReason(examResult.getBackReason());
        boolean isSuccess = updateById(result);
        // 发送通知
        if (isSuccess) {
            MessageReceptionVO receptionVO = new MessageReceptionVO();
            receptionVO.setTitle("学工队伍考核院系退回提醒");
            receptionVO.setClassify("drarara-stuwork-team");
            receptionVO.setContent("您的"+batchName+"自评被退回，请尽快重新提交。");
            receptionVO.setSendType(cfgProperty.getStuworkMsgSendType());
            receptionVO.setPersonNo(examResult.getTeacherNo());
            receptionVO.setName("学工队伍考核退回提醒");
            receptionVO.setTenantId("000000");
            messageClient.sendMessageOne(receptionVO);
        }
        return R.status(isSuccess);
    }

    /**
     * 获取登陆用户的审核职责的审核全部已评数据
     * @param page
     * @param examResultVO
     * @return
     */
    @Override
    public IPage<ExamResultVO> getResultDetailForDeptOrOther(IPage<ExamResultVO> page, ExamResultVO examResultVO) {
        TeamExamFlowStep flowStep = flowStepService.getById(examResultVO.getStepId());
        if(flowStep != null){
            // Spaces are removed from the step's score role before it is turned into role and
            // scope pairs. Blank roles add no filter to the query.
            String scoreRole = flowStep.getScoreRole().replace(" ","");
            if(StrUtil.isNotBlank(scoreRole)){
                List<Map<String,String>> scopeRoleList = resStepService.getRoleAndScopeTypeMap(scoreRole);
                examResultVO.setScoreRoleList(scopeRoleList);
            }

        }
        // Wildcard wrapping for the LIKE search, as in the other page queries.
        if(StrUtil.isNotBlank(examResultVO.getQueryKey())) {
            examResultVO.setQueryKey("%"+examResultVO.getQueryKey()+"%");
        }
        List<ExamResultVO> list = baseMapper.getResultDetailForDeptAndOther(page, examResultVO);
        return page.setRecords(list);
    }
}
