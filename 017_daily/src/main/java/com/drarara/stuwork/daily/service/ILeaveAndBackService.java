package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 学生请销假管理 服务类
 */
public interface ILeaveAndBackService extends BasicService<LeaveAndBack> {

    /**
     * 自定义分页
     *
     * @param page
     * @param leaveAndBackDTO
     * @return
     */
    IPage<LeaveAndBackVO> selectLeaveAndBackPage(IPage<LeaveAndBackVO> page, LeaveAndBackDTO leaveAndBackDTO);

    /**
     * 获取单个请销假详细信息
     *
     * @param id
     * @return
     */
    LeaveAndBack getOneLeaveAndBack(Long id);

    /**
     * 保存或者更新
     *
     * @param leaveAndBack
     * @return
     */
    boolean saveOrUpdateLeaveAndBack(LeaveAndBack leaveAndBack);

    /**
     * 批量销假
     *
     * @param ids
     * @return
     */
    boolean backBatch(List<Long> ids);

    /**
     * 单个销假
     *
     * @param leaveAndBack
     * @return
     */
    boolean back(LeaveAndBack leaveAndBack);

    /**
     * 计算请销假时长
     *
     * @param startTime
     * @param endTime
     * @return
     */
    String calculate(Date startTime, Date endTime);

    /**
     * 创建简单请假流程
     *
     * @param params
     * @return
     */
    R flowSimpleLeave(Map<String, String> params);

    /**
     * 获取简单请假详情
     *
     * @param id
     * @return
     */
    R<Map<String,String>> flowSimpleLeaveDetail(Long id);

    /**
     * 创建简单销假流程
     *
     * @param params
     * @return
     */
    R flowSimpleBack(Map<String, String> params);

    /**
     * 获取简单销假详情
     *
     * @param id
     * @return
     */
    R<Map<String,String>> flowSimpleBackDetail(Long id);
}
