package com.drarara.stuwork.team.service;

import com.drarara.stuwork.team.entity.WorkManageTalkedStudent;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IWorkManageTalkedStudentService extends BasicService<WorkManageTalkedStudent> {

    /**
     * 根据谈话ID查询学生ID
     * @param talkId 谈话ID
     * @return List 学生ID
     */
    List<Long> selectStudentByTalkId(Long talkId);

    /**
     * 保存trans_work_manage_talked_student
     * @param talkId 谈话ID
     * @param stuCodes 学生code
     * @return true - 执行结果
     */
    boolean saveWorkManageTalkedStudents(Long talkId, List<Long> stuCodes);

    /**
     * 逻辑删除 根据谈话ID查询学生ID
     * @param talkId 谈话ID
     * @return true - 执行结果
     */
    boolean logicalRemoveByTalkId(Long talkId);

    /**
     * 根据多个谈话ID逻辑批量删除学生ID
     * @param talkIds 谈话ID列表
     * @return true - 执行结果
     */
    boolean logicalRemoveBatchByTalkIds(List<Long> talkIds);

}
