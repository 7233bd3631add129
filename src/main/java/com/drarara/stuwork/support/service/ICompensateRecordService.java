/*
 * Declares the compensation record service on BasicService: a page and a list over the same filter
 * VO, deletion by ids and a single detail by id. Excel import is split in two: importTemplate
 * supplies the template rows, and importCompensateRecord loads filled rows as the given user.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.CompensateRecord;
import com.drarara.stuwork.support.excel.template.CompensateRecordTemplate;
import com.drarara.stuwork.support.vo.CompensateRecordVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 补偿记录 服务类
 * <p>
 */
public interface ICompensateRecordService extends BasicService<CompensateRecord> {

	IPage<CompensateRecordVO> selectCompensateRecordPage(IPage<CompensateRecordVO> page, CompensateRecordVO compensateRecord);

    List<CompensateRecordVO> selectCompensateRecordList(CompensateRecordVO compensateRecord);

    R deleteByIds(List<Long> ids);

    CompensateRecordVO getCompensateRecordDetail(Long id);

    List<CompensateRecordTemplate> importTemplate();

    boolean importCompensateRecord(List<CompensateRecordTemplate> data, BladeUser user);

}
