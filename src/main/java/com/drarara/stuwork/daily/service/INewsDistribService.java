package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.NewsDistribDTO;
import com.drarara.stuwork.daily.entity.NewsDistrib;
import com.drarara.stuwork.daily.vo.NewsDistribVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 新闻信息发布 服务类
 *
 * @menu 新闻发布管理
 */
public interface INewsDistribService extends BasicService<NewsDistrib> {

    /**
     * 自定义分页
     *
     * @param page
     * @param newsDistrib
     * @return
     */
    IPage<NewsDistribVO> selectNewsDistribPage(IPage<NewsDistribVO> page, NewsDistribDTO newsDistrib);

    /**
     * 根据id获取新闻详细信息
     *
     * @param id
     * @return
     */
    NewsDistribVO getOneDetailById(Long id);

}
