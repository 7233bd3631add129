package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorScienceItem;
import com.drarara.stuwork.team.vo.TutorScienceItemVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 科研课题 服务类
 * </p>
 *
 */
public interface ITutorScienceItemService extends BasicService<TutorScienceItem> {


    // 极简单-查询课题信息
    IPage<TutorScienceItemVO> queryScienceItemList(IPage<TutorScienceItemVO> page, @Param("query") TutorScienceItemVO tutorScienceItemVO);

//    极简单-统计课题信息
    List<Map> staticScienceItemInfo(@Param("query") TutorScienceItemVO tutorScienceItemVO);
}
