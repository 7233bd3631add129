/*
 * Queries NucleicSignRecord rows in student and teacher pairs, one for the record page and one for
 * the signed page, all filtered by a NucleicSignRecordVO. An app-side page returns
 * SelfNucleicSignRecordDTO rows instead. saveRecord answers with an R result, and getCountByCodeId
 * returns an Integer for one code id.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.SelfNucleicSignRecordDTO;
import com.drarara.stuwork.daily.entity.NucleicSignRecord;
import com.drarara.stuwork.daily.vo.NucleicSignRecordVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 核酸防控码签到记录表 服务类
 */
public interface INucleicSignRecordService extends BasicService<NucleicSignRecord> {

	IPage<NucleicSignRecordVO> selectNucleicSignRecordStuPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord);

	R deleteByIds(List<Long> nsrs);

	IPage<NucleicSignRecordVO> selectNucleicSignedStuPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord);

	IPage<SelfNucleicSignRecordDTO> selectRecordAppStuPage(IPage<SelfNucleicSignRecordDTO> page, NucleicSignRecordVO nucleicSignRecord);

	IPage<NucleicSignRecordVO> selectNucleicSignRecordTchPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord);

	IPage<NucleicSignRecordVO> selectNucleicSignedTchPage(IPage<NucleicSignRecordVO> page, NucleicSignRecordVO nucleicSignRecord);

	/**
	 * Returns R rather than a boolean, so a rejected record can come back with a message.
	 */
	R saveRecord(NucleicSignRecord record);

	Integer getCountByCodeId(Long codeId);
}
