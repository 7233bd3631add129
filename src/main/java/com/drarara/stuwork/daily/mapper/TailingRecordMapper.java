package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.TailingRecord;
import com.drarara.stuwork.daily.vo.TailingRecordVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 各类经费补贴帮弱信息 Mapper 接口
 *
 * @menu 检核跟踪管理
 */
public interface TailingRecordMapper extends BaseMapper<TailingRecord> {

    /**
     * 自定义分页
     *
     * @param page
     * @param tailingRecord
     * @return
     */
    List<TailingRecordVO> selectTailingRecordPage(IPage page, @Param("query") TailingRecordVO tailingRecord);
}
