package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.SubjectInfo;
import com.drarara.stuwork.daily.vo.SubjectInfoVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学科大类 项目信息表 服务类
 *
 * @menu 项目管理
 */
public interface ISubjectInfoService extends BasicService<SubjectInfo> {

    /**
     * 自定义分页
     *
     * @param page
     * @param subjectInfo
     * @return
     */
    IPage<SubjectInfoVO> selectSubjectInfoPage(IPage<SubjectInfoVO> page, SubjectInfoVO subjectInfo);

}
