package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.TeacherLeave;
import com.drarara.stuwork.daily.vo.TeacherLeaveVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 教职工请假表 Mapper 接口
 */

public interface TeacherLeaveMapper extends BaseMapper<TeacherLeave> {

    /**
     * 自定义分页
     *
     * @param page
     * @param teacherLeave
     * @return
     */
    List<TeacherLeaveVO> selectTeacherLeavePage(IPage page, @Param("query") TeacherLeaveVO teacherLeave);


    /**
     * 销假
     * @param ids
     */
    boolean backByIds(@Param("ids")List<Long> ids);
}
