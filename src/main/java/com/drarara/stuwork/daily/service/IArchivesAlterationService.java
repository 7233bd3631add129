/*
 * Declares the service for student archive alteration records: the framework's basic operations
 * plus a custom page query and a delete by primary key.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ArchivesAlteration;
import com.drarara.stuwork.daily.vo.ArchivesAlterationVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生档案变更 服务类
 *
 */
public interface IArchivesAlterationService extends BasicService<ArchivesAlteration> {

    /**

     * 自定义分页 学生档案变更
     *
     */
    IPage<ArchivesAlterationVO> selectArchivesAlterationPage(IPage<ArchivesAlterationVO> page, ArchivesAlterationVO archivesAlteration);

    /**
     * Returns whether the row with this id was removed.
     */
    boolean deleteById(Long id);
}
