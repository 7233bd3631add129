/*
 * Manages exam table configuration: paged search, deletion, cached lists by post type, table lists
 * for the current student, department or teacher, and copying a table. Module rows (item type "1")
 * and topic rows (item type "2") of a table live in the topic service's table and are linked by
 * table id and module id. Deletion and copying both walk that two-level structure, so both must
 * keep module and topic rows pointing at the right table. Deletion is refused while a flow step
 * references the table.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.entity.TeamExamTable;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;
import com.drarara.stuwork.team.mapper.TeamExamTableMapper;
import com.drarara.stuwork.team.mapper.TeamTeacherClassMapper;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.service.ITeamExamTableService;
import com.drarara.stuwork.team.service.ITeamExamTableTopicService;
import com.drarara.stuwork.team.vo.TeamExamTableVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 团队指导老师考核表配置
 *
 */
@Service
@AllArgsConstructor
public class TeamExamTableServiceImpl extends BasicServiceImpl<TeamExamTableMapper, TeamExamTable> implements ITeamExamTableService {

    private ITeamExamTableTopicService teamExamTableTopicService;
    private ITeamExamFlowStepService teamExamFlowStepService;
    private TeamTeacherClassMapper teamTeacherClassMapper;
    private IStudentClient studentClient;
    private IExamResultService examResultService;

    @Override
    public IPage<TeamExamTableVO> selectTeamExamTablePage(IPage<TeamExamTableVO> page, TeamExamTableVO teamExamTable) {
        // Wraps the key for a SQL LIKE match: "math" becomes "%math%". The passed VO is changed in
        // place, so a caller reusing it sees the wrapped value.
        if (StrUtil.isNotBlank(teamExamTable.getQueryKey())) {
            teamExamTable.setQueryKey("%" + teamExamTable.getQueryKey() + "%");
        }
        // The mapper receives the page object itself, and its result list becomes the page's
        // records.
        return page.setRecords(baseMapper.selectTeamExamTablePage(page, teamExamTable));
    }

    @Override
    public R removeExamTables(List<Long> ids) {
        // Each id is handled on its own, so one table that is in use does not stop the others from
        // being deleted.
        int cntSuccess = 0;
        int cntFail = 0;
        for (Long id : ids) {
            boolean res = removeTableById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        // The reason text is always appended, even when the fail count is 0. Example: three ids,
        // one still used by a flow step, gives "删除2条，失败1条".
        return R.success(StrUtil.format("删除成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "考核表被使用，不可删除"));
    }

    /**
     * Returns false without deleting anything when any flow step uses the table. Otherwise it
     * removes every module and topic row of the table, then the table row itself.
     */
    @Transactional
    boolean removeTableById(Long id){
        //判断考核表是否被使用
        long cnt = teamExamFlowStepService.count(Wrappers.<TeamExamFlowStep>lambdaQuery().eq(TeamExamFlowStep::getTableId, id));
        if(cnt > 0){
            return false;
        }
        // Child rows are removed before the table, so no module or topic row is left pointing at a
        // deleted table.
        teamExamTableTopicService.remove(Wrappers.<TeamExamTableTopic>lambdaQuery().eq(TeamExamTableTopic::getTableId, id));
        return removeById(id);
    }

    @Override
    public List<TeamExamTable> getUsableTableList(String examPostType) {
        // A blank post type is cached under the key "All", and its loader applies no post-type
        // filter, so it lists every table. Each non-blank type gets its own cache entry.
        String key = examPostType;
        if(StrUtil.isBlank(examPostType)){
            key = "All";
        }
        // The lambda runs only on a cache miss. A cached list is returned unchanged until the
        // entry is evicted.
        List<TeamExamTable> tableList = CacheUtil.get("stuwork:team:exam:table", "list:",key,
                () -> list(Wrappers.<TeamExamTable>lambdaQuery().eq(StrUtil.isNotBlank(examPostType),TeamExamTable::getExamPostType,examPostType)));
        return tableList;
    }

    @Override
    public R getTableListByStudent(){
        //1、获取当前学生基本信息
        Long userId = SecureUtil.getUserId();
        // Hutool's Assert throws IllegalArgumentException with this message when no user is logged
        // in.
        Assert.notNull(userId,"用户身份获取失败");
        //查询当前学生所在班级
        R<Student> studentData = studentClient.getBaseStudentById(userId.toString());
        // Both a null response and a response without data fall through to the failure branch
        // below.
        if(studentData != null && studentData.getData() != null){
            Student student = studentData.getData();
            //需要判断当前学年数是否是测评新生，判断当前学生的状态是否属于测评学生，获取所在班级中的所有班主任，然后判断是否有动态模板，及校内(辅2)的考核表模块考核人为班主任的题目。
            String statusParam = ParamCache.getValue("INTERNAL_STUDENT_STATUS");
            // A blank parameter skips the status filter. Otherwise the student's status must
            // appear in the comma-separated list. Example: with "1,2", status "3" gets an empty
            // list.
            if (StrUtil.isNotBlank(statusParam)) {
                String[] statusArr = statusParam.split(",");
                if (!Arrays.asList(statusArr).contains(student.getStatus())) {
                    return R.data(new ArrayList<>());
                }
            }
            //判断是否测评新生
            String isAppraiseNewStudent = ParamCache.getValue("IS_APPRAISE_NEW_STUDENT");
            // Only when this parameter is "0" are new students excluded. These are students whose
            // grade equals the current school year as a number. A non-numeric school year makes
            // parseInt throw NumberFormatException.
            if ("0".equals(isAppraiseNewStudent)) {
                SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
                if (schoolCalendar != null) {
                    String schoolYear = schoolCalendar.getSchoolYear();
                    if (StrUtil.isNotBlank(schoolYear) && Func.isNotEmpty(student.getGrade()) && Integer.parseInt(schoolYear) == student.getGrade()) {
                        return R.data(new ArrayList<>());
                    }
                }
            }
            //2、根据班级获取班级内所有班主任信息
            Long classId = studentData.getData().getClassId();
            // The table list is only queried when the class has at least one teacher; otherwise an
            // empty list is returned.
            List<Long> teaIdList = teamTeacherClassMapper.listTeacherIdByClassId(classId);
            if(teaIdList != null && !teaIdList.isEmpty()){
                //3、获取当前用户是否有该班级班主任的动态模板
                List<TeamExamTableVO> list = baseMapper.getExamTableList(userId, teaIdList, "2",classId);
                return R.data(list);
            }
            return R.data(new ArrayList<>());
        }
        else {
            return R.fail("学生获取信息失败");
        }
    }

    @Override
    public R getDeptTableListByStudent(){
        //1、获取当前用户基本信息
        BladeUser user = SecureUtil.getUser();
        Assert.notNull(user,"用户获取失败");
        String deptId = user.getDeptId();
        Long userId = user.getUserId();
        // The user's department id must be a single numeric string; otherwise Long.valueOf throws
        // NumberFormatException.
        return R.data(baseMapper.getExamDeptTableList(Long.valueOf(deptId),userId));
    }

    @Override
    public R<List<TeamExamTableVO>> getTableListBySelf(){
        //1、获取当前用户
        Long teacherId = SecureUtil.getUserId();
        Assert.notNull(teacherId,"用户身份获取失败");
        List<Long> teaIdList = new ArrayList<>();
        teaIdList.add(teacherId);
        // The teacher is passed both as the user and as the only entry in the teacher list, with
        // no class filter.
        return R.data(baseMapper.getExamTableList(teacherId,teaIdList,"1",null));
    }

    @Override
    public List<TeamExamTable> getTableListByBatchAndStep(Long batchId, Long stepId) {
        return baseMapper.getTableListByBatchAndStep(batchId,stepId);
    }

    @Override
    @Transactional
    public R copyTable(Long tableId) {
        //获取考核表详情
        TeamExamTable table = getById(tableId);
        if(table == null){
            return R.fail("指定考核表详情获取失败");
        }
        table.setId(null);
        table.setTableName(StrUtil.format("{}_copy",table.getTableName()));
        boolean res = save(table);
        if(!res){
            // Marking the transaction rollback-only undoes earlier inserts while still returning a
            // normal failed response instead of throwing.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return R.status(false);
        }
        //复制考核表模块
        List<TeamExamTableTopic> moduleList = teamExamTableTopicService.list(Wrappers.<TeamExamTableTopic>lambdaQuery()
                .eq(TeamExamTableTopic::getTableId, tableId).eq(TeamExamTableTopic::getItemType, "1")
            .orderByAsc(TeamExamTableTopic::getSortNum));
        for(TeamExamTableTopic module : moduleList){
            // The old module id is kept before it is cleared, because it is still needed to find
            // the module's topics.
            Long moduleId = module.getId();
            module.setId(null);
            module.setTableId(table.getId());
            res = teamExamTableTopicService.save(module);
            if(!res){
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return R.status(false);
            }
            //复制考核表题目
            res = copyModuleTopic(table.getId(),moduleId,module.getId());
            if(!res){
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return R.status(false);
            }
        }
        // res holds the last save result. A table without modules returns the table save's result.
        return R.status(res);
    }

    @Override
    public Boolean checkTableUsed(Long tableId){
        // Counts exam results for the table. Deletion checks flow steps instead, so these two
        // "used" checks can disagree.
        long count = examResultService.count(Wrappers.<ExamResult>lambdaQuery().eq(ExamResult::getTableId, tableId));
        return count> 0;
    }

    /**
     * Loads the old module's topics in sort order and reassigns each one to the new table and
     * module. Cleared ids make saveBatch insert new rows instead of updating the originals.
     */
    private boolean copyModuleTopic(Long tableId,Long moduleIdOld,Long moduleNew){
        List<TeamExamTableTopic> topicList = teamExamTableTopicService.list(Wrappers.<TeamExamTableTopic>lambdaQuery()
                .eq(TeamExamTableTopic::getModuleId, moduleIdOld).eq(TeamExamTableTopic::getItemType, "2")
            .orderByAsc(TeamExamTableTopic::getSortNum));
        topicList.forEach(topic -> {
            topic.setId(null);
            topic.setTableId(tableId);
            topic.setModuleId(moduleNew);
        });
        return teamExamTableTopicService.saveBatch(topicList);
    }
}
