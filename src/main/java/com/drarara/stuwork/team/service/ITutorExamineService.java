/*
 * Service contract for tutor assessment records, extending BasicService for TutorExamine. It adds
 * an update, a paged list and a statistics query, both filtered by TutorExamineVO.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorExamine;
import com.drarara.stuwork.team.vo.TutorExamineVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 师德师风-考核记录 服务类
 * </p>
 *
 */
public interface ITutorExamineService extends BasicService<TutorExamine> {


    /**
     * Updates one TutorExamine and returns a boolean. The list and statistics methods share one
     * TutorExamineVO filter, bound as query.
     */
    boolean update(TutorExamine tutorExamine);
    // 极简单-查询考核记录信息
    IPage<TutorExamineVO> queryExamineList(IPage<TutorExamineVO> page, @Param("query") TutorExamineVO tutorExamineVO);

    //极简单-统计考核记录信息
    List<Map> staticExamine(@Param("query") TutorExamineVO tutorExamineVO);
}
