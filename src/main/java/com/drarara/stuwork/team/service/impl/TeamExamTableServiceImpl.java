/*
 * Handles exam tables (考核表) and the rows that belong to them. It pages and lists tables and serves
 * a cached list per exam mode. It lists the tables the current student can see through their
 * teachers, or the tables the current teacher can see. It deletes tables in batches and
 * deep-copies a table. A table's modules (item type "1") and topics (item type "2") are kept as
 * rows of the topic service, linked by tableId, and each topic points to its module row through
 * moduleId. Deletion removes these rows with the table, and copying recreates them under the new
 * ids.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.entity.TeamExamTable;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;
import com.drarara.stuwork.team.mapper.TeamExamTableMapper;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.service.ITeamExamTableService;
import com.drarara.stuwork.team.service.ITeamExamTableTopicService;
import com.drarara.stuwork.team.vo.TeamExamTableVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@AllArgsConstructor
public class TeamExamTableServiceImpl extends BasicServiceImpl<TeamExamTableMapper, TeamExamTable>  implements ITeamExamTableService {
    /**
     * Holds the module and topic rows of each table; they are removed together with the table and
     * rebuilt when it is copied.
     */
    private ITeamExamTableTopicService teamExamTableTopicService;

    /**
     * Flow steps point to tables by tableId; a table with any such step counts as in use and is
     * never deleted.
     */
    private ITeamExamFlowStepService teamExamFlowStepService;

    /**
     * Remote client used only to find the teachers linked to the logged-in student.
     */
    private IStudentClient studentClient;

    /***
     * @Description: 分页查询
     */
    @Override
    public IPage<TeamExamTableVO> selectTeamExamTablePage(IPage<TeamExamTableVO> page, TeamExamTableVO teamExamTable) {
        // Wraps the key in % for a LIKE match and writes it back into the caller's VO; a blank key
        // is passed on unchanged.
        if (StrUtil.isNotBlank(teamExamTable.getQueryKey())) {
            teamExamTable.setQueryKey("%" + teamExamTable.getQueryKey() + "%");
        }
        // The mapper gets the same page object, and its rows are set as the records of that page,
        // which is then returned.
        return page.setRecords(baseMapper.selectTeamExamTablePage(page, teamExamTable));
    }

    /***
     * @Description: 批量删除，删除失败的记录继续删除
     */
    @Override
    public R removeExamTables(List<Long> ids) {
        // Each id is handled on its own, so a refused id does not stop the others. For example,
        // with ids [1,2,3] where only table 2 has a flow step, the message reports 2 removed and 1
        // failed.
        int cntSuccess = 0, cntFail = 0;
        for (Long id : ids) {
            // False when flow steps still use the table, or when the final removeById reports
            // failure.
            boolean res = removeTableById(id);
            if (res) {
                ++cntSuccess;
            } else {
                ++cntFail;
            }
        }
        // The in-use reason is always appended, even when cntFail is 0.
        return R.success(StrUtil.format("删除成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "考核表被使用，不可删除"));
    }

    /***
     * 业务层主键删除
     * @param id       主键
     */
    @Transactional
    boolean removeTableById(Long id) {
        // 删除考核表前判断表是否被使用
        int cnt = teamExamFlowStepService.count(Wrappers.<TeamExamFlowStep>lambdaQuery().eq(TeamExamFlowStep::getTableId, id));
        // 未被使用，删除表与表相关的题目
        if (cnt > 0) {
            // A table in use keeps all its topic rows; nothing is deleted.
            return false;
        }
        // Both module and topic rows carry the tableId, so this one delete clears them before the
        // table row goes.
        teamExamTableTopicService.remove(Wrappers.<TeamExamTableTopic>lambdaQuery().eq(TeamExamTableTopic::getTableId, id));
        return removeById(id);
    }

    /***
     * 获取可用的考核表接口
     * @param examMode {@link TeamExamTable#getExamMode()}
     * @return
     */
    @Override
    public List<TeamExamTable> getUsableTableList(String examMode) {
        String key = examMode;
        if (StrUtil.isBlank(examMode)) {
            // A blank mode is cached under "All", and the loader then lists every table because
            // its eq condition is switched off.
            key = "All";
        }
        // The loader lambda queries the database only when the cache has no entry under this key;
        // otherwise the stored list is returned as is.
        List<TeamExamTable> tableList = CacheUtil.get("stuwork:team:exam:table", "list:", key, () ->
                list(Wrappers.<TeamExamTable>lambdaQuery().eq(StrUtil.isNotBlank(examMode), TeamExamTable::getExamMode, examMode)));
        return tableList;
    }

    @Override
    public R getTableListByStudent() {
        Long userId = SecureUtil.getUserId();
        // Fails with an exception when no logged-in user id is available.
        Assert.notNull(userId, "用户身份获取失败");
        R<List<TeacherVO>> resTea = studentClient.getTeacherListByStudentId(String.valueOf(userId));
        // A failed remote call or a student with no teachers gives an empty list, not an error.
        if (!resTea.isSuccess() || CollUtil.isEmpty(resTea.getData())) {
            return R.data(new ArrayList<>());
        }
        List<TeacherVO> teaList = resTea.getData();
        List<Long> teaIdList = teaList.stream().map(tea -> tea.getId()).collect(Collectors.toList());

        // The student id, the ids of their teachers and the literal "1" are passed to the mapper;
        // getTableListBySelf uses the same query with "4".
        List<TeamExamTableVO> list = baseMapper.getExamTableList(userId, teaIdList, "1");
        return R.data(list);
    }

    @Override
    public R<List<TeamExamTableVO>> getTableListBySelf() {
        Long teacherId = SecureUtil.getUserId();
        Assert.notNull(teacherId, "用户身份获取失败");
        List<Long> teaIdList = new ArrayList<>();
        teaIdList.add(teacherId);

        // The teacher's own id is used both as the user and as the only entry of the teacher list.
        return R.data(baseMapper.getExamTableList(teacherId, teaIdList, "4"));
    }

    @Override
    public List<TeamExamTable> getTableListByBatchAndMode(Long batchId, String examMode) {
        return baseMapper.getTableListByBatchAndMode(batchId, examMode);
    }

    @Override
    @Transactional
    public R copyTable(Long tableId) {
        TeamExamTable table = getById(tableId);
        if (table == null) {
            return R.fail("指定考核表详情获取失败");
        }
        // 复制一条考核表，并与表与题目进行复制
        // 1. 复制表
        table.setId(null);
        // The id was cleared just before, so save inserts a new row instead of updating the
        // source; the name gets a suffix, e.g. "Exam A" becomes "Exam A_copy".
        table.setTableName(StrUtil.format("{}_copy", table.getTableName()));
        // On insert, MyBatis-Plus writes the generated id back into table, and later steps read it
        // through table.getId().
        boolean res = save(table);
        if (!res) {
            // Marks the transaction rollback-only so that a plain failure result can be returned
            // without throwing.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return R.status(false);
        }
        // Only module rows of the source table are loaded, in sortNum order; their topics are
        // fetched per module in copyModuleTopic.
        List<TeamExamTableTopic> moduleList = teamExamTableTopicService.list(
                Wrappers.<TeamExamTableTopic>lambdaQuery().eq(TeamExamTableTopic::getTableId, tableId)
                        .eq(TeamExamTableTopic::getItemType, "1").orderByAsc(TeamExamTableTopic::getSortNum));
        // 2. 复制模块
        for (TeamExamTableTopic module:moduleList) {
            // The old id is kept before it is cleared because it is the only way to find this
            // module's topics.
            Long moduleId = module.getId();
            module.setId(null);
            module.setTableId(table.getId());
            // After this insert, module.getId() holds the new module id.
            res = teamExamTableTopicService.save(module);
            if (!res) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return R.status(false);
            }
            // 3. 复制题目
            res = copyModuleTopic(table.getId(), moduleId, module.getId());
            if (!res) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return R.status(false);
            }
        }
        // res holds the result of the last step; a table without modules returns the result of the
        // table save.
        return R.status(res);
    }


    /**
     * Reads the topic rows (type "2") of the old module by moduleId alone, points each one at the
     * new table and module, and inserts them all in one batch.
     */
    private boolean copyModuleTopic(Long tableId, Long moduleIdOld, Long moduleNew) {
        // 查询要复制的旧的一级模块下题目列表
        List<TeamExamTableTopic> topicList = teamExamTableTopicService.list(
                Wrappers.<TeamExamTableTopic>lambdaQuery()
                        .eq(TeamExamTableTopic::getModuleId, moduleIdOld)
                        .eq(TeamExamTableTopic::getItemType, "2")
                        .orderByAsc(TeamExamTableTopic::getSortNum)
        );
        topicList.forEach(topic -> {
            // Clearing the id makes saveBatch insert new rows instead of updating the originals.
            topic.setId(null);
            topic.setTableId(tableId);
            topic.setModuleId(moduleNew);
        });
        // 将题目复制到新的模板的指定模块下
        return teamExamTableTopicService.saveBatch(topicList);
    }
}
