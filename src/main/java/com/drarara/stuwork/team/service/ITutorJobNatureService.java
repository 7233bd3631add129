/*
 * Lookup service for tutor job-nature entries. It offers a dropdown list of maps and a label
 * lookup for a job-nature value.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TutorJobNature;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 基础信息-教师工作性质 服务类
 * </p>
 *
 */
public interface ITutorJobNatureService extends IService<TutorJobNature> {

    /**
     * 下拉框
     *
     * @param tuTorJobNature
     * @return
     */
    List<Map<String, Object>> list(TutorJobNature tuTorJobNature);

    /**
     * Given a jobNature value, returns its label as a String instead of a full entity.
     */
    String queryLabel(String jobNature);

}
