package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InnovationDetail;
import com.drarara.stuwork.daily.entity.InnovationHistory;
import com.drarara.stuwork.daily.vo.InnovationHistoryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 创新创业奖学金历史记录 服务类
 *
 * @menu 创新创业奖学金
 */
public interface IInnovationHistoryService extends BasicService<InnovationHistory> {

    /**
     * 自定义分页
     *
     * @param page
     * @param innovationHistory
     * @return
     */
    IPage<InnovationHistoryVO> selectInnovationHistoryPage(IPage<InnovationHistoryVO> page, InnovationHistoryVO innovationHistory);

    /**
     * 添加学生创新创业情况
     *
     * @param innovationDetails
     * @return
     */
    boolean updateInnovationRecord(List<InnovationDetail> innovationDetails);

    /**
     * 添加新的历史记录
     *
     * @param innovationDetails
     * @return
     */
    boolean insertInnovationRecord(List<InnovationDetail> innovationDetails);

    /**
     * 删除学生创新创业信息
     *
     * @param ids
     * @return
     */
    boolean deleteInnovationRecord(String ids);
}
