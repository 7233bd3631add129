package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.OutcomeInfo;
import com.drarara.stuwork.daily.vo.OutcomeInfoVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 产出类型 项目信息表 服务类
 *
 * @menu 项目管理
 */
public interface IOutcomeInfoService extends BasicService<OutcomeInfo> {

    /**
     * 自定义分页
     *
     * @param page
     * @param outcomeInfo
     * @return
     */
    IPage<OutcomeInfoVO> selectOutcomeInfoPage(IPage<OutcomeInfoVO> page, OutcomeInfoVO outcomeInfo);

}
