package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.SafetyJournal;
import com.drarara.stuwork.daily.vo.SafetyJournalVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 安全日志Mapper 接口
 *
 */
public interface SafetyJournalMapper extends BaseMapper<SafetyJournal> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param safetyJournal
	 * @return
	 */
	List<SafetyJournalVO> selectSafetyJournalPage(IPage page, @Param("query") SafetyJournalVO safetyJournal);

}
