/*
 * MyBatis-Plus mapper for TeamTeacherClass rows that adds custom queries beside the inherited
 * CRUD: paged lists that fill VO results, a lookup of teacher ids for a class, and a lookup of a
 * batch's score rule as a single string.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 考核人员设置领导职位 Mapper 接口
 *
 */
public interface TeamTeacherClassMapper extends BaseMapper<TeamTeacherClass> {

    /**
     * 自定义分页
     *
     * @param page
     * @param teamTeacherClass
     * @return
     */
    List<TeamTeacherClassVO> selectTeamTeacherClassPage(IPage page, @Param("query") TeamTeacherClassVO teamTeacherClass);

    /**
     * 根据班级id查询教师id
     * @param classId
     * @return
     */
    List<Long> listTeacherIdByClassId(Long classId);

    /**
     * Paged person list; the VO is bound as "query" for use in the mapped SQL.
     */
    List<TeamTeacherClassVO> selectTeamTeacherPersonList(IPage page, @Param("query") TeamTeacherClassVO teamTeacherClass);

    /**
     * 获取得分规则
     * @param batchId 批次id
     * @return 得分规则
     */
    String getScoreRuleByBatchId(@Param("batchId") Long batchId);

    /**
     * Paged query using the same "query" binding as the other page methods.
     */
    List<TeamTeacherClassVO> queryMutualListOfSameBatch(IPage page, @Param("query") TeamTeacherClassVO query);

}
