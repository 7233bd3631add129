package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TutorDegree;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 基础信息-学位类型 服务类
 * </p>
 *
 */
public interface ITutorDegreeService extends IService<TutorDegree> {

    /**
     * 下拉框
     *
     * @param tuTorDegree
     * @return
     */
    List<Map<String, Object>> list(TutorDegree tuTorDegree);

}
