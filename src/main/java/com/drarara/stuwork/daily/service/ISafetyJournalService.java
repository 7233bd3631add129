package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.SafetyJournal;
import com.drarara.stuwork.daily.vo.SafetyJournalVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 安全周报 服务类
 */
public interface ISafetyJournalService extends BasicService<SafetyJournal> {

    /**
     * 自定义分页
     *
     * @param page
     * @param safetyJournal
     * @return
     */
    IPage<SafetyJournalVO> selectSafetyJournalPage(IPage<SafetyJournalVO> page, SafetyJournalVO safetyJournal);

}
