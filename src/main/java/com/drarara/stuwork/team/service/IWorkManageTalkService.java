package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.WorkManageTalk;
import com.drarara.stuwork.team.excel.template.WorkManageTalkTemplate;
import com.drarara.stuwork.team.vo.BaseStudentResultVO;
import com.drarara.stuwork.team.vo.WorkManageTalkDetailVO;
import com.drarara.stuwork.team.vo.WorkManageTalkParamVO;
import com.drarara.stuwork.team.vo.WorkManageTalkResultVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.system.entity.Dept;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IWorkManageTalkService extends BasicService<WorkManageTalk> {

    /**
     * 根据老师的id和学号查询该老师教的班级的学生列表
     * @param page 分页参数
     * @param teacherId 老师id
     * @param studentCode 学号
     * @return
     */
    IPage<BaseStudentResultVO> searchLeadableStudentByTeacher(IPage<BaseStudentResultVO> page, String teacherId,
                                                              String studentCode);

    /**
     * 保存谈话记录
     * @param param 参数
     * @return true - 执行结果
     */
    boolean saveTalk(WorkManageTalkParamVO param);

    /**
     * 修改谈话记录
     * @param vo 参数
     * @return true - 执行结果
     */
    boolean updateTalk(WorkManageTalkParamVO vo);

    /**
     * 批量逻辑删除谈话记录
     * @param ids 主键id
     * @return true - 执行结果
     */
    boolean removeTasks(String ids);

    /**
     * 根据主键id查询谈话记录
     * @param id 主键id
     * @return WorkManageTalk 谈话记录
     */
    WorkManageTalk selectWorkManageTalkById(Long id);

    /**
     * 根据主键id查询谈话详细记录
     * @param id 主键id
     * @return List 谈话详细记录
     */
    List<WorkManageTalkDetailVO> searchDetailByTalkId(Long id);

    /**
     * 分页查询谈话记录列表
     * @param page 分页参数
     * @param params 查询参数
     * @return IPage 谈话记录列表
     */
    IPage<WorkManageTalkResultVO> searchTalkList(IPage<WorkManageTalkResultVO> page, Map<String, Object> params);

    /**
     * 查询谈话记录列表(不分页)
     * @param params 查询参数
     * @return List 谈话记录列表
     */
    List<WorkManageTalkTemplate> searchTalkListForExport(Map<String, Object> params);

    /**
     * 获取所有院系
     * @return List 院系列表
     */
    List<Dept> getAllDepts();

}
