package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PublicOpinion;
import com.drarara.stuwork.daily.vo.PublicOpinionVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 舆情控制 服务类
 *
 * @menu 舆情控制
 */
public interface IPublicOpinionService extends BasicService<PublicOpinion> {

    /**
     * 自定义分页
     *
     * @param page
     * @param publicOpinion
     * @return
     */
    IPage<PublicOpinionVO> selectPublicOpinionPage(IPage<PublicOpinionVO> page, PublicOpinionVO publicOpinion);

}
