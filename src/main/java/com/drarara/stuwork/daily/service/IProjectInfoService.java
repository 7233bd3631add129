package com.drarara.stuwork.daily.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ProjectInfo;
import com.drarara.stuwork.daily.vo.ProjectInfoVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目信息表 服务类
 *
 * @menu 项目管理
 */
public interface IProjectInfoService extends BasicService<ProjectInfo> {

    /**
     * 自定义分页
     *
     * @param page
     * @param projectInfo
     * @return
     */
    IPage<ProjectInfoVO> selectProjectInfoPage(IPage<ProjectInfoVO> page, ProjectInfoVO projectInfo);

    /**
     * 自定义保存方法
     *
     * @param obj
     * @param registerPath
     * @return
     */
    boolean save(JSONObject obj, String registerPath);

    /**
     * 修改状态为已立项
     *
     * @param ids
     * @return
     */
    boolean agreeStart(List<Long> ids);

}
