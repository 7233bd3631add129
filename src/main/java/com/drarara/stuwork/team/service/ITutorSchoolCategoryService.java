/*
 * Service for graduating-school category entries. It adds one dropdown-style list to IService.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TutorSchoolCategory;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 基础信息-毕业学校类别 服务类
 * </p>
 *
 */
public interface ITutorSchoolCategoryService extends IService<TutorSchoolCategory> {

    /**
     * The filter is a TutorSchoolCategory entity, and each result row comes back as a String-keyed
     * map.
     */
    List<Map<String, Object>> list(TutorSchoolCategory queryWrapper);
}
