package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.TailingRecord;
import com.drarara.stuwork.daily.vo.TailingRecordVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 各类经费补贴帮弱信息 服务类
 *
 * @menu 检核跟踪管理
 */
public interface ITailingRecordService extends BasicService<TailingRecord> {

    /**
     * 自定义分页
     *
     * @param page
     * @param tailingRecord
     * @return
     */
    IPage<TailingRecordVO> selectTailingRecordPage(IPage<TailingRecordVO> page, TailingRecordVO tailingRecord);


    /**
     * 根据id1或者id2+stu_id获取到所有信息
     *
     * @param stuId
     * @return
     */
    TailingRecordVO getDetail(Long stuId);

    /**
     * 处理器查询跟踪
     *
     * @param tailingRecordVO
     * @return
     */
    boolean saveOrUpdate(TailingRecordVO tailingRecordVO);

    /**
     * 获取帮弱来源
     * @param stuId
     * @return
     */
    List<Map<String, String>> getAttentionTypeDict(Long stuId);

    /**
     * Takes a TailingRecord entity and returns a TailingRecordVO, the same view type that
     * getDetail and the page query return.
     */
    TailingRecordVO setVODate(TailingRecord byId);
}
