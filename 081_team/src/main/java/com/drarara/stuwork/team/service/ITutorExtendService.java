package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorExtend;
import com.drarara.stuwork.team.vo.TutorExtendVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 辅导员拓展表 服务类
 */

public interface ITutorExtendService extends BasicService<TutorExtend> {
    /**
     * 保存或更新辅导员扩展信息
     * @param tutorExtend 辅导员扩展信息
     * @return 保存或更新结果
     */
    boolean submit(TutorExtendVO tutorExtend);

    /**
     * 根据辅导员id查询他的信息
     * @param tutorExtendVO tutorExtendVO
     * @return
     */
    TutorExtendVO detail(TutorExtendVO tutorExtendVO);


    /**
     * 分页查询辅导员的信息
     * @param page page 分页参数
     * @param tutorExtendVO tutorExtendVO
     * @return
     */
    IPage<TutorExtendVO> pageTutorInfo(IPage<TutorExtendVO> page, TutorExtendVO tutorExtendVO);

    /**
     * Returns tutor statistics as a list of untyped maps.
     */
    List<Map> staticTutorInfo(TutorExtendVO tutorExtend);

    /**
     * Groups tutor statistics by string key, with each key holding a list of untyped maps.
     */
    Map<String, List<Map>> staticTutorInfoNew(TutorExtendVO tutor);
}
