package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TutorTechnicalPosition;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 基础信息-技术岗位等级 服务类
 * </p>
 *
 */
public interface ITutorTechnicalPositionService extends IService<TutorTechnicalPosition> {

    /**
     * 下拉框
     *
     * @param tuTorTechnicalPosition
     * @return
     */
    List<Map<String, Object>> list(TutorTechnicalPosition tuTorTechnicalPosition);

}
