package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.TeacherLeave;
import com.drarara.stuwork.daily.vo.TeacherLeaveVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 教职工请假表 服务类
 *
 * @menu 教职工请假管理
 */
public interface ITeacherLeaveService extends BasicService<TeacherLeave> {

    /**
     * 自定义分页
     *
     * @param page
     * @param teacherLeave
     * @return
     */
    IPage<TeacherLeaveVO> selectTeacherLeavePage(IPage<TeacherLeaveVO> page, TeacherLeaveVO teacherLeave);


    /**
     * 查询请假列表
     *
     * @param teacherLeave
     */
    List<TeacherLeaveVO> selectTeacherLeaveList(TeacherLeaveVO teacherLeave);


    /**
     * 删除请假表
     * @param ids
     * @return
     */
    R deleteByIds(List<Long> ids);


    /**
     * 销假
     * @param ids
     * @return
     */
    R backByIds(List<Long> ids);
}
