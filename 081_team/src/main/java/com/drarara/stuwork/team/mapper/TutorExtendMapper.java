package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorExtend;
import com.drarara.stuwork.team.vo.TutorExtendVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 辅导员扩展表 Mapper 接口
 *
 */
public interface TutorExtendMapper extends BaseMapper<TutorExtend> {

    TutorExtendVO detail(TutorExtend tutorExtend);

    /**
     * 分页获取辅导员信息
     *
     * @param page
     * @param tutorExtend
     * @return
     */
    List<TutorExtendVO> pageTutorInfo(IPage page, @Param("query") TutorExtendVO tutorExtend);

    /**
     * 辅导员扩展信息详情
     *
     * @param tutorExtend
     * @return
     */
    TutorExtend extendDetail(TutorExtend tutorExtend);

    /**
     * 根据teacherId查辅导备案信息(历年)
     *
     * @param teacherId
     * @return
     */
    List<TutorExtendVO> getTeacherDbxx(@Param("teacherId") Long teacherId);

    /**
     * 辅导员信息统计
     *
     * @param tutorExtendVO
     * @return
     */
    List<Map> staticTutorInfo(TutorExtendVO tutorExtendVO);

    /**
     * 获取辅导员基础信息
     *
     * @param query
     * @return
     */
    List<TutorExtendVO> getTutorBaseInfoForStatic(@Param("query") TutorExtendVO query);
}
