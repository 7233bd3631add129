package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InnovationDetail;
import com.drarara.stuwork.daily.vo.InnovationDetailVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 创新创业奖学金发放明细 服务类
 *
 * @menu 创新创业奖学金
 */
public interface IInnovationDetailService extends BasicService<InnovationDetail> {

    /**
     * 自定义分页
     *
     * @param page
     * @param innovationDetail
     * @return
     */
    IPage<InnovationDetailVO> selectInnovationDetailPage(IPage<InnovationDetailVO> page, InnovationDetailVO innovationDetail);

}
