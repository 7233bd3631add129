package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TutorMajor;

import java.util.List;

/**
 * <p>
 * 基础信息-专业基础信息 服务类
 * </p>
 *
 */
public interface ITutorMajorService extends IService<TutorMajor> {

    /**
     * 下拉框
     *
     * @param tutorMajor
     * @return
     */
    List<TutorMajor> list(TutorMajor tutorMajor);

}
