/*
 * Records teacher talks with students, handling their creation, editing, logical removal and
 * queries, while the student links are kept through IWorkManageTalkedStudentService. The logged-in
 * user from AuthUtil is stored as talker and creator and is passed to the mapper as teacherId.
 * Student and talk ids arrive as comma-separated strings and are parsed by one shared helper.
 * Saving writes the talk first and then its links. Updating rewrites the links only when the
 * requested student set differs from the stored one. Removal drops the links before the talks, and
 * each write runs in one transaction that rolls back on any thrown Exception or Error.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.WorkManageTalk;
import com.drarara.stuwork.team.enums.StudentStatusEnum;
import com.drarara.stuwork.team.enums.TalkTypeEnum;
import com.drarara.stuwork.team.excel.template.WorkManageTalkTemplate;
import com.drarara.stuwork.team.mapper.WorkManageTalkMapper;
import com.drarara.stuwork.team.service.IWorkManageTalkService;
import com.drarara.stuwork.team.service.IWorkManageTalkedStudentService;
import com.drarara.stuwork.team.vo.BaseStudentResultVO;
import com.drarara.stuwork.team.vo.WorkManageTalkDetailVO;
import com.drarara.stuwork.team.vo.WorkManageTalkParamVO;
import com.drarara.stuwork.team.vo.WorkManageTalkResultVO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class WorkManageTalkServiceImpl extends BasicServiceImpl<WorkManageTalkMapper, WorkManageTalk> implements IWorkManageTalkService {

    private IWorkManageTalkedStudentService workManageTalkedStudentService;

    @Override
    public IPage<BaseStudentResultVO> searchLeadableStudentByTeacher(IPage<BaseStudentResultVO> page, String studentNo, String studentName) {
        // The mapper gets the page together with a parameter map, so the current user id restricts
        // results to students this teacher may lead, and studentNo and studentName are passed
        // through as filters.
        List<BaseStudentResultVO> vo = baseMapper.searchLeadableStudentByTeacher(page, new HashMap<String, Object>() {
            {
                put("teacherId", AuthUtil.getUserId());
                put("studentNo", studentNo);
                put("studentName", studentName);
            }
        });
        // Each row's numeric status is replaced in place by its description from StudentStatusEnum
        // before the rows are set as the page records.
        return page.setRecords(vo.stream().map(bs -> {
            bs.setStatus(StudentStatusEnum.getStatusDescription(bs.getStatus()));
            return bs;
        }).collect(Collectors.toList()));
    }

    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean saveTalk(WorkManageTalkParamVO workManageTalkParamVO) {
        // Hutool's Assert.notNull throws IllegalArgumentException when the talk type is missing,
        // before any parsing happens.
        Assert.notNull(workManageTalkParamVO.getTalkType());
        // Only the single-student and multi-student types are accepted, and any other code falls
        // through to the "谈话类型不正确" exception.
        if (workManageTalkParamVO.getTalkType() == TalkTypeEnum.singleStudent.getTypeCode() ||
                workManageTalkParamVO.getTalkType() == TalkTypeEnum.multiStudent.getTypeCode()) {
            List<Long> studentIds = analiseWorkManageTalkStudentIds(workManageTalkParamVO.getStudentIds());
            if (studentIds != null && studentIds.size() > 0) {
                if (workManageTalkParamVO.getTalkType() == TalkTypeEnum.singleStudent.getTypeCode()) {
                    // The check runs after duplicates are removed, so "7,7" becomes [7] and passes
                    // as a single-student talk, while "7,8" is rejected.
                    if (studentIds.size() > 1) {
                        throw new RuntimeException("单个学生谈话不可以添加多个学生");
                    }
                }
                WorkManageTalk workManageTalk = new WorkManageTalk() {
                    {
                        setTalkTime(workManageTalkParamVO.getTalkTime());
                        setTalkPosition(workManageTalkParamVO.getTalkPosition());
                        setTalkContent(workManageTalkParamVO.getTalkContent());
                        setTalkYear(workManageTalkParamVO.getTalkYear());
                        setTalkTerm(workManageTalkParamVO.getTalkTerm());
                        setTalkSummary(workManageTalkParamVO.getTalkSummary());
                        setTalker(AuthUtil.getUserId());
                        setTalkNum(workManageTalkParamVO.getTalkNum());
                        setRemark(workManageTalkParamVO.getRemark());
                        setTalkType(workManageTalkParamVO.getTalkType());
                        setIsDeleted(0);
                        setCreateTime(new Date());
                        setCreateUser(AuthUtil.getUserId());
                    }
                };
                // The talk must be saved first so that its generated id is filled in on the entity
                // and can key the student links written next.
                this.save(workManageTalk);
                workManageTalkedStudentService.saveWorkManageTalkedStudents(workManageTalk.getId(), studentIds);
                return true;
            }
            // Reached when the id string yields no positive ids, for example "" or "0".
            throw new RuntimeException("学生参数不可为空");
        }
        throw new RuntimeException("谈话类型不正确");
    }

    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean updateTalk(WorkManageTalkParamVO workManageTalkParamVO) {
        Assert.notNull(workManageTalkParamVO.getId());
        // Soft-deleted talks come back as null here, so editing one ends in the "未查询到对应的谈话记录信息"
        // exception.
        WorkManageTalk workManageTalk = this.selectWorkManageTalkById(workManageTalkParamVO.getId());
        if (workManageTalk != null && workManageTalk.getId() != null) {
            // The talk type, the talker and the creation fields are not set on this entity, and
            // only the listed fields are written.
            this.updateById(new WorkManageTalk() {
                {
                    setId(workManageTalkParamVO.getId());
                    setTalkTime(workManageTalkParamVO.getTalkTime());
                    setTalkPosition(workManageTalkParamVO.getTalkPosition());
                    setTalkContent(workManageTalkParamVO.getTalkContent());
                    setTalkYear(workManageTalkParamVO.getTalkYear());
                    setTalkTerm(workManageTalkParamVO.getTalkTerm());
                    setTalkSummary(workManageTalkParamVO.getTalkSummary());
                    setTalkNum(workManageTalkParamVO.getTalkNum());
                    setRemark(workManageTalkParamVO.getRemark());
                    setIsDeleted(0);
                    setUpdateTime(new Date());
                    setUpdateUser(AuthUtil.getUserId());
                }
            });
            List<Long> studentIds = analiseWorkManageTalkStudentIds(workManageTalkParamVO.getStudentIds());
            // An empty or missing student list leaves the existing links untouched, so the talk
            // fields can be edited without resending students.
            if (studentIds != null && studentIds.size() > 0) {
                List<Long> studentIdsDb = workManageTalkedStudentService.selectStudentByTalkId(workManageTalkParamVO.getId());
                // When the sets match, for example [3,5] against stored [5,3], nothing is
                // rewritten. Otherwise every old link is logically removed and the full new list
                // is inserted.
                if (!isAllStudentIdsDbEqual(studentIds, studentIdsDb)) {
                    workManageTalkedStudentService.logicalRemoveByTalkId(workManageTalkParamVO.getId());
                    workManageTalkedStudentService.saveWorkManageTalkedStudents(workManageTalkParamVO.getId(), studentIds);
                }
            }
            return true;
        }
        throw new RuntimeException("未查询到对应的谈话记录信息");
    }

    @Transactional(readOnly = false, rollbackFor = {Exception.class, Error.class})
    @Override
    public boolean removeTasks(String workManageTalkIds) {
        // Talk ids go through the same parser as student ids, so they are comma-separated and
        // non-positive values and duplicates are dropped.
        List<Long> workManageTalkIds2Remove = analiseWorkManageTalkStudentIds(workManageTalkIds);
        if (workManageTalkIds2Remove != null && workManageTalkIds2Remove.size() > 0) {
            /**
             * 删除task与学生信息的关联信息
             * */
            workManageTalkedStudentService.logicalRemoveBatchByTalkIds(workManageTalkIds2Remove);
            /**
             * 删除task
             * */
            baseMapper.logicalRemoveBatch(new HashMap<String, Object>() {
                {
                    // The delete is limited by the current user id, which the mapper receives as
                    // teacherId.
                    put("teacherId", AuthUtil.getUserId());
                    put("talkIds", workManageTalkIds2Remove);
                }
            });
            return true;
        }
        // An empty id string reaches this exception rather than returning false.
        throw new RuntimeException("没有需要删除的谈话信息");
    }

    @Override
    public WorkManageTalk selectWorkManageTalkById(Long id) {
        WorkManageTalk workManageTalk = this.getById(id);
        // Rows flagged as deleted (isDeleted 1) are treated like missing rows.
        return workManageTalk == null || workManageTalk.getIsDeleted() == 1 ? null : workManageTalk;
    }

    @Override
    public List<WorkManageTalkDetailVO> searchDetailByTalkId(Long talkId) {
        return baseMapper.searchDetailByTalkId(talkId);
    }

    @Override
    public IPage<WorkManageTalkResultVO> searchTalkList(IPage<WorkManageTalkResultVO> page, Map<String, Object> param) {
        // The page is passed to the mapper so it can apply paging, and the returned rows become
        // the page records.
        return page.setRecords(baseMapper.searchTalkList(page, param));
    }

    @Override
    public List<WorkManageTalkTemplate> searchTalkListForExport(Map<String, Object> param) {
        return baseMapper.searchTalkListForExport(param);
    }

    @Override
    public List<Dept> getAllDepts() {
        return baseMapper.getAllDepts();
    }

    /**
     * 把参数转换为学生id并排除重复
     * */
    private List<Long> analiseWorkManageTalkStudentIds(String workManageTalkStudentIds) {
        // The string is split on commas, and null, zero and negative ids are dropped. For example,
        // "3,0,5,3" gives [3,5,3], and the distinct step then gives [3,5].
        List<Long> studentIds = Func.toLongList(",", workManageTalkStudentIds).stream().filter(value -> value != null && value > 0).collect(Collectors.toList());
        studentIds = studentIds.stream().distinct().collect(Collectors.toList());
        // An empty list is returned as is, so callers check its size themselves.
        return (studentIds != null && studentIds.size() > 0) ? distinctWorkManageTalkStudentIds(studentIds) : studentIds;
    }

    /***
     * 排除重复的id
     * @param studentIds: 谈话学生id列表
     */
    private List<Long> distinctWorkManageTalkStudentIds(List<Long> studentIds) {
        return studentIds.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 判断两个学生id列表是否相同
     * */
    private boolean isAllStudentIdsDbEqual(List<Long> studentIds, List<Long> studentIdsDb) {
        // Different sizes mean different sets. Equal sizes rely on the request list being
        // distinct, and then every stored id must appear in it.
        if (studentIds.size() != studentIdsDb.size()) {
            return false;
        }
        for (Long studentIdDb : studentIdsDb) {
            // Compares primitive values, so Long instances with the same number match.
            if (!studentIds.stream().anyMatch(longValue -> longValue.longValue() == studentIdDb.longValue())) {
                return false;
            }
        }
        return true;
    }
}
