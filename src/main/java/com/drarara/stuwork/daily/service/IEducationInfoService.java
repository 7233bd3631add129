package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.EducationInfo;
import com.drarara.stuwork.daily.vo.EducationInfoVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 教育信息表 服务类
 *
 * @menu 资助申请管理
 */
public interface IEducationInfoService extends BasicService<EducationInfo> {

    /**
     * 自定义分页
     *
     * @param page
     * @param educationInfo
     * @return
     */
    IPage<EducationInfoVO> selectEducationInfoPage(IPage<EducationInfoVO> page, EducationInfoVO educationInfo);

}
