/*
 * Service contract for tutors' honorary-title records. It inherits the BasicService operations for
 * TutorAward and adds an update, a paged query and a statistics query, both filtered by
 * TutorAwardVO.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorAward;
import com.drarara.stuwork.team.vo.TutorAwardVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 师德师风-荣誉称号 服务类
 * </p>
 *
 */
public interface ITutorAwardService extends BasicService<TutorAward> {


    /**
     * Updates one TutorAward entity and returns a boolean. The paged and statistics queries below
     * take the same TutorAwardVO, bound as query.
     */
    boolean update(TutorAward tutorAward);
    // 极简单-查询材料信息
    IPage<TutorAwardVO> queryAwardList(IPage<TutorAwardVO> page, @Param("query") TutorAwardVO tutorAward);

    //极简单-统计材料信息
    List<Map> staticAward(@Param("query") TutorAwardVO tutorAwardVO);
}
