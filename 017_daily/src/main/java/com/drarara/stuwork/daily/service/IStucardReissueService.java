package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生卡补办管理 服务类
 *
 * @menu 学生卡补办
 */
public interface IStucardReissueService extends BasicService<StucardReissue> {

    /**
     * 自定义分页
     *
     * @param page          分页
     * @param stucardReissueDTO 事务处理dto
     * @return
     */
    IPage<StucardReissueVO> selectStucardReissuePage(IPage<StucardReissueVO> page, StucardReissueDTO stucardReissueDTO);

}
