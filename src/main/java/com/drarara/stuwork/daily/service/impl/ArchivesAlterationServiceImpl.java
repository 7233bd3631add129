/*
 * Implements the archive alteration service on the framework base service and its mapper. The page
 * query prepares a fuzzy-match key before passing the VO to a custom mapper query, and delete goes
 * through the inherited removeById inside a transaction.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ArchivesAlteration;
import com.drarara.stuwork.daily.mapper.ArchivesAlterationMapper;
import com.drarara.stuwork.daily.service.IArchivesAlterationService;
import com.drarara.stuwork.daily.vo.ArchivesAlterationVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生档案变更 服务实现类
 *
 */
@Service
public class ArchivesAlterationServiceImpl extends BasicServiceImpl<ArchivesAlterationMapper, ArchivesAlteration> implements IArchivesAlterationService {
    @Override
    public IPage<ArchivesAlterationVO> selectArchivesAlterationPage(IPage<ArchivesAlterationVO> page, ArchivesAlterationVO archivesAlteration) {
        // A non-blank key is wrapped in % for a LIKE match, so "abc" becomes "%abc%"; the VO
        // passed in is modified in place.
        if(StrUtil.isNotBlank(archivesAlteration.getQueryKey())){
            archivesAlteration.setQueryKey("%" + archivesAlteration.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectArchivesAlterationPage(page, archivesAlteration));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        // The surrounding transaction rolls back on any Exception, not only on runtime exceptions.
        return this.removeById(id);
    }
}
