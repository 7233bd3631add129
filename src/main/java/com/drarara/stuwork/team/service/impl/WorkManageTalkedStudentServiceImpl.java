/*
 * Stores the links between a talk and its students, one row per student, and marks rows deleted
 * through an isDeleted flag instead of deleting them. Saving builds a row for each student id,
 * records the current user as creator and writes them in one batch. Removal works either by a
 * single talk id or by a list of talk ids. In both cases the current user id is passed to the
 * mapper as teacherId, which limits the delete.
 */
package com.drarara.stuwork.team.service.impl;

import com.drarara.stuwork.team.entity.WorkManageTalkedStudent;
import com.drarara.stuwork.team.mapper.WorkManageTalkedStudentMapper;
import com.drarara.stuwork.team.service.IWorkManageTalkedStudentService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;

@Service
public class WorkManageTalkedStudentServiceImpl extends BasicServiceImpl<WorkManageTalkedStudentMapper, WorkManageTalkedStudent> implements IWorkManageTalkedStudentService {

    @Override
    public List<Long> selectStudentByTalkId(Long talkId) {
        return baseMapper.selectStudentByTalkId(talkId);
    }

    @Override
    public boolean saveWorkManageTalkedStudents(Long id, List<Long> studentIds) {
        // Collects one entity per student id, all tied to the same talk id, before a single batch
        // insert.
        List<WorkManageTalkedStudent> studentIds2Save = new Vector<>();
        studentIds.stream().forEach(longValue -> {
            studentIds2Save.add(new WorkManageTalkedStudent() {
                {
                    setTalkId(id);
                    setStudentId(longValue);
                    // New links start as not deleted (0), which matches the flag the logical
                    // removals set.
                    setIsDeleted(0);
                    setCreateUser(AuthUtil.getUserId());
                    setCreateTime(new Date());
                }
            });
        });
        // Returns true without checking the result of saveBatch.
        this.saveBatch(studentIds2Save);
        return true;
    }

    @Override
    public boolean logicalRemoveByTalkId(Long talkId) {
        // The mapper gets the talk id together with the current user id as teacherId, which limits
        // which links it marks deleted.
        baseMapper.logicalRemoveByTalkId(new HashMap<String, Long>() {
                                   {
                                       put("teacherId", AuthUtil.getUserId());
                                       put("talkId", talkId);
                                   }
                               }
        );
        return true;
    }

    @Override
    public boolean logicalRemoveBatchByTalkIds(List<Long> talkIds) {
        // Batch form of the removal above, used when several talks are deleted at once. The whole
        // id list is sent in one map.
        baseMapper.logicalRemoveBatchByTalkIds(new HashMap<String, Object>() {
            {
                put("teacherId", AuthUtil.getUserId());
                put("talkIds", talkIds);
            }
        });
        return true;
    }
}
